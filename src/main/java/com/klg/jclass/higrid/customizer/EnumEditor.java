package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.LocaleBundle;

/**
 * Edits an int property that takes one of a few values. Its value is an Integer; its tags are
 * the localized names of the values (the keys are the names of the constants).
 */
class EnumEditor extends BasePropertyEditor {
    String[] keys;
    int[] values;

    EnumEditor(String name, String[] keys, int[] values) {
        super(name);
        this.keys = keys;
        this.values = values;
    }

    public String[] getTags() {
        String[] tags = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            tags[i] = LocaleBundle.string(keys[i]);
        }
        return tags;
    }

    int indexOfTag(String tag) {
        String[] tags = getTags();
        for (int i = 0; i < tags.length; i++) {
            if (tags[i].equals(tag)) {
                return i;
            }
        }
        return -1;
    }

    public String getAsText() {
        Object v = getValue();
        if (v instanceof Integer) {
            for (int i = 0; i < values.length; i++) {
                if (values[i] == ((Integer) v).intValue()) {
                    return LocaleBundle.string(keys[i]);
                }
            }
        }
        return super.getAsText();
    }

    public void setAsText(String text) throws IllegalArgumentException {
        int i = indexOfTag(text);
        if (i < 0) {
            throw new IllegalArgumentException(text);
        }
        setValue(Integer.valueOf(values[i]));
    }

    /** Takes an Integer, or a tag, which is stored as its value. */
    public void setValue(Object v) {
        if (v instanceof String && indexOfTag((String) v) >= 0) {
            v = Integer.valueOf(values[indexOfTag((String) v)]);
        }
        super.setValue(v);
    }
}
