package com.klg.jclass.util.value;

import java.util.EventObject;

/**
 * Tells of a value that is changing or has changed. During valueChanging a listener may refuse
 * the change with setAllowChange(false) or replace the new value with setNewValue.
 */
public class JCValueEvent extends EventObject {

    protected Object oldValue;
    protected Object newValue;
    protected boolean allowChange = true;

    public JCValueEvent(Object source, Object oldValue, Object newValue) {
        super(source);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }

    public void setNewValue(Object newValue) {
        this.newValue = newValue;
    }

    public boolean isAllowChange() {
        return allowChange;
    }

    public void setAllowChange(boolean allowChange) {
        this.allowChange = allowChange;
    }
}
