package com.klg.jclass.higrid.customizer;

import com.klg.jclass.util.JCTypeConverter;

/*
An editor for a boolean
*/
public class BooleanEditor extends BasePropertyEditor {

/*

s is the property name used in the change events.

*/
    public BooleanEditor(String s) {
        super(s);
    }


/*

Gets the property value as text.

@return A java.lang.String representing the property.
*/

    public String getAsText() {
        // A null value throws NullPointerException here, and a non-Boolean value throws
        // ClassCastException.
        Boolean b = (Boolean)getValue();
        return b.toString();
    }


/**

Generates a Java string that could be used by a
source code generator to create an object of this type.

@return String representing the object initialization string.

*/
    public String getJavaInitializationString() {
        Boolean b = (Boolean)getValue();

        // Checked first so that getAsText is only reached with a non-null value.
        if(b == null) {
            return "null";
        }

        // For example, true gives "new Boolean(true)".
        return new StringBuffer().append("new Boolean(").append(getAsText()).append(")").toString();
    }

/**

Returns the tagged values true and false.

@return an array of string tags.

*/

    public String[] getTags() {
        return new String[]{new Boolean(true).toString(), new Boolean(false).toString()};
    }

/**

Converts the given String to a property value.

@param s String in the format used by getAsText().

@see BasePropertyEditor#getAsText

*/

    public void setAsText(String s) throws IllegalArgumentException {
        // A null string is rejected before conversion.
        if(s == null) {
            throw new IllegalArgumentException(("invalid boolean: " + s));
        }
        boolean bool = JCTypeConverter.toBoolean(s, true);
        // setValue fires a property change event with the new Boolean.
        setValue(new Boolean(bool));
    }
}
