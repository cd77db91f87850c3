/*
 * Builds and drives a modal editor for the manifest attributes of the entries selected in the
 * current jar view's tree. When the action fires, it reads the view's JarInfo and ManifestTable
 * and builds the list of selected names. It then creates the ManifestEditor dialog once, or reuses
 * it with a new name list. The inner listener classes share this action's fields, so the combo,
 * checkboxes, text fields, dependency list and currentEntry form one editing state. Choosing a
 * name in the combo loads that entry into the widgets through loadManifestEntry, and Apply copies
 * the widgets back into the entry and the table.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.jar.JarEntry;
import com.klg.jclass.util.jar.JarInfo;
import com.klg.jclass.util.jar.ManifestEntry;
import com.klg.jclass.util.jar.ManifestTable;
import com.klg.jclass.util.swing.JCAction;
import com.klg.jclass.util.swing.JCBox;
import com.klg.jclass.util.swing.JCBrace;
import com.klg.jclass.util.swing.JCColumnLayout;
import com.klg.jclass.util.swing.JCGridLayout;
import com.klg.jclass.util.swing.JCMessageHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreePath;

public class ActionManifest extends JCAction {
    protected ManifestTable                     manifestTable   = null;
    /**
     * Name-to-ManifestEntry map taken from manifestTable; loadManifestEntry looks names up here
     * and falls back to a fresh entry when a name is absent.
     */
    protected Hashtable                         manifestEntries = null;
    protected GUI                               gui;
    protected JComboBox                         combo = null;
    protected JCheckBox                         beanCheckbox = null;
    protected JCheckBox                         designCheckbox = null;
    protected JTextArea                         other_tags = null;
    protected JList                             list;
    protected DefaultListModel                  listModel;
    protected JFileChooser                      addChooser = null;
    /**
     * The entry Apply writes into; it is replaced whenever a name is loaded, so edits not yet
     * applied are dropped on a change of selection.
     */
    protected ManifestEntry             currentEntry = null;

    protected JTextField impTitle;
    protected JTextField impVersion;
    protected JTextField impVendor;
    protected JTextField specTitle;
    protected JTextField specVersion;
    protected JTextField specVendor;

    /**
     * Set on each actionPerformed; Apply uses it to mirror the bean flag of class files.
     */
    protected JarInfo   jarInfo; 

    /**
     * Built on the first run and then reused, so the widgets it creates stay bound to this
     * action's fields for its lifetime.
     */
    protected ManifestEditor leafEditor;
    protected JDialog   packageEditor;
    protected JPanel    packageVersionPanel;
    protected JPanel    dependencyPanel;

    /**
     * Column count for each of the six versioning text fields.
     */
    private final int TEXT_SIZE = 15;
    
    public ActionManifest(GUI gui) {
        super(gui.getLocaleManager().getString("Manifest Menu Item"), 
              gui.getLocaleManager().getMnemonic("Manifest Mnemonic"), 
              null);
        this.gui = gui;
    }

    /**
     * Builds the dialog's widgets and stores each one in the owning action's fields, where the
     * listeners and loadManifestEntry reach them. It is modal with a new frame as owner, so
     * showing it blocks until Exit hides it. The name list must not be empty, because the
     * constructor ends by selecting index 0.
     */
    static class ManifestEditor extends JDialog {
        private final ActionManifest      action;
        public ManifestEditor(ActionManifest manifest, String[] list) {
            super(new JFrame(), 
                  JCLocaleManager.getDefault().getString("Manifest Menu Item"), 
                  true);

            action = manifest;
            JCLocaleManager manager = action.gui.getLocaleManager();
            setSize(400, 200);
            setLocationRelativeTo(action.gui);
            getContentPane().setLayout(new JCColumnLayout(0));
            JComponent box = JCBox.createHorizontalBox();
            JLabel lbl = new JLabel(manager.getString("ManifestNameLabel"));
            box.add(lbl);
            box.add(JCBrace.createHorizontalBrace(20));
            // The combo lists the names built by actionPerformed; directories end in '/', which
            // keeps them out of the ".class" branches.
            action.combo = new JComboBox(list);
            box.add(action.combo);
            // Each change of selection reloads the widgets from the chosen entry through
            // comboListener.
            action.combo.addItemListener(action.new comboListener());
            action.combo.setPreferredSize(new Dimension(300,25));
            getContentPane().add(box);
            getContentPane().add(JCBrace.createVerticalBrace(20));

            box = JCBox.createHorizontalBox();
            action.beanCheckbox = new JCheckBox(manager.getString("ManifestBeanLabel"));
            box.add(action.beanCheckbox);
            box.add(JCBrace.createHorizontalBrace(20));
            action.designCheckbox = new JCheckBox(
                    manager.getString("ManifestDesignTimeFlag"));
            box.add(action.designCheckbox);
            getContentPane().add(box);
            getContentPane().add(JCBrace.createVerticalBrace(20));


            /*******************************************************************
             * The versioning elements are enabled on entries that are not
             * class files.
             * 
             * These elements are exclusive of the dependency and bean props
             * possible only on class files.
             ******************************************************************/
            JPanel pvp = action.packageVersionPanel  = new JPanel();
            // Six label/field rows, one for each implementation and specification title, version
            // and vendor.
            pvp.setLayout(new JCGridLayout(6,2));
            pvp.setBorder(
                    new TitledBorder(
                            manager.getString("ManifestPackageVersioning")));

            pvp.add(new JLabel(
                    manager.getString("ManifestImplementationTitle")));
            action.impTitle = new JTextField(action.TEXT_SIZE);
            pvp.add(action.impTitle);

            pvp.add(new JLabel(
                    manager.getString( "ManifestImplementationVersion")));
            action.impVersion = new JTextField(action.TEXT_SIZE);
            pvp.add(action.impVersion);

            pvp.add(new JLabel(
                    manager.getString("ManifestImplementationVendor")));
            action.impVendor = new JTextField(action.TEXT_SIZE);
            pvp.add(action.impVendor);

            pvp.add(new JLabel(manager.getString( "ManifestSpecificationTitle")));
            action.specTitle = new JTextField(action.TEXT_SIZE);
            pvp.add(action.specTitle);

            pvp.add(new JLabel(manager.getString( "ManifestSpecificationVersion")));
            action.specVersion = new JTextField(action.TEXT_SIZE);
            pvp.add(action.specVersion);

            pvp.add(new JLabel(manager.getString("ManifestSpecificationVendor")));
            action.specVendor = new JTextField(action.TEXT_SIZE);
            pvp.add(action.specVendor);

            getContentPane().add(pvp);

            getContentPane().add(JCBrace.createVerticalBrace(20));

            /*******************************************************************
             * Every class file gets a Dependency list: a list of paths in 
             * the jar file on which this class is dependent. 
             ******************************************************************/
            JPanel depPanel = action.dependencyPanel = new JPanel();
            depPanel.setLayout(new JCGridLayout(1, 2));
            depPanel.setBorder(new TitledBorder(
                    manager.getString("ManifestFileDependencyHeader")));

            // The list model is the buffer of dependency paths that Add, Remove, Apply and
            // loadManifestEntry all work on.
            action.list = new JList(action.listModel = new DefaultListModel());
            action.list.setVisibleRowCount(5);
            action.list.setBorder(new LineBorder(Color.black));
            JScrollPane pane = new JScrollPane(action.list);
            pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            pane.setHorizontalScrollBarPolicy(
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
            depPanel.add(pane);
            getContentPane().add(depPanel);

            JComponent depCompBox = new JPanel();
            depCompBox.setLayout(new JCGridLayout(2,1, 0, 20));
            JButton add = new JButton(
                    manager.getString("Add Menu Item"));
            add.addActionListener(action.new addFileListener());
            JButton remove = new JButton(
                    manager.getString("Remove Menu Item"));
            remove.addActionListener(action.new removeFileListener());

            depCompBox.add(add);
            depCompBox.add(remove);
            
            depPanel.add(depCompBox);
            getContentPane().add(JCBrace.createVerticalBrace(20));


            box = JCBox.createVerticalBox();
            box.setBorder(new TitledBorder(
                    manager.getString("ManifestFileUnsupportedTags")));
            action.other_tags = new JTextArea();
            JScrollPane scroll = new JScrollPane(action.other_tags = new JTextArea());
            action.other_tags.setRows(5);
            scroll.setVerticalScrollBarPolicy( 
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            scroll.setHorizontalScrollBarPolicy(
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
            box.add(scroll);

            getContentPane().add(box);
            getContentPane().add(JCBrace.createVerticalBrace(20));
            
            box = JCBox.createHorizontalBox();

            JButton apply = new JButton(manager.getString("ActionApply"));
            apply.addActionListener(action.new commitEntryListener());
            JButton exit = new JButton(manager.getString("ActionExit"));
            exit.addActionListener(action.new exitEditorListener());
            JButton help = new JButton(manager.getString("ActionHelp"));

            // Registers the help resource bundle before the help file name is looked up on the
            // next line.
            manager.add("com.klg.jclass.jarmaster.resources.LocaleHelpFileInfo");
            help.addActionListener(new ActionHelpContents(
                    manager.getString("Action Manifest Help File")));

            box.add(apply);
            box.add(JCBrace.createHorizontalBrace(10));
            box.add(exit);
            box.add(JCBrace.createHorizontalBrace(10));
            box.add(help);

            getContentPane().add(box);
            getContentPane().add(JCBrace.createVerticalBrace(10));

            // Fires comboListener, which calls loadManifestEntry; all widgets above must already
            // exist and manifestEntries must already be set, which actionPerformed does before
            // building this dialog.
            action.combo.setSelectedIndex(0);          
          }
    }

    /***************************************************************************
     * Part of the ManifestEditor Dialog UI. 
     **************************************************************************/
    class comboListener implements ItemListener {
        public void itemStateChanged(ItemEvent evt) {
            // itemStateChanged runs for the deselected item as well as the selected one, but both
            // calls read the current selection, so the result is the same.
            String entryName = (String)combo.getSelectedItem();
            if (entryName == null) {
                return;
            }
            // Loading replaces currentEntry without saving, so Apply must be pressed before
            // switching names.
            currentEntry = loadManifestEntry(entryName);
        }
    }

    /***************************************************************************
     * Part of the ManifestEditor Dialog UI. 
     **************************************************************************/
    class addFileListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            // The chooser is created once and keeps its last directory between uses.
            if (addChooser == null) {
                addChooser = new JFileChooser();
                addChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            }

            int option = addChooser.showDialog((Component)evt.getSource(),
                    gui.getLocaleManager().getString("Add Menu Item"));

            if (option == JFileChooser.APPROVE_OPTION) {
                String filePath = addChooser.getSelectedFile().getAbsolutePath();
                // Turns the chosen absolute path into a path relative to the classpath root that
                // holds it; a null or empty root means the file is not under the classpath, and
                // nothing is added.
                java.io.File[] searchPath = JarInfo.getSearchPathFromClassPath(
                        System.getProperty("java.class.path"));
                String cp  = JarInfo.getClassPathLocationFromAbsolutePath( 
                        filePath, searchPath );
                if (cp == null || cp.length() == 0) {
                    JCMessageHelper.showError(gui.getLocaleManager().getString("FileNotFound"),
                            gui.getLocaleManager().getString("CheckClasspathMessage"));
                    return;
                }
                // The first character of GUI.fileSeparator becomes '/', one character for another,
                // so the length of the string does not change and the cut below still lines up.
                filePath = filePath.replace(GUI.fileSeparator.charAt(0), '/');
                // Drops the classpath prefix: with a 16-character cp,
                // "C:/work/classes/com/a/B.class" loses its first 16 characters and becomes
                // "com/a/B.class".
                filePath = filePath.substring(cp.length());

                // A path is added only once, so picking the same file twice leaves one row.
                if (!listModel.contains(filePath)) {
                    listModel.addElement(filePath);
                }
            }
        }
    }

    /***************************************************************************
     * Part of the ManifestEditor Dialog UI. 
     **************************************************************************/
    class removeFileListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            int[] indices = list.getSelectedIndices();
            // Removes from the highest selected index down, so earlier removals don't shift the
            // rows still to go; with rows 1 and 3 selected, row 3 goes first, then row 1.
            for (int i = indices.length - 1; i >= 0; i--) {
                listModel.remove(indices[i]);
            }
        }
    }

    /**
     * Apply writes the dialog state into currentEntry and registers it with the manifest table.
     * Bean, design-time and dependency data are written only for ".class" names. Versioning fields
     * are copied only for other names, and other tags for every entry.
     */
    class commitEntryListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
    
            String entryName = 
                currentEntry.getName();
            
            if (entryName.endsWith(".class")) {
                boolean isBean = beanCheckbox.isSelected();
                currentEntry.setBean(isBean);
                jarInfo.setFileAsBean(entryName, isBean);
                currentEntry.setDesignTimeOnly(designCheckbox.isSelected());
                // Clearing before refilling makes repeated Apply presses replace the list rather
                // than append to it.
                currentEntry.clearDependsOnList();
                for (int i = 0; i < listModel.size(); i++) {
                    currentEntry.addToDependsOnList((String)listModel.elementAt(i));
                }
            } else {

            /*
             * versioning options
             */
            currentEntry.setImplementationTitle(
                    impTitle.getText());
            currentEntry.setImplementationVersion(
                    impVersion.getText());
            currentEntry.setImplementationVendor(
                    impVendor.getText());
            currentEntry.setSpecificationTitle(
                    specTitle.getText());
            currentEntry.setSpecificationVersion(
                    specVersion.getText());
            currentEntry.setSpecificationVendor(
                    specVendor.getText());
            }

            String txt = other_tags.getText();
            currentEntry.clearOtherTagsList();
            // Each non-empty line becomes one tag; StringTokenizer yields no token between two
            // newlines, so blank lines are dropped.
            StringTokenizer st = new StringTokenizer(txt, "\n");
            while (st.hasMoreElements()) {
                currentEntry.addToOtherTagsList((String)st.nextElement());
            }
            
            // Apply writes only the entry now shown in the combo; entries loaded earlier and not
            // applied are not added.
            manifestTable.addManifestEntry(currentEntry);

            
        }
    }
    class exitEditorListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            // Hiding the modal dialog lets the setVisible(true) call in actionPerformed return.
            leafEditor.setVisible(false);
            gui.repaint();
        }
    }

    public void actionPerformed(ActionEvent evt) {
        
        // With no open jar view there is nothing to edit, and the action does nothing.
        JarView view = gui.getJarView();
        if(view == null) { return; }
        jarInfo = view.getJarInfo();
        manifestTable = view.getManifestTable();
        // Must be set before the editor is built, since its constructor loads the first entry from
        // this map.
        manifestEntries = manifestTable.getManifestEntries();
        // Each selected tree row becomes one name in the combo, in selection order.
        TreePath[] tp = view.getTreeTable().getSelectionPaths();
        
        if(tp == null || tp.length == 0) {
            JCMessageHelper.showInformation(null,
                    gui.getLocaleManager().getString("SelectEditFilesMessage"));
            return;
        }

        String[] list = new String[tp.length];
        for (int i = 0; i < tp.length; i++) {
            JarEntry me = (JarEntry)tp[i].getLastPathComponent();
            // Non-leaf nodes get a trailing '/', so "com/a" is listed as "com/a/" and loads with
            // the versioning fields enabled.
            list[i] = me.isLeaf() ? me.getFileName() : me.getFileName() + "/";
        }
        
        if (leafEditor == null) {
            leafEditor = new ManifestEditor(this, list);
        } else {
            // A new model replaces the previous selection's names; the dialog's other widgets are
            // kept.
            combo.setModel(new DefaultComboBoxModel(list));
            combo.setSelectedIndex(0);
        }

        // Loaded explicitly because a DefaultComboBoxModel built from an array already selects its
        // first item, so setSelectedIndex(0) may fire no item event and the widgets could keep the
        // previous entry.
        currentEntry = loadManifestEntry((String)combo.getSelectedItem());

        leafEditor.pack();
        // Blocks here until Exit hides the modal dialog.
        leafEditor.setVisible(true);
    }

    /**
     * Loads the manifest entry for the given name and shows its state in the
     * editor (checkboxes, versioning fields, dependency list, other tags).
     */
    protected ManifestEntry 
    loadManifestEntry(final String key) { 
        String                              fileValue;
        ManifestEntry       entry;

        fileValue = key;
        boolean isClassFile = fileValue.endsWith(".class");
        // Bean, design-time and dependency widgets are active only for ".class" names, and
        // versioning only for the others, matching the split that Apply follows when it saves.
        beanCheckbox.setEnabled(isClassFile);
        designCheckbox.setEnabled(isClassFile);
        setChildrenEnabled(dependencyPanel, isClassFile);
        setChildrenEnabled(packageVersionPanel, !isClassFile);
        
        // Package names arrive with their trailing '/', file names as they are, as the manifest keys them.
        String normalizedKey = fileValue;
        if (manifestEntries.containsKey(normalizedKey)) {
            entry = (ManifestEntry)manifestEntries.get(normalizedKey);
        } else {
            // A new entry is not placed in the table here; it is added only if Apply is pressed.
            entry = new ManifestEntry(normalizedKey);
        }

        if (isClassFile) {
            beanCheckbox.setSelected(entry.isBean());
            designCheckbox.setSelected(entry.isDesignTimeOnly());
        } else {
            impTitle.setText(entry.getImplementationTitle());
            impVersion.setText(entry.getImplementationVersion());
            impVendor.setText(entry.getImplementationVendor());
            specTitle.setText(entry.getSpecificationTitle());
            specVersion.setText(entry.getSpecificationVersion());
            specVendor.setText(entry.getSpecificationVendor());

        }
        
        /***********************************************************************
         * list the dependencies
         **********************************************************************/
        listModel.clear();
        // The dependency list is refilled from the entry after listModel is cleared, so an entry
        // without dependencies shows an empty list.
        Vector entries = entry.getDependsOnList();
        if (entries.size() > 0) {
            for (int i = 0; i < entries.size(); i++) {
                listModel.addElement(entries.elementAt(i));
            }
        }
        
        /***********************************************************************
         * list the other tags
         **********************************************************************/
        entries = entry.getOtherTagsList();
        if (entries.size() > 0) {
            String strEntries = "";
            for (int i = 0; i < entries.size(); i++) {
                // Tags are joined one per line, each ending in a newline: ["A: 1", "B: 2"] becomes
                // "A: 1\nB: 2\n", the form Apply splits on.
                strEntries += (String)entries.elementAt(i) + "\n";
            }
            other_tags.setText(strEntries);
        } else {
            // Clears the area so tags from the previously loaded entry don't remain.
            other_tags.setText(null);
        }
        return entry;
    }
    
    /**
     * Walks the component tree depth first and sets every component to b, the container included.
     * Null containers are skipped.
     */
    protected void setChildrenEnabled(Container container, boolean b) {
        if (container == null) {
            return;
        }
        Component[] comps = container.getComponents();
        if (comps == null) {
            container.setEnabled(b);
            return;
        }
        for (int i = 0; i < comps.length; i++) {
            // Swing components are Containers too, so a text field takes this branch, finds no
            // children, and is set by the last line of its own call.
            if (comps[i] instanceof Container) { 
                setChildrenEnabled((Container)comps[i], b);
            } else {
                comps[i].setEnabled(b);
            }
        }
        // Set after the children, so each level ends up with the same enabled state as its
        // contents.
        container.setEnabled(b);
    }

}
