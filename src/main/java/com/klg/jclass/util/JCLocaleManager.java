package com.klg.jclass.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.KeyStroke;

/**
 * Keeps the resource bundles an application registers and looks keys up across all of them,
 * in the order the bundles were added. Only the bundle names are serialized; the bundles are
 * loaded again on first use.
 */
public class JCLocaleManager implements Serializable {

    private static JCLocaleManager defaultManager;

    private final ArrayList names = new ArrayList();
    private transient ArrayList bundles;

    public static synchronized JCLocaleManager getDefault() {
        if (defaultManager == null) {
            defaultManager = new JCLocaleManager();
        }
        return defaultManager;
    }

    /** Registers a bundle by its base name; adding the same name again does nothing. */
    public synchronized void add(String bundleName) {
        if (names.contains(bundleName)) {
            return;
        }
        ResourceBundle b = ResourceBundle.getBundle(bundleName, Locale.getDefault());
        names.add(bundleName);
        getBundles().add(b);
    }

    private ArrayList getBundles() {
        if (bundles == null) {
            bundles = new ArrayList();
            for (int i = 0; i < names.size(); i++) {
                bundles.add(ResourceBundle.getBundle((String) names.get(i), Locale.getDefault()));
            }
        }
        return bundles;
    }

    /** Returns the text of the key in the first bundle that holds it, or null. */
    public synchronized String getString(String key) {
        ArrayList list = getBundles();
        for (int i = 0; i < list.size(); i++) {
            try {
                return ((ResourceBundle) list.get(i)).getString(key);
            } catch (MissingResourceException e) {
            }
        }
        return null;
    }

    /** The first character of the key's text as a key code, or 0 when there is none. */
    public int getMnemonic(String key) {
        String s = getString(key);
        if (s == null || s.trim().length() == 0) {
            return 0;
        }
        return Character.toUpperCase(s.trim().charAt(0));
    }

    /** The key's text parsed as by KeyStroke.getKeyStroke(String) (e.g. "ctrl N"), or null. */
    public KeyStroke getKeyStroke(String key) {
        String s = getString(key);
        if (s == null || s.trim().length() == 0) {
            return null;
        }
        return KeyStroke.getKeyStroke(s.trim());
    }
}
