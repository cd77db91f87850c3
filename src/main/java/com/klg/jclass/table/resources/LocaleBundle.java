package com.klg.jclass.table.resources;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Static access to the table resource strings.
 */
public class LocaleBundle {
    private static final String BUNDLE_PATH = "com.klg.jclass.table.resources.LocaleInfo";
    /**
     * Loaded at class initialisation for the default locale; unknown keys throw
     * MissingResourceException.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_PATH, Locale.getDefault());

    public static String string(String key) {
        return bundle.getString(key);
    }
}
