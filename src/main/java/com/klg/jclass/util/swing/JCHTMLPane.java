package com.klg.jclass.util.swing;

import javax.swing.JEditorPane;

/** Shows a piece of HTML text, read-only. */
public class JCHTMLPane extends JEditorPane {

    public JCHTMLPane(String htmlText) {
        super("text/html", htmlText);
        setEditable(false);
    }
}
