/*
 * Lets a property sheet pick the grid's folder icon style by its localized name and stores the
 * matching Integer.
 */
package com.klg.jclass.higrid.customizer;

/** Edits the grid's folder icon style (FolderIconStyle.FOLDER_ICON_STYLE_*). */
public class FolderIconStyleEditor extends EnumEditor {
    public FolderIconStyleEditor() {
        // Keys and values pair by index, so both arrays must keep the same length and order.
        super("folderIconStyle", new String[] {
            "FOLDER_ICON_STYLE_USER_DEFINED", "FOLDER_ICON_STYLE_SHORTCUT",
            "FOLDER_ICON_STYLE_FOLDER", "FOLDER_ICON_STYLE_TRIANGLE",
            "FOLDER_ICON_STYLE_SMALL_LINE_3D", "FOLDER_ICON_STYLE_MEDIUM_LINE_3D",
            "FOLDER_ICON_STYLE_LARGE_LINE_3D", "FOLDER_ICON_STYLE_TURNER" },
            new int[] { 0, 1, 2, 3, 4, 5, 6, 7 });
    }
}
