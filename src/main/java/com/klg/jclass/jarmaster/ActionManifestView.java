/*
 * Shows the current jar's manifest as read-only text in a dialog. The dialog, its scrolling text
 * area and its Exit button are built on the first use and then reused. Every call retitles the
 * dialog with the jar name and writes the ManifestTable into a byte buffer, whose text then
 * replaces the area's contents, so edits applied since the last view appear. Exit only hides the
 * dialog.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.jar.ManifestTable;
import com.klg.jclass.util.swing.JCAction;
import com.klg.jclass.util.swing.JCColumnLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class ActionManifestView extends JCAction {
    protected JDialog                   dialog = null;
    protected JTextArea                 textArea = null;
    protected GUI               gui;
    
    public ActionManifestView(GUI gui) {
        super(gui.getLocaleManager().getString("Manifest Viewer Menu Item"), 
              gui.getLocaleManager().getMnemonic("Manifest Viewer Mnemonic"), 
              null);
        this.gui = gui;
    }
    
    public void actionPerformed(ActionEvent evt) {
        JarView view = gui.getJarView();
        if (view == null) {
            return;
        }

        JCLocaleManager manager = gui.getLocaleManager();

        ManifestTable manifest = view.getManifestTable();
        manifest.getManifestEntries().size();
        if (dialog == null) {
            // Owned by the main window; created once, so later calls only refresh its title and
            // text.
            dialog = new JDialog(gui);
            dialog.getContentPane().setLayout(new JCColumnLayout(0));

            textArea = new JTextArea(20, 50);
            textArea.setRows(20);
            textArea.setEditable(false);

            JScrollPane scroll = new JScrollPane(textArea);
            scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            scroll.setHorizontalScrollBarPolicy(
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

            dialog.getContentPane().add(scroll);
            JButton exit = new JButton(manager.getString("Exit Viewer Menu Item"));
            dialog.getContentPane().add(exit);
            exit.addActionListener(new closeListener());
            dialog.pack();
            dialog.setLocationRelativeTo(gui);
        }
        // The localized title pattern gets the jar name as argument 0.
        String title = 
            MessageFormat.format(manager.getString("ManifestViewerTitle"), 
            new Object[] {view.getJarName() } );
        dialog.setTitle(title);

        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        manifest.writeManifest(baos);
        // Converts the written bytes with the platform's default charset.
        String text = baos.toString();
        textArea.setText(text);

        // Packs again so the window fits the new text and title.
        dialog.pack();
        dialog.setVisible(true);
    }    
    
    class closeListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            dialog.setVisible(false);
        }
    }
}
