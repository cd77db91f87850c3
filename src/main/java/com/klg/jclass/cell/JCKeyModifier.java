package com.klg.jclass.cell;

import java.awt.event.KeyEvent;
import java.io.Serializable;

/**
 * A key code with its modifier mask (KeyEvent/InputEvent values); used for an editor's reserved keys.
 */
public class JCKeyModifier implements Serializable {

    public int key;

    public int modifiers;

    public JCKeyModifier(int key, int modifiers) {
        this.key = key;
        this.modifiers = modifiers;
    }

    /** True if the event is this key with these modifiers. */
    public boolean matches(KeyEvent e) {
        return e.getKeyCode() == key && e.getModifiers() == modifiers;
    }
}
