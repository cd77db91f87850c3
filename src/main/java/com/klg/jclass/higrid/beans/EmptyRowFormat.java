package com.klg.jclass.higrid.beans;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.io.Serializable;

/**
 * The look of a section that has no cells yet, kept so that it can be shown and edited before
 * the section's row format holds any cell format.
 */
class EmptyRowFormat implements Serializable {
    static final long serialVersionUID = 1L;

    Color background = Color.lightGray;
    Color foreground = Color.black;
    Insets borderInsets = new Insets(2, 2, 2, 2);
    int borderStyle = 1;
    String fontName = "serif";
    int fontStyle = Font.PLAIN;
    int fontSize = 12;
}
