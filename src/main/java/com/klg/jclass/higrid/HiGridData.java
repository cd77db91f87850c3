/*
 * Wraps a DataModel, passing the DataModel calls below straight to it, and keeps three summary
 * meta-data trees of its own: footer, before-details and after-details. Each summary tree is
 * rebuilt by copying the wrapped model's meta-data tree node for node. Every copy keeps the source
 * node's meta ID, but its summary meta-data class depends on the summary kind. The roots of those
 * trees feed a SummaryDataTable, which is stored as per-grid internal data on a DataTableModel.
 * resetSummaryDataTables walks the data table tree to reset each such table. setSummaryDataRoot
 * reads whatever roots the trees hold when it is called, so createSummaryMetaTree has to run first
 * for them to match the current meta data.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataModelListener;
import com.klg.jclass.datasource.DataSourceTreeModel;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.TreeIterator;

import java.io.Serializable;

import javax.swing.tree.TreeModel;

/**
 * The HiGridData wraps a <code>DataModel</code> and adds support for summary data
 * such as footer, beforeDetails, and afterDetails information.
 * <p>
 * The HiGrid component uses the data to render summary related
 * information such as sum, count, average, aggregates, etc. using the
 * <code>SummaryMetaData</code> class.
 *
 * @see SummaryMetaData
 */

public class HiGridData implements DataModel, Serializable {

    static final long serialVersionUID = 1222248980540293497L;

    /**
     * Identifies the footer summary data (DataSourceTreeModel).
     *
     * @see #getFooterMetaTree
     */
    public static final int FOOTER = 0;
    /**
     * Identifies the before details (header) summary data (DataSourceTreeModel).
     *
     * @see #getBeforeDetailsMetaTree
     */
    public static final int BEFORE_DETAILS = 1;
    /**
     * Identifies the after details (footer) summary data (DataSourceTreeModel).
     *
     * @see #getAfterDetailsMetaTree
     */
    public static final int AFTER_DETAILS = 2;
    /**
     * Identifies the summary rows data (DataSourceTreeModel).
     */
    public static final int SUMMARY_ROWS = 3;


    /**
     * The wrapped model that every delegating method calls; the protected no-argument constructor
     * leaves it null until a subclass sets it.
     */
    protected DataModel dataModel;

    /**
     * This DataSourceTreeModel is the footer summary tree.
     */
    private DataSourceTreeModel footerMetaTree =
        new DataSourceTreeModel(DataSourceTreeModel.NullRoot);

    /**
     * This DataSourceTreeModel is the beforeDetails summary tree.
     */
    private DataSourceTreeModel beforeDetailsMetaTree =
        new DataSourceTreeModel(DataSourceTreeModel.NullRoot);

    /**
     * This DataSourceTreeModel is the afterDetails summary tree.
     */
    private DataSourceTreeModel afterDetailsMetaTree =
        new DataSourceTreeModel(DataSourceTreeModel.NullRoot);

    /**
     * The HiGridData constructor.
     */
    protected HiGridData() {

    }

    /**
     * The HiGridData constructor.
     * @param dm        the <code>DataModel</code> to be wrapped
     */
    public HiGridData(DataModel dm) {
        this();
        // Stored as given, so a null dm makes every delegating method throw NullPointerException.
        dataModel = dm;
    }

    /**
     * This and the other public DataModel methods that have no summary logic pass straight through
     * to dataModel, so listeners, events, cursor moves and updates all act on the wrapped model.
     */
    public void addDataModelListener(DataModelListener listener) {
        dataModel.addDataModelListener(listener);
    }

    public void cancelAll(DataModelListener cListener) throws DataModelException {
        dataModel.cancelAll(cListener);
    }

    public void clearCurrentPath(MetaDataModel meta) {
        dataModel.clearCurrentPath(meta);
    }

    public void clearDataTableTreeInternalData(Object dataSourceID) {
        dataModel.clearDataTableTreeInternalData(dataSourceID);
    }

    public void clearDataTableTreeUserData(Object userData) {
        dataModel.clearDataTableTreeUserData(userData);
    }

    /**
     * Create the AfterDetails MetaDataModel tree.
     */
    protected void createAfterDetailsMetaTree() {
        // The field must take the returned tree, because createSummaryMetaTree hands back a new
        // instance whenever the old tree already had a root.
        afterDetailsMetaTree = createSummaryMetaTree(afterDetailsMetaTree,
            HiGridData.AFTER_DETAILS);
    }

    /**
     * Create the BeforeDetails MetaDataModel tree.
     */
    protected void createBeforeDetailsMetaTree() {
        beforeDetailsMetaTree = createSummaryMetaTree(beforeDetailsMetaTree,
            HiGridData.BEFORE_DETAILS);
    }

    /**
     * Create the footer MetaDataModel tree.
     */
    protected void createFooterMetaTree() {
        footerMetaTree = createSummaryMetaTree(footerMetaTree,
            HiGridData.FOOTER);
    }

