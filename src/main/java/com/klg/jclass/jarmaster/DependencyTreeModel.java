/*
 * Tree-table model of file dependencies with two String columns, file name and full path. The
 * constructor puts one root child per selected leaf JarEntry and computes a search path from
 * java.class.path. Children are filled lazily: findAndAddDependencies runs a JarInfo search for a
 * node's path on its first successful call and adds each file found. Found files are shared
 * through fileList, so one file reached from several parents is the same TreeNode object
 * everywhere. Listeners get treeNodesChanged when a searched node turns out to be a leaf.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.jar.JarEntry;
import com.klg.jclass.util.jar.JarInfo;
import com.klg.jclass.util.treetable.JCTreeTableModel;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

public class DependencyTreeModel implements JCTreeTableModel {
   public String[] columnNames;
   protected static Class[] columnClass;
   protected TreeNode root;
   /**
    * Cache of found nodes keyed by file path, shared across the whole tree. Root children built by
    * the constructor are not stored here, so a search that finds a selected file creates a
    * separate node for it.
    */
   protected Hashtable fileList = new Hashtable();
   protected File[] searchPath;
   protected JCListenerList treeListeners;
   static Class stringClass;

   /**
    * Each selected path must end in a JarEntry. Entries that are not leaves are skipped, and the
    * root's path-keyed map drops a second selection of the same file.
    */
   public DependencyTreeModel(TreePath[] selected_paths, String _jarName) {
      TreeNode node;
      this.root = new TreeNode("root");
      JCLocaleManager lmgr = JCLocaleManager.getDefault();
      this.columnNames = new String[2];
      this.columnNames[0] = lmgr.getString("FileNameTitle");
      this.columnNames[1] = lmgr.getString("PathTitle");
      // Computed once from the running JVM's class path and reused for every later search.
      this.searchPath = JarInfo.getSearchPathFromClassPath(System.getProperty("java.class.path"));

      JarEntry file;
      for(int i = 0; i < selected_paths.length; ++i) {
         file = (JarEntry)selected_paths[i].getLastPathComponent();
         if(file.isLeaf()) {
            node = new TreeNode(file.getFileName());
            this.root.addChild(node);
         }
      }

   }

   /**
    * If the search throws, the error is reported and the node is left unparsed, so a later
    * expansion searches again.
    */
   protected void addDependencies(TreeNode nodeToAddTo, File[] searchPath) {
      TreeNode node = null;
      // The search looks for the node's own path. Results carrying that same name are skipped
      // below so a node never becomes its own child.
      String[] finding = new String[]{nodeToAddTo.getPath()};
      JarInfo srch = new JarInfo(null, finding, null, searchPath);

      try {
         srch.beginSearch(true);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }

      Iterator tree = srch.getFileList();

      while (tree.hasNext()) {
         JarEntry file = (JarEntry)tree.next();
         String fileName = file.getFileName();
         if (!finding[0].equals(file.getFileName())) {
            // Reusing the cached node means its parsed flag and children are shared by every
            // parent it appears under.
            if (this.fileList.containsKey(fileName)) {
               node = (TreeNode)this.fileList.get(fileName);
            } else {
               node = new TreeNode(fileName);
               this.fileList.put(fileName, node);
            }

            nodeToAddTo.addChild(node);
         }
      }

      nodeToAddTo.setParsed(true);
      srch = null;
   }

   /**
    * JCListenerList.add returns the list to keep, so the field is reassigned. fireTreeModelChanged
    * enumerates this same field.
    */
   public void addTreeModelListener(TreeModelListener listener) {
      this.treeListeners = JCListenerList.add(this.treeListeners, listener);
   }

   static Class classForName(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Once a search for a node succeeds, later calls do nothing. The change event is fired only
    * when nothing was found and the node turns into a leaf.
    */
   public void findAndAddDependencies(TreePath path) {
      TreeNode node = (TreeNode)path.getLastPathComponent();
      if (!node.isParsed()) {
         this.addDependencies(node, this.searchPath);
         TreeMap kids = node.getChildren();
         // Only reached after a successful search. Without this, isLeaf would keep returning false
         // for a node with nothing under it.
         if (node.isParsed() && (kids == null || kids.size() == 0)) {
            node.setLeaf(true);
            this.fireTreeModelChanged(new TreeModelEvent(this, path));
         }
      }
   }

   /**
    * A null event is ignored. Otherwise every registered listener gets treeNodesChanged with the
    * same event.
    */
   protected void fireTreeModelChanged(TreeModelEvent evt) {
      if (evt == null) {
         return;
      }
      Enumeration elements = JCListenerList.elements(this.treeListeners);
      while (elements.hasMoreElements()) {
         ((TreeModelListener)elements.nextElement()).treeNodesChanged(evt);
      }

   }

   /**
    * Same ordering and bounds rules as getIndexOfChild: children are in path order. index
    * must be below getChildCount.
    */
   public Object getChild(Object parent, int index) {
      Iterator iter = ((TreeNode)parent).getChildren().values().iterator();

      int i;
      for (i = 0; iter.hasNext() && i < index; ++i) {
         iter.next();
      }

      return i == index ? iter.next() : null;
   }

   /**
    * A null map means no children yet: either the node has not been searched or nothing was found.
    */
   public int getChildCount(Object parent) {
      TreeMap tmp = ((TreeNode)parent).getChildren();
      return tmp == null ? 0 : tmp.size();
   }

   public Class getColumnClass(int column) {
      return columnClass[column];
   }

   public int getColumnCount() {
      return this.columnNames.length;
   }

   /**
    * The titles are reread from the default locale manager on every call, so headers follow its
    * current strings. Only 0 and 1 are valid columns.
    */
   public String getColumnName(int column) {
      JCLocaleManager lmgr = JCLocaleManager.getDefault();
      this.columnNames[0] = lmgr.getString("FileNameTitle");
      this.columnNames[1] = lmgr.getString("PathTitle");
      return this.columnNames[column];
   }

   public int getIndexOfChild(Object parent, Object child) {
      Iterator iter = ((TreeNode)parent).getChildren().values().iterator();

      for (int i = 0; iter.hasNext(); ++i) {
         if (iter.next() == child) {
            return i;
         }
      }
      return -1;
   }

   public Object getRoot() {
      return this.root;
   }

   /**
    * Column 0 gives the last path segment and any other column gives the full path.
    */
   public Object getValueAt(Object _node, int column) {
      TreeNode fnode = (TreeNode)_node;
      return column == 0 ? fnode.getFileName() : fnode.getPath();
   }

   public boolean isCellEditable(Object node, int column) {
      return false;
   }

   public boolean isLeaf(Object node) {
      return ((TreeNode)node).isLeaf();
   }

   public void removeTreeModelListener(TreeModelListener listener) {
      this.treeListeners = JCListenerList.remove(this.treeListeners, listener);
   }

   public void setValueAt(Object value, Object node, int column) {
   }

   public void valueForPathChanged(TreePath path, Object newValue) {
   }

   static {
      // Both columns are String. The Class object is looked up once and cached in stringClass.
      columnClass = new Class[]{stringClass != null?stringClass:(stringClass = classForName("java.lang.String")), stringClass != null?stringClass:(stringClass = classForName("java.lang.String"))};
   }

   /**
    * Inner node type. path is the full entry path and file_name is the part after the last slash,
    * e.g. "com/x/A.class" gives "A.class" and a path with no slash is used whole. The leaf and
    * parsed flags start false.
    */
   protected class TreeNode {
      protected TreeMap children;
      protected String path;
      protected String file_name;
      protected boolean leaf = false;
      protected boolean add = false;
      protected boolean parsed = false;

      public TreeNode(String _path) {
         this.path = _path;
         int i = _path.lastIndexOf("/");
         if(i >= 0) {
            this.file_name = _path.substring(i + 1);
         } else {
            this.file_name = _path;
         }

      }

      /**
       * The map is created on the first add. Adding a child whose path is already present leaves
       * the first one in place.
       */
      public void addChild(DependencyTreeModel.TreeNode child) {
         if(this.children == null) {
            this.children = new TreeMap();
         }

         // Children are keyed by path, so files with the same name in different packages are kept.
         String cname = child.getPath();
         if(!this.children.containsKey(cname)) {
            this.children.put(cname, child);
         }

      }

      public TreeMap getChildren() {
         return this.children;
      }

      public String getFileName() {
         return this.file_name;
      }

      public String getPath() {
         return this.path;
      }

      public boolean isLeaf() {
         return this.leaf;
      }

      public boolean isParsed() {
         return this.parsed;
      }

      public void setLeaf(boolean _leaf) {
         this.leaf = _leaf;
      }

      public void setParsed(boolean _parsed) {
         this.parsed = _parsed;
      }
   }
}
