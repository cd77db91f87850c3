package com.klg.jclass.higrid;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.io.Serializable;

/** Matches key events against a key code and modifier. */
public class KeyActionInitiator implements ActionInitiator, Serializable {

    static final long serialVersionUID = -8443878208369210093L;

    // Variables
    public int keycode;
    /**
     * Exact modifier mask to match, or -1 to accept any modifiers.
     */
    public int modifier;

    // Member functions
    public KeyActionInitiator(int keycode, int modifier) {
        this.keycode = keycode;
        this.modifier = modifier;
    }

	public boolean isMatch(AWTEvent ev) {
		if (!(ev instanceof KeyEvent)) {
			return false;
		}

		KeyEvent kev = (KeyEvent) ev;

		if (modifier == -1) {
			// -1 accepts any modifier
			return (keycode == kev.getKeyCode());
		} else {
			// Modifiers must be equal, so an extra held key such as Shift prevents a match.
			return ( keycode == kev.getKeyCode()
					&& modifier == kev.getModifiers());
		}
	}

    /** Returns the key code and modifier. */
    public String toString() {
	    return "Keycode=" + keycode + " Modifier=" + modifier;
    }

}
