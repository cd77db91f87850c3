package com.klg.jclass.higrid.customizer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

/*

A simple property editor that holds a value and fires property change
events when it is set.

*/
public class BasePropertyEditor implements PropertyEditor {

// Internal property change support so our using classes
// can register for property change event notifications.
    private PropertyChangeSupport support = new PropertyChangeSupport(this);

// Internal property used to action the property change event.
    private String propertyName;

// Internal property used to hold the value of our property.
    private Object value;

/*

name is the property name used in the change events.

*/
    public BasePropertyEditor(String name) {
        propertyName = name;
    }


//----------------------------------------------------------------------------
// Methods from java.beans.PropertyEditor
//----------------------------------------------------------------------------


/*

Register a listener for the PropertyChange event.  When a
property changes, this editor will fire a PropertyChange event.

*/

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Events are sent with this editor as their source.
        support.addPropertyChangeListener(listener);
    }


/*

Gets the property value as text.  Returns the property
value as a string.

@return          A java.lang.String representing the property.
                 Returns "null" for a null value.

*/

    public String getAsText() {
        // A String value is returned as is; any other value goes through String.valueOf.
        if(value instanceof String) {
            return (String)value;
        }

        // A null value gives the text "null".
        return new String(String.valueOf(value));
    }


/*

Custom editor.

@return    Our implementation always returns null, since
           we do not provide a custom editor.

*/

    public Component getCustomEditor() {
        return null;
    }


/*

Generates a Java string that could be used by a
source code generator to create an object of this type.

@return    String representing the object
           initialization string.
*/
    public String getJavaInitializationString() {
        // A String value is returned as is, without quotes; a null value gives "null".
        if(value instanceof String) {
            return (String)value;
        }

        return new String(String.valueOf(value));
    }


/*

Returns a list of tagged values.

@return  always null; this editor has no tags.

*/

    public String[] getTags(){
        return null;
    }


/*

Get the property value.

@return    The value of our property.

*/

    public Object getValue() {
        return value;
    }


/*

Whether this editor paints the value itself.

@return    boolean indicating we can (yes) or cannot (no)
           draw our graphics.
*/

    public boolean isPaintable() {
        return false;
    }


/*

Paint a representation of the value into a given area on
the property page.  This implementation paints nothing.

@param gfx    Graphics context.
@param box    Bounding rectangle.

*/

    public void paintValue(java.awt.Graphics gfx, java.awt.Rectangle box) {}


/*

Unregister a listener for the PropertyChange event.

*/

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }


/*

Converts the given String to a property value.  This implementation
always throws.

@param propertyValue    String in the format used by getAsText().
@see getAsText

*/

    public void setAsText(String propertyValue) throws IllegalArgumentException {
        // Always throws, with the given text as the message; subclasses that accept text must
        // override this.
        throw new IllegalArgumentException(propertyValue);
    }


/*

Sets the property value.

@param propertyValue    A java.lang.Object representing the property value.

*/

    public void setValue(Object propertyValue) {
        this.value = propertyValue;
        // With null as the old value, PropertyChangeSupport fires on every call, even when the
        // same value is set again.
        support.firePropertyChange(propertyName, null, propertyValue);
    }


/*

Do we support a custom panel for this editor?
       We don't.

@return    boolean indicating we can (yes) or cannot (no)
           support a panel customizer.
*/

    public boolean supportsCustomEditor() {
        return false;
    }
}
