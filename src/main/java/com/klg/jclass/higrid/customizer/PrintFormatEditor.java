/*
 * Lets a property sheet pick the print format by localized name; each key pairs with the value at
 * its index.
 */
package com.klg.jclass.higrid.customizer;

/** Edits how the grid prints (HiGrid.PRINT_*). */
public class PrintFormatEditor extends EnumEditor {
    public PrintFormatEditor() {
        super("printFormat",
              new String[] { "PRINT_AS_DISPLAYED", "PRINT_AS_EXPANDED", "PRINT_EXPAND_ALL" },
              new int[] { 0, 1, 2 });
    }
}
