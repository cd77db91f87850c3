package com.klg.jclass.util.swing;

import javax.swing.JMenu;

/** A menu that takes actions and separators like JMenu. */
public class JCMenu extends JMenu {

    public JCMenu() {
        super();
    }

    public JCMenu(String text) {
        super(text);
    }
}
