package com.klg.jclass.util.jar;

import java.util.Vector;

/**
 * Data holder class representing an entry in the manifest file.
 */
public class ManifestEntry {
  private String  name		    = null;
  private String  impTitle	    = null;
  private String  impVersion	    = null;
  private String  impVendor	    = null;
  private String  specTitle	    = null;
  private String  specVersion	    = null;
  private String  specVendor	    = null;
  private boolean bean		    = false; // use setBean to set
  private boolean design_time_only  = false;
  /**
   * Both lists stay free of duplicates only while they are filled through the add methods.
   */
  private Vector  depends_on_list   = new Vector(10);
  private Vector  other_tags_list   = new Vector(10);

  /**
   * Constructor for ManifestEntry with the entry name.
   * @param name of manifest entry
   */
  public ManifestEntry(String name) {
    this.name = name;
  }

  /**
   * Constructor for ManifestEntry with the entry name, java bean flag
   * and depends-on list. <p>
   * Note: This constructor  sets the value of impTitle,impVersion, 
   * impVendor, specTitle, specVersion and specVendor to null.
   * @param name of manifest entry
   * @param bean flag.
   * @param depends_list vector of dependents list.
   */
  public ManifestEntry(String name, boolean bean, Vector depends_list) {
    this.name		= name;
    this.bean		= bean;
    // The caller's Vector is stored as given, so later changes through either reference affect
    // both. A null list makes the depends-on methods throw.
    depends_on_list	= depends_list;
  }

  /**
   * Constructor for ManifestEntry with no args. 
   * <p>
   * Note: This constructor  sets the value of name,impTitle,impVersion, 
   * impVendor, specTitle, specVersion and specVendor to null.
   */
  public ManifestEntry() {};
    
  /* ----------------------- PUBLIC METHODS --------------------------*/
  /**
   * Add an entry to the Depends-On list.
   * @param entry The filename of the item to be added.
   */
  public void addToDependsOnList(String entry) {
    // contains compares with equals, so a repeated filename is dropped. Each check scans the whole
    // list.
    if (!depends_on_list.contains(entry))
      depends_on_list.addElement(entry);
  }

  /**
   * Add an item to the other tags list.
   * @param tag A tag that doesn't fall into the other categories.
   */
  public void addToOtherTagsList(String tag) {
    if (!other_tags_list.contains(tag)) {
      other_tags_list.addElement(tag);
    }
  }

  /**
   * Removes all elements from the depends-on list.
   */
  public void clearDependsOnList() {
    depends_on_list.clear();
  }

  /**
   * Removes all elements from the other tags list.
   */
  public void clearOtherTagsList() {
    other_tags_list.clear();
  }

  /**
   * Gets the depends-on list.
   * @return The depends-on list.
   */
  public Vector getDependsOnList() {
    // Returns the live list; elements added through it skip the duplicate check.
    return depends_on_list;
  }

  /**
   * Gets the implementation title entry of this manifest entry.
   * @return The implementation title.
   */
  public String getImplementationTitle() {
    return impTitle;
  }

  /**
   * Gets the implementation vendor entry of this manifest entry.
   * @return The implementation vendor.
   */
  public String getImplementationVendor() {
    return impVendor;
  }

  /**
   * Gets the implementation revision entry of this manifest entry.
   * @return The implementation revision.
   */
  public String getImplementationVersion() {
    return impVersion;
  }

  /**
   * Gets the name of this manifest entry.
   * @return The name of the entry.
   */
  public String getName() {
    return name;
  }

  /**
   * Get other tags list.
   * @return Get the other tags list.
   */
  public Vector getOtherTagsList() {
    // Returns the live list, as for getDependsOnList.
    return other_tags_list;
  }

  /**
   * Gets the specification title entry of this manifest entry.
   * @return The specification title.
   */
  public String getSpecificationTitle() {
    return specTitle;
  }

  /**
   * Gets the specification vendor entry of this manifest entry.
   * @return The specification vendor.
   */
  public String getSpecificationVendor() {
    return specVendor;
  }

  /**
   * Gets the specification version entry of this manifest entry.
   * @return The specification version.
   */
  public String getSpecificationVersion() {
    return specVersion;
  }

  /**
   * Is this file a JavaBean?
   * @return True if file is java bean, false otherwise
   */
  public boolean isBean() {
    return bean;
  }

  /**
   * Is this entry marked Design-Time-Only?
   * @return True if marked design time only, false otherwise.
   */
  public boolean isDesignTimeOnly() {
    return design_time_only;
  }

  /**
   * Written back as "Java-Bean: True" only when true; false emits no line at all.
   */
  public void setBean(boolean flag) {
    bean = flag;
  }

  /**
   * Marks this entry as Design-Time-Only.
   * @param flag Is item only effective at design time?
   */
  public void setDesignTimeOnly(boolean flag) {
    design_time_only = flag;
  }

  /**
   * Set the implementation title of this manifest entry.
   * @param title The implementation title.
   */
  public void setImplementationTitle(String title) {
    impTitle = title;
  }

  /**
   * Set the implementation vendor of this manifest entry.
   * @param vendor The implementation vendor.
   */
  public void setImplementationVendor(String vendor) {
    impVendor = vendor;
  }

  /**
   * Set the implementation version of this manifest entry.
   * @param ver The implementation version.
   */
  public void setImplementationVersion(String ver) {
    impVersion = ver;
  }

   public void setName(String name) {
    this.name = name;
  }

  /**
   * Set the specification title of this manifest entry.
   * @param title The specification title.
   */
  public void setSpecificationTitle(String title) {
    specTitle = title;
  }

  /**
   * Set the specification vendor of this manifest entry.
   * @param vendor The specification vendor.
   */
  public void setSpecificationVendor(String vendor) {
    specVendor = vendor;
  }

  /**
   * Set the specification version of this manifest entry.
   * @param ver The specification version.
   */
  public void setSpecificationVersion(String ver) {
    specVersion = ver;
  }
}
