/*
 * Lets a property sheet pick when the vertical scrollbar shows, by localized name, and stores one
 * of three Integers.
 */
package com.klg.jclass.higrid.customizer;

/** Edits when the vertical scrollbar shows (GridScrollbar.DISPLAY_*). */
public class VerticalScrollbarDisplayEditor extends EnumEditor {
    public VerticalScrollbarDisplayEditor() {
        super("verticalScrollbarDisplay",
              new String[] { "DISPLAY_AS_NEEDED", "DISPLAY_ALWAYS", "DISPLAY_NEVER" },
              new int[] { 0, 1, 2 });
    }
}
