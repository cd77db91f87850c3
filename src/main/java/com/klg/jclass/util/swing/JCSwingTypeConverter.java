package com.klg.jclass.util.swing;

import java.awt.Color;

/**
 * Colour values shared by the Swing property editors.
 */
public class JCSwingTypeConverter {

    public static final Color lightBlue = new Color(173, 216, 230);
}
