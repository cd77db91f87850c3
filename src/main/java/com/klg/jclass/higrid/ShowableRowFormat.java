package com.klg.jclass.higrid;

/**
 * Superclass for formats which can be swithced on/off (Header row format, Footer Row Format). The boolean <showing> means that the format
 * is currently used by datatable and displayed.
 */
public abstract class ShowableRowFormat extends RowFormat {
    
    static final long serialVersionUID = 6951804625478449773L;

    private boolean showing;

    public ShowableRowFormat() {
	// Formats start hidden unless shown explicitly.
	this(false);
    }

    public ShowableRowFormat(boolean b) {
	super();
	// Goes through the setter so a subclass override also sees the initial value.
	setShowing(b);
    }

    public boolean isShowing() {
	return showing;
    }

    public void setShowing(boolean b) {
	showing = b;
    }
}
