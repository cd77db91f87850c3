package com.klg.jclass.util;

/**
 * Debug output gated by category. A category prints when it is named in the system property
 * "jclass.debug" (a comma-separated list, or "all").
 */
public class JCDebug {

    public static boolean isEnabled(String category) {
        String s = System.getProperty("jclass.debug");
        if (s == null) {
            return false;
        }
        s = "," + s + ",";
        return s.indexOf(",all,") >= 0 || s.indexOf("," + category + ",") >= 0;
    }

    public static void println(String category, String text) {
        if (isEnabled(category)) {
            System.err.println(category + ": " + text);
        }
    }

    public static void print(String category, String text) {
        if (isEnabled(category)) {
            System.err.print(category + ": " + text);
        }
    }
}
