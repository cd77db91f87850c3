/*
 * Resolves localized text by key: callers pass one of the String constants declared below to
 * string(str), which reads from a single static ResourceBundle loaded from the LocaleInfo base
 * name for the JVM default locale when the class is initialized. setBundleLocale swaps that shared
 * bundle for another locale, so every later one-argument lookup, from any caller, returns text in
 * the new locale. The three-argument string reads one key from a bundle built for an explicit
 * language and country without touching the shared one. All three methods synchronize on the
 * class, so a lookup cannot interleave with a locale swap.
 */
package com.klg.jclass.jarmaster;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Holds the lookup keys for the com.klg.jclass.jarmaster.resources.LocaleInfo bundle, plus one shared bundle
 * that all lookups go through. Each constant's value is a key into that bundle, not display text.
 * Renaming a constant is local to Java code, but changing its value breaks the lookup unless the
 * bundle entry is renamed too.
 */
public class LocaleBundle {

    /** The resourceBundle to use */
    private static final String BUNDLE_PATH = "com.klg.jclass.jarmaster.resources.LocaleInfo";
    /**
     * Loaded during class initialization, which the first call to string or setBundleLocale
     * triggers (reading a constant does not, since constants are inlined). If no bundle for
     * BUNDLE_PATH can be found, getBundle throws MissingResourceException, which surfaces as
     * ExceptionInInitializerError and leaves the class unusable for the rest of the run. Not final
     * because setBundleLocale reassigns it. Reads and writes happen only inside synchronized
     * methods, and that is what makes a reassignment visible to other threads.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle( BUNDLE_PATH, Locale.getDefault() );

    /**
     * Every value here is a compile-time constant, so the compiler copies it into each class that
     * uses it; after changing a value, those classes must be recompiled or they keep looking up
     * the old key. Keys are matched exactly, including spaces and case, so "Menu Item" and
     * "MenuItem" would be different entries.
     */
    public static final String MENU_ITEM  = "Menu Item";
    public static final String MNEMONIC = "Mnemonic";
    public static final String ACCELERATOR = "Accelerator";
    public static final String DESCRIPTION = "Description";
    /**
     * Keys for slots 1 to 4 come in label and Mnemonic pairs, and each pair needs two entries in
     * the bundle.
     */
    public static final String FILE_1  = "File 1";
    public static final String FILE_1_MNEMONIC  = "File 1 Mnemonic";
    public static final String FILE_2  = "File 2";
    public static final String FILE_2_MNEMONIC = "File 2 Mnemonic";
    public static final String FILE_3  = "File 3";
    public static final String FILE_3_MNEMONIC = "File 3 Mnemonic";
    public static final String FILE_4  = "File 4";
    public static final String FILE_4_MNEMONIC = "File 4 Mnemonic";
    /**
     * Many action labels have a Mnemonic companion key, but not all: ACTION_ADD_FILE,
     * ACTION_SELECT_ALL and several others have none. The key text does not always follow the
     * constant name either, so each key must be copied exactly rather than derived from a pattern.
     */
    public static final String ACTION_DEPENDENCIES = "Dependencies Menu Item";
    public static final String ACTION_DEPENDENCIES_MNEMONIC = "Dependencies Mnemonic";
    public static final String ACTION_DELETE_FILES = "DeleteFiles";
    public static final String ACTION_DEPENDENCY_VIEWER = "Dependency Viewer Menu Item";
    public static final String ACTION_DEPENDENCY_VIEWER_MNEMONIC = "Dependency Viewer Mnemonic";
    public static final String ACTION_EXTRACT = "Extract Menu Item";
    public static final String ACTION_EXTRACT_MNEMONIC = "Extract Mnemonic";
    public static final String ACTION_EXIT_VIEWER = "Exit Viewer Menu Item";
    public static final String ACTION_EXIT_VIEWER_MNEMONIC = "Exit Viewer Mnemonic";
    public static final String ACTION_EXTRACT_FILES = "Extract Files Menu Item";
    public static final String ACTION_EXTRACT_FILES_MNEMONIC = "Extract Files Mnemonic";
    public static final String ACTION_ADD = "Add Menu Item";
    public static final String ACTION_ADD_MNEMONIC = "Add Mnemonic";
    public static final String ACTION_ADD_FILE = "Add File Menu Item";
    public static final String ACTION_ADD_FILES = "Add Files Menu Item";
    public static final String ACTION_ADD_FILES_MNEMONIC = "Add Files Mnemonic";
    /**
     * ACTION_ADD_FILES is the only action here with three keys: label, mnemonic and accelerator.
     */
    public static final String ACTION_ADD_FILES_ACCELERATOR = "Add Files Accelerator";
    public static final String ACTION_MANIFEST = "Manifest Menu Item";
    public static final String ACTION_MANIFEST_MNEMONIC = "Manifest Mnemonic";
    public static final String ACTION_MANIFEST_VIEWER = "Manifest Viewer Menu Item";
    public static final String ACTION_MANIFEST_VIEWER_MNEMONIC = "Manifest Viewer Mnemonic";
    /**
     * The key text uses "CLASSPATH" while the constant says CLASS_PATH; lookups go by the string
     * value, so only the value has to match the bundle.
     */
    public static final String ACTION_CLASS_PATH = "CLASSPATH Menu Item";
    public static final String ACTION_CLASS_PATH_MNEMONIC = "CLASSPATH Mnemonic";
    public static final String ACTION_COMPARE_JARS = "Compare JARs Menu Item";
    public static final String ACTION_COMPARE_JARS_MNEMONIC = "Compare JARs Mnemonic";
    public static final String ACTION_CREATE_DIRECTORY = "Create Directory Menu Item";
    public static final String ACTION_CREATE_JAR = "Create JAR Menu Item";
    public static final String ACTION_CREATE_JAR_MNEMONIC = "Create JAR Mnemonic";
    public static final String ACTION_REMOVE = "Remove Menu Item";
    public static final String ACTION_REMOVE_MNEMONIC = "Remove Mnemonic";
    public static final String ACTION_SELECT_ALL = "Select All Menu Item";
    public static final String ACTION_SELECT_JAR = "Select JAR Menu Item";
    public static final String ACTION_SELECT_JAR_MNEMONIC = "Select JAR Mnemonic";
    public static final String ACTION_UNSELECT_ALL = "Unselect All Menu Item";
    public static final String ACTION_UPDATE_JAR = "Update JAR Menu Item";
    public static final String ACTION_UPDATE_JAR_MNEMONIC = "Update JAR Mnemonic";
    /**
     * Unlike its neighbours, this key has no space between "HelpContents" and "Menu", and its
     * Mnemonic key has no space at all; the bundle entries must use exactly these spellings.
     */
    public static final String ACTION_HELP_CONTENTS = "HelpContentsMenu Item";
    public static final String ACTION_HELP_CONTENTS_MNEMONIC = "HelpContentsMnemonic";
    public static final String ACTION_LAUNCH_CHOOSER = "LaunchChooser";
    public static final String ACTION_SAVE_JAR = "SaveJar";
    /**
     * From here on, keys are mostly single CamelCase words rather than space-separated phrases.
     * They are grouped by the prefix of the constant name: dialogs, directory filters, extract,
     * manifest, preferences, startup, errors, messages, queries and so on.
     */
    public static final String CHOOSER_DIALOG_TITLE = "ChooserDialogTitle";
    public static final String CLASSPATH_EDITOR_TITLE = "ClasspathEditorTitle";
    public static final String CLASSPATH_EDITOR_ADD_PATH = "ClasspathEditorAddPath";
    public static final String COMPARE_DIALOG_DIFFERENCE_JAR = "CreateDifferenceJar";
    public static final String COMPARE_DIALOG_JAR1 = "CompareFirstJar";
    public static final String COMPARE_DIALOG_JAR2 = "CompareSecondJar";
    public static final String COMPARE_DIALOG_NEW_JAR_NAME = "CompareNewJarName";
    public static final String COMPARE_DIALOG_JAR1_NEWER = "FirstJarIsNewer";
    public static final String COMPARE_DIALOG_JAR2_NEWER = "SecondJarIsNewer";
    public static final String COMPARE_DIALOG_FILES_TITLE = "FileNameTitle";
    public static final String COMPARE_DIALOG_PATH_TITLE = "PathTitle";
    public static final String DIRECTORY_SUPPORT_DIRECTORY_FILTER = "DirectoryFilter";
    public static final String DIRECTORY_SUPPORT_INCLUDE_FILES = "IncludeFiles";
    public static final String DIRECTORY_SUPPORT_NAMES_CONTAIN = "FileNamesContain";
    public static final String DIRECTORY_SUPPORT_NAMES_DO_NOT_CONTAIN = "FileNamesDoNotContain";
    public static final String DIRECTORY_SUPPORT_NAMES_START_WITH = "FileNamesStartWith";
    public static final String DIRECTORY_SUPPORT_NAMES_END_WITH = "FileNamesEndWith";
    public static final String DIRECTORY_SUPPORT_NAMES_EQUAL = "FileNamesEqual";
    public static final String DIRECTORY_SUPPORT_NOTE1 = "FilteringNote1";
    public static final String DIRECTORY_SUPPORT_NOTE2 = "FilteringNote2";
    public static final String DIRECTORY_SUPPORT_NOTE3 = "FilteringNote3";
    public static final String DIRECTORY_SUPPORT_ADD_FILTER = "DirectoryAddFilter";
    public static final String DIRECTORY_SUPPORT_REMOVE_FILTER = "DirectoryRemoveFilter";
    public static final String DIRECTORY_SUPPORT_CONDITION = "DirectorySupportCondition";
    public static final String DIRECTORY_SUPPORT_SEARCH_STRING = "DirectorySearchString";
    public static final String DIRECTORY_SUPPORT_FILTERS_TITLE = "FiltersBoxTitle";
    public static final String EXTRACT_DIALOG_TARGET = "ExtractTo";
    public static final String EXTRACT_DIALOG_FILES = "Files";
    public static final String EXTRACT_DIALOG_ALL_FILES = "AllFiles";
    public static final String EXTRACT_DIALOG_SELECTED_FILES = "SelectedFiles";
    public static final String EXTRACT_DIALOG_PACKAGE_NAMES = "UsePackageNames";
    public static final String EXTRACT_DIALOG_OVERWRITE_FILES = "OverwriteFiles";
    public static final String EXTRACT_DIALOG_QUERY_OVERWRITE_FILES = "QueryOverwriteFiles";
    /**
     * Same value as ERROR_FILE_EXISTS, so both constants read the one bundle entry "FileExists";
     * editing that entry changes the text for both.
     */
    public static final String EXTRACT_DIALOG_FILE_EXISTS = "FileExists";
    public static final String EXTRACT_DIALOG_SELECT_DESTINATION = "SelectDestination";
    public static final String EXTRACT_DIALOG_NO_DESTINATION = "NoDestination";
    public static final String EXTRACT_DIALOG_NO_DIRECTORY = "NoDirectory";
    public static final String EXTRACT_DIALOG_CANCELLED = "ExtractCancelled";
    public static final String EXTRACT_DIALOG_BEGIN_EXTRACT = "BeginExtract";
    public static final String EXTRACT_DIALOG_EXTRACTING_JAR = "ExtractJAR";
    public static final String EXTRACT_DIALOG_COMPLETE = "Complete";
    public static final String HELP_DIALOG_TITLE = "HelpDialogTitle";
    public static final String MANIFEST_DIALOG_NAME_LABEL = "ManifestNameLabel";
    public static final String MANIFEST_DIALOG_BEAN_LABEL = "ManifestBeanLabel";
    public static final String MANIFEST_DIALOG_DESIGN_TIME_FLAG = "ManifestDesignTimeFlag";
    public static final String MANIFEST_DIALOG_PACKAGE_VERSIONING = "ManifestPackageVersioning";
    public static final String MANIFEST_DIALOG_IMPLEMENTATION_TITLE = "ManifestImplementationTitle";
    public static final String MANIFEST_DIALOG_IMPLEMENTATION_VERSION = "ManifestImplementationVersion";
    public static final String MANIFEST_DIALOG_IMPLEMENTATION_VENDOR = "ManifestImplementationVendor";
    public static final String MANIFEST_DIALOG_SPECIFICATION_TITLE = "ManifestSpecificationTitle";
    public static final String MANIFEST_DIALOG_SPECIFICATION_VERSION = "ManifestSpecificationVersion";
    public static final String MANIFEST_DIALOG_SPECIFICATION_VENDOR = "ManifestSpecificationVendor";
    public static final String MANIFEST_DIALOG_FILE_DEPENDENCY = "ManifestFileDependencyHeader";
    public static final String MANIFEST_DIALOG_UNSUPPORTED_TAGS = "ManifestFileUnsupportedTags";
    public static final String MANIFEST_VIEWER_TITLE = "ManifestViewerTitle";
    public static final String OPEN_DIALOG_FILE_EXISTS = "OpenFileExists";
    public static final String OPEN_DIALOG_FILE_IS_OPEN = "OpenFileAlreadyOpen";
    public static final String PREFERENCES_DIALOG_FONT = "PreferencesFont";
    public static final String PREFERENCES_DIALOG_LOOK_AND_FEEL = "PreferencesLookAndFeel";
    public static final String PREFERENCES_DIALOG_METAL_LAF = "MetalLookAndFeel";
    public static final String PREFERENCES_DIALOG_NATIVE_LAF = "NativeLookAndFeel";
    public static final String PREFERENCES_DIALOG_COMPRESSION_LEVEL = "CompressionLevel";
    public static final String PREFERENCES_DIALOG_SET_DEFAULT = "SetDefaultPreferences";
    public static final String PREFERENCES_DIALOG_CHOOSER_FONT = "PreferencesChooserFont";
    public static final String STARTUP_DIALOG_TITLE = "StartupDialogTitle";
    public static final String STARTUP_DIALOG_WIZARD_DESCRIPTION = "StartupDialogWizardDescription";
    public static final String STARTUP_DIALOG_COMPARE_DESCRIPTION = "StartupDialogCompareDescription";
    public static final String STARTUP_DIALOG_PREFERENCES_DESCRIPTION = "StartupDialogPreferencesDescription";
    public static final String STARTUP_DIALOG_HELP_DESCRIPTION = "StartupDialogHelpDescription";
    /**
     * Error keys often come in pairs whose values differ only by a Message suffix, such as
     * "InvalidJar" and "InvalidJarMessage". These are separate bundle entries, and each needs its
     * own text.
     */
    public static final String ERROR_CHECK_CLASSPATH = "CheckClasspathMessage";
    public static final String ERROR_COMPARE_NO_DIFFERENCE = "CompareNoDifferenceMessage";
    public static final String ERROR_FILE_NOT_FOUND = "FileNotFound";
    public static final String ERROR_LIST_FILES_NOT_FOUND = "ListFilesNotFoundMessage";
    public static final String ERROR_GIVE_VALID_JAR = "GiveValidJarMessage";
    public static final String ERROR_INVALID_JAR = "InvalidJar";
    public static final String ERROR_NOT_A_VALID_JAR = "InvalidJarMessage";
    public static final String ERROR_READING_JAR = "ErrorReadingJarMessage";
    public static final String ERROR_JAR_NOT_FOUND = "JarNotFoundMessage";
    /**
     * Shares its key with EXTRACT_DIALOG_FILE_EXISTS.
     */
    public static final String ERROR_FILE_EXISTS = "FileExists";
    public static final String ERROR_SPECIFIED_FILE_EXISTS = "FileExistsMessage";
    public static final String ERROR_OUT_OF_MEMORY = "OutOfMemory";
    public static final String ERROR_COULD_NOT_PASTE = "CouldNotPasteMessage";
    public static final String ERROR_COULD_NOT_COPY = "CouldNotCopyMessage";
    public static final String ERROR_EMPTY_JAR = "EmptyJar";
    public static final String ERROR_NO_FILES_IN_JAR = "NoFilesInJarMessage";
    public static final String ERROR_SAVING_CONFIGURATION = "SaveConfigurationError";
    public static final String ERROR_CONFIGURATION_NOT_SAVED = "ConfigurationNotSavedMessage";
    public static final String ERROR_SAVING_JAR = "SaveJarError";
    public static final String ERROR_COULD_NOT_SAVE_JAR = "JarNotSavedMessage";
    public static final String ERROR_WHILE_SAVING_JAR = "ErrorDuringSaveMessage";
    public static final String ERROR_CREATING_JAR = "ErrorCreatingJar";
    public static final String MESSAGE_SELECT_DELETE_FILES = "SelectDeleteFilesMessage";
    public static final String MESSAGE_SELECT_EDIT_FILES = "SelectEditFilesMessage";
    public static final String MESSAGE_SELECT_VIEW_FILES = "SelectViewFilesMessage";
    public static final String MESSAGE_ENTER_FILENAME = "EnterFileName";
    public static final String MESSAGE_JARMASTER_VERSION = "JarMasterVersion";
    public static final String QUERY_DELETE_FILE = "DeleteFileQuery";
    public static final String QUERY_DELETE_ITEMS = "DeleteItemsQuery";
    public static final String QUERY_SAVE_JARS = "SaveJarQuery";
    public static final String EVAL_TITLE = "EvaluationTitle";
    public static final String EVAL_LIMITATION = "EvaluationLimits";
    public static final String EVAL_EXPIRED = "EvaluationExpired";
    /**
     * The CL_ constants are keys like the rest. Their values carry no CL marker except
     * CL_JARMASTER_VERSION, whose key "CLJarMasterVersion" is a different entry from
     * MESSAGE_JARMASTER_VERSION's "JarMasterVersion".
     */
    public static final String CL_ERROR_NO_VALID_FILES = "ErrorNoValidFiles";
    public static final String CL_PRINTING_ABORTED = "PrintingAborted";
    public static final String CL_CLOSE_ZIP_FAILED = "FailedClosingZIP";
    public static final String CL_COULD_NOT_FIND = "CouldNotFind";
    public static final String CL_ERROR_GET_MISSING_FILES = "GetMissingFiles";
    public static final String CL_ABORT_CREATE_JAR = "CreateJARAborted";
    public static final String CL_ERROR_CREATING_ZIP = "ErrorCreatingZIP";
    public static final String CL_JARMASTER_VERSION = "CLJarMasterVersion";
    public static final String CL_COPYRIGHT_NOTICE = "CopyrightNotice";
    public static final String CL_JARMASTER_USAGE1 = "JarMasterCreateUsage";
    public static final String CL_USAGE_OPTION_TITLE = "UsageOptionsTitle";
    public static final String CL_USAGE_OPTION_TITLE2 = "UsageOptionsUnderline";
    public static final String CL_USAGE_OPTION_C = "UsageOptionsC";
    public static final String CL_USAGE_OPTION_CLEAR = "UsageOptionsClear";
    public static final String CL_USAGE_OPTION_M = "UsageOptionsM";
    public static final String CL_USAGE_OPTION_X = "UsageOptionsX";
    public static final String CL_USAGE_OPTION_Z = "UsageOptionsZ";
    public static final String CL_USAGE_OPTION_LEVEL = "UsageOptionsLevel";
    public static final String CL_JARMASTER_USAGE2 = "JarMasterOtherUsage";
    public static final String CL_OTHER_OPTION_TITLE = "OtherOptionsTitle";
    public static final String CL_OTHER_OPTION_TITLE2 = "OtherOptionsUnderline";
    public static final String CL_OTHER_OPTION_HELP = "OtherOptionsHelp";
    public static final String CL_OTHER_OPTION_L = "OtherOptionsL";
    public static final String CL_OTHER_OPTION_V = "OtherOptionsV";
    public static final String CL_OTHER_OPTION_COMPARE = "OtherOptionsCompare";
    public static final String CL_OTHER_OPTION_COMPARE2 = "OtherOptionsCompareText";
    public static final String CL_OTHER_OPTION_UPDATE = "OtherOptionsUpdate";
    public static final String CL_RETURN_CODE_TITLE = "ReturnCodesTitle";
    public static final String CL_RETURN_CODE_TITLE2 = "ReturnCodesUnderline";
    /**
     * The "-1" and "-2" are literal characters in the key text, not values computed by the code;
     * the constant names end in 1 and 2 without the minus sign.
     */
    public static final String CL_RETURN_CODE_1 = "ReturnCodeValue-1";
    public static final String CL_RETURN_CODE_2 = "ReturnCodeValue-2";
    public static final String CL_JARMASTER_REF_DOCS = "ReferToDocumentation";
    public static final String CL_JARMASTER_REF_DOCS2 = "ReferToDocumentation2";
    public static final String CL_JAR_DOES_NOT_EXIST = "JarDoesNotExist";
    public static final String CL_SEARCHING_JAR = "SearchingForJAR";
    /**
     * Column keys come in pairs, a _STRING title and an _UNDER underline key, for SIZE, PACKED,
     * DATE, TIME, NAME, JAR1 and JAR2. Each pair is two separate entries.
     */
    public static final String CL_LIST_SIZE_STRING = "SizeColumnTitle";
    public static final String CL_LIST_SIZE_UNDER = "SizeColumnUnderline";
    public static final String CL_LIST_PACKED_STRING = "PackedColumnTitle";
    public static final String CL_LIST_PACKED_UNDER = "PackedColumnUnderline";
    public static final String CL_LIST_DATE_STRING = "DateColumnTitle";
    public static final String CL_LIST_DATE_UNDER = "DateColumnUnderline";
    public static final String CL_LIST_TIME_STRING = "TimeColumnTitle";
    public static final String CL_LIST_TIME_UNDER = "TimeColumnUnderline";
    public static final String CL_LIST_NAME_STRING = "NameColumnTitle";
    public static final String CL_LIST_NAME_UNDER = "NameColumnUnderline";
    public static final String CL_LIST_JAR1_STRING = "Jar1ColumnTitle";
    public static final String CL_LIST_JAR1_UNDER = "Jar1ColumnUnderline";
    public static final String CL_LIST_JAR2_STRING = "Jar2ColumnTitle";
    public static final String CL_LIST_JAR2_UNDER = "Jar2ColumnUnderline";
    public static final String CL_RETRIEVING_DIFFS = "RetrievingDifferences";
    public static final String CL_ERROR_INVALID_JARS = "ErrorInvalidJARs";
    public static final String CL_COMPLETED = "JarMasterCompleted";
    /**
     * The slash is part of the key; getString treats keys as opaque strings, so it is looked up
     * exactly as written.
     */
    public static final String WIZARD_CREATE_JAR_ZIP = "CreateJar/ZipFile";
    public static final String WIZARD_CLASSPATH_PAGE_TEXT = "ClasspathPageText";
    public static final String WIZARD_MANIFEST_PAGE_TEXT = "ManifestPageText";
    public static final String WIZARD_EXCLUSION_PAGE_TEXT = "ExclusionPageText";
    public static final String WIZARD_ARCHIVE_PAGE_TEXT = "ArchivePageText";
    public static final String WIZARD_FILENAME_PAGE_TEXT = "FilenamePageText";
    public static final String WIZARD_SELECTION1_PAGE_TEXT = "Selection1PageText";
    public static final String WIZARD_SELECTION2_PAGE_TEXT = "Selection2PageText";
    public static final String WIZARD_DEPENDENCY_PAGE_TEXT = "DependencyPageText";
    public static final String WIZARD_JAR_BUTTON_TEXT = "JarButtonText";
    public static final String WIZARD_ZIP_BUTTON_TEXT = "ZipButtonText";
    public static final String WIZARD_ARCHIVE_PAGE_HELP = "ArchivePageHelp";
    public static final String WIZARD_NEW_FILE_NAME = "EnterNewFileName";
    public static final String WIZARD_MANIFEST_CHOOSER = "EnterManifestName";
    public static final String WIZARD_JAR_FILTER_DESCRIPTION = "JarFilterDescription";
    public static final String WIZARD_ZIP_FILTER_DESCRIPTION = "ZipFilterDescription";

