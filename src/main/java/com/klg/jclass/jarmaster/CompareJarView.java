/*
 * Shows two zip or JAR archives side by side as a tree table, one row per entry, with the entry
 * name and two Boolean columns saying whether the entry is present in each archive. The
 * constructor builds a CompareJarTreeModel, and gui.getJarUtils().compareJars fills that model's
 * root tree and flat node list. getCompareJarViewFrame wraps the view in an MDI frame once, with
 * menus and a toolbar whose Create JAR action opens a dialog that is built once and reused. The
 * dialog asks for an output name and which archive is newer, and its OK handler calls createJar.
 * createJar collects the entries present in the chosen archive and passes them to the jar
 * utility's save.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.swing.JCMDIFrame;
import com.klg.jclass.swing.JCMDIWindowMenu;
import com.klg.jclass.swing.JCTreeTable;
import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.jar.JarEntry;
import com.klg.jclass.util.swing.JCAction;
import com.klg.jclass.util.swing.JCBrace;
import com.klg.jclass.util.swing.JCColumnLayout;
import com.klg.jclass.util.swing.JCMenu;
import com.klg.jclass.util.swing.JCMessageHelper;
import com.klg.jclass.util.swing.JCRowLayout;
import com.klg.jclass.util.treetable.JCTreeTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.zip.ZipFile;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

public class CompareJarView extends JScrollPane {
   protected JCTreeTable table = null;
   protected GUI gui;
   protected JCMDIFrame frame = null;
   /**
    * The two archives being compared. Their getName values, the path each file was opened with,
    * also serve as the titles of the two Boolean columns.
    */
   protected ZipFile file1;
   protected ZipFile file2;
   /**
    * Dialog widgets are created once by createDialog and then shared by the listener classes
    * below, which read and change them between showings.
    */
   protected JDialog dialog = null;
   protected JFileChooser chooser = null;
   protected JTextField textfield = null;
   protected JRadioButton jarButton1;
   protected JRadioButton jarButton2;
   protected JButton okButton = null;
   protected CompareJarTreeModel model = null;
   static Class stringClass;
   static Class booleanClass;

   public CompareJarView(GUI gui, ZipFile file1, ZipFile file2) {
      this.gui = gui;
      this.file1 = file1;
      this.file2 = file2;
      JCMDIFrame frame = new JCMDIFrame(gui.getLocaleManager().getString("Compare JARs Menu Item"), true, true, true, true);
      this.model = new CompareJarTreeModel(file1, file2);
      // The table is only built when the comparison produced at least one node, so with nothing to
      // compare table stays null, the viewport stays empty and getTreeTable returns null.
      if(this.model.getNodeList().hasNext()) {
         this.table = new JCTreeTable(this.model);
         this.table.setShowNodeLines(1);
         this.table.setAutoResizeMode(0);
         // Must run after the table exists and after the model is set, because it reads the table
         // header and looks columns up by the model's column names.
         this.configureColumns();
         this.table.setRootVisible(false);
         this.table.setShowsRootHandles(true);
         this.setViewportView(this.table);
         this.table.setFont(gui.getCurrentFont());
      }
   }

   /**
    * Builds File, Window and Help menus plus a two-button toolbar. One ActionCreateJar instance
    * backs both the File menu item and the first toolbar button, so both open the same dialog.
    */
   public void addMDIMenuBarAndToolBar(JCMDIFrame frame) {
      ActionCreateJar action = new ActionCreateJar(this, this.gui);
      JCLocaleManager lmgr = this.gui.getLocaleManager();
      // Registers the help resource bundle before the next line looks up the help file name from
      // it.
      lmgr.add("com.klg.jclass.jarmaster.resources.LocaleHelpFileInfo");
      ActionHelpContents helpCompareJarAction = new ActionHelpContents(lmgr.getString("Compare Jar View Help File"));
      JMenuBar bar = new JMenuBar();
      JCMenu fileMenu = (JCMenu)bar.add(new JCMenu(lmgr.getString("MenuFile")));
      fileMenu.setMnemonic(lmgr.getMnemonic("MenuFileMnemonic"));
      JCMDIWindowMenu wndmenu = new JCMDIWindowMenu();
      JCMenu windowMenu = (JCMenu)bar.add(wndmenu);
      JCMenu helpMenu = (JCMenu)bar.add(new JCMenu(lmgr.getString("MenuHelp")));
      helpMenu.setMnemonic(lmgr.getMnemonic("MenuHelpMnemonic"));
      fileMenu.add(action);
      fileMenu.addSeparator();
      fileMenu.add(new ActionClose(this.gui));
      fileMenu.add(new ActionExit(this.gui));
      helpMenu.add(helpCompareJarAction);
      JToolBar toolBar = new JToolBar();
      Class cls = this.getClass();
      JButton button = toolBar.add(action);
      // Clearing the text leaves the toolbar button icon-only. The tooltip set next carries the
      // label instead.
      button.setText(null);
      JCLocaleManager baselmgr = this.gui.getLocaleManager();
      button.setToolTipText(baselmgr.getString("Create JAR Menu Item"));
      // The leading slash makes the icon path resolve from the class path root rather than
      // relative to this class's package.
      URL url = cls.getResource("/com/klg/jclass/jarmaster/icons/createjar.gif");
      button.setIcon(new ImageIcon(url));
      button = toolBar.add(helpCompareJarAction);
      button.setText(null);
      button.setToolTipText(baselmgr.getString("ActionHelp"));
      url = cls.getResource("/com/klg/jclass/jarmaster/icons/help.gif");
      button.setIcon(new ImageIcon(url));
      frame.setMDIMenuBar(bar);
      frame.setMDIToolBar(toolBar);
   }

   /**
    * Turns the checked ClassNotFoundException into an Error so the lookup can be used inside field
    * initializers. It lazily fills the static stringClass and booleanClass caches.
    */
   static Class classForName(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   protected void configureColumns() {
      Component header = this.table.getTableHeader();
      FontMetrics fontMetrics = header.getFontMetrics(header.getFont());
      // Columns are found by their header text, so these keys must match what
      // CompareJarTreeModel.getColumnName returns: the localized name title and the two archive
      // names.
      this.table.getColumn(this.gui.getLocaleManager().getString("FileNameTitle")).setPreferredWidth(300);
      String title = this.file1.getName();
      int width = fontMetrics.stringWidth(title);
      // Each archive column is sized to its title text plus 2 pixels. For example, a name that
      // measures 118 pixels in the header font gets a preferred width of 120.
      this.table.getColumn(title).setPreferredWidth(width + 2);
      title = this.file2.getName();
      width = fontMetrics.stringWidth(title);
      this.table.getColumn(title).setPreferredWidth(width + 2);
   }

   /**
    * Lays out, top to bottom: a prompt, a text field with a Browse button, two radio buttons in
    * one ButtonGroup, and an OK, Cancel and Help row. The dialog is stored in this.dialog as well
    * as returned.
    */
   protected JDialog createDialog() {
      JCLocaleManager lmgr = this.gui.getLocaleManager();
      this.dialog = new JDialog();
      this.dialog.getContentPane().setLayout(new JCColumnLayout(0));
      this.dialog.getContentPane().add(JCBrace.createVerticalBrace(10));
      JLabel label = new JLabel(lmgr.getString("CompareNewJarName"));
      this.dialog.getContentPane().add(label);
      JPanel panel1 = new JPanel();
      this.textfield = new JTextField(20);
      panel1.add(this.textfield);
      JButton button2 = new JButton(lmgr.getString("ActionBrowse"));
      button2.addActionListener(new FileDialogListener());
      panel1.add(button2);
      this.dialog.getContentPane().add(panel1);
      this.dialog.getContentPane().add(JCBrace.createVerticalBrace(10));
      ButtonGroup group = new ButtonGroup();
      ActionListener listener = new selectionListener();
      this.jarButton1 = new JRadioButton(lmgr.getString("FirstJarIsNewer"));
      this.jarButton2 = new JRadioButton(lmgr.getString("SecondJarIsNewer"));
      this.jarButton1.addActionListener(listener);
      this.jarButton2.addActionListener(listener);
      group.add(this.jarButton1);
      group.add(this.jarButton2);
      this.dialog.getContentPane().add(this.jarButton1);
      this.dialog.getContentPane().add(this.jarButton2);
      this.dialog.getContentPane().add(JCBrace.createVerticalBrace(15));
      JPanel panel2 = new JPanel();
      panel2.setLayout(new JCRowLayout(0));
      this.okButton = new JButton(lmgr.getString("ActionOkay"));
      // OK stays disabled until selectionListener sees a radio click. Because a ButtonGroup keeps
      // one button selected from then on, okListener can treat "not the first" as "the second".
      this.okButton.setEnabled(false);
      JButton button1 = new JButton(lmgr.getString("ActionCancel"));
      JButton button3 = new JButton(lmgr.getString("ActionHelp"));
      this.okButton.addActionListener(new okListener());
      button1.addActionListener(new cancelListener());
      button3.addActionListener(new ActionHelpContents(lmgr.getString("Compare Jar View Help File")));
      panel2.add(this.okButton);
      panel2.add(JCBrace.createHorizontalBrace(2));
      panel2.add(button1);
      panel2.add(JCBrace.createHorizontalBrace(2));
      panel2.add(button3);
      this.dialog.getContentPane().add(panel2);
      this.dialog.getContentPane().add(JCBrace.createVerticalBrace(10));
      return this.dialog;
   }

   /**
    * Walks every node of the model's flat list and keeps those present in the chosen archive,
    * keyed by file name so repeated names collapse to one JarEntry. Example: a.class in both
    * archives and b.class only in the second; with jar1New true the list holds just a.class, and
    * with false it holds both.
    */
   protected void createJar(String name, boolean jar1New) {
      Hashtable fileList = new Hashtable();
      Iterator iter = null;
      Iterator iter2 = this.model.getNodeList();

      while (iter2.hasNext()) {
         CompareNode node = (CompareNode)iter2.next();
         boolean inJar = false;
         if (jar1New) {
            inJar = node.getJar1();
         } else {
            inJar = node.getJar2();
         }
         if (inJar) {
            String filename = node.getFileName();
            JarEntry file = new JarEntry(filename);
            fileList.put(filename, file);
         }
      }
      // If nothing qualifies, an information message is shown and no file is written.
      if (fileList.size() == 0) {
         JCLocaleManager lmgr = this.gui.getLocaleManager();
         JCMessageHelper.showInformation(lmgr.getString("EmptyJar"), lmgr.getString("NoFilesInJarMessage"));
         return;
      }
      iter = fileList.values().iterator();
      String jarname = null;
      // The chosen archive's path name goes to save along with the output file and the collected
      // entries.
      if (jar1New) {
         jarname = this.file1.getName();
      } else {
         jarname = this.file2.getName();
      }
      this.gui.getJarUtils().save(new File(name), iter, jarname);
   }

   /**
    * Creates the frame on the first call only. It adds this view, installs the menus and toolbar,
    * and sets the frame background to the look-and-feel table background so the area below a short
    * table matches the rows. Later calls return the same frame.
    */
   public JCMDIFrame getCompareJarViewFrame() {
      if (this.frame == null) {
         this.frame = new JCMDIFrame(this.gui.getLocaleManager().getString("Compare JARs Menu Item"), true, true, true, true);
         this.frame.getContentPane().add(this);
         this.frame.getContentPane().setBackground((Color)UIManager.get("Table.background"));
         this.addMDIMenuBarAndToolBar(this.frame);
      }

      return this.frame;
   }

   protected JCTreeTable getTreeTable() {
      return this.table;
   }

   /**
    * A static nested action, so it reaches the view through its own field rather than an enclosing
    * instance.
    */
   static class ActionCreateJar extends JCAction {
      private final CompareJarView view;

      public ActionCreateJar(CompareJarView view, GUI gui) {
         super(gui.getLocaleManager().getString("Create JAR Menu Item"), gui.getLocaleManager().getMnemonic("Create JAR Mnemonic"), null);
         this.view = view;
      }

      public void actionPerformed(ActionEvent ae) {
         // The first use builds, titles, packs and positions the dialog. Later uses only clear the
         // name field, so the radio choice and the OK button's enabled state carry over from the
         // last showing.
         if(this.view.dialog == null) {
            this.view.dialog = this.view.createDialog();
            this.view.dialog.setTitle(this.view.gui.getLocaleManager().getString("CreateDifferenceJar"));
            this.view.dialog.pack();
            this.view.dialog.setLocationRelativeTo(this.view.gui);
         } else {
            this.view.textfield.setText(null);
         }

         // new JDialog() is modeless, so this returns at once and the work happens in the button
         // listeners.
         this.view.dialog.setVisible(true);
      }
   }

   class FileDialogListener implements ActionListener {
      public void actionPerformed(ActionEvent ae) {
         JCLocaleManager lmgr = CompareJarView.this.gui.getLocaleManager();
         // The chooser is created once and reused, so it reopens in the directory last browsed.
         // Mode 0 is JFileChooser.FILES_ONLY.
         if(CompareJarView.this.chooser == null) {
            CompareJarView.this.chooser = new JFileChooser();
            CompareJarView.this.chooser.setFileSelectionMode(0);
            CompareJarView.this.chooser.setDialogTitle(lmgr.getString("CompareNewJarName"));
         }

         // 0 is JFileChooser.APPROVE_OPTION. On cancel the text field is left unchanged.
         if(CompareJarView.this.chooser.showDialog((Component)ae.getSource(), lmgr.getString("ActionOkay")) == 0) {
            String file = CompareJarView.this.chooser.getSelectedFile().getAbsolutePath();
            CompareJarView.this.textfield.setText(file);
         }

      }
   }

   class okListener implements ActionListener {
      public void actionPerformed(ActionEvent ae) {
         // An empty field shows a prompt and keeps the dialog open. Otherwise the dialog is hidden
         // before createJar, so any message or save happens with it closed.
         String _name = CompareJarView.this.textfield.getText();
         if(_name != null && _name.length() != 0) {
            // Adds ".jar" only when the text has no dot anywhere, directory part included: "diff"
            // becomes "diff.jar", while "/tmp/a.b/diff" is used as typed.
            if(_name.indexOf(".") < 0) {
               _name = _name + ".jar";
            }

            if(CompareJarView.this.jarButton1.isSelected()) {
               CompareJarView.this.dialog.setVisible(false);
               CompareJarView.this.createJar(_name, true);
            } else {
               CompareJarView.this.dialog.setVisible(false);
               CompareJarView.this.createJar(_name, false);
            }

         } else {
            JCMessageHelper.showInformation(null, CompareJarView.this.gui.getLocaleManager().getString("EnterFileName"));
         }
      }
   }

   class cancelListener implements ActionListener {
      public void actionPerformed(ActionEvent ae) {
         CompareJarView.this.dialog.setVisible(false);
      }
   }

   class selectionListener implements ActionListener {
      public void actionPerformed(ActionEvent ae) {
         CompareJarView.this.okButton.setEnabled(true);
      }
   }

   /**
    * An inner class because its constructor needs the enclosing view's gui. It is read-only:
    * listener, edit and path-change calls are ignored, so the tree never changes after
    * construction.
    */
   class CompareJarTreeModel implements JCTreeTableModel {
      protected CompareNode root;
      /**
       * Three column types: String for the entry name and Boolean for each archive-presence
       * column. The Class objects are cached in the outer static fields on first use.
       */
      protected Class[] columnClass = new Class[]{CompareJarView.stringClass != null?CompareJarView.stringClass:(CompareJarView.stringClass = CompareJarView.classForName("java.lang.String")), CompareJarView.booleanClass != null?CompareJarView.booleanClass:(CompareJarView.booleanClass = CompareJarView.classForName("java.lang.Boolean")), CompareJarView.booleanClass != null?CompareJarView.booleanClass:(CompareJarView.booleanClass = CompareJarView.classForName("java.lang.Boolean"))};
      /**
       * Flat map of nodes filled by compareJars. The view checks it for emptiness and createJar
       * iterates its values.
       */
      protected Hashtable nodeList = new Hashtable();
      protected String jarName1 = null;
      protected String jarName2 = null;

      public CompareJarTreeModel(ZipFile file1, ZipFile file2) {
         this.jarName1 = file1.getName();
         this.jarName2 = file2.getName();
         this.root = new CompareNode("root", false);
         // All tree building is delegated here: compareJars receives both archives, the flat map
         // and the root, and attaches nodes under the root.
         CompareJarView.this.gui.getJarUtils().compareJars(file1, file2, this.nodeList, this.root);
      }

      public void addTreeModelListener(TreeModelListener listener) {
      }

      /**
       * Children come back in the TreeMap's sorted-key order, skipping index entries. The parent
       * must have children, and index must be below getChildCount: larger values return null, but
       * an index equal to the count reaches iter.next() with nothing left.
       */
      public Object getChild(Object parent, int index) {
         Iterator iter = ((CompareNode)parent).getChildren().values().iterator();

         int i;
         for(i = 0; iter.hasNext() && i < index; ++i) {
            iter.next();
         }

         return i == index?iter.next():null;
      }

      /**
       * A node whose map was never created, because it has no children, reports zero.
       */
      public int getChildCount(Object parent) {
         TreeMap tmp = ((CompareNode)parent).getChildren();
         return tmp == null?0:tmp.size();
      }

      public Class getColumnClass(int column) {
         return this.columnClass[column];
      }

      public int getColumnCount() {
         return 3;
      }

      /**
       * Columns 1 and 2 are titled with the archive names, which configureColumns relies on. Any
       * other column index returns null.
       */
      public String getColumnName(int column) {
         String name = null;
         switch(column) {
         case 0:
            name = CompareJarView.this.gui.getLocaleManager().getString("FileNameTitle");
            break;
         case 1:
            name = this.jarName1;
            break;
         case 2:
            name = this.jarName2;
         }
         return name;
      }

      /**
       * Uses the same sorted order as getChild and compares by identity. It returns -1 when the
       * child is not directly under parent.
       */
      public int getIndexOfChild(Object parent, Object child) {
         Iterator iter = ((CompareNode)parent).getChildren().values().iterator();

         for(int i = 0; iter.hasNext(); ++i) {
            if(iter.next() == child) {
               return i;
            }
         }
         return -1;
      }

      public Iterator getNodeList() {
         return this.nodeList.values().iterator();
      }

      public Object getRoot() {
         return this.root;
      }

      public Object getValueAt(Object _node, int column) {
         CompareNode fnode = (CompareNode)_node;
         if(column == 0) {
            // Column 0 shows only the last path segment, through CompareNode.toString.
            return fnode.toString();
         } else {
            // Any column other than 0 and 1 reads the second archive's flag.
            return column == 1?new Boolean(fnode.getJar1()):new Boolean(fnode.getJar2());
         }
      }

      public boolean isCellEditable(Object node, int column) {
         return false;
      }

      public boolean isLeaf(Object _node) {
         return ((CompareNode)_node).isLeaf();
      }

      public void removeTreeModelListener(TreeModelListener listener) {
      }

      public void setValueAt(Object value, Object node, int column) {
      }

      public void valueForPathChanged(TreePath path, Object newValue) {
      }
   }
}
