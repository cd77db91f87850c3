package com.klg.jclass.cell.editors;

/**
 * Edits a Long; empty text stands for null.
 */
public class JCLongCellEditor extends JCStringCellEditor {

    protected Object parse(String text) throws Exception {
        text = text.trim();
        return text.length() == 0 ? null : Long.valueOf(text);
    }
}
