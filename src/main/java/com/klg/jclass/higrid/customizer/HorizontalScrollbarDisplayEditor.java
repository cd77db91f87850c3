/*
 * Lets a property sheet pick when the horizontal scrollbar shows, by localized name, and stores
 * one of three Integers.
 */
package com.klg.jclass.higrid.customizer;

/** Edits when the horizontal scrollbar shows (GridScrollbar.DISPLAY_*). */
public class HorizontalScrollbarDisplayEditor extends EnumEditor {
    public HorizontalScrollbarDisplayEditor() {
        super("horizontalScrollbarDisplay",
              new String[] { "DISPLAY_AS_NEEDED", "DISPLAY_ALWAYS", "DISPLAY_NEVER" },
              new int[] { 0, 1, 2 });
    }
}
