package com.klg.jclass.util.jar;

import com.klg.jclass.util.JCLocaleManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.TreeMap;

/**
 * One node in a tree of archive contents. Children are kept in a TreeMap, so they come back sorted
 * by name.
 */
public class JarEntry implements Serializable {

  protected String name;          // Name of the file.
  protected String location;
  protected Long size;            // File size.
  protected Long packed;          // Compressed file size.
  protected String ratio;
  protected String date;          // Date file was saved.
  protected String time;          // Time file was saved.
  protected boolean isProcessed;  // Have manifest entry been processed yet?
  protected boolean isLeaf;
  protected TreeMap children = null; // Children of this entry, by name.
  protected Boolean bean = new Boolean(false);   // Is this entry a bean.

  protected JCLocaleManager lm = null;

  /**
   * Create a new JarEntry, with the specified name.
   * @param name File name.
   */
  public JarEntry(String name) {
    // Defaults: no location, not processed, a leaf, zero sizes, no ratio. A time of 0 leaves date
    // and time null.
    this(name, null, false, true, 0, 0, null, 0);
  }

  public JarEntry(String name, String loc, boolean proc, boolean leaf, 
		  long size, long packed, String ratio, long time) {
    this.name = name;
    location = loc;
    isProcessed = proc;
    isLeaf = leaf;
    this.size = new Long(size);
    this.packed = new Long(packed);
    this.ratio = ratio;
    // The resource bundle has to be registered before convertDateAndTime, because that method
    // reads the date and time formats from it.
    lm = JCLocaleManager.getDefault();
    lm.add("com.klg.jclass.util.jar.resources.LocaleInfo");
    convertDateAndTime(time);
  }

  /**
   * Add a child to this JarEntry, unless one with the same name exists.
   * A child is a JarEntry which belongs in the current directory.
   * @param childName Name of the new child.
   * @param child JarEntry of the child.
   */
  public void addChild(String childName, Object child) {
    // The map is created on first add, so getChildren returns null until then.
    if (children == null) 
      children = new TreeMap();
    // The first child added under a name is kept, and later ones with the same name are ignored.
    if (!children.containsKey(childName))
      children.put(childName, child);
  }

  public void convertDateAndTime(long time) {
    // A time of zero or less leaves date and time as they were, so setDateTime(0) does not clear
    // them.
    if (time > 0) {
      Date dt = new Date(time);
      // The formats are looked up and built on every call, so they follow the locale manager's
      // current resources.
      date = (new SimpleDateFormat(lm.getString(LocaleBundle.
		JAR_ENTRY_DATE_FORMAT))).format(dt);
      this.time = (new SimpleDateFormat(lm.getString(LocaleBundle.
		JAR_ENTRY_TIME_FORMAT))).format(dt);
    }
  }

  /**
   * Get the children of this JarEntry, sorted by name.
   * @return The children, or null if none were ever added.
   */
  public Collection getChildren() {
    if (children == null) {
      return null;
    }
    return children.values();
  }

  /**
   * Get the name of the file.
   * @return Name of the file.
   */
  public String getFileName() {
    return name;
  }

  public String getLocation() {
    return location;
  }

  /**
   * Get the date from this file.
   * @return The date of the file.
   */
  public String getDate() {
    return date;
  }

  /**
   * Get the size of the file (uncompressed)
   * @return The size of the file.
   */
  public Long getSize() {
    return size;
  }

  public Long getCompressedSize() {
    return packed;
  }

  public String getRatio() {
    return ratio;
  }

  /**
   * Get the time from this file.
   * @return The time of the file.
   */
  public String getTime() {
    return time;
  }

  public void setLocation(String loc) {
    location = loc;
  }

  public boolean isLeaf() {
    return isLeaf;
  }

  /**
   * Is this JarEntry already processed in the manifest file?
   * @return True if process, false otherwise.
   */
  public boolean isProcessed() {
    return isProcessed;
  }

  public Boolean isBean() {
    return bean;
  }

  /**
   * Remove all children from this node.
   */
  public void removeAllChildren() {
    if (children == null)
      return;
    children.clear();
  }

  /**
   * Remove the child with the specified name from this node.
   * @param childName Name of the child to remove.
   */
  public void removeChild(String childName) {
    if (children == null || children.size() == 0)
      return;
    children.remove(childName);
  }

  public void setBean(boolean flag) {
    bean = new Boolean(flag);
  }

  public void setDateTime(long time) {
    convertDateAndTime(time);
  }

  public void setProcessed(boolean flag) {
    isProcessed = flag;
  }

  public void setCompressedSize(Long packed) {
    this.packed = packed;
  }

  public void setRatio(String ratio) {
    this.ratio = ratio;
  }

  public void setSize(Long size) {
    this.size = size;
  }

  /**
   * Returns the name of the file.
   * @return the name of the file.
   */
  public String toString() {
    int beg;
    // Returns the last path segment, e.g. "a/b/C.class" gives "C.class". The name "/" is returned
    // whole. A null name throws.
    if ((beg = name.lastIndexOf('/')) >= 0 && !name.equals("/"))
      return name.substring(beg + 1);
    else
      return name;
  }
}