    /**
     * Create an empty summary DataTableModel.  It does not set any of
     * the actual values, it simply creates an empty skeleton.
     */
    protected void createSummaryDataTable(HiGrid grid, DataTableModel dtm,
        FormatNode child) {
        DataTableModel dt = null;

        // With either argument null nothing is created, and any summary table the data table
        // already holds for this grid stays in place.
        if (dtm == null || child == null) {
            return;
        }

        // The meta data comes from the child format node's three summary formats, unlike
        // setSummaryDataRoot, which uses the roots of this object's own summary trees.
        dt = new SummaryDataTable(child.getFooterFormat().getMetaData(),
            child.getBeforeDetailsFormat().getMetaData(),
            child.getAfterDetailsFormat().getMetaData());

        // Internal data is keyed by grid and created on first use, so each grid keeps its own
        // summary table on the same DataTableModel.
        HiGridInternalData interData =
            (HiGridInternalData)dtm.getInternalData(grid);
        if (interData == null) {
            interData = new HiGridInternalData();
            dtm.setInternalData(grid, interData);
        }
        interData.setDataTable(dt);
    }

    /**
     * Create a SummaryMetaData item of the given type with the given meta ID.
     */
    protected MetaDataModel createSummaryMetaData(int type, int metaID) {
        SummaryMetaData summaryMetaData = null;

        // FOOTER yields a FooterMetaData; every other value, including SUMMARY_ROWS and unknown
        // types, yields a DetailsMetaData, so before-details and after-details nodes differ only
        // in which tree they join.
        switch (type) {
            case FOOTER:
                summaryMetaData = new FooterMetaData();
                break;
            case BEFORE_DETAILS:
                summaryMetaData = new DetailsMetaData();
                break;
            case AFTER_DETAILS:
                summaryMetaData = new DetailsMetaData();
                break;
            default:
                summaryMetaData = new DetailsMetaData();
                break;
        }
        if (summaryMetaData != null) {
            // The copied meta ID ties each summary node to the row meta-data node it mirrors.
            summaryMetaData.setMetaID(metaID);
        }
        return summaryMetaData;
    }

    /**
     * Create the MetaDataModel tree(s) for a view and any sub views.
     */
    protected void createSummaryMetaTree() {
        // Each tree is rebuilt on its own from the wrapped model's meta-data tree, so the order of
        // these three calls does not change the result.
        createFooterMetaTree();
        createBeforeDetailsMetaTree();
        createAfterDetailsMetaTree();
    }

    protected DataSourceTreeModel createSummaryMetaTree(DataSourceTreeModel dataSummaryModel, int type) {
        // A tree that already has a root is swapped for a fresh empty tree rather than emptied,
        // which is why callers must keep the returned reference.
        if (dataSummaryModel.getRoot() != null) {
            dataSummaryModel = new DataSourceTreeModel(DataSourceTreeModel.NullRoot);
        }

        // get the rowDataModel's metaData.
        TreeModel sourceModel = getMetaDataTree();
        // With no meta-data tree, or one without a root, the empty tree is returned and no summary
        // nodes are built.
        if (sourceModel == null || sourceModel.getRoot() == null) {
            return dataSummaryModel; // just send back the empty tree
        }

        MetaDataModel root = (MetaDataModel) sourceModel.getRoot();

        // For example, a source root with meta ID 5 and children 7 and 9 becomes, for FOOTER, a
        // FooterMetaData root with ID 5 and FooterMetaData children with IDs 7 and 9, in the same
        // order.
        MetaDataModel newNode = createSummaryMetaData(type, root.getMetaID());
        dataSummaryModel.setRoot((DataSourceTreeNode) newNode);

        // now walk the tree
        this.createSummaryMetaTreeFromNode(dataSummaryModel, root, newNode, type);
        return dataSummaryModel;
    }

    /** recursive method to copy from start tree to end tree */
    protected void createSummaryMetaTreeFromNode(DataSourceTreeModel dataSummaryModel,
        MetaDataModel rowNode, MetaDataModel newNode, int type) {

        // Copies depth-first: each child is attached to newNode before its own subtree is copied,
        // so sibling order and nesting match the source.
        TreeIterator treeIter = ((DataSourceTreeNode)rowNode).getIterator();

        while (treeIter.hasMoreElements()) {

            MetaDataModel rowChild = (MetaDataModel) treeIter.get();
            MetaDataModel newChild = createSummaryMetaData(type, rowChild.getMetaID());
            ((DataSourceTreeNode)newNode).add((DataSourceTreeNode)newChild);

            // Recursion depth equals the depth of the meta-data tree; the iterator is advanced
            // only after the child's whole subtree has been copied.
            this.createSummaryMetaTreeFromNode(dataSummaryModel, rowChild, newChild, type);
            treeIter.nextElement();
        }

    }

    public void enableDataModelEvents(boolean enabled) {
        dataModel.enableDataModelEvents(enabled);
    }

    public boolean fireDataModelEvent(DataModelEvent evt) {
        return dataModel.fireDataModelEvent(evt);
    }

