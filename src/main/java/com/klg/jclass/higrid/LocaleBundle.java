/*
 * Loads the grid's resource strings once, for the default locale when the class loads; string(key)
 * throws MissingResourceException for an unknown key.
 */
package com.klg.jclass.higrid;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Static access to the grid's resource strings.
 */
public class LocaleBundle {
  private static final String BUNDLE_PATH = "com.klg.jclass.higrid.resources.LocaleInfo";

  private static ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_PATH, Locale.getDefault());

  public static synchronized String string(String key) {
    return bundle.getString(key);
  }
}
