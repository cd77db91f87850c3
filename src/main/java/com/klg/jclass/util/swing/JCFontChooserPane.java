/*
 * Builds a form of label and control pairs in two columns, with a sample label below them. Any
 * change to the name box, the style box or the size spinner re-creates the font and applies it to
 * the sample. showDialog creates a pane, loads the initial font, hides the rows whose flags are
 * not set, and shows the pane in a modal OK/Cancel box.
 */
package com.klg.jclass.util.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Chooses a font by name, style and size, with a sample line. The flags of showDialog pick the
 * parts shown: NAME, STYLE and SIZE.
 */
public class JCFontChooserPane extends JPanel implements ActionListener, ChangeListener {

    /**
     * Bit flags, combined with OR; for example NAME | SIZE = 5 shows the name and size rows.
     */
    public static final int NAME = 1;
    public static final int STYLE = 2;
    public static final int SIZE = 4;

    protected JComboBox names = new JComboBox(
        GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    protected JComboBox styles = new JComboBox(new String[] { "Plain", "Bold", "Italic", "Bold Italic" });
    protected JSpinner size = new JSpinner(new SpinnerNumberModel(12, 4, 96, 1));
    protected JLabel sample = new JLabel("AaBbYyZz 0123");

    public JCFontChooserPane() {
        // The order of the adds matters: showParts expects the NAME, STYLE and SIZE pairs at
        // indices 0 to 5. The sample pair at 6 and 7 is never hidden.
        setLayout(new JCAlignLayout(2, 10, 5));
        add(new JLabel("Name"));
        add(names);
        add(new JLabel("Style"));
        add(styles);
        add(new JLabel("Size"));
        add(size);
        add(new JLabel());
        add(sample);
        sample.setPreferredSize(new Dimension(260, 40));
        names.addActionListener(this);
        styles.addActionListener(this);
        size.addChangeListener(this);
    }

    public void setSelectedFont(Font f) {
        if (f == null) {
            return;
        }
        // A family missing from the list leaves the name box unchanged, since the box is not
        // editable.
        names.setSelectedItem(f.getFamily());
        // The style list follows Font's constants: PLAIN 0, BOLD 1, ITALIC 2, BOLD | ITALIC 3. So
        // the index doubles as the style value in getSelectedFont.
        styles.setSelectedIndex(f.getStyle() & 3);
        size.setValue(Integer.valueOf(f.getSize()));
    }

    public Font getSelectedFont() {
        return new Font((String) names.getSelectedItem(), styles.getSelectedIndex(),
                        ((Number) size.getValue()).intValue());
    }

    /** Hides the parts whose flag is not set. */
    protected void showParts(int flags) {
        int[] bits = { NAME, STYLE, SIZE };
        for (int i = 0; i < bits.length; i++) {
            // Each flag toggles its label (even index) and its control (odd index) together.
            getComponent(2 * i).setVisible((flags & bits[i]) != 0);
            getComponent(2 * i + 1).setVisible((flags & bits[i]) != 0);
        }
    }

    public void actionPerformed(ActionEvent e) {
        sample.setFont(getSelectedFont());
    }

    public void stateChanged(ChangeEvent e) {
        sample.setFont(getSelectedFont());
    }

    /** Shows a modal chooser; returns the chosen font, or null when cancelled. */
    public static Font showDialog(Component parent, String title, int flags, Font initial) {
        JCFontChooserPane pane = new JCFontChooserPane();
        pane.setSelectedFont(initial);
        pane.showParts(flags);
        int r = JOptionPane.showConfirmDialog(parent, pane, title, JOptionPane.OK_CANCEL_OPTION,
                                              JOptionPane.PLAIN_MESSAGE);
        // Both Cancel and closing the box give null.
        return r == JOptionPane.OK_OPTION ? pane.getSelectedFont() : null;
    }
}
