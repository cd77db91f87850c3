package com.klg.jclass.higrid.customizer;

import com.klg.jclass.util.JCTypeConverter;

/**
 * PropertyEditor for Integer properties.
 * Represents the property as an Integer object,
 * but returns it as a String object for display.
 */
public class IntegerEditor extends BasePropertyEditor {
    public IntegerEditor(String name) {
        super(name);
    }

    /**
     * Returns the Integer value as a String.
     */
    public String getAsText() {
        return ((Integer)getValue()).toString();
    }

    /**
     * Used to generate code for a bean.
     */
    public String getJavaInitializationString() {
        // For example, a value of 5 produces "new Integer(5)".
        if((Integer)getValue() == null) {
            return "null";
        } else {
            return "new Integer(" + getAsText() + ")";
        }
    }

    /**
     * Converts the String into an Integer, and sets
     * the property value to that Integer.
     */
    public void setAsText(String text) throws IllegalArgumentException {
        // A null is rejected. Any other text goes to toInt with 0 passed as its default.
        if(text == null) {
            throw new IllegalArgumentException("invalid integer: " + text);
        }
        int value = JCTypeConverter.toInt(text, 0);
        setValue(new Integer(value));
    }
}
