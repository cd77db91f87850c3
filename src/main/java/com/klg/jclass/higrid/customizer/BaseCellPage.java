/*
 * Shows one section's list of cell formats from a HiGrid node, next to a CellTabs panel for the
 * selected cell, and lets the user add, delete, clear and reorder the entries. On summary sections
 * (footer, before details, after details) each list entry is the cell text, and it is paired by
 * position with the row format's data formats and the node's summary columns. On other sections
 * each entry is the cell name, and cells are found by name. Edits replace or change the node's
 * vectors and then fire a JCHiGridEvent through the grid properties so listeners see the new
 * layout. The constructor calls init, which builds the list, model and tabs that every other
 * method uses.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.LookupTable;
import com.klg.jclass.higrid.RowFormat;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridListener;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicArrowButton;

/*
 * This page shows the column list of a section together with the cell tabs.
 */

public class BaseCellPage extends FormatPage implements ActionListener, JCHiGridListener {
    /**
     * Selects which row format and summary column vector the page edits; setSection can change it
     * later.
     */
    int section;
    /**
     * Direction codes passed to moveColumn.
     */
    private final static int UP = 0;
    private final static int DOWN = 1;
    
    // Columns GUI
    JList columns;
    /**
     * Holds the strings shown in the list; on summary pages entry i matches data format i and
     * summary column i.
     */
    DefaultListModel columnsModel = new DefaultListModel();
    JButton buttonAdd;
    JButton buttonDelete;
    JButton buttonClear;
    JButton up;
    JButton down;
    
    CellTabs cellTabManager;
    
    /*
     * @param section The section from which the page is generated
     */
    public BaseCellPage(int section) {
        super(LocaleBundle.string("Cell"));
        this.section = section;
        init();
    }
    
    /**
     * On summary pages the entry is rewritten only when the text differs, so an unchanged cell
     * causes no model update.
     */
    public void JCHiGridValueChanged(JCHiGridEvent evt) {
        int count = columnsModel.getSize();
        String colStr = (String)columns.getSelectedValue();
        
        // Keep the list entry in sync with the text of the selected summary cell
        if (isSummaryCellPage() && count > 0 && getSelectedCell() != null) {
            String newSelection = getSelectedCell().getText();
            if (! newSelection.equals(colStr)) {
                columnsModel.setElementAt(newSelection, columns.getSelectedIndex());
            }
        }
    }
    
    /*
     * This method implements the ActionListener. It handles the add, delete,
     * clear and up/down buttons of the column list.
     *
     * @param evt ActionEvent by different user actions.
     */
    public void actionPerformed(ActionEvent evt) {
        // Ignores button events while FormatPage reports it is initializing, so setting up the
        // page does not edit the node.
        if (isInitializing() == true) {
            return;
        }
        
        if (evt.getSource() instanceof JButton) {
            JButton btn = (JButton)evt.getSource();
            if (btn.equals(buttonAdd)) {
                addSummaryColumn();
                cellTabManager.setSelectedColumn(getSelectedCell(), getSelectedSummaryColumn());
            } else if (btn.equals(buttonDelete)){
                // Delete acts only on summary pages; setEnabledCellButtons also keeps the button
                // disabled elsewhere.
                if (isSummaryCellPage()) {
                    deleteSummaryColumn();
                    cellTabManager.setSelectedColumn(getSelectedCell(), getSelectedSummaryColumn());
                }
            } else if (btn.equals(buttonClear)) {
                clearSummaryColumns();
                cellTabManager.setSelectedColumn(getSelectedCell(), getSelectedSummaryColumn());
            } else if (btn.equals(up)) {
                moveColumn(UP);
            } else if (btn.equals(down)) {
                moveColumn(DOWN);
            }
        }
    }
    
