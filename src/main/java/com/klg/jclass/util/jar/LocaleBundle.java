/*
 * Holds one shared ResourceBundle of jar utility strings, loaded for the default locale when the
 * class is initialized; the constants are its lookup keys. string(key) reads from that shared
 * bundle and setBundleLocale replaces it, and both are synchronized on the class. The
 * three-argument string loads a separate bundle for a single lookup and leaves the shared one
 * untouched.
 */
package com.klg.jclass.util.jar;

import java.util.Locale;
import java.util.ResourceBundle;

public class LocaleBundle {
  private static final String   BUNDLE_PATH     =
	"com.klg.jclass.util.jar.resources.LocaleInfo";
  /**
   * This runs in the static initializer, so if the bundle cannot be found, class initialization
   * fails and no method here can be used.
   */
  private static ResourceBundle bundle          =
	ResourceBundle.getBundle(BUNDLE_PATH, Locale.getDefault());

  public static final String BEGIN             = "Begin";
  public static final String COMPLETE          = "Complete";
  public static final String ABORT             = "Abort";
  public static final String PROCESS_SEARCH    = "ProcessSearch";
  public static final String PROCESS_MANIFEST  = "ProcessManifest";
  public static final String CREATE_JAR	       = "CreateJar";
  public static final String CREATE_ZIP	       = "CreateZip";
  public static final String FILE_NAME	       = "FileName";
  public static final String BEAN_CLASS	       = "BeanClass";
  public static final String FILE_SIZE	       = "FileSize";
  public static final String PACK_RATIO	       = "PackRatio";
  public static final String PACKED_SIZE       = "PackedSize";
  public static final String SAVE_DATE	       = "SaveDate";
  public static final String SAVE_TIME	       = "SaveTime";
  public static final String FILE_PATH	       = "FilePath";

  /**
   * JarEntry uses these keys to get the SimpleDateFormat patterns for an entry's date and time.
   */
  public static final String JAR_ENTRY_DATE_FORMAT = "JarEntryDateFormat";
  public static final String JAR_ENTRY_TIME_FORMAT = "JarEntryTimeFormat";
  
  static synchronized void setBundleLocale(Locale locale) {
    bundle = ResourceBundle.getBundle(BUNDLE_PATH, locale);
  }

  public static synchronized String string(String key) {
    // An unknown key raises MissingResourceException instead of returning null.
    return bundle.getString(key);
  }

  static synchronized String string(String language, String country,
				    String key) {
    Locale locale = new Locale(language, country);
    ResourceBundle b = ResourceBundle.getBundle(BUNDLE_PATH, locale);
    return b.getString(key);
  }
}
