package com.klg.jclass.higrid;

import java.util.EventObject;

/**
 * Carries an exception the grid caught to its error listeners.
 */
public class HiGridErrorEvent extends EventObject {

    static final long serialVersionUID = 4420117925606541783L;

    protected Exception exception;

    public HiGridErrorEvent(HiGrid source, Exception exception) {
        super(source);
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
