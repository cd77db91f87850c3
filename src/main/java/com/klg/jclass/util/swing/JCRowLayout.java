package com.klg.jclass.util.swing;

/** Lays the children out left to right, gap pixels apart. */
public class JCRowLayout extends JCElasticLayout {

    public JCRowLayout(int gap) {
        super(true, gap);
    }
}
