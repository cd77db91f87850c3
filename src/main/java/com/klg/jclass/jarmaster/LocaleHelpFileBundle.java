/*
 * Uses the same lookup scheme as LocaleBundle, but over the separate LocaleHelpFileInfo bundle.
 * string(str) reads from one static bundle loaded for the default locale, setBundleLocale replaces
 * it, and the three-argument form reads from a one-off bundle for a given language and country.
 * The two classes keep separate bundles, so switching the locale of one leaves the other
 * unchanged.
 */
package com.klg.jclass.jarmaster;

import java.util.Locale;
import java.util.ResourceBundle;

public class LocaleHelpFileBundle {

    /** The resourceBundle to use */
    private static final String BUNDLE_PATH = "com.klg.jclass.jarmaster.resources.LocaleHelpFileInfo";
    private static ResourceBundle bundle = ResourceBundle.getBundle( BUNDLE_PATH, Locale.getDefault() );

    /**
     * These keys belong to this bundle only. Passing one to LocaleBundle.string would search
     * LocaleInfo instead, and it throws MissingResourceException unless that bundle also has the
     * key.
     */
    public static final String ACTION_CLASS_PATH  = "Action Class Path Help File";
    public static final String ACTION_COMPARE_JARS  = "Action Compare Jars Help File";
    public static final String ACTION_HELP_CONTENTS_TITLE = "Action Help Contents Title Help File";
    public static final String ACTION_HELP_CONTENTS = "Action Help Contents Help File";
    public static final String ACTION_MANIFEST = "Action Manifest Help File";
    public static final String ACTION_PREFERENCES = "Action Preferences Help File";
    public static final String COMPARE_JAR_VIEW = "Compare Jar View Help File";
    public static final String WIZARD_DIALOG_STEP2 = "Wizard Dialog Step 2";
    public static final String WIZARD_DIALOG_STEP3 = "Wizard Dialog Step 3";
    public static final String WIZARD_DIALOG_STEP4 = "Wizard Dialog Step 4";
    public static final String WIZARD_DIALOG_STEP5 = "Wizard Dialog Step 5";
    public static final String WIZARD_DIALOG_STEP6 = "Wizard Dialog Step 6";
    public static final String WIZARD_DIALOG_STEP7 = "Wizard Dialog Step 7";
    public static final String WIZARD_DIALOG_ADD_STEP3 = "Wizard Dialog Add Step 3";
    public static final String WIZARD_DIALOG_ADD_STEP4 = "Wizard Dialog Add Step 4";
    public static final String WIZARD_DIALOG_ADD_STEP5 = "Wizard Dialog Add Step 5";
    public static final String WIZARD_DIALOG_ADD_STEP6 = "Wizard Dialog Add Step 6";
    public static final String WIZARD_DIALOG_ADD_STEP7 = "Wizard Dialog Add Step 7";

    /* Reloads the localized properties file for the given locale */
    static synchronized void setBundleLocale(Locale locale){
        // Does not change LocaleBundle's locale; both setters must be called to move both bundles
        // to a new locale.
        bundle = ResourceBundle.getBundle(BUNDLE_PATH, locale);
    }

    public static synchronized String string(String str) {
        return bundle.getString(str);
    }
    
    /* Manually load properties files for 
     * the given language and country (e.g. "en", "US")
     */
    static synchronized String string(String language_key, String country_key, String str) {
        ResourceBundle rbundle = ResourceBundle.getBundle(BUNDLE_PATH, new Locale(language_key, country_key));
        return rbundle.getString(str);
    }

}
