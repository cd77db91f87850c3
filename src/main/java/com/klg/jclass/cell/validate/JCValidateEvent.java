package com.klg.jclass.cell.validate;

import java.util.EventObject;

/**
 * The value an editor proposes and whether it is valid.
 * Listeners may refuse it (setValid(false)) or put another value in its place.
 */
public class JCValidateEvent extends EventObject {

    protected Object value;

    protected boolean valid = true;

    protected boolean beep = true;

    public JCValidateEvent(Object source, Object value) {
        super(source);
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /** Whether a refusal should beep. */
    public boolean getBeep() {
        return beep;
    }

    public void setBeep(boolean beep) {
        this.beep = beep;
    }
}
