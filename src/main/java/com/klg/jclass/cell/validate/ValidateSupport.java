package com.klg.jclass.cell.validate;

import java.io.Serializable;
import java.util.Vector;

/**
 * Keeps an editor's validate listeners and runs the validation protocol.
 */
public class ValidateSupport implements Serializable {

    protected Vector listeners = new Vector();

    public ValidateSupport() {
    }

    public synchronized void addValidateListener(JCValidateListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.addElement(l);
        }
    }

    public synchronized void removeValidateListener(JCValidateListener l) {
        listeners.removeElement(l);
    }

    /**
     * Tells every listener valueChangedBegin; if one refused the value, tells them all
     * stateIsInvalid and returns false, else tells them valueChangedEnd and returns true.
     */
    public boolean fireValidateEvents(JCValidateEvent e) {
        Vector v = (Vector) listeners.clone();
        for (int i = 0; i < v.size() && e.isValid(); i++) {
            ((JCValidateListener) v.elementAt(i)).valueChangedBegin(e);
        }
        for (int i = 0; i < v.size(); i++) {
            JCValidateListener l = (JCValidateListener) v.elementAt(i);
            if (e.isValid()) {
                l.valueChangedEnd(e);
            } else {
                l.stateIsInvalid(e);
            }
        }
        return e.isValid();
    }
}