    /*
     * Adds a summary column definition to HiGrid node and updates GUI.
     */
    void addSummaryColumn() {
        // Appends a new SummaryColumn and a matching CellFormat to the ends of the two vectors,
        // which keeps their positions paired. Nothing changes if the node, its row format or its
        // summary vector is missing.
        JCHiGridNode node = getJCHiGridNode();
        if (node == null) {
            return;
        }
        
        RowFormat rf = node.getRowFormat(section);
        if (rf == null) {
            return;
        }
        
        Vector cols = node.getSummaryColumns(section);
        if (cols == null) {
            return;
        }
        
        // "column" is used both to build the summary column and as the cell's display text; the
        // cell's name is the summary column's identifier.
        String colName = new String("column");
        SummaryColumn newCol = new SummaryColumn(colName);
        cols.addElement(newCol);
        
        CellFormat cf = new CellFormat();
        cf.setParent(rf);
        // If any step fails, such as finding the default renderer class by name, the stack trace
        // is printed and the cell is still added with whatever was set before the failure.
        try {
            cf.setName(newCol.getIdentifier());
            cf.setText(colName);
            cf.setType(newCol.getDataType() );
            Class rendererClass = Class.forName(
                LookupTable.getDefaultCellRendererName(cf.getType()));
            cf.setCellRenderer(rendererClass);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        cf.setEditable(false);
        cf.setDefaultSize(this, false);
        
        // A missing data-format vector is replaced with a new one, which setDataFormats then
        // stores on the row format.
        Vector dataFormats = rf.getDataFormats();
        if (dataFormats == null) {
            dataFormats = new Vector(10);
        }
        dataFormats.addElement(cf);
        
        rf.setDataFormats(dataFormats);
        
        // The size before adding is the new entry's index; with 2 entries the new one lands at 2
        // and is selected.
        int lastIndex = columnsModel.getSize();
        columnsModel.addElement(cf.getText());
        columns.setSelectedIndex(lastIndex);
        
        updateOnColumnListChanged(lastIndex);
    }
    
    /**
     * Replaces both the summary columns and the data formats with new empty vectors. The old
     * vectors are not emptied.
     */
    void clearSummaryColumns() {
        JCHiGridNode node = getJCHiGridNode();
        if (node == null) {
            return;
        }
        
        RowFormat rf = node.getRowFormat(section);
        if (rf == null) {
            return;
        }
        
        Vector cols = node.getSummaryColumns(section);
        if (cols == null) {
            return;
        }
        
        node.setSummaryColumns(section, new Vector(10));
        rf.setDataFormats(new Vector(10));
        
        // With the model empty, updateOnColumnListChanged disables delete and clear and gives the
        // tabs a null cell.
        columnsModel.removeAllElements();
        
        updateOnColumnListChanged(-1);
    }
    
    /**
     * Removes the same index from the summary columns, the data formats and the list, which relies
     * on the three staying paired by position.
     */
    void deleteSummaryColumn() {
        JCHiGridNode node = getJCHiGridNode();
        if (node == null) {
            return;
        }
        
        RowFormat rf = node.getRowFormat(section);
        if (rf == null) {
            return;
        }
        
        Vector cols = node.getSummaryColumns(section);
        if (cols == null) {
            return;
        }
        
        // With no selection the index is -1, and nothing is removed.
        int index = columns.getSelectedIndex();
        if (index < 0) {
            return;
        }
        
        cols.removeElementAt(index);
        
        Vector dataFormats = rf.getDataFormats();
        if (dataFormats != null) {
            dataFormats.removeElementAt(index);
            rf.setDataFormats(dataFormats);
        }
        
        columnsModel.remove(index);
        
        int newSelection;
        // The selection stays at the same index unless that was the last entry. Deleting index 2
        // of 3 leaves 2 entries and selects min(1, 2) = 1. Deleting index 0 of 3 selects the
        // former second entry. An empty list gives -1.
        int listSize = columnsModel.getSize();
        if (listSize > 0) {
            newSelection = Math.min(listSize - 1, index);
            columns.setSelectedIndex(newSelection);
        } else {
            newSelection = -1;
        }
        
        updateOnColumnListChanged(newSelection);
    }
    
    /*
     * @return The CellFormat object associated with the selected item in the
     * column list, or null if nothing is selected.
     */
    CellFormat getSelectedCell() {
        // Summary pages pick the data format at the selected position, and other pages pick the
        // first whose name equals the selected string. It returns null for an empty list, no
        // selection, no data formats or no match. The node and its row format must exist, because
        // neither is checked.
        CellFormat cf = null;
        int selectedCol=-1;
        int cols = columnsModel.getSize();
        
        String str = (String)columns.getSelectedValue();
        if (cols > 0) {
            selectedCol = columns.getSelectedIndex();
        }
        // A selection is guaranteed past this point, so str is non-null in the name comparison
        // below.
        if (selectedCol == -1) {
            return cf;
        }
        RowFormat rowFormat = getJCHiGridNode().getRowFormat(section);
        Vector dataFormats = rowFormat.getDataFormats();
        if (dataFormats == null) {
            return cf;
        }
        
        int index = 0;
        for (Enumeration e=dataFormats.elements(); e.hasMoreElements();) { 
            CellFormat temp=(CellFormat)e.nextElement();
            // The position counter advances only on summary pages; other pages never use it.
            if (isSummaryCellPage()) {
                if (index == selectedCol) {
                    cf = temp;
                    break;
                }
                index++;
            } else if (str.equals(temp.getName())) {
                cf = temp;
                break;
            }
        }
        return cf;
    }
    
    /**
     * Non-summary pages have no summary columns, so null is returned there. Otherwise the node's
     * vector is walked to the selected position, and null is returned if the index is past its
     * end.
     */
    SummaryColumn getSelectedSummaryColumn() {
        if (! isSummaryCellPage()) {
            return null;
        }
        
        SummaryColumn sc = null;
        int selectedCol = -1;
        int cols = columnsModel.getSize();
        if (cols > 0) {
            selectedCol = columns.getSelectedIndex();
        }
        if (selectedCol == -1) {
            return sc;
        }
        Vector sumColumns = getJCHiGridNode().getSummaryColumns(section);
        if (sumColumns == null) {
            return sc;
        }
        
        int index = 0;
        for (Enumeration e=sumColumns.elements(); e.hasMoreElements(); ++index) { 
            SummaryColumn temp = (SummaryColumn)e.nextElement();
            if (index == selectedCol) {
                sc = temp;
                break;
            }
        }
        return sc;
    }
    
    /*
     * Initial user interface.
     */
    public void init() {
    	
        // Resources init...
        setLayout(new BorderLayout());	
	
        // The top level GUI layout
        JPanel mainPanel = new JPanel();
	
	// Column components  init...
	columns = new JList(columnsModel);
	// Refreshes the arrow buttons and the tabs when the selection settles. Events sent during a
	// drag or while initializing are skipped.
	columns.addListSelectionListener(new ListSelectionListener() {
	    public void valueChanged(ListSelectionEvent evt) {
                if (isInitializing() == true) {
                    return;
                }
	        if (evt.getValueIsAdjusting()) {
	            return;
	        }
	        
	        // The changed range covers both the old and new selection. The loop stops at the first
	        // row still selected, so the tabs refresh once, and a plain deselection refreshes
	        // nothing.
	        int start = evt.getFirstIndex();
		int end = evt.getLastIndex();
		
		for (int i=start; i<=end; ++i) {
		    if (columns.isSelectedIndex(i)) {
		 	updateUpDownButtons();
		 	cellTabManager.setSelectedColumn(getSelectedCell(), getSelectedSummaryColumn());
		 	break;
		    }
		}
	    }
	});
	
	// Panels init...
	JPanel upDownPanel = new JPanel();
	JPanel arrowsPanel = new JPanel();
	JPanel cellButtonsPanel = new JPanel();
	
	// Column buttons init...
        buttonAdd = new JButton(LocaleBundle.string("CellAdd"));

        buttonDelete = new JButton(LocaleBundle.string("CellDelete"));

        buttonClear = new JButton(LocaleBundle.string("CellClear"));
        
        // Arrows Panel Init...
        // Main arrow buttons
	arrowsPanel.setLayout(new GridBagLayout());
	// No fill and 5-pixel insets keep the arrow buttons at their preferred size inside the east
	// panel.
	GridBagConstraints c1 = new GridBagConstraints();
	c1.fill = GridBagConstraints.NONE;
	c1.insets = new Insets(5, 5, 5, 5);
	
	// Column List and Column Buttons
	mainPanel.setLayout(new BorderLayout());

	// BasicArrowButton is a JButton, so actionPerformed's instanceof check accepts these arrows.
	up = new BasicArrowButton(BasicArrowButton.NORTH);
	down = new BasicArrowButton(BasicArrowButton.SOUTH);
	up.addActionListener(this);
	down.addActionListener(this);
	// Two rows and one column with 5-pixel gaps, up above down.
	upDownPanel.setLayout( new GridLayout(2, 1, 5, 5));
	upDownPanel.add(up);
	upDownPanel.add(down);
	
	arrowsPanel.add(upDownPanel, c1);
	
	mainPanel.add(new JScrollPane(columns), BorderLayout.CENTER);
	mainPanel.add(arrowsPanel, BorderLayout.EAST);
	
	cellButtonsPanel.setLayout(new GridBagLayout());
	// Add, delete and clear share one row with equal weights; clear gets no right inset because it
	// is last.
	GridBagConstraints c = new GridBagConstraints();
	c.anchor = GridBagConstraints.NORTH;
	c.fill = GridBagConstraints.BOTH;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.weighty = 1;
	c.weightx = 1;
	c.insets = new Insets (5, 0, 0, 5);
	cellButtonsPanel.add(buttonAdd, c);
	cellButtonsPanel.add(buttonDelete, c);
	c.insets = new Insets (5, 0, 0, 0);
	cellButtonsPanel.add(buttonClear, c);
	mainPanel.add(cellButtonsPanel, BorderLayout.SOUTH);
	buttonAdd.addActionListener(this);
	buttonDelete.addActionListener(this);
	buttonClear.addActionListener(this);
	
	// Runs before any entries exist, so only add can be enabled here, and only on summary pages.
	setEnabledCellButtons();
		
	// Add the two panels...	
        cellTabManager = new CellTabs(section);
	// The list panel goes west and the cell tabs go east.
	add(mainPanel, BorderLayout.WEST);
	add(cellTabManager, BorderLayout.EAST);
    }
    
    // Sections 1, 3 and 4 hold summary columns
    private boolean isSummaryCellPage() {
        // This decides whether list entries are matched to cells by position (summary) or by name
        // (all other sections).
        return section == JCHiGridNode.SECTION_FOOTER || section == JCHiGridNode.SECTION_BEFORE_DETAILS || section == JCHiGridNode.SECTION_AFTER_DETAILS;
    }

    /*
     * This is the main function of handling the user actions of moving the
     * items in the column list.
     */
    void moveColumn(int direction) {
        // On the record section the same-named cell is moved in the header row format first. The
        // else branch below then moves it in the record section, so header and record keep the
        // same column order.
        if (section == JCHiGridNode.SECTION_RECORD) {
            moveColumn(direction, (String) columns.getSelectedValue(), getJCHiGridNode().getRowFormat(JCHiGridNode.SECTION_HEADER));
        } 
        if (isSummaryCellPage()) {
            // On summary pages the data formats and summary columns move together by the selected
            // index.
            RowFormat rowFormat = getJCHiGridNode().getRowFormat(section);
            Vector dataFormats = rowFormat.getDataFormats();
            JCHiGridNode node = getJCHiGridNode();
            if (node == null) {
                return;
            }
            Vector summaryColumns = node.getSummaryColumns(section);
            if (dataFormats != null && summaryColumns != null) {
                moveColumn(direction, columns.getSelectedIndex(), rowFormat, dataFormats, summaryColumns);
            }
        } else {
            moveColumn(direction, (String) columns.getSelectedValue(), getJCHiGridNode().getRowFormat(section));
        }
        
        // Storing the row format back and firing an event lets grid listeners, including this
        // page's JCHiGridValueChanged, react to the new order.
        getJCHiGridNode().setRowFormat(section, getJCHiGridNode().getRowFormat(section));
        getJCHiGridNode().getGridProperties().fireJCHiGridEvent(new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));
    }
    
