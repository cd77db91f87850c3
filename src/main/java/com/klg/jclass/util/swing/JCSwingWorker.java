package com.klg.jclass.util.swing;

import javax.swing.SwingUtilities;

/**
 * Runs a job off the event thread. Making the worker starts it: once the constructor of the
 * subclass has returned, start() runs on the event thread, then construct() on a thread of its
 * own, then finished() on the event thread.
 */
public abstract class JCSwingWorker {

    public JCSwingWorker() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                start();
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        try {
                            construct();
                        } finally {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    finished();
                                }
                            });
                        }
                    }
                });
                t.start();
            }
        });
    }

    /** The job; runs on the worker thread. */
    public abstract Object construct();

    /** Runs on the event thread before construct(). */
    public void start() {
    }

    /** Runs on the event thread after construct(). */
    public void finished() {
    }
}
