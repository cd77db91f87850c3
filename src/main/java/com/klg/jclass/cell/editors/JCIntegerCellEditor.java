package com.klg.jclass.cell.editors;

/**
 * Edits an Integer; empty text stands for null.
 */
public class JCIntegerCellEditor extends JCStringCellEditor {

    protected Object parse(String text) throws Exception {
        text = text.trim();
        return text.length() == 0 ? null : Integer.valueOf(text);
    }
}
