/*
 * Tree node for the JAR comparison, holding an entry path, a leaf flag, one presence flag per
 * archive and children sorted by path.
 */
package com.klg.jclass.jarmaster;

import java.util.TreeMap;

public class CompareNode {
   protected TreeMap children;
   protected String name;
   protected boolean leaf;
   protected boolean inJar1;
   protected boolean inJar2;

   public CompareNode(String _name, boolean _leaf) {
      this.name = _name;
      this.leaf = _leaf;
   }

   /**
    * The child map is created on first use, so leaves keep a null map. A later child with an
    * already used file name is ignored and the first one stays.
    */
   public void addChild(CompareNode child) {
      if(this.children == null) {
         this.children = new TreeMap();
      }

      String child_name = child.getFileName();
      if(!this.children.containsKey(child_name)) {
         this.children.put(child_name, child);
      }
   }

   public TreeMap getChildren() {
      return this.children;
   }

   public String getFileName() {
      return this.name;
   }

   public boolean getJar1() {
      return this.inJar1;
   }

   public boolean getJar2() {
      return this.inJar2;
   }

   public boolean isLeaf() {
      return this.leaf;
   }

   public void setJar1(boolean inJar1) {
      this.inJar1 = inJar1;
   }

   public void setJar2(boolean inJar2) {
      this.inJar2 = inJar2;
   }

   /**
    * Shows only what follows the last slash: "com/a/B.class" gives "B.class" and "com/a/" gives
    * "". The name "/" itself is returned whole.
    */
   public String toString() {
      int i = this.name.lastIndexOf('/');
      return i >= 0 && !this.name.equals("/")?this.name.substring(i + 1):this.name;
   }
}
