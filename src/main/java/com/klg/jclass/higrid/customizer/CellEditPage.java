/*
 * Edits how one CellFormat is typed and edited: its value type, editable and select-all flags,
 * width and height edit policies, and its renderer and editor classes. The renderer and editor
 * choices come from two static, sorted name lists built once from LookupTable by
 * initEditorRendererClasses and shared by every instance; each is picked from a combo box or typed
 * as a custom class name, chosen by a radio pair. showValue maps the format's values to control
 * selections. Every item, action or focus-lost event calls valueChanged, which writes all fields
 * back, loads the named classes by reflection and fires a JCHiGridEvent.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.HiGrid;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.LookupTable;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.higrid.beans.JCHiGridConverter;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridNode;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCAlignLayout;
import com.klg.jclass.util.swing.JCGridLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class CellEditPage extends CellFormatPage implements ActionListener, ItemListener {
    /**
     * Null until the first page is constructed; after that, the lists hold distinct class names in
     * ascending String order and are reused by later instances.
     */
    static Vector cellRendererClasses = null;
    static Vector cellEditorClasses = null;

    JComboBox valueType;

    JCheckBox editable;
    JCheckBox selectAll;
    JComboBox editWidthPolicy;
    JComboBox editHeightPolicy;

    JRadioButton selectCellRenderer;
    JComboBox JCCellRenderer;
    JRadioButton selectCustomCellRenderer;
    JTextField customCellRenderer;

    JRadioButton selectCellEditor;
    JComboBox cellEditor;
    JRadioButton selectCustomCellEditor;
    JTextField customCellEditor;

    public CellEditPage() {
        super(LocaleBundle.string("Edit"));

        // Must run before init, which reads the sizes of both static lists to fill the combo boxes
        // and would fail on a null list.
        initEditorRendererClasses();
        init();
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        if (isInitializing()) {
            return;
        }

        valueChanged();
    }

    @Override
    public void init() {
        setLayout(new BorderLayout());

        // Attached only to the two custom class-name fields, so typing a name and leaving the
        // field applies it, just as pressing Enter does through the action listener.
        FocusAdapter fa = new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (isInitializing()) {
                    return;
                }

                valueChanged();
            }
        };

        Container allAttributes = new JPanel();
        valueType = new JComboBox();
        editable = new JCheckBox(LocaleBundle.string("Editable"), true);
        selectAll = new JCheckBox(LocaleBundle.string("EditorSelectAll"), true);
        editWidthPolicy = new JComboBox();
        editHeightPolicy = new JComboBox();

        // Blank labels take the place of a caption beside each checkbox, keeping the
        // label-and-control pairs added below in step.
        JLabel empty = new JLabel("");
        JLabel empty2 = new JLabel("");
        JLabel label_valueType = new JLabel(LocaleBundle.string("ValueType"));
        JLabel label_editWidthPolicy = new JLabel(LocaleBundle.string("editWidthPolicy"));
        JLabel label_editHeightPolicy = new JLabel(LocaleBundle.string("editHeightPolicy"));

        Container section2 = new JPanel();

        allAttributes.setLayout(new JCAlignLayout());

        String[] s = JCHiGridConverter.getMetaDataModelTypeStrings();

        for (int i = 0; i < s.length; i++) {
            valueType.addItem(s[i]);
        }

        valueType.addItemListener(this);

        editable.addItemListener(this);
        selectAll.addItemListener(this);

        // The width and height policy boxes share one string array, so their indexes map to the
        // same cellEditPolicyValues entries in showValue.
        s = JCHiGridConverter.getCellEditPolicyStrings();

        for (int i = 0; i < s.length; i++) {
            editWidthPolicy.addItem(s[i]);
        }

        editWidthPolicy.addItemListener(this);

        for (int i = 0; i < s.length; i++) {
            editHeightPolicy.addItem(s[i]);
        }

        editHeightPolicy.addItemListener(this);

        allAttributes.add(label_valueType);
        allAttributes.add(valueType);

        allAttributes.add(empty);
        allAttributes.add(editable);

        allAttributes.add(empty2);
        allAttributes.add(selectAll);

        allAttributes.add(label_editWidthPolicy);
        allAttributes.add(editWidthPolicy);

        allAttributes.add(label_editHeightPolicy);
        allAttributes.add(editHeightPolicy);

        add(allAttributes, BorderLayout.NORTH);

        section2.setLayout(new BorderLayout());
        add(section2, BorderLayout.CENTER);

        JPanel renderer = new JPanel();
        renderer.setBorder(new TitledBorder(LocaleBundle.string("Renderer")));
        renderer.setLayout(new JCGridLayout(0, 2, 5, 5));

        // Each radio pair sits in its own ButtonGroup, so only one of list or custom can be
        // selected at a time for the renderer, and likewise for the editor; the list buttons start
        // selected.
        ButtonGroup bg = new ButtonGroup();
        selectCellRenderer = new JRadioButton("", true);
        JCCellRenderer = new JComboBox();
        selectCustomCellRenderer = new JRadioButton("", false);
        customCellRenderer = new JTextField("", 30);

        bg.add(selectCellRenderer);
        bg.add(selectCustomCellRenderer);

        Container section3 = new JPanel();

        ButtonGroup bg2 = new ButtonGroup();
        selectCellEditor = new JRadioButton("", true);
        cellEditor = new JComboBox();
        selectCustomCellEditor = new JRadioButton("", false);
        customCellEditor = new JTextField("", 30);

        bg2.add(selectCellEditor);
        bg2.add(selectCustomCellEditor);

        JPanel editor = new JPanel();
        editor.setBorder(new TitledBorder(LocaleBundle.string("Editor")));
        editor.setLayout(new JCGridLayout(0, 2, 5, 5));

        selectCellRenderer.addItemListener(this);

        int vSize = cellRendererClasses.size();

        for (int i = 0; i < vSize; i++) {
            JCCellRenderer.addItem((String) cellRendererClasses.elementAt(i));
        }

        JCCellRenderer.addItemListener(this);

        selectCustomCellRenderer.addItemListener(this);
        customCellRenderer.addActionListener(this);
        customCellRenderer.addFocusListener(fa);

        renderer.add(selectCellRenderer);
        renderer.add(JCCellRenderer);
        renderer.add(selectCustomCellRenderer);
        renderer.add(customCellRenderer);

        section2.add(renderer, BorderLayout.NORTH);

        section3.setLayout(new BorderLayout());
        section2.add(section3, BorderLayout.CENTER);

        selectCellEditor.addItemListener(this);

        vSize = cellEditorClasses.size();

        for (int i = 0; i < vSize; i++) {
            cellEditor.addItem((String) cellEditorClasses.elementAt(i));
        }

        cellEditor.addItemListener(this);

        selectCustomCellEditor.addItemListener(this);
        customCellEditor.addActionListener(this);
        customCellEditor.addFocusListener(fa);

        editor.add(selectCellEditor);
        editor.add(cellEditor);
        editor.add(selectCustomCellEditor);
        editor.add(customCellEditor);

        section3.add(editor, BorderLayout.NORTH);
    }

    /**
     * Builds each list once: for every meta data model type it adds the default and alternate
     * names, then the remaining names indexed from 0 until LookupTable returns null or 100 indexes
     * have been tried. insertClass drops nulls and duplicates, so a class shared by several types
     * is added once.
     */
    void initEditorRendererClasses() {
        String cls = null;

        if (cellRendererClasses == null) {
            cellRendererClasses = new Vector();

            for (int i = 0; i < JCHiGridConverter.metaDataModelTypeValues.length; i++) {
                int type = JCHiGridConverter.metaDataModelTypeValues[i];

                cls = LookupTable.getDefaultCellRendererName(type);
                insertClass(cellRendererClasses, cls);

                cls = LookupTable.getAlternateCellRendererName(type);
                insertClass(cellRendererClasses, cls);
            }

            for (int i = 0; i < 100; i++) {
                cls = LookupTable.getRemainingCellRendererName(i);

                if (cls == null) {
                    break;
                }

                insertClass(cellRendererClasses, cls);
            }
        }

        if (cellEditorClasses == null) {
            cellEditorClasses = new Vector();

            for (int i = 0; i < JCHiGridConverter.metaDataModelTypeValues.length; i++) {
                int type = JCHiGridConverter.metaDataModelTypeValues[i];

                cls = LookupTable.getDefaultCellEditorName(type);
                insertClass(cellEditorClasses, cls);

                cls = LookupTable.getAlternateCellEditorName(type);
                insertClass(cellEditorClasses, cls);
            }

            for (int i = 0; i < 100; i++) {
                cls = LookupTable.getRemainingCellEditorName(i);

                if (cls == null) {
                    break;
                }

                insertClass(cellEditorClasses, cls);
            }
        }
    }

    /**
     * Keeps v in ascending String.compareTo order without duplicates by a linear scan: with v =
     * [A, C], inserting B stops at C (cmp < 0) and inserts at index 1, giving [A, B, C]; inserting
     * C finds cmp == 0 and leaves v unchanged; inserting D finds no larger entry, so ins stays -1
     * and D is appended.
     */
    void insertClass(Vector v, String s) {
        if (s == null) {
            return;
        }

        int ins = -1;
        int size = v.size();

        for (int i = 0; i < size; i++) {
            int cmp = s.compareTo((String) v.elementAt(i));

            if (cmp == 0) {
                ins = i;

                break;
            } else if (cmp < 0) {
                ins = i;
                v.insertElementAt(s, i);

                break;
            }
        }

        if (ins == -1) {
            v.addElement(s);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent ev) {
        if (isInitializing()) {
            return;
        }

        valueChanged();
    }

    /**
     * The method's arguments are not read here; the page redisplays from the cell format it
     * already holds.
     */
    @Override
    public void setJCHiGridNode(JCHiGridNode node, CellFormat whichcf, SummaryColumn sc) {
        showValue();
    }

    @Override
    public void setSelectedColumn(CellFormat whichcf, SummaryColumn sc) {
        super.setSelectedColumn(whichcf, sc);

        // showValue only writes a custom field when the format's class is absent from the list,
        // and leaves the fields alone when the class is null, so clearing them first stops the
        // previous column's custom name from remaining.
        customCellEditor.setText("");
        customCellRenderer.setText("");

        showValue();
    }

    @Override
    public void showValue() {
        if (this.cellFormat == null) {
            return;
        }

        int idx, i;

        // Linear search maps the stored type to its position in the parallel strings and values
        // arrays; a type not found leaves idx at -1, and Math.max turns that into 0, so the first
        // entry is shown.
        int type = cellFormat.getType();
        idx = -1;

        for (i = 0; i < JCHiGridConverter.metaDataModelTypeStrings.length; i++) {
            if (type == JCHiGridConverter.metaDataModelTypeValues[i]) {
                idx = i;

                break;
            }
        }

        idx = Math.max(0, idx);
        valueType.setSelectedIndex(idx);

        editable.setSelected(this.cellFormat.isEditable());
        selectAll.setSelected(this.cellFormat.getSelectAll());

        // Same lookup for edit policies; an unmatched width policy selects the first policy
        // string.
        int curEditPolicy = cellFormat.getEditWidthPolicy();
        idx = -1;

        for (i = 0; i < JCHiGridConverter.cellEditPolicyStrings.length; i++) {
            if (curEditPolicy == JCHiGridConverter.cellEditPolicyValues[i]) {
                idx = i;

                break;
            }
        }

        idx = Math.max(0, idx);
        editWidthPolicy.setSelectedIndex(idx);

        curEditPolicy = cellFormat.getEditHeightPolicy();
        idx = -1;

        for (i = 0; i < JCHiGridConverter.cellEditPolicyStrings.length; i++) {
            if (curEditPolicy == JCHiGridConverter.cellEditPolicyValues[i]) {
                idx = i;

                break;
            }
        }

        idx = Math.max(0, idx);
        editHeightPolicy.setSelectedIndex(idx);

        // A null renderer class leaves both radio buttons and the combo box as they were.
        // Otherwise a name found in the static list selects that entry and the list button, and
        // any other name goes into the custom field with the custom button.
        Class cls = cellFormat.getCellRenderer();

        if (cls != null) {
            String clsName = cls.getName();
            idx = -1;
            int vSize = cellRendererClasses.size();

            for (i = 0; i < vSize; i++) {
                if (clsName.equals(cellRendererClasses.elementAt(i))) {
                    idx = i;

                    break;
                }
            }

            if (idx != -1) {
                JCCellRenderer.setSelectedIndex(idx);
                selectCellRenderer.setSelected(true);
            } else {
                customCellRenderer.setText(clsName);
                selectCustomCellRenderer.setSelected(true);
            }
        }

        // The editor class follows the same rule as the renderer: a list match selects the combo
        // entry, otherwise the custom field is filled, and null changes nothing.
        cls = cellFormat.getCellEditor();

        if (cls != null) {
            String clsName = cls.getName();
            idx = -1;

            int vSize = cellEditorClasses.size();

            for (i = 0; i < vSize; i++) {
                if (clsName.equals(cellEditorClasses.elementAt(i))) {
                    idx = i;

                    break;
                }
            }

            if (idx != -1) {
                cellEditor.setSelectedIndex(idx);
                selectCellEditor.setSelected(true);
            } else {
                selectCustomCellEditor.setSelected(true);

                customCellEditor.setText(clsName);
            }
        }
    }

    @Override
    public void valueChanged() {
        if (this.cellFormat == null) {
            return;
        }

        String s;

        // Every field is written unconditionally, unlike the color and font pages, and the node is
        // marked changed and the event fired on each call even if no value differs.
        s = ((String) valueType.getSelectedItem());

        JCTypeConverter tc = new JCTypeConverter();
        int type = JCHiGridConverter.toMetaDataModelType(tc, s, 1010);

        cellFormat.setType(type);

        cellFormat.setEditable(editable.isSelected());
        cellFormat.setSelectAll(selectAll.isSelected());

        int editPolicy = JCHiGridConverter.toCellEditPolicy(tc, (String) editWidthPolicy.getSelectedItem(), HiGrid.EDIT_SIZE_TO_CELL);
        cellFormat.setEditWidthPolicy(editPolicy);

        editPolicy = JCHiGridConverter.toCellEditPolicy(tc, (String) editHeightPolicy.getSelectedItem(),
                HiGrid.EDIT_ENSURE_MINIMUM_SIZE);
        cellFormat.setEditHeightPolicy(editPolicy);

        String cls = "";

        // The radio pair decides where the name comes from: the selected combo entry or the custom
        // text as typed.
        if (selectCellRenderer.isSelected()) {
            cls = new String((String) JCCellRenderer.getSelectedItem());
        } else {
            cls = customCellRenderer.getText();
        }

        // An empty name shows the NoRendererClassSupplied message and leaves the renderer
        // unchanged; a name that Class.forName cannot load shows the exception text and also
        // leaves it unchanged. Processing continues to the editor either way.
        if (cls != null && !cls.equals("")) {
            try {
                Class c = Class.forName(cls);
                cellFormat.setCellRenderer(c);
            } catch (Exception ex) {
                ex.printStackTrace();
                ErrorDialog.showError(this, ex.toString());
            }
        } else {
            ErrorDialog.showError(this, LocaleBundle.string("NoRendererClassSupplied"));
        }

        cls = "";

        if (selectCellEditor.isSelected()) {
            cls = new String((String) cellEditor.getSelectedItem());
        } else {
            cls = customCellEditor.getText();
        }

        // Same handling as the renderer: an empty name or a class that cannot be loaded brings up
        // an error dialog, and the previous editor class stays.
        if (cls != null && !cls.equals("")) {
            try {
                Class c = Class.forName(cls);
                cellFormat.setCellEditor(c);
            } catch (Exception ex) {
                ex.printStackTrace();
                ErrorDialog.showError(this, ex.toString());
            }
        } else {
            ErrorDialog.showError(this, LocaleBundle.string("NoEditorClassSupplied"));
        }

        // Reached on every call, including when a class name failed to load, so listeners are
        // notified of the other fields written above.
        getJCHiGridNode().setChanged();
        getJCHiGridNode().getGridProperties()
                .fireJCHiGridEvent(new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));
    }
}
