package com.klg.jclass.cell.editors;

/**
 * Edits a Double; empty text stands for null.
 */
public class JCDoubleCellEditor extends JCStringCellEditor {

    protected Object parse(String text) throws Exception {
        text = text.trim();
        return text.length() == 0 ? null : Double.valueOf(text);
    }
}
