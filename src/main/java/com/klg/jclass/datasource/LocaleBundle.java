/*
 * Loads the data source resource strings once, for the default locale at class load, and returns
 * them by key under a class-wide lock.
 */
package com.klg.jclass.datasource;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Static access to the data source resource strings.
 */
public class LocaleBundle {
	private static final String BUNDLE_PATH = "com.klg.jclass.datasource.resources.LocaleInfo";

	private static ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_PATH, Locale.getDefault());

	public static synchronized String string(String key) {
		// An unknown key throws MissingResourceException rather than returning null.
		return bundle.getString(key);
	}
}
