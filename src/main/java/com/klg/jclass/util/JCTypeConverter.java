package com.klg.jclass.util;

/**
 * Converts the text of a property (as typed in an editor or read from a file) to its value.
 */
public class JCTypeConverter {

    public JCTypeConverter() {
    }

    /** "true"/"false" (any case, trimmed); anything else gives def. */
    public static boolean toBoolean(String s, boolean def) {
        if (s == null) {
            return def;
        }
        s = s.trim();
        if (s.equalsIgnoreCase("true")) {
            return true;
        }
        if (s.equalsIgnoreCase("false")) {
            return false;
        }
        return def;
    }

    /** The integer in s (trimmed); def if it does not parse. */
    public static int toInt(String s, int def) {
        if (s == null) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * The value at the index of s (trimmed, any case) in strings; def if s is not one of them.
     * name names the property being converted.
     */
    public static int toEnum(String s, String name, String[] strings, int[] values, int def) {
        if (s == null) {
            return def;
        }
        s = s.trim();
        for (int i = 0; i < strings.length && i < values.length; i++) {
            if (s.equalsIgnoreCase(strings[i])) {
                return values[i];
            }
        }
        return def;
    }
}