    public boolean fireDataModelEvent(DataModelEvent evt,
        DataModelListener listen) {
        return dataModel.fireDataModelEvent(evt, listen);
    }

    /**
     * These getters return the current field, which points to a new tree after any rebuild that
     * replaced it, so references held from earlier can go stale.
     */
    public TreeModel getAfterDetailsMetaTree() {
        return afterDetailsMetaTree;
    }

    public TreeModel getBeforeDetailsMetaTree() {
        return beforeDetailsMetaTree;
    }

    public Object getCurrentDataItem(DataModelListener requester, MetaDataModel meta, String sendKey)
        throws DataModelException {
        return dataModel.getCurrentDataItem(requester, meta, sendKey);
    }

    public DataTableModel getCurrentDataTable(DataModelListener requester, MetaDataModel meta)
        throws DataModelException {
        return dataModel.getCurrentDataTable(requester, meta);
    }

    public long getCurrentGlobalBookmark() {
        return dataModel.getCurrentGlobalBookmark();
    }

    public DataTableModel getCurrentGlobalTable() {
        return dataModel.getCurrentGlobalTable();
    }

    public TreeModel getDataTableTree() {
        return dataModel.getDataTableTree();
    }

    public boolean getEventsEnabled() {
        return dataModel.getEventsEnabled();
    }

    public TreeModel getFooterMetaTree() {
        return footerMetaTree;
    }

    public Object getListeners() {
        return dataModel.getListeners();
    }

    public MetaDataModel getMetaData(String name) {
        return dataModel.getMetaData(name);
    }

    public TreeModel getMetaDataTree() {
        return dataModel.getMetaDataTree();
    }

    public String getModelName() {
        return dataModel.getModelName();
    }

    public boolean isModified() {
        return dataModel.isModified();
    }

    public boolean moveToRow(DataModelListener requester, DataTableModel table, long bookMark)
        throws DataModelException {
        return dataModel.moveToRow(requester, table, bookMark);
    }

    public boolean moveToRow(DataModelListener requester, DataTableModel table, long bookMark, boolean force)
        throws DataModelException {
        return dataModel.moveToRow(requester, table, bookMark, force);
    }

    public void removeDataModelListener(DataModelListener listen) {
        dataModel.removeDataModelListener(listen);
    }

    public void requeryAll(DataModelListener requester)
        throws DataModelException {
        dataModel.requeryAll(requester);
    }

    /**
     * Reset all summary DataTableModel(s) to valid skeletons.
     */
    protected void resetSummaryDataTables(HiGrid grid, DataTableModel dtm, boolean init) {
        // Stops the recursion at a missing table.
        if (dtm == null) {
            return;
        }

        HiGridInternalData interData  = null;
        SummaryDataTable sdt = null;

        // A table with no internal data for this grid, or no data table set, is skipped, but its
        // children are still visited; the cast assumes the stored table is a SummaryDataTable.
        interData = (HiGridInternalData)dtm.getInternalData(grid);
        if (interData != null) {
            sdt = (SummaryDataTable)interData.getDataTable();
        }
        if (sdt != null) {
            sdt.resetSummaryDataTables(init);
        }

        DataTableModel dt;
        // The table is walked as a tree node, so every table below it is reset pre-order with the
        // same init flag.
        TreeIterator treeIter = ((DataSourceTreeNode)dtm).getIterator();

        while (treeIter.hasMoreElements()) {
            dt = (DataTableModel) treeIter.get();
            resetSummaryDataTables(grid, dt, init);
            treeIter.nextElement();
        }
    }

    protected void resetSummaryDataTables(HiGrid grid, boolean init) {
        // Starts at the root of the wrapped model's data table tree, so the whole tree is reset.
        resetSummaryDataTables(grid, (DataTableModel) getDataTableTree().getRoot(),
           init);
    }

    public void setModelName(String newName) {
        dataModel.setModelName(newName);
    }

    /**
     * Set the dataModel's summaryData for the DataTable.
     */
    protected void setSummaryDataRoot(HiGrid grid, DataTableModel dtm) {
        if (dtm == null) {
            return;
        }

        SummaryDataTable sdt  = null;

        // Built from the current roots of the three summary trees, so it reflects their latest
        // rebuild.
        sdt = new SummaryDataTable((com.klg.jclass.datasource.MetaDataModel) footerMetaTree.getRoot(),
            (com.klg.jclass.datasource.MetaDataModel) beforeDetailsMetaTree.getRoot(),
            (com.klg.jclass.datasource.MetaDataModel) afterDetailsMetaTree.getRoot());


        // Uses the same lookup-or-create as createSummaryDataTable, replacing any data table
        // already stored for this grid.
        HiGridInternalData interData =  (HiGridInternalData)dtm.getInternalData(grid);
        if (interData == null) {
            interData = new HiGridInternalData();
            dtm.setInternalData(grid, interData);
        }
        interData.setDataTable(sdt);
    }

    public void updateAll(DataModelListener cl) throws DataModelException {
        dataModel.updateAll(cl);
    }
}
