/*
 * Edits one summary column of a cell format: its column type, source table and column, aggregate
 * type, data type, unbound class name and cell renderer class. showValue copies the current
 * SummaryColumn and CellFormat into the widgets and enables only the fields that apply to the
 * column type. Every widget event funnels into valueChanged, which writes changed values back,
 * derives the data type and identifier, and fires a JCHiGridEvent on the node. Table and column
 * picks go through a ChooserDialog built on this page: getChoiceList fills parallel vectors from
 * the metadata tree, and choiceSelected stores an index plus a pending flag that the next
 * valueChanged consumes. The tableChooser flag, set before each dialog is built, decides whether
 * those callbacks deal with tables or columns.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.TreeIterator;
import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.higrid.beans.JCHiGridConverter;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridNode;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCAlignLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreeModel;

/**
 * Acts as its own listener for buttons, text fields and combo boxes, and as the parent that
 * supplies title, choices and the selection callback to ChooserDialog.
 */
public class CellSummaryColumnPage extends CellFormatPage
implements ActionListener, ItemListener, ChooserDialogParent {

    JComboBox columnType;
    JTextField datasourceTable;
    JButton datasourceTableButton;
    JTextField datasourceColumn;
    JButton datasourceColumnButton;
    JComboBox aggregateType;
    JComboBox dataType;
    JTextField unboundClass;
    JRadioButton selectCellRenderer;
    JComboBox JCCellRenderer;
    JRadioButton selectCustomCellRenderer;
    JTextField customCellRenderer;
    JLabel labelColumnType;
    JLabel labelDatasourceTable;
    JLabel labelDatasourceColumn;
    JLabel labelAggregateType;
    JLabel labelDataType;
    JLabel labelUnboundClass;
    ButtonGroup cbGroup1;

    /**
     * Disposed after a chooser closes only when useOwnFrame is true; nothing shown here assigns
     * either field.
     */
    transient Frame frame;
    transient boolean useOwnFrame;

    /**
     * True while the table chooser is open, false for the column chooser; getTitle, getChoiceList
     * and choiceSelected all branch on it.
     */
    transient boolean tableChooser;
    /**
     * Set by choiceSelected and cleared by valueChanged once the new table has been written to the
     * summary column.
     */
    transient boolean tableChanged;
    /**
     * Table descriptions in display order; index i here pairs with index i in tableValueVector.
     */
    transient Vector tableVector;
    /**
     * Integer metadata IDs matching tableVector entry by entry, so a chooser index can be turned
     * into the ID passed to setTable.
     */
    transient Vector tableValueVector;
    /**
     * Last chooser index for tables; a negative value means the "none" choice and maps to table ID
     * 0.
     */
    transient int tableIndex;
    transient boolean columnChanged;
    /**
     * Column identifiers of the summary column's current table, rebuilt each time the column
     * chooser asks for its list.
     */
    transient Vector columnVector;
    transient int columnIndex;


    public CellSummaryColumnPage() {
        super(LocaleBundle.string("CellSummaryColumn"));
        init();
    }


    /**
     * Triggered when a button or text field fires.  Opens the table or
     * column chooser for the matching button, then applies the values.
     */
    public void actionPerformed(ActionEvent e) {
	// Events raised while the page is initializing are ignored so that filling widgets does not
	// write back into the model.
	if (isInitializing()) return;
        if (e.getSource() instanceof JButton) {
            JButton jb = (JButton) e.getSource();
       
            // The chooser records the pick through choiceSelected, so the valueChanged call below
            // applies it in the same event.
            if (jb.equals(datasourceTableButton))
                getLevelTable();
            else if (jb.equals(datasourceColumnButton))
                getColumnField();
        }

	// Reached for every source, including Enter in the unbound class or custom renderer field.
	valueChanged();
    }


    /**
     * Appends one table to the display list and its metadata ID to the value list.
     */
    void addTable(Vector fillVector, Vector valVector, MetaDataModel table) {
        String dataValue = table.getDescription();
        // ensure vectors are of equal length
        if (dataValue == null)
            dataValue = new String(" ");
        // A null description is replaced by a single space so both vectors always grow together
        // and keep the same indexes.
        fillVector.addElement(dataValue);
        valVector.addElement(new Integer(table.getMetaID()));
    }



    /**
     * ChooserDialogParent method called when a choice is selected.
     */
    public void choiceSelected(int choice) {
        // The index is only stored here; valueChanged reads it through the pending flag and
        // converts it to a table ID or column name.
        if (tableChooser) {
            tableIndex = choice;
            tableChanged = true;
        } else {
            columnIndex = choice;
            columnChanged = true;
        }

        if (tableChooser) {
            // A negative choice shows the localized "none" text instead of indexing the vector.
            if (choice < 0)
                datasourceTable.setText(LocaleBundle.string("ChoiceStringNone"));
            else
                datasourceTable.setText((String) tableVector.elementAt(choice));
        } else {
            if (choice < 0)
                datasourceColumn.setText(LocaleBundle.string("ChoiceStringNone"));
            else
                datasourceColumn.setText((String) columnVector.elementAt(choice));
        }
    }


    /**
     * Adds the identifier of every column of the table whose metadata ID is metaID; when no table
     * matches, nothing is added.
     */
    void createColumnList(Vector fillVector, int metaID, MetaDataModel root)
{
	// find the table first
	MetaDataModel table = getMetaTable(metaID, root);

	// get the columns in the given table
	if (table != null) {
	    try {
		int i=0;
		int max = table.getColumnCount();
		for (i = 0; i < max; i++) {
		    String d = table.getColumnIdentifier(i);
		    fillVector.addElement(d);
		}
	    } catch (Exception e2) {
		// An exception stops the loop and leaves the columns gathered so far in the list.
		e2.printStackTrace();
	    }
	}
    }

    /**
     * Walks the metadata tree depth first and adds each descendant of root right after its parent,
     * so a child always follows the table it belongs to.
     */
    void createTableList(Vector tableVector, Vector tableValueVector, MetaDataModel root)
{
	// The iterator covers only the direct children; the recursive call reaches deeper levels.
	TreeIterator i = ((DataSourceTreeNode)root).getIterator();
	while (i.hasMoreElements()) {
            MetaDataModel table = (MetaDataModel)i.get();
	    addTable(tableVector, tableValueVector, table);
	    createTableList(tableVector, tableValueVector, table); 
	    // The current element is read with get() before advancing, so the first child is not
	    // skipped.
	    i.nextElement();
	}
    }

    /**
     * Turns off every label and input so the page cannot be edited while no cell format or summary
     * column is selected.
     */
    void disableAll() {
        // disable all sub-panels
        labelColumnType.setEnabled(false);
        columnType.setEnabled(false);
        labelDatasourceTable.setEnabled(false);
        datasourceTableButton.setEnabled(false);
        labelDatasourceColumn.setEnabled(false);
        datasourceColumnButton.setEnabled(false);
        labelAggregateType.setEnabled(false);
        aggregateType.setEnabled(false);
        labelDataType.setEnabled(false);
        dataType.setEnabled(false);
        labelUnboundClass.setEnabled(false);
        unboundClass.setEnabled(false);
        selectCellRenderer.setEnabled(false);
        JCCellRenderer.setEnabled(false);
        selectCustomCellRenderer.setEnabled(false);
        customCellRenderer.setEnabled(false);
    }

    /**
     * Builds the list the chooser shows; with no metadata tree or root it returns an empty list
     * and the stored vectors stay as they were.
     */
    public Vector getChoiceList() {
        Vector fill = new Vector();
   
        // Fill choice list with either tables or table columns
        TreeModel tm = editor.getMetaDataTree();
        if (tm == null)
            return fill;

        // get root model node
        MetaDataModel root = (MetaDataModel)(tm.getRoot());
        if (root == null)
            return fill;
 
        // The root itself comes first, so with a root of ID 5 and children 7 and 9 the lists hold
        // IDs 5, 7, 9 and choice 1 maps to table 7.
        if (tableChooser) {
            tableValueVector = new Vector();
            addTable(fill, tableValueVector, root);
            createTableList(fill, tableValueVector, root);
            // The returned vector itself is kept, so choiceSelected reads the same entries the
            // chooser displayed.
            tableVector = fill;
        } else {
	    // Columns come only from the table the summary column currently refers to; with no summary
	    // column the list stays empty.
	    if (summaryColumn != null) {
		createColumnList(fill, summaryColumn.getTable(), root); 
		columnVector = fill;
	    }
        }

        return fill;
    }


    /**
     * Opens the chooser in column mode; the pick arrives through choiceSelected.
     */
    void getColumnField() {
    
        if (editor == null)
            return; // no editor - shouldn't be here

        // Must be set before the dialog is built so getTitle and getChoiceList answer for columns.
        tableChooser = false;

        ChooserDialog d = new ChooserDialog(this);
        d.show();
        if (useOwnFrame) {
            useOwnFrame = false;
            frame.dispose();
        }
    }


    void getLevelTable() {
    
        if (editor == null)
            return; // no editor - shouldn't be here

        // Set before building the dialog so the callbacks work on tables and fill tableVector and
        // tableValueVector.
        tableChooser = true;

        ChooserDialog d = new ChooserDialog(this);
        d.show();
        if (useOwnFrame) {
            useOwnFrame = false;
            frame.dispose();
        }
    }


    /**
     * Returns the description of the table with this metadata ID, or the localized "none" text
     * when there is no editor, tree, root, matching table or description.
     */
    String getMetaDataDescription(int metaID) {
      
        String tmp = new String(LocaleBundle.string("ChoiceStringNone"));

        if (editor == null)
            return tmp; // no editor - shouldn't be here

        TreeModel tm = editor.getMetaDataTree();
        if (tm == null) {
            return tmp;
        }

        // get root model node
        MetaDataModel root = (MetaDataModel)(tm.getRoot());
        if (root == null) {
            return tmp;
        }
   
        MetaDataModel table = getMetaTable(metaID, root);
        if (table != null && table.getDescription() != null)
            tmp = new String(table.getDescription());

        return tmp;
    }

    /**
     * Searches the tree below root, root included, and returns the first node whose metadata ID
     * equals metaID in depth-first order, or null when none matches.
     */
    MetaDataModel getMetaTable(int metaID, MetaDataModel root)
{
    // The iterator yields only children, so the node itself is tested before descending.
    if (root.getMetaID() == metaID)
 	   return root;

	// else must search/recurse
	// tree iterator only iterates through child node - so check self first
	MetaDataModel table;
	MetaDataModel tmp;
	TreeIterator i = ((DataSourceTreeNode)root).getIterator();
	while (i.hasMoreElements()) {
            table = (MetaDataModel)i.get();
	    tmp = getMetaTable(metaID, table); 
	    if (tmp != null)
		return tmp;
	    i.nextElement();
	}
	return null;
    }


    /**
     * Title for the chooser dialog, picked by the current mode.
     */
    public String getTitle() {
        if (tableChooser)
            return LocaleBundle.string("TableChooser");
        else
            return LocaleBundle.string("ColumnChooser");
    }

    /**
     * Builds the widgets, fills the choice lists from the converter's string tables and ends with
     * everything disabled until showValue receives a column.
     */
    public void init() {

        setLayout(new BorderLayout());

        // shared focus listener for the editable text fields
        FocusAdapter focusListener = new FocusAdapter() {
            // Typed values in the unbound class and custom renderer fields are committed both on
            // Enter and on focus loss.
            public void focusLost(FocusEvent fe) {
		if (isInitializing()) return;
                valueChanged();
            }
        };

        String s = new String(LocaleBundle.string("ChoiceStringNone"));
	JPanel pCor = new JPanel();
        columnType = new JComboBox();
        JPanel pTabBtn1 = new JPanel(new BorderLayout(2, 2));
        datasourceTable = new JTextField(s, 16);
        datasourceTableButton = new JButton("...");
        JPanel pColBtn1 = new JPanel(new BorderLayout(2, 2));
        datasourceColumn = new JTextField(s, 16);
        datasourceColumnButton = new JButton("...");
        aggregateType = new JComboBox();
        dataType = new JComboBox();
        unboundClass = new JTextField("", 20);

        labelColumnType = new JLabel(LocaleBundle.string("SummaryColumnType"));
        labelDatasourceTable = new JLabel(LocaleBundle.string("DatasourceTable"));
        labelDatasourceColumn = new JLabel(LocaleBundle.string("DatasourceColumn"));
        labelAggregateType = new JLabel(LocaleBundle.string("AggregateType"));
        labelDataType = new JLabel(LocaleBundle.string("DataType"));
        labelUnboundClass = new JLabel(LocaleBundle.string("UnboundClass"));


	JPanel pRnd = new JPanel();

        cbGroup1 = new ButtonGroup();
        selectCellRenderer = new JRadioButton("", true);
        JCCellRenderer = new JComboBox();
        selectCustomCellRenderer = new JRadioButton("", false);
        customCellRenderer = new JTextField("", 30);
        cbGroup1.add(selectCellRenderer);
        cbGroup1.add(selectCustomCellRenderer);


	JPanel pRendBorder = new JPanel();
    pRendBorder.setBorder(new TitledBorder(LocaleBundle.string("Renderer")));
    pRendBorder.setLayout(new JCAlignLayout());

	pCor.setLayout(new JCAlignLayout());

        // Fill column type choice list
        String[] cts = JCHiGridConverter.getSummaryColumnTypeStrings();
        for (int i = 0; i < cts.length; i++) {
            columnType.addItem(cts[i]);
        }
        columnType.addItemListener(this);

        // Internal Panel containing table selection component
        datasourceTable.setEditable(false);
        datasourceTableButton.addActionListener(this);
        pTabBtn1.add(datasourceTable, BorderLayout.CENTER);
        pTabBtn1.add(datasourceTableButton, BorderLayout.EAST);

        // Internal Panel containing column selection component
        datasourceColumn.setEditable(false);
        datasourceColumnButton.addActionListener(this);
        pColBtn1.add(datasourceColumn, BorderLayout.CENTER);
        pColBtn1.add(datasourceColumnButton, BorderLayout.EAST);

        // Fill aggregate type combo box
        String[] ats = JCHiGridConverter.getAggregateTypeStrings();
        for (int i = 0; i < ats.length; i++) {
            aggregateType.addItem(ats[i]);
        }
        aggregateType.addItemListener(this);

        // Fill data type combo box
        String[] dts = JCHiGridConverter.getMetaDataModelTypeStrings();
        for (int i = 0; i < dts.length; i++) {
            dataType.addItem(dts[i]);
        }
        dataType.addItemListener(this);

        unboundClass.addActionListener(this);
	unboundClass.addFocusListener(focusListener);


        // Add components to corner panel
	pCor.add(labelColumnType);
        pCor.add(columnType);
        pCor.add(labelDatasourceTable);
        pCor.add(pTabBtn1);
        pCor.add(labelDatasourceColumn);
        pCor.add(pColBtn1);
        pCor.add(labelAggregateType);
        pCor.add(aggregateType);
        pCor.add(labelDataType);
        pCor.add(dataType);
        pCor.add(labelUnboundClass);
        pCor.add(unboundClass);
        add(pCor, BorderLayout.NORTH);

	

	// render panel
	pRnd.setLayout(new BorderLayout());
	
        // The renderer combo is filled from the same shared class-name list that showValue
        // searches, so an index in one matches an index in the other.
        selectCellRenderer.addItemListener(this);
        if(CellEditPage.cellRendererClasses!=null) {
            int cnt = CellEditPage.cellRendererClasses.size();
            for(int i=0;i<cnt;i++) {
                String rendererClassName = (String)CellEditPage.cellRendererClasses.elementAt(i);
                JCCellRenderer.addItem(rendererClassName);
            }
        }
        JCCellRenderer.addItemListener(this);
        selectCustomCellRenderer.addItemListener(this);
        customCellRenderer.addActionListener(this);
        customCellRenderer.addFocusListener(focusListener);

	pRendBorder.add(selectCellRenderer);
        pRendBorder.add(JCCellRenderer);
        pRendBorder.add(selectCustomCellRenderer);
        pRendBorder.add(customCellRenderer);
	
	pRnd.add(pRendBorder, BorderLayout.NORTH);

	add(pRnd, BorderLayout.CENTER);
        // Widgets start disabled; showValue enables them once a cell format and summary column are
        // present.
        disableAll();
    }


    /**
     *  ItemListener action.
     */
    public void itemStateChanged(ItemEvent ie) {
	// Combo and radio changes are applied at once, except while initializing.
	if (isInitializing()) return;

	valueChanged();
    }


    /**
     * Selects the dataType entry whose paired value equals dt by searching the parallel string and
     * value tables; an unmatched value selects index 0.
     */
    void setDataType(int dt) {
        int idx = -1;
        for (int i = 0; i < JCHiGridConverter.metaDataModelTypeStrings.length; i++)
            if (dt == JCHiGridConverter.metaDataModelTypeValues[i]) {
                idx = i;
                break;
            }
        // No match leaves idx at -1, which Math.max turns into 0, the first entry.
        idx = Math.max(0, idx);
        dataType.setSelectedIndex(idx);
    }


    /**
     * Displays the values of the current cell format and summary column.
     */
    public void setJCHiGridNode(JCHiGridNode node, CellFormat cf, SummaryColumn col) {
        // showValue disables the panel if no cell format or column is set
        showValue();
    }


    /**
     * Sets SummaryColumn context and displays accordingly
     */
    public void setSelectedColumn(CellFormat cf, SummaryColumn column) {
        // The superclass stores cf and column as cellFormat and summaryColumn, which showValue and
        // valueChanged read.
        super.setSelectedColumn(cf, column);
        // Cleared first because showValue writes this field only when the renderer class is not in
        // the list, so a previous column's custom class would otherwise remain.
        customCellRenderer.setText("");
        showValue();    // will disable if cf or column are null
    }


    /**
     * Copies the model into the widgets; setSelectedIndex on a combo box can raise item events,
     * which reach valueChanged unless isInitializing() is true.
     */
    public void showValue() {
        // disable panel if no CellFormat or SummaryColumn available
        if (cellFormat == null || summaryColumn == null) {
            disableAll();
            return;
        }

        // enable panel, if necessary
        if (!columnType.isEnabled()) {
            columnType.setEnabled(true);
            labelColumnType.setEnabled(true);
        }

        // The column type decides which inputs apply: table for all but label, column only for
        // data source and aggregate, aggregate type only for aggregate, data type and unbound
        // class only for unbound.
        int val = summaryColumn.getColumnType();
        int idx = -1;
        for (int i = 0; i < JCHiGridConverter.summaryColumnTypeStrings.length; i++)
            if (val == JCHiGridConverter.summaryColumnTypeValues[i]) {
                idx = i;
                break;
            }
        // An unknown column type falls back to the first entry of the column type list.
        idx = Math.max(0, idx);
        columnType.setSelectedIndex(idx);

        // set "labelDatasourceTable and datasourceTable" fields and 'enable' flag
        if (val == SummaryColumn.COLUMN_TYPE_LABEL) {
            if (datasourceTableButton.isEnabled()) {
                datasourceTableButton.setEnabled(false);
                labelDatasourceTable.setEnabled(false);
            }
            datasourceTable.setText(LocaleBundle.string("ChoiceStringNone"));
        } else {
            if (!datasourceTableButton.isEnabled()) {
                datasourceTableButton.setEnabled(true);
                labelDatasourceTable.setEnabled(true);
            }
            datasourceTable.setText(getMetaDataDescription(summaryColumn.getTable()));
        }    	
        // set "labelDatasourceColumn and datasourceColumn" fields and 'enable' flag
        if (val == SummaryColumn.COLUMN_TYPE_LABEL || val == SummaryColumn.COLUMN_TYPE_UNBOUND) {
            if (datasourceColumnButton.isEnabled()) {
                datasourceColumnButton.setEnabled(false);
                labelDatasourceColumn.setEnabled(false);
            }
            datasourceColumn.setText(LocaleBundle.string("ChoiceStringNone"));
        } else {
            if (!datasourceColumnButton.isEnabled()) {
                datasourceColumnButton.setEnabled(true);
                labelDatasourceColumn.setEnabled(true);
            }
            String tmp = summaryColumn.getName();
            if (tmp == null || tmp.length() == 0)
                tmp = new String(LocaleBundle.string("ChoiceStringNone"));
            datasourceColumn.setText(tmp);
        }

        // set "labelAggregateType and aggregateType" fields and 'enable' flag
        int aggVal;
        if (val == SummaryColumn.COLUMN_TYPE_AGGREGATE) {
            if (!aggregateType.isEnabled()) {
                aggregateType.setEnabled(true);
                labelAggregateType.setEnabled(true);
            }
            aggVal =  summaryColumn.getAggregateType();
        } else {
            if (aggregateType.isEnabled()) {
                aggregateType.setEnabled(false);
                labelAggregateType.setEnabled(false);
            }
            // Columns of other types show the "none" aggregate so the disabled combo matches a
            // non-aggregate column.
            aggVal = SummaryColumn.AGGREGATE_TYPE_NONE;
        }
        idx = -1;
        for (int i = 0; i < JCHiGridConverter.aggregateTypeStrings.length; i++)
            if (aggVal == JCHiGridConverter.aggregateTypeValues[i]) {
                idx = i;
                break;
            }
        idx = Math.max(0, idx);
        aggregateType.setSelectedIndex(idx);

        // set "labelDataType and dataType" fields and 'enable' flag
        idx = -1;
        if (val == SummaryColumn.COLUMN_TYPE_UNBOUND) {
            if (!dataType.isEnabled()) {
                dataType.setEnabled(true);
                labelDataType.setEnabled(true);
            }
        } else {
            if (dataType.isEnabled()) {
                dataType.setEnabled(false);
                labelDataType.setEnabled(false);
            }
        }
        // The stored data type is shown for every column type, even while the combo is disabled.
        setDataType(summaryColumn.getDataType());

        // set "unboundClass" fields and 'enable' flag
        if (val == SummaryColumn.COLUMN_TYPE_UNBOUND) {
            if (!unboundClass.isEnabled()) {
                unboundClass.setEnabled(true);
                labelUnboundClass.setEnabled(true);
            }
            // For an unbound column the summary column's name holds the text typed in the unbound
            // class field.
            String tmp = summaryColumn.getName();
            if (summaryColumn.getName() == null)
                tmp = "";
            unboundClass.setText(tmp);
        } else {
            if (unboundClass.isEnabled()) {
                unboundClass.setEnabled(false);
                labelUnboundClass.setEnabled(false);
            }
            unboundClass.setText("");
        }

        // enable renderer fields if necessary
        if (!selectCellRenderer.isEnabled()) {
            selectCellRenderer.setEnabled(true);
            JCCellRenderer.setEnabled(true);
            selectCustomCellRenderer.setEnabled(true);
            customCellRenderer.setEnabled(true);
        }

        // Without a renderer class or a shared class list the renderer widgets keep their current
        // selection.
        Class crc = cellFormat.getCellRenderer();
        if (crc == null || CellEditPage.cellRendererClasses == null)
            return;
        String crstr = crc.getName();
        idx = -1;
        int cnt = CellEditPage.cellRendererClasses.size();
        for (int i = 0; i < cnt; i++) {
            if (crstr.equals((String) CellEditPage.cellRendererClasses.elementAt(i))) {
                idx = i;
                break;
            }
        }
        // A class found in the list is selected in the combo; otherwise its name goes into the
        // custom field with the custom radio button chosen.
        if (idx != -1) {
            JCCellRenderer.setSelectedIndex(idx);
            selectCellRenderer.setSelected(true);
        } else {
            customCellRenderer.setText(crstr);
            selectCustomCellRenderer.setSelected(true);
        }
    }


    /**
     * Copies the summary column identifier to the cell format name.
     */
    void updateColumnIdentifier() {
        // Makes the cell format's name follow the summary column identifier; with either one
        // missing nothing changes.
        if (cellFormat == null || summaryColumn == null)
            return;

        cellFormat.setName(summaryColumn.getIdentifier());
    }


    /**
     * Sets the summary column's data type from its aggregate type
     * or from the type of the source column.
     */
    void updateDefaultDataType() {
        // Label and unbound columns keep the data type they already have.
        if (summaryColumn.getColumnType() == SummaryColumn.COLUMN_TYPE_LABEL ||
            summaryColumn.getColumnType() == SummaryColumn.COLUMN_TYPE_UNBOUND)
            return;
        if (summaryColumn.getColumnType() == SummaryColumn.COLUMN_TYPE_AGGREGATE) {
            // A count aggregate always gets the fixed type code 1004, no matter what the source
            // column holds.
            if (summaryColumn.getAggregateType() == SummaryColumn.AGGREGATE_TYPE_COUNT) {
                summaryColumn.setDataType(1004);
                setDataType(1004);
                return;
            }
        }

        if (editor == null)
            return; // no editor - shouldn't be here

        TreeModel tm = editor.getMetaDataTree();
        if (tm == null)
            return;

        // get root model node
        MetaDataModel root = (MetaDataModel)(tm.getRoot());
        if (root == null)
            return;

        // Otherwise the type comes from the source column, found by the summary column's table ID
        // and name.
        MetaDataModel table = getMetaTable(summaryColumn.getTable(), root);
        if (table != null) {
            try {
                int dataType = table.getJavaColumnType(summaryColumn.getName());
                summaryColumn.setDataType(dataType);
                // Also moves the dataType combo, so the combo read later in valueChanged sees the
                // derived type and does not undo it.
                setDataType(dataType);
            } catch (Exception e) {}
        }
    }


    /**
     * Action invoked by fields for updating underlying values
     * of interest.
     */
    public void valueChanged() {

        if (cellFormat == null || summaryColumn == null) {
            disableAll();
            return;
        }

	// Collects whether any write happened, so the change event fires once at the end and only when
	// something changed.
	boolean updated = false;

        // check if because columnType has changed, then reset all fields
        String s = (String)columnType.getSelectedItem();
        JCTypeConverter converter = new JCTypeConverter();
        // A selection the converter does not recognize is treated as a label column.
        int colType = JCHiGridConverter.toSummaryColumnType(converter, s, SummaryColumn.COLUMN_TYPE_LABEL);
        int curType = summaryColumn.getColumnType();
        // A type change reinitializes the whole summary column, then returns, so other edits are
        // not applied in the same call.
        if (curType != colType) {
	    updated = true;

            switch (colType) {
            case SummaryColumn.COLUMN_TYPE_DATASOURCE:
		// retain column name when coming from type 3
                summaryColumn.init(summaryColumn.getTable(),
		     (curType == SummaryColumn.COLUMN_TYPE_AGGREGATE) ? summaryColumn.getName() : "",
                     SummaryColumn.COLUMN_TYPE_DATASOURCE,
                     SummaryColumn.AGGREGATE_TYPE_NONE,
                     summaryColumn.getDataType());
                break;
            case SummaryColumn.COLUMN_TYPE_AGGREGATE:
		// retain column name when coming from type 2
                summaryColumn.init(summaryColumn.getTable(), 
                     (curType == SummaryColumn.COLUMN_TYPE_DATASOURCE) ? summaryColumn.getName() : "",
		     SummaryColumn.COLUMN_TYPE_AGGREGATE,
                     summaryColumn.getDefaultAggregateType(summaryColumn.getDataType()),
                     summaryColumn.getDataType());
                break;
            case SummaryColumn.COLUMN_TYPE_UNBOUND:
		// set name to "" and aggregate to none, retain data type
                summaryColumn.init(summaryColumn.getTable(), "",
                                   SummaryColumn.COLUMN_TYPE_UNBOUND,
                                   SummaryColumn.AGGREGATE_TYPE_NONE,
                                   summaryColumn.getDataType());
                break;
            // Label columns reset to table 0, take the cell's text as name and use the fixed type
            // code 1005.
            default:
                summaryColumn.init(0, cellFormat.getText(), SummaryColumn.COLUMN_TYPE_LABEL, SummaryColumn.AGGREGATE_TYPE_NONE, 1005);
                break;
            }

            // Order matters: the data type is derived before the identifier is copied, and
            // showValue then redisplays all fields for the new type.
            updateDefaultDataType(); // set data type if necessary

            updateColumnIdentifier();

            // refresh fields
            showValue();

	    // Marks the node changed and notifies listeners of the grid properties.
	    getJCHiGridNode().setChanged();
	    getJCHiGridNode().getGridProperties().fireJCHiGridEvent(new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));

	    return;
        }

        // now deal with modifying fields
        if (tableChanged) {
            tableChanged = false;
	    updated = true;

            // The "none" choice stores table ID 0; any other index is mapped through
            // tableValueVector to the table's metadata ID.
            if (tableIndex < 0)
                summaryColumn.setTable(0);
            else
                summaryColumn.setTable(((Integer) tableValueVector.elementAt(tableIndex)).intValue());

            // The identifier is rebuilt after each table, column, aggregate or unbound-name
            // change, then copied to the cell format name.
            summaryColumn.setIdentifier();

            updateDefaultDataType(); // set data type if necessary
            updateColumnIdentifier();
        }
        if (columnChanged) {
	    updated = true;
            columnChanged = false;

            // The "none" choice clears the name; otherwise the identifier shown in the chooser
            // becomes the column name.
            if (columnIndex < 0)
                summaryColumn.setName("");
            else
                summaryColumn.setName((String)columnVector.elementAt(columnIndex));

            summaryColumn.setIdentifier();

            updateDefaultDataType(); // set data type if necessary
            updateColumnIdentifier();
        }

        s = (String)aggregateType.getSelectedItem();
        // An unrecognized aggregate string counts as no aggregate.
        int aggregateType = JCHiGridConverter.toAggregateType(converter, s, SummaryColumn.AGGREGATE_TYPE_NONE);
        if (summaryColumn.getAggregateType() != aggregateType) {
	    updated = true;
            summaryColumn.setAggregateType(aggregateType);

            summaryColumn.setIdentifier();

            updateDefaultDataType(); // set data type if necessary
            updateColumnIdentifier();
        }
        s = (String)dataType.getSelectedItem();
        // An unrecognized data type string maps to the fixed code 1010.
        int dtval = JCHiGridConverter.toMetaDataModelType(converter, s, 1010);
        if (summaryColumn.getDataType() != dtval) {
	    updated = true;
            summaryColumn.setDataType(dtval);
        }

        // Only unbound columns take their name from the unbound class field; for other types that
        // field is cleared and ignored.
        if (colType == SummaryColumn.COLUMN_TYPE_UNBOUND) {
	    String us = unboundClass.getText();
	    if (!us.equals(summaryColumn.getName())) {
	        updated = true;
		summaryColumn.setName(us);
		summaryColumn.setIdentifier();
		updateDefaultDataType(); // set data type if necessary
		updateColumnIdentifier();
	    }
        }

        // The renderer class name comes from the combo or the custom field, whichever radio button
        // is selected.
        if (selectCellRenderer.isSelected())
            s = new String((String)JCCellRenderer.getSelectedItem());
        else
            s = customCellRenderer.getText();

        // An empty name is reported and leaves the cell format's renderer unchanged.
        if (s == null || s.equals("")) {
            ErrorDialog.showError(this, LocaleBundle.string("NoRendererClassSupplied"));
        } else {
            try {
                // The class is loaded and set only when its name differs from the current
                // renderer, so an unchanged choice does not count as an update.
                if (cellFormat.getCellRenderer() == null
                    || !s.equals(cellFormat.getCellRenderer().getName())) {
		    updated = true;
                    cellFormat.setCellRenderer(Class.forName(s));
                }
            } catch(Exception e) {
                // A name that cannot be loaded is reported in a dialog and the previous renderer
                // is kept.
                e.printStackTrace();
                ErrorDialog.showError(this, e.toString());
            }
        }

	// On this path the change event fires only when some value was written above.
	if (updated) {
	    getJCHiGridNode().setChanged();
	    getJCHiGridNode().getGridProperties().fireJCHiGridEvent(new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));
	}
    }




}
