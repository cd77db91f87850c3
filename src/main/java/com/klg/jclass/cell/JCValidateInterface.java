package com.klg.jclass.cell;

import com.klg.jclass.cell.validate.JCValidateListener;

/**
 * An editor that validates its value and reports the result to JCValidateListeners.
 */
public interface JCValidateInterface {

    void addValidateListener(JCValidateListener l);

    void removeValidateListener(JCValidateListener l);
}
