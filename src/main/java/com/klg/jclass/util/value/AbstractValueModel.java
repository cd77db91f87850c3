package com.klg.jclass.util.value;

import com.klg.jclass.util.JCListenerList;

import java.util.Enumeration;

/**
 * Base value model. setValue asks the listeners first (valueChanging); when none refuses, the
 * value is stored in the field value and valueChanged follows.
 */
public abstract class AbstractValueModel implements JCValueModel {

    protected Object value;
    protected JCListenerList listeners;

    public Object getValue() {
        return value;
    }

    public void setValue(Object newValue) {
        JCValueEvent e = new JCValueEvent(this, value, newValue);
        for (Enumeration en = JCListenerList.elements(listeners); en.hasMoreElements(); ) {
            ((JCValueListener) en.nextElement()).valueChanging(e);
        }
        if (!e.isAllowChange()) {
            return;
        }
        value = e.getNewValue();
        for (Enumeration en = JCListenerList.elements(listeners); en.hasMoreElements(); ) {
            ((JCValueListener) en.nextElement()).valueChanged(e);
        }
    }

    public void addValueListener(JCValueListener l) {
        listeners = JCListenerList.add(listeners, l);
    }

    public void removeValueListener(JCValueListener l) {
        listeners = JCListenerList.remove(listeners, l);
    }
}
