/*
 * Declares the four callbacks through which a long process reports to a listener, each taking a
 * JCProgressEvent.
 */
package com.klg.jclass.util.progress;

import java.util.EventListener;

/** Receives the steps of a long process. */
public interface JCProgressListener extends EventListener {

    public void processingBegin(JCProgressEvent event);

    public void processingEnd(JCProgressEvent event);

    public void processingError(JCProgressEvent event);

    public void processingUnit(JCProgressEvent event);
}
