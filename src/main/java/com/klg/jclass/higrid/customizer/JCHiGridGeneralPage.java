/*
 * Builds the "General" customizer page, which shows one labelled editor for each of nineteen grid
 * settings covering selection, sorting, editing, scrollbars, folder icons and printing. The
 * constructor creates each property editor, seeds it with a default value, wraps it in an enum or
 * text widget, and adds it to an aligned panel right after its label. setBean then copies the
 * current settings of a JCHiGrid into those same editors and repaints their widgets. The listener
 * methods pass one listener to all nineteen editors, so whoever watches the page hears edits made
 * in any row. The listener methods dereference editor fields that only the constructor fills, so
 * they rely on construction having completed.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.datasource.customizer.CustomizeEnumEditor;
import com.klg.jclass.datasource.customizer.CustomizePage;
import com.klg.jclass.datasource.customizer.CustomizeTextEditor;
import com.klg.jclass.datasource.customizer.CustomizerLauncher;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.beans.JCHiGrid;
import com.klg.jclass.util.swing.JCAlignLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JCHiGridGeneralPage extends CustomizePage {
    /**
     * Property editors that hold each setting's current value and report changes to listeners;
     * setBean and the constructor write into these, and the listener methods register on them.
     */
    BooleanEditor allowPopupMenu;
    BooleanEditor allowRowSelection;
    BooleanEditor allowSorting; 
    BooleanEditor batched;
    BooleanEditor beepOnInvalid;    
    BooleanEditor connectionsVisible;
    BooleanEditor editable;
    BooleanEditor editorHidden;
    BooleanEditor levelIndented;
    FolderIconStyleEditor folderIcon;   
    HorizontalScrollbarDisplayEditor hSBDisplay;
    IntegerEditor nodeWidth;
    IntegerEditor editStatusWidth;
    BooleanEditor printFoldersAndConnections;   
    PrintFormatEditor printFormat;
    BooleanEditor rowtipVisible;
    RowSelectionModeEditor rowSelectionMode;
    BooleanEditor sortIconsVisible;
    VerticalScrollbarDisplayEditor vSBDisplay;
        
    /**
     * Visible widgets wrapping the editors above, enum pickers for choice and boolean settings and
     * text fields for the two integer widths; setBean repaints each one after changing the editor
     * it wraps.
     */
    CustomizeEnumEditor custAllowPopupMenu;
    CustomizeEnumEditor custAllowRowSelection;
    CustomizeEnumEditor custAllowSorting; 
    CustomizeEnumEditor custBatched;
    CustomizeEnumEditor custBeepOnInvalid;  
    CustomizeEnumEditor custConnectionsVisible;
    CustomizeEnumEditor custEditable;
    CustomizeEnumEditor custEditorHidden;
    CustomizeEnumEditor custLevelIndented;
    CustomizeEnumEditor custFolderIcon; 
    CustomizeEnumEditor custHSBDisplay;
    CustomizeTextEditor custNodeWidth;
    CustomizeTextEditor custEditStatusWidth;
    CustomizeEnumEditor custPrintFoldersAndConnections; 
    CustomizeEnumEditor custPrintFormat;
    CustomizeEnumEditor custRowtipVisible;
    CustomizeEnumEditor custRowSelectionMode;
    CustomizeEnumEditor custSortIconsVisible;
    CustomizeEnumEditor custVSBDisplay;
    
    /**
     * Label texts indexed by position: getLabel(count) takes entry count, so the label shown
     * beside a row is whichever entry sits at the index the constructor has reached for that row,
     * and each text is used as a LocaleBundle key rather than shown directly.
     */
    static String[] labels = 
        new String[] {"Allow Popup Menu",
                        "Allow Row Selection",
                        "Allow Sorting",
                        "Batched",
                        "Beep On Invalid",
                        "Connections Visible",
                        "Edit Status Width",
                        "Editable",
                        "EditorHidden",
                        "Folder Icon Style",
                        "Horizontal Scrollbar Display",
                        "Level Indented",
                        "Node Width",
                        "Print Folders And Connections",
                        "Print Format",
                        "Row Selection Mode",
                        "Rowtip Visible",
                        "Sort Icons Visible",
                        "Vertical Scrollbar Display"};

    /**
     * Each block adds a label and then its editor, so the panel receives label, editor, label,
     * editor in turn; count rises by one per pair and indexes the next label, running from 0 for
     * the popup-menu row to 18 for the vertical scrollbar row.
     */
    public JCHiGridGeneralPage() {
        super(LocaleBundle.string("General"));
        setLayout(new BorderLayout());
        
        Container container = new JPanel();
        container.setLayout(new JCAlignLayout());
        
        int count = 0;
                        
        container.add(getLabel(count));
            allowPopupMenu = new BooleanEditor("Allow Popup Menu");
            // Defaults set here show only until setBean loads real values from a grid.
            allowPopupMenu.setValue(new Boolean(true));
            container.add(custAllowPopupMenu = new CustomizeEnumEditor(allowPopupMenu));
            count++;

        container.add(getLabel(count));
            allowRowSelection = new BooleanEditor("Allow Row Selection");
            allowRowSelection.setValue(new Boolean(true));
            container.add(custAllowRowSelection = new CustomizeEnumEditor(allowRowSelection));
            count++;

        container.add(getLabel(count));
            allowSorting = new BooleanEditor("Allow Sorting"); 
            allowSorting.setValue(new Boolean(true));
            container.add(custAllowSorting = new CustomizeEnumEditor(allowSorting));
            count++;

        container.add(getLabel(count));
            batched = new BooleanEditor("Batched");
            batched.setValue(new Boolean(false));
            container.add(custBatched = new CustomizeEnumEditor(batched));
            count++;

        container.add(getLabel(count));
            beepOnInvalid = new BooleanEditor("Beep On Invalid");    
            beepOnInvalid.setValue(new Boolean(false));
            container.add(custBeepOnInvalid = new CustomizeEnumEditor(beepOnInvalid));
            count++;

        container.add(getLabel(count));
            connectionsVisible = new BooleanEditor("Connections Visible");
            connectionsVisible.setValue(new Boolean(true));
            container.add(custConnectionsVisible = new CustomizeEnumEditor(connectionsVisible));
            count++;

        container.add(getLabel(count));
            // The two integer settings use a text editor widget instead of an enum picker; both
            // start at 25.
            editStatusWidth = new IntegerEditor("Edit Status Width");
            editStatusWidth.setValue(new Integer(25));
            container.add(custEditStatusWidth = new CustomizeTextEditor(editStatusWidth));
            count++;

        container.add(getLabel(count));
            editable = new BooleanEditor("Editable");
            editable.setValue(new Boolean(true));
            container.add(custEditable = new CustomizeEnumEditor(editable));
            count++;

        container.add(getLabel(count));
            editorHidden = new BooleanEditor("EditorHidden");
            editorHidden.setValue(new Boolean(false));
            container.add(custEditorHidden = new CustomizeEnumEditor(editorHidden));
            count++;

        container.add(getLabel(count));
            folderIcon = new FolderIconStyleEditor();   
            // Choice editors are seeded here with a localized string from LocaleBundle, whereas
            // setBean later passes them the Integer read from the grid.
            folderIcon.setValue(LocaleBundle.string("FOLDER_ICON_STYLE_SHORTCUT"));
            container.add(custFolderIcon = new CustomizeEnumEditor(folderIcon));
            count++;

        container.add(getLabel(count));
            hSBDisplay = new HorizontalScrollbarDisplayEditor();
            hSBDisplay.setValue(LocaleBundle.string("DISPLAY_AS_NEEDED"));
            container.add(custHSBDisplay = new CustomizeEnumEditor(hSBDisplay));
            count++;

        container.add(getLabel(count));
            levelIndented = new BooleanEditor("Level Indented");
            levelIndented.setValue(new Boolean(true));
            container.add(custLevelIndented = new CustomizeEnumEditor(levelIndented));
            count++;

        container.add(getLabel(count));
            nodeWidth = new IntegerEditor("Node Width");
            nodeWidth.setValue(new Integer(25));
            container.add(custNodeWidth = new CustomizeTextEditor(nodeWidth));
            count++;

        container.add(getLabel(count));
            printFoldersAndConnections = new BooleanEditor("Print Folders And Connections");
            printFoldersAndConnections.setValue(new Boolean(true));
            container.add(custPrintFoldersAndConnections =new CustomizeEnumEditor(printFoldersAndConnections)); 
            count++;

        container.add(getLabel(count));
            printFormat = new PrintFormatEditor();
            printFormat.setValue(LocaleBundle.string("PRINT_AS_DISPLAYED"));
            container.add(custPrintFormat = new CustomizeEnumEditor(printFormat));
            count++;

        container.add(getLabel(count));
            rowSelectionMode = new RowSelectionModeEditor();
            rowSelectionMode.setValue(LocaleBundle.string("ROW_SELECT_ANY"));
            container.add(custRowSelectionMode = new CustomizeEnumEditor(rowSelectionMode));
            count++;

        container.add(getLabel(count));
            rowtipVisible = new BooleanEditor("Rowtip Visible");
            rowtipVisible.setValue(new Boolean(true));
            container.add(custRowtipVisible = new CustomizeEnumEditor(rowtipVisible));
            count++;

        container.add(getLabel(count));
            sortIconsVisible = new BooleanEditor("Sort Icons Visible");
            sortIconsVisible.setValue(new Boolean(true));
            container.add(custSortIconsVisible = new CustomizeEnumEditor(sortIconsVisible));
            count++;

        container.add(getLabel(count));
            vSBDisplay = new VerticalScrollbarDisplayEditor();
            vSBDisplay.setValue(LocaleBundle.string("DISPLAY_AS_NEEDED"));
            // No count++ after this block because no label follows it.
            container.add(custVSBDisplay = new CustomizeEnumEditor(vSBDisplay));

            // Placing the panel at NORTH keeps the rows at their preferred height at the top of
            // the page instead of stretching them to fill it.
            this.add(container, BorderLayout.NORTH); 
            // Runs last so every label and editor is already inside this page when the nine-point
            // Dialog font is applied to it.
            CustomizerLauncher.setDefaultFont(this, 
                                              new Font("Dialog", Font.PLAIN, 9));
    }

    /**
     * Registers l on each of the nineteen editors instead of on the page itself, so one listener
     * receives change events from every row; there is no call to the inherited version here.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        allowPopupMenu.addPropertyChangeListener(l);
        allowRowSelection.addPropertyChangeListener(l);
        allowSorting.addPropertyChangeListener(l);
        batched.addPropertyChangeListener(l);
        beepOnInvalid.addPropertyChangeListener(l);
        connectionsVisible.addPropertyChangeListener(l);
        editStatusWidth.addPropertyChangeListener(l);
        editable.addPropertyChangeListener(l);
        editorHidden.addPropertyChangeListener(l);
        folderIcon.addPropertyChangeListener(l);
        hSBDisplay.addPropertyChangeListener(l);
        levelIndented.addPropertyChangeListener(l);
        nodeWidth.addPropertyChangeListener(l);
        printFoldersAndConnections.addPropertyChangeListener(l);
        printFormat.addPropertyChangeListener(l);
        rowtipVisible.addPropertyChangeListener(l);
        rowSelectionMode.addPropertyChangeListener(l);
        sortIconsVisible.addPropertyChangeListener(l);
        vSBDisplay.addPropertyChangeListener(l);
    }

    /**
     * Wraps the localized text for labels[count] in a new JLabel; a count outside 0 to 18 throws
     * ArrayIndexOutOfBoundsException.
     */
    JComponent getLabel(int count) {
        return new javax.swing.JLabel(LocaleBundle.string(labels[count]));
    }

    /**
     * Mirrors addPropertyChangeListener editor by editor, so a listener added through this page is
     * detached from all nineteen editors.
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        allowPopupMenu.removePropertyChangeListener(l);
        allowRowSelection.removePropertyChangeListener(l);
        allowSorting.removePropertyChangeListener(l);
        batched.removePropertyChangeListener(l);
        beepOnInvalid.removePropertyChangeListener(l);
        connectionsVisible.removePropertyChangeListener(l);
        editStatusWidth.removePropertyChangeListener(l);
        editable.removePropertyChangeListener(l);
        editorHidden.removePropertyChangeListener(l);
        folderIcon.removePropertyChangeListener(l);
        hSBDisplay.removePropertyChangeListener(l);
        levelIndented.removePropertyChangeListener(l);
        nodeWidth.removePropertyChangeListener(l);
        printFoldersAndConnections.removePropertyChangeListener(l);
        printFormat.removePropertyChangeListener(l);
        rowtipVisible.removePropertyChangeListener(l);
        rowSelectionMode.removePropertyChangeListener(l);
        sortIconsVisible.removePropertyChangeListener(l);
        vSBDisplay.removePropertyChangeListener(l);
    }

    /**
     * Sets the object edited by this page and loads its current values into the editors.
     */
    public void setBean(Object object) {
        // The inherited setBean runs first for any object, but the editors are refreshed only for
        // a JCHiGrid; any other object leaves them holding their previous values.
        super.setBean(object);
        if (object instanceof JCHiGrid) {
            boolean allowPop = ((JCHiGrid)object).isAllowPopupMenu();
            // Each setting follows the same steps: read the grid's getter, wrap the primitive,
            // store it in the editor, then repaint the widget so it shows the new value.
            allowPopupMenu.setValue(new Boolean(allowPop));
            custAllowPopupMenu.repaint();
            
            boolean allowRow = ((JCHiGrid)object).isAllowRowSelection();
            allowRowSelection.setValue(new Boolean(allowRow));
            custAllowRowSelection.repaint();
            
            boolean allowSort = ((JCHiGrid)object).isAllowSorting();
            allowSorting.setValue(new Boolean(allowSort));
            custAllowSorting.repaint();
            
            boolean batch = ((JCHiGrid)object).isBatched();
            batched.setValue(new Boolean(batch));
            custBatched.repaint();
            
            boolean beep = ((JCHiGrid)object).isBeepOnInvalid();
            beepOnInvalid.setValue(new Boolean(beep));
            custBeepOnInvalid.repaint();
            
            boolean conn = ((JCHiGrid)object).isConnectionsVisible();
            connectionsVisible.setValue(new Boolean(conn));
            custConnectionsVisible.repaint();
            
            boolean edit = ((JCHiGrid)object).isEditable();
            editable.setValue(new Boolean(edit));
            custEditable.repaint();
            
            boolean editor = ((JCHiGrid)object).isEditorHidden();
            editorHidden.setValue(new Boolean(editor));
            custEditorHidden.repaint();
            
            // val is reused for every int-valued setting that follows, each read overwriting the
            // previous one before it is stored.
            int val = ((JCHiGrid)object).getEditStatusWidth();
            editStatusWidth.setValue(new Integer(val));
            custEditStatusWidth.repaint();
            
            // Folder icon style, scrollbar display, print format and row selection mode come from
            // the grid as ints and are handed to their editors as Integer objects.
            val = ((JCHiGrid)object).getFolderIconStyle();
            folderIcon.setValue(new Integer(val));
            custFolderIcon.repaint();
            
            val = ((JCHiGrid)object).getHorizontalScrollbarDisplay();
            hSBDisplay.setValue(new Integer(val));
            custHSBDisplay.repaint();
            
            boolean level = ((JCHiGrid)object).isLevelIndented();
            levelIndented.setValue(new Boolean(level));
            custLevelIndented.repaint();
            
            val = ((JCHiGrid)object).getNodeWidth();
            nodeWidth.setValue(new Integer(val));
            custNodeWidth.repaint();
            
            boolean foldersAndConn = 
                        ((JCHiGrid)object).isPrintFoldersAndConnections();
            printFoldersAndConnections.setValue(new Boolean(foldersAndConn));
            custPrintFoldersAndConnections.repaint();
            
            val = ((JCHiGrid)object).getPrintFormat();
            printFormat.setValue(new Integer(val));
            custPrintFormat.repaint();
            
            boolean ttip = ((JCHiGrid)object).isRowtipVisible();
            rowtipVisible.setValue(new Boolean(ttip));
            custRowtipVisible.repaint();
            
            // Row selection mode is loaded after rowtip visibility, the same order in which the
            // constructor added the two rows.
            val = ((JCHiGrid)object).getRowSelectionMode();
            rowSelectionMode.setValue(new Integer(val));
            custRowSelectionMode.repaint();
            
            boolean sort = ((JCHiGrid)object).isSortIconsVisible();
            sortIconsVisible.setValue(new Boolean(sort));
            custSortIconsVisible.repaint();
            
            // Vertical scrollbar display is the last setting loaded, matching the last row the
            // constructor added.
            val = ((JCHiGrid)object).getVerticalScrollbarDisplay();
            vSBDisplay.setValue(new Integer(val));
            custVSBDisplay.repaint();
        }
    }
}
