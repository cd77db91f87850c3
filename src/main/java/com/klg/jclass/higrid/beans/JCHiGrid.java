package com.klg.jclass.higrid.beans;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.TreeData;
import com.klg.jclass.datasource.TreeIterator;
import com.klg.jclass.datasource.beans.MetaDataCreator;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.higrid.FormatNode;
import com.klg.jclass.higrid.HiGrid;
import com.klg.jclass.higrid.HiGridData;
import com.klg.jclass.higrid.RowFormat;
import com.klg.jclass.higrid.SortData;
import com.klg.jclass.higrid.SummaryMetaData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * The bean form of HiGrid: it builds its data model and its formats from a GridProperties,
 * the settings the GridPropertiesEditor saves.
 */
public class JCHiGrid extends HiGrid {
    static final long serialVersionUID = 1L;

    /** The FormatNode format type of each JCHiGridNode section. */
    static final int[] FORMAT_TYPES = {
        FormatNode.HEADER_FORMAT, FormatNode.BEFORE_DETAILS_FORMAT, FormatNode.RECORD_FORMAT,
        FormatNode.AFTER_DETAILS_FORMAT, FormatNode.FOOTER_FORMAT };

    protected GridProperties comp;

    public JCHiGrid() {
        this(1, false);
    }

    public JCHiGrid(int dataSourceType, boolean externalDS) {
        super();
        comp = externalDS ? new ExternalGridProperties(dataSourceType, true)
                          : new GridProperties(dataSourceType, false);
    }

    public GridProperties getGridProperties() {
        return comp;
    }

    /**
     * Builds the data model the settings describe and applies their formats to it.
     */
    public void setGridProperties(GridProperties gp) throws DataModelException {
        comp = gp;
        if (gp == null) {
            setDataModel(null);
            return;
        }
        createMetaData();
        if (getDataModel() != null && getFormatTree().getRoot() instanceof FormatNode) {
            applyFormats((FormatNode) getFormatTree().getRoot(), gp.getRoot());
            resetRunTimeGrid();
            refresh();
        }
    }

    /**
     * Creates the meta data of each node of the settings, the root's first, in a new model
     * that becomes the grid's data model.
     */
    protected void createMetaData() throws DataModelException {
        DataSourceTreeNode root = comp.getRoot();
        if (root == null || root.getUserObject() == null) {
            setDataModel(null);
            return;
        }
        HiGridData model = new HiGridData(new TreeData());
        model.setModelName(comp.getModelName());
        int type = ((JCHiGridNode) root.getUserObject()).getNodeProperties().getDataSourceType();
        createMetaData(MetaDataCreator.getCreator(type), model, root, null);
        setDataModel(model);
    }

    void createMetaData(MetaDataCreator creator, HiGridData model, DataSourceTreeNode node,
                        MetaDataModel parent) throws DataModelException {
        if (node == null || node.getUserObject() == null) {
            return;
        }
        NodeProperties np = ((JCHiGridNode) node.getUserObject()).getNodeProperties();
        MetaDataModel meta = creator.createMetaData(model, parent, np);
        for (TreeIterator it = node.getIterator(); it.hasMoreElements();) {
            createMetaData(creator, model, (DataSourceTreeNode) it.nextElement(), meta);
        }
    }

    /**
     * Puts a copy of each section of the node into the format node, and walks the children
     * of both by position.
     */
    void applyFormats(FormatNode fn, DataSourceTreeNode node) {
        if (fn == null || node == null || !(node.getUserObject() instanceof JCHiGridNode)) {
            return;
        }
        JCHiGridNode gn = (JCHiGridNode) node.getUserObject();
        for (int s = 0; s < JCHiGridNode.SECTION_MAX; s++) {
            Object[] copy = (Object[]) copy(new Object[] { gn.getRowFormat(s), gn.getSummaryColumns(s) });
            RowFormat rf = (RowFormat) copy[0];
            Vector columns = (Vector) copy[1];
            RowFormat old = fn.getRowFormat(FORMAT_TYPES[s]);
            if (rf == null || old == null) {
                continue;
            }
            MetaDataModel meta = old.getMetaData();
            if (s == JCHiGridNode.SECTION_HEADER || s == JCHiGridNode.SECTION_RECORD) {
                // a level the settings give no cells keeps the cells made from its meta data
                if (rf.getDataFormats().size() == 0) {
                    continue;
                }
            } else if (meta instanceof SummaryMetaData && columns != null) {
                ((SummaryMetaData) meta).setupSumaryColumns(columns);
                if (rf.getDataFormats().size() != columns.size()) {
                    getFormatTree().setSummaryFormat(rf, meta);
                }
            }
            rf.setMetaData(meta);
            fn.setRowFormat(rf, FORMAT_TYPES[s]);
        }
        fn.setAutoTraverse(gn.getAutoTraverse());
        SortData sd = gn.getDefaultSortData();
        if (sd != null) {
            fn.setDefaultSortData(sd);
        }
        TreeIterator fit = fn.getIterator();
        TreeIterator nit = node.getIterator();
        while (fit.hasMoreElements() && nit.hasMoreElements()) {
            applyFormats((FormatNode) fit.nextElement(), (DataSourceTreeNode) nit.nextElement());
        }
    }

    /** A deep copy, so that the grid never changes the settings it was built from. */
    static Object copy(Object o) {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(b);
            out.writeObject(o);
            out.close();
            return new ObjectInputStream(new ByteArrayInputStream(b.toByteArray())).readObject();
        } catch (Exception e) {
            throw new IllegalStateException(e.toString());
        }
    }
}
