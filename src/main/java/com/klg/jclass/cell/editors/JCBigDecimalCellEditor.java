package com.klg.jclass.cell.editors;

import java.math.BigDecimal;

/**
 * Edits a BigDecimal; empty text stands for null.
 */
public class JCBigDecimalCellEditor extends JCStringCellEditor {

    protected Object parse(String text) throws Exception {
        text = text.trim();
        return text.length() == 0 ? null : new BigDecimal(text);
    }
}
