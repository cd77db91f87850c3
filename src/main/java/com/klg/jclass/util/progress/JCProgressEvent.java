package com.klg.jclass.util.progress;

import java.util.EventObject;

/**
 * Reports the state of a long process. A listener may abort the process with setAborted; the
 * source checks isAborted after firing.
 */
public class JCProgressEvent extends EventObject {

    protected int id;
    protected String itemName;
    protected String processName;
    protected int total;
    protected int current;
    protected boolean aborted = false;

    /**
     * @param total the number of units, or -1 when unknown
     * @param current the units done so far
     */
    public JCProgressEvent(Object source, int id, String itemName, String processName,
                           int total, int current) {
        super(source);
        this.id = id;
        this.itemName = itemName;
        this.processName = processName;
        this.total = total;
        this.current = current;
    }

    public String getItemName() {
        return itemName;
    }

    public String getProcessName() {
        return processName;
    }

    public int getTotal() {
        return total;
    }

    public int getCurrent() {
        return current;
    }

    public boolean isAborted() {
        return aborted;
    }

    public void setAborted(boolean aborted) {
        this.aborted = aborted;
    }
}
