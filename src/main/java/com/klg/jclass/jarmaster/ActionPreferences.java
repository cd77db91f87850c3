/*
 * Shows a modal preferences dialog for the application font, look and feel and compression level,
 * then applies the choices to the GUI when OK is pressed. The dialog is built once on first use
 * and reused, with its label and combo refreshed from the GUI each time it opens. The inner
 * listeners share the saveDefault flag and the enabled state of defaultButton: pressing that
 * button arms the flag, any later edit disarms it, and OK passes it to each GUI setter so the
 * values are also stored as defaults only when the button was the last thing pressed.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.swing.JCAction;
import com.klg.jclass.util.swing.JCBox;
import com.klg.jclass.util.swing.JCBrace;
import com.klg.jclass.util.swing.JCColumnLayout;
import com.klg.jclass.util.swing.JCFontChooserPane;
import com.klg.jclass.util.swing.JCGridLayout;
import com.klg.jclass.util.swing.JCSpinNumberBox;
import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class ActionPreferences extends JCAction {

    protected GUI gui;
    /**
     * Stays null until the first actionPerformed call builds the dialog; all the component fields
     * below are created in that same step.
     */
    protected JDialog dialog = null;
    protected JLabel fontLabel;
    protected JComboBox combo;
    protected JCSpinNumberBox spin;
    /**
     * Holds the font picked in the chooser until OK applies it; it starts as the GUI's current
     * font when the dialog is first built.
     */
    protected Font font;
    /**
     * True only between a press of defaultButton and the next edit, OK or Cancel.
     */
    protected boolean saveDefault = false;
    protected JButton defaultButton;

    /**
     * Any change to the compression spinner or the look-and-feel combo invalidates an earlier "set
     * default" press and lets the user press it again.
     */
    class spinListener implements JCValueListener {
        public void valueChanged(JCValueEvent ev) {
            saveDefault = false;
            defaultButton.setEnabled(true);
        }
        public void valueChanging(JCValueEvent ev) {
        }
    }

    class comboListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            saveDefault = false;
            defaultButton.setEnabled(true);
        }
    }

    /**
     * Stores a chosen font and shows its name in the label. The flag is cleared whether or not a
     * font comes back, but the default button is re-enabled only when one does.
     */
    class fontChooserListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            (new JCFontChooserPane()).getClass();
            Font chosen = JCFontChooserPane.showDialog(gui, gui.getLocaleManager().getString("PreferencesChooserFont"), JCFontChooserPane.NAME | JCFontChooserPane.STYLE | JCFontChooserPane.SIZE, gui.getCurrentFont());
            if(chosen != null) {
                font = chosen;
                fontLabel.setText(font.getName());
                defaultButton.setEnabled(true);
            }
            saveDefault = false;
        }
    }

    /**
     * Applies look and feel, font and compression in that order, each with the same saveDefault
     * flag, then hides the dialog and clears the flag for the next opening.
     */
    class okListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            gui.setCurrentLookAndFeel((String)combo.getSelectedItem(), saveDefault);
            gui.setCurrentFont(font, saveDefault);
            gui.setCurrentCompression(new Integer(spin.getValue().intValue()), saveDefault);
            dialog.setVisible(false);
            saveDefault = false;
        }
    }

    /**
     * Hides the dialog without applying anything; the clear discards a pending "set default"
     * press.
     */
    class cancelListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            dialog.setVisible(false);
            saveDefault = false;
        }
    }

    /**
     * Arms the flag and disables the button so it cannot be pressed again until another edit
     * re-enables it.
     */
    class saveDefaultsListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            saveDefault = true;
            defaultButton.setEnabled(false);
        }
    }

    public ActionPreferences(GUI gui) {
        super(gui.getLocaleManager().getString("ActionPreferences"), gui.getLocaleManager().getMnemonic("ActionPreferencesMnemonic"), null);
        this.gui = gui;
    }

    /**
     * On first call builds the dialog: a three-column grid for the font row, look-and-feel row and
     * compression row, then a row of OK, Cancel, default and Help buttons. Because the dialog is
     * modal, the last setVisible call blocks until OK or Cancel hides it.
     */
    public void actionPerformed(ActionEvent e) {
        if(dialog == null) {
            JCLocaleManager manager = gui.getLocaleManager();
            dialog = new JDialog(gui, manager.getString("ActionPreferences"), true);
            dialog.getContentPane().setLayout(new JCColumnLayout(0));

            JPanel panel = new JPanel();
            panel.setLayout(new JCGridLayout(3, 3, 10, 20));

            panel.add(new JLabel(manager.getString("PreferencesFont")));

            font = gui.getCurrentFont();
            fontLabel = new JLabel(font.getName());
            fontLabel.setBorder(new LineBorder(Color.black));
            fontLabel.setHorizontalAlignment(JLabel.CENTER);
            panel.add(fontLabel);

            JButton button = new JButton(manager.getString("LaunchChooser"));
            button.addActionListener(new fontChooserListener());
            panel.add(button);

            panel.add(new JLabel(manager.getString("PreferencesLookAndFeel")));

            String lookFeelItems[] = new String[] {manager.getString("MetalLookAndFeel"), manager.getString("NativeLookAndFeel")};
            combo = new JComboBox(lookFeelItems);
            combo.setSelectedItem(gui.getCurrentLookAndFeel());
            combo.addActionListener(new comboListener());
            panel.add(combo);

            panel.add(new JLabel());

            dialog.getContentPane().add(panel);

            panel.add(new JLabel(manager.getString("CompressionLevel")));
            spin = new JCSpinNumberBox();
            // Limits compression to the levels 0 to 9; with editing off the value can only be
            // changed through the spinner.
            spin.setValueRange(new Integer(0), new Integer(9));
            spin.setValue(gui.getCurrentCompression());
            spin.setEditable(false);
            spin.addValueListener(new spinListener());
            panel.add(spin);

            Container buttonPanel = JCBox.createHorizontalBox();
            button = new JButton(manager.getString("ActionOkay"));
            button.addActionListener(new okListener());

            JButton cancelButton = new JButton(manager.getString("ActionCancel"));
            cancelButton.addActionListener(new cancelListener());

            defaultButton = new JButton(manager.getString("SetDefaultPreferences"));
            defaultButton.addActionListener(new saveDefaultsListener());
            defaultButton.setEnabled(false);

            JButton helpButton = new JButton(manager.getString("ActionHelp"));
            // Loads the help-file resource bundle into the manager before the help file name is
            // looked up from it.
            manager.add("com.klg.jclass.jarmaster.resources.LocaleHelpFileInfo");
            helpButton.addActionListener(new ActionHelpContents(manager.getString("Action Preferences Help File")));

            buttonPanel.add(button);
            buttonPanel.add(JCBrace.createHorizontalBrace(5));
            buttonPanel.add(cancelButton);
            buttonPanel.add(JCBrace.createHorizontalBrace(5));
            buttonPanel.add(defaultButton);
            buttonPanel.add(JCBrace.createHorizontalBrace(5));
            buttonPanel.add(helpButton);

            dialog.getContentPane().add(buttonPanel);
            dialog.getContentPane().add(JCBrace.createVerticalBrace(20));
            dialog.pack();
            dialog.setLocationRelativeTo(gui);
        }
        // Resyncs the font label and look-and-feel combo with the GUI on every opening, since the
        // dialog is reused.
        fontLabel.setText(gui.getCurrentFont().getName());
        combo.setSelectedItem(gui.getCurrentLookAndFeel());
        dialog.setVisible(true);
    }
}
