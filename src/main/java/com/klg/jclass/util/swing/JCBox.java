package com.klg.jclass.util.swing;

import javax.swing.JComponent;

/**
 * A light container whose layout may be set freely. The factory methods give a row
 * (JCRowLayout) or a column (JCColumnLayout).
 */
public class JCBox extends JComponent {

    public JCBox() {
        setLayout(new JCRowLayout(0));
    }

    public static JComponent createHorizontalBox() {
        return new JCBox();
    }

    public static JComponent createVerticalBox() {
        JCBox box = new JCBox();
        box.setLayout(new JCColumnLayout(0));
        return box;
    }
}
