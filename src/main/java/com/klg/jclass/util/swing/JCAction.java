package com.klg.jclass.util.swing;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * An action with a name, a mnemonic and an accelerator, ready for menus, toolbars and buttons.
 * Subclasses supply actionPerformed.
 */
public abstract class JCAction extends AbstractAction {

    /**
     * @param mnemonic key code, or null or 0 for none
     * @param accelerator may be null
     */
    public JCAction(String name, Integer mnemonic, KeyStroke accelerator) {
        super(name);
        if (mnemonic != null && mnemonic.intValue() != 0) {
            putValue(MNEMONIC_KEY, mnemonic);
        }
        if (accelerator != null) {
            putValue(ACCELERATOR_KEY, accelerator);
        }
    }
}