    /**
     * Builds new vectors in which the entry at index swaps with its neighbour. For example, moving
     * up index 2 of [A,B,C,D] adds C then B at i=1 and skips i to 3, giving [A,C,B,D]; moving down
     * index 1 gives the same result. A null summaryColumns moves only the data formats; when it is
     * given, it must be at least as long as dataFormats.
     */
    void moveColumn(int direction, int index, RowFormat rowFormat, Vector dataFormats, 
                    Vector summaryColumns) {
        
        Vector newColumns = null;
        Vector newSummaryColumns = null;
        // Up needs a predecessor and down needs a successor. A -1 index from an empty selection
        // fails both tests and changes nothing.
        if (direction == UP && index > 0 && index < dataFormats.size()) {
            // up button clicked
            newColumns = new Vector();
            if (summaryColumns != null) {
                newSummaryColumns = new Vector();
            }
            for (int i=0; i<dataFormats.size(); ++i) {
                if (i == index - 1) {
                    newColumns.addElement(dataFormats.elementAt(i+1));
                    newColumns.addElement(dataFormats.elementAt(i));
                    if (newSummaryColumns != null) {
                        newSummaryColumns.addElement(summaryColumns.elementAt(i+1));
                        newSummaryColumns.addElement(summaryColumns.elementAt(i));
                    }
                    i++;
                } else {
                    newColumns.addElement(dataFormats.elementAt(i));
                    if (newSummaryColumns != null) {
                        newSummaryColumns.addElement(summaryColumns.elementAt(i));
                    }
                }
            }
       } else if (direction == DOWN && index >= 0 && index < dataFormats.size() - 1) {
            // down button clicked
            newColumns = new Vector();
            if (summaryColumns != null) {
                newSummaryColumns = new Vector();
            }
            for (int i=0; i<dataFormats.size(); ++i) {
                if (i == index) {
                    newColumns.addElement(dataFormats.elementAt(i+1));
                    newColumns.addElement(dataFormats.elementAt(i));
                    if (newSummaryColumns != null) {
                        newSummaryColumns.addElement(summaryColumns.elementAt(i+1));
                        newSummaryColumns.addElement(summaryColumns.elementAt(i));
                    }
                    i++;
                } else {
                    newColumns.addElement(dataFormats.elementAt(i));
                    if (newSummaryColumns != null) {
                        newSummaryColumns.addElement(summaryColumns.elementAt(i));
                    }
                }
            }
        } 
        
        // The new vectors replace the old ones through the setters; the old vectors keep their
        // order.
        if (newColumns != null) {
            rowFormat.setDataFormats(newColumns);
        }
        
        if (newSummaryColumns != null) {
            JCHiGridNode node = getJCHiGridNode();
            if (node != null) {
                node.setSummaryColumns(section, newSummaryColumns);
            }
        }
    }
    