    public static final String CONTROL_FONT_OVERRIDE = "ControlFontOverride"; 
        
    /* Reloads the localized properties file for the given locale */
    static synchronized void setBundleLocale(Locale locale){
        // Replaces the shared bundle. One-argument lookups made after this returns use the new
        // locale, while strings already fetched stay unchanged. getBundle falls back along the
        // locale's candidates, then the default locale, then the base bundle, so new Locale("xx")
        // still succeeds if the base LocaleInfo exists. If nothing can be found, it throws
        // MissingResourceException before the assignment, and the old bundle stays in place. The
        // method is package-private, so only classes in this package can switch the locale.
        bundle = ResourceBundle.getBundle(BUNDLE_PATH, locale);
    }

    public static synchronized String string(String str) {
        // Reads from whichever bundle setBundleLocale last installed, or from the default-locale
        // bundle if it was never called. A key absent from the bundle and its parents throws
        // MissingResourceException, and a null key throws NullPointerException; neither is caught
        // here. For example, string(MNEMONIC) returns the entry named "Mnemonic".
        return bundle.getString(str);
    }
    
    /* Manually load properties files for 
     * the given language and country (e.g. "en", "US")
     */
    static synchronized String string(String language_key, String country_key, String str) {
        // Builds a bundle for this call only and never assigns it to the shared field, so the
        // locale used by string(str) is unaffected. For ("en", "US"), getBundle tries
        // LocaleInfo_en_US, then LocaleInfo_en, then the default locale's candidates, then the
        // base bundle, and returns the first one found. getBundle caches loaded bundles, so
        // repeated calls do not reread the resource each time; a missing key throws as in
        // string(str).
        ResourceBundle rbundle = ResourceBundle.getBundle(BUNDLE_PATH, new Locale(language_key,country_key));
        return rbundle.getString(str);
    }

}
