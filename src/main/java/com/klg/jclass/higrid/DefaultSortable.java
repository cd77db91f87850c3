package com.klg.jclass.higrid;

import java.io.Serializable;
import java.util.Comparator;

/**
 * The grid's default cell comparator: nulls and empty strings first, numbers by value,
 * values of one Comparable class by their own order, anything else by its text.
 */
public class DefaultSortable implements Comparator, Serializable {

    static final long serialVersionUID = -6224733592930616203L;

    public DefaultSortable() {
    }

    public int compare(Object a, Object b) {
        boolean aEmpty = a == null || "".equals(a);
        boolean bEmpty = b == null || "".equals(b);
        if (aEmpty || bEmpty) {
            return aEmpty == bEmpty ? 0 : (aEmpty ? -1 : 1);
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }
}
