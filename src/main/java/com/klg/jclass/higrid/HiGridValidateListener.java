package com.klg.jclass.higrid;

import java.util.EventListener;

/**
 * Told as an edited cell value is validated; valueChangedBegin may refuse it through getValidateEvent().setValid(false).
 */
public interface HiGridValidateListener extends EventListener {

    void valueChangedBegin(HiGridValidateEvent e);

    void valueChangedEnd(HiGridValidateEvent e);

    void stateIsInvalid(HiGridValidateEvent e);
}
