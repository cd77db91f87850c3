package com.klg.jclass.util.value;

import java.util.EventListener;

/** Told before (valueChanging) and after (valueChanged) a value model changes its value. */
public interface JCValueListener extends EventListener {

    public void valueChanged(JCValueEvent e);

    public void valueChanging(JCValueEvent e);
}
