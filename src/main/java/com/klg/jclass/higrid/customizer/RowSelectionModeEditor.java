package com.klg.jclass.higrid.customizer;

/** Edits which rows may be selected together (HiGrid.ROW_SELECT_*). */
public class RowSelectionModeEditor extends EnumEditor {
    public RowSelectionModeEditor() {
        super("rowSelectionMode",
              new String[] { "ROW_SELECT_ANY", "ROW_SELECT_IN_SAME_LEVEL", "ROW_SELECT_IN_SAME_TABLE" },
              new int[] { 0, 1, 2 });
    }
}
