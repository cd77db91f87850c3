package com.klg.jclass.util.swing;

/** Lays the children out top to bottom, gap pixels apart. */
public class JCColumnLayout extends JCElasticLayout {

    public JCColumnLayout(int gap) {
        super(false, gap);
    }
}
