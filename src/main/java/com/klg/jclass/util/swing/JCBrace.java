/*
 * Wraps Box.createRigidArea so each spacer has a fixed length on one axis and zero on the other.
 */
package com.klg.jclass.util.swing;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;

/** Fixed-size spacers for boxes and elastic layouts. */
public class JCBrace {

    public static Component createVerticalBrace(int height) {
        // Zero width, so only height is added.
        return Box.createRigidArea(new Dimension(0, height));
    }

    public static Component createHorizontalBrace(int width) {
        return Box.createRigidArea(new Dimension(width, 0));
    }
}