    /**
     * Finds the first cell whose name equals columnName. Without a match, or with a null name,
     * index ends at the vector size, which both direction checks reject, so nothing moves.
     */
    void moveColumn(int direction, String columnName, RowFormat rowFormat) {
        Vector dataFormats = rowFormat.getDataFormats();
        if (dataFormats == null) {
            return;
        }
        
        int index = 0;
        for (Enumeration e=dataFormats.elements(); e.hasMoreElements(); ++index) {
            CellFormat temp = (CellFormat) e.nextElement();
            if (temp.getName().equals(columnName)) {
                break;
            }
        }
        
        moveColumn(direction, index, rowFormat, dataFormats, null);
    }
    
    /**
     * The tabs get the same editor, since they edit the same node's cells; the null check covers
     * calls before init has created them.
     */
    public void setEditor(GridPropertiesEditor editor) {
        super.setEditor(editor);
        if (cellTabManager != null) {
            cellTabManager.setEditor(editor);
        }
    }
    
    /*
     * This function checks the current section and disables the cell editor
     * buttons if edit cells are not allowed.
     */
    void setEnabledCellButtons() {
        // Add is enabled only on summary pages; delete and clear also need at least one entry.
        buttonAdd.setEnabled(isSummaryCellPage());
        boolean canRemove = (columnsModel.getSize() > 0 && isSummaryCellPage());
        buttonDelete.setEnabled(canRemove);
        buttonClear.setEnabled(canRemove);
    }
    
