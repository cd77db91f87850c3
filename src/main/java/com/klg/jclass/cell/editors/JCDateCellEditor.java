package com.klg.jclass.cell.editors;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Date;

/**
 * Edits a date in the default locale's short format: date only for a java.sql.Date, time only
 * for a java.sql.Time, date and time otherwise. The edited value has the class of the starting
 * value; empty text stands for null.
 */
public class JCDateCellEditor extends JCStringCellEditor {

    protected DateFormat getFormat() {
        if (initialValue instanceof java.sql.Date) {
            return DateFormat.getDateInstance(DateFormat.SHORT);
        }
        if (initialValue instanceof Time) {
            return DateFormat.getTimeInstance(DateFormat.MEDIUM);
        }
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
    }

    protected String format(Object value) {
        return value instanceof Date ? getFormat().format((Date) value) : value.toString();
    }

    protected Object parse(String text) throws Exception {
        text = text.trim();
        if (text.length() == 0) {
            return null;
        }
        long t = getFormat().parse(text).getTime();
        if (initialValue instanceof java.sql.Date) {
            return new java.sql.Date(t);
        }
        if (initialValue instanceof Time) {
            return new Time(t);
        }
        if (initialValue instanceof Timestamp) {
            return new Timestamp(t);
        }
        return new Date(t);
    }
}
