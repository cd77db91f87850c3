package com.klg.jclass.cell.validate;

import java.util.EventListener;

/**
 * Told when an edited value is about to change (and may refuse it with setValid(false)),
 * when it has changed, and when it was refused.
 */
public interface JCValidateListener extends EventListener {

    void valueChangedBegin(JCValidateEvent e);

    void valueChangedEnd(JCValidateEvent e);

    void stateIsInvalid(JCValidateEvent e);
}
