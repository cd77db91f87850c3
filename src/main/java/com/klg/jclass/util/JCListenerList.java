package com.klg.jclass.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A list of listeners handled through static methods, so that a field holding it may stay null
 * until the first listener arrives. Adding or removing makes a new list, so an enumeration in
 * progress is not disturbed.
 */
public class JCListenerList {

    private final Object[] listeners;

    private JCListenerList(Object[] listeners) {
        this.listeners = listeners;
    }

    public static JCListenerList add(JCListenerList list, Object listener) {
        if (listener == null) {
            return list;
        }
        int n = list == null ? 0 : list.listeners.length;
        Object[] l = new Object[n + 1];
        if (n > 0) {
            System.arraycopy(list.listeners, 0, l, 0, n);
        }
        l[n] = listener;
        return new JCListenerList(l);
    }

    public static JCListenerList remove(JCListenerList list, Object listener) {
        if (list == null || listener == null) {
            return list;
        }
        Object[] old = list.listeners;
        for (int i = 0; i < old.length; i++) {
            if (old[i] == listener) {
                if (old.length == 1) {
                    return null;
                }
                Object[] l = new Object[old.length - 1];
                System.arraycopy(old, 0, l, 0, i);
                System.arraycopy(old, i + 1, l, i, old.length - i - 1);
                return new JCListenerList(l);
            }
        }
        return list;
    }

    public static Enumeration elements(JCListenerList list) {
        if (list == null) {
            return Collections.emptyEnumeration();
        }
        Vector v = new Vector(list.listeners.length);
        for (int i = 0; i < list.listeners.length; i++) {
            v.addElement(list.listeners[i]);
        }
        return v.elements();
    }
}
