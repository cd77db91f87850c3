package com.klg.jclass.util.progress;

/** Thrown when a listener aborted a process. */
public class JCProgressAbortedException extends Exception {

    protected String processName;

    public JCProgressAbortedException(String message, String processName) {
        super(message);
        this.processName = processName;
    }
}