    /**
     * showValue reads the node from getJCHiGridNode(), not from the argument. Removing the
     * listener before adding it keeps repeated calls with the same node from registering this page
     * twice.
     */
    public void setJCHiGridNode(JCHiGridNode node) {
    	showValue();
    	cellTabManager.setJCHiGridNode(node, getSelectedCell(), getSelectedSummaryColumn());
        node.removeJCHiGridListener(this);
        node.addJCHiGridListener(this);
    }
    
   /**
    * Only stores the section and forwards it to the tabs. The list keeps its old entries until
    * showValue runs.
    */
   public void setSection(int section) {
    	this.section = section;
    	if (cellTabManager != null) {
    		cellTabManager.setSection(section);
    	}
    }
    
    /*
     * This function sets the GUI for the record section of the column list.
     */
    void showRecordValue() {
    	// An empty record row format is rebuilt by the editor, and an event fires only if that
    	// produced cells. Otherwise a set retrieve-all-fields flag is cleared first, so the
    	// retrieval runs once per set flag, and then an event with the node properties is fired.
    	JCHiGridNode node = getJCHiGridNode();
        if (node.getRowFormat(JCHiGridNode.SECTION_RECORD).getDataFormats().size() == 0) {
            editor.resetRecordAndHeader(node, false, true);
            if (node.getRowFormat(JCHiGridNode.SECTION_RECORD).getDataFormats().size() > 0) {
                node.getGridProperties().fireJCHiGridEvent(new JCHiGridEvent(node.getGridProperties(), node));
            }
        } else {
            if(node.getDoRetrieveAllFields() == true) {
                node.setDoRetrieveAllFields(false);
                editor.retrieveAllFields();
                node.getGridProperties().fireJCHiGridEvent(new JCHiGridEvent(node.getGridProperties(), 3, node, node.getNodeProperties()));
            }
        }
    }
    
    
    /*
     * This function sets the GUI according to the current section and the selected cell.
     */
    public void showValue() {
        // Rebuilds the list from the row format. Summary pages show cell text and others show cell
        // name, which matches how getSelectedCell finds cells.
        if (section == JCHiGridNode.SECTION_RECORD) {
            showRecordValue();
        }
        
        // Retrieve the value of the current selection before all
        // selections in "columnsModel" is removed!
        String selectedElmt = (String) columns.getSelectedValue();
        columnsModel.removeAllElements();

        RowFormat rowFormat = getJCHiGridNode().getRowFormat(section);
        Vector dataFormats = rowFormat.getDataFormats();
        if (dataFormats != null) {
            for (Enumeration e=dataFormats.elements(); e.hasMoreElements();) {
                CellFormat temp=(CellFormat)e.nextElement();
                String colName = isSummaryCellPage() ? temp.getText() : temp.getName();
                columnsModel.addElement(colName);
            }
        }

        // Restores the previous selection by string. If "price" was selected and now sits at index
        // 3, index 3 is chosen; if it is gone, the first entry is chosen. With duplicate strings
        // the first match wins.
        int count = columnsModel.getSize();
        String[] newValues = new String[count];
        columnsModel.copyInto(newValues);
        if (count > 0) {
            // Default is first cell
            int defaultCell = 0;
            // Find match for the selected cell
            if (selectedElmt != null && selectedElmt.length() > 0) {
                for (int i=0; i<newValues.length; ++i) {
                    if (newValues[i].equals(selectedElmt)) {
                        defaultCell = i;
                        break;
                    }
                }
            }
            // The model was just cleared, so this always changes the selection and fires the list
            // listener, which updates the tabs.
            columns.setSelectedIndex(defaultCell);
        } else {
            // if no cells defined disable the cell tabs
            cellTabManager.disableAllTabs();
        }
        setEnabledCellButtons();
        updateUpDownButtons();
    }

    /**
     * Refreshes buttons and tabs from the list's current selection, then stores the row format
     * back and fires an event so the grid shows the change.
     */
    void updateOnColumnListChanged(int newSelection) {
	setEnabledCellButtons();
	updateUpDownButtons();
    	cellTabManager.setSelectedColumn(getSelectedCell(), getSelectedSummaryColumn());
    	
    	getJCHiGridNode().setRowFormat(section, getJCHiGridNode().getRowFormat(section));
        getJCHiGridNode().getGridProperties().fireJCHiGridEvent(new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));
    }

    /*
     * updateUpDownButtons
     *
     * disable up/down buttons in section 0, if columnsModel is empty or
     * if the selection is already at the top/bottom
     */
    void updateUpDownButtons() {

        // With no selection, selected is -1, so both arrows stay enabled when entries exist. With
        // 3 entries and index 2 selected, up is on and down is off; the header section always
        // disables both.
        int count = columnsModel.getSize();
        int selected = columns.getSelectedIndex();
        
        up.setEnabled(section != JCHiGridNode.SECTION_HEADER && count > 0 && selected != 0);
        down.setEnabled(section != JCHiGridNode.SECTION_HEADER && count > 0 && selected != count - 1);
    }
    
    public void valueChanged() {
    }
}
