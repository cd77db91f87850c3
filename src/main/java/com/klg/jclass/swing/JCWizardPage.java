/*
 * Builds one wizard page: a replaceable content pane in the centre and, in the south, a separator
 * above a right-aligned row that holds only the buttons whose bits are set in the constructor's
 * flags. All five buttons are created whatever the flags, so the getters never return null and a
 * wizard can attach listeners even to a button that is not shown. setContentPane swaps the centre
 * component and revalidates, so a new pane is laid out at once.
 */
package com.klg.jclass.swing;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * A page of a JCWizard: a content pane above a row of buttons. The flags given to the
 * constructor choose the buttons shown: 1 Back, 2 Next, 4 Finish, 8 Cancel, 16 Help.
 */
public class JCWizardPage extends JComponent {

    protected JButton backButton;
    protected JButton nextButton;
    protected JButton finishButton;
    protected JButton cancelButton;
    protected JButton helpButton;
    /**
     * The centre component; setContentPane removes the old one before adding its replacement, so
     * the centre holds one content pane at a time.
     */
    protected Container contentPane;

    public JCWizardPage(int buttonFlags) {
        setLayout(new BorderLayout());
        // Each label is looked up by key through JCMDIWindowMenu.texts; all five buttons exist
        // even when their flag is clear.
        backButton = new JButton(JCMDIWindowMenu.texts.getString("Back"));
        nextButton = new JButton(JCMDIWindowMenu.texts.getString("Next"));
        finishButton = new JButton(JCMDIWindowMenu.texts.getString("Finish"));
        cancelButton = new JButton(JCMDIWindowMenu.texts.getString("Cancel"));
        helpButton = new JButton(JCMDIWindowMenu.texts.getString("Help"));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // Array order matches the flag bits: index i is tested with bit 1 << i, so Back is bit 0
        // (value 1), Next bit 1 (value 2) and Help bit 4 (value 16).
        JButton[] all = {backButton, nextButton, finishButton, cancelButton, helpButton};
        for (int i = 0; i < all.length; i++) {
            // Example: flags 6 (2 plus 4) add only Next and Finish, in that order; bits above 16
            // match no button and are ignored.
            if ((buttonFlags & (1 << i)) != 0) {
                buttons.add(all[i]);
            }
        }
        JPanel south = new JPanel(new BorderLayout());
        south.add(new JSeparator(), BorderLayout.NORTH);
        south.add(buttons, BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);
        // Starting with an empty panel keeps contentPane non-null after construction; the panel
        // also gets the side padding below.
        setContentPane(new JPanel());
    }

    public void setContentPane(Container content) {
        // Removing the previous pane first keeps it from staying in the page's children beside the
        // new one.
        if (contentPane != null) {
            remove(contentPane);
        }
        contentPane = content;
        // Only a JComponent takes a border, so a plain Container is added without the 10-pixel
        // left and right padding.
        if (content instanceof JComponent) {
            ((JComponent) content).setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        }
        add(content, BorderLayout.CENTER);
        // The page may already be showing, and without this the swapped pane would wait for some
        // other layout pass.
        revalidate();
    }

    public AbstractButton getBackButton() {
        return backButton;
    }

    public AbstractButton getNextButton() {
        return nextButton;
    }

    public AbstractButton getFinishButton() {
        return finishButton;
    }

    public AbstractButton getCancelButton() {
        return cancelButton;
    }

    public AbstractButton getHelpButton() {
        return helpButton;
    }
}
