/*
 * Each call to createProgressListener returns a listener with its own progress window. The window
 * is built on the event thread the first time an event arrives. Callbacks may come from any
 * thread: they copy the abort flag onto the event at once, then queue the window update. Begin
 * clears the flag. Unit shows the window and updates it. End and error dispose of the window, and
 * error also clears the flag.
 */
package com.klg.jclass.util.swing;

import com.klg.jclass.util.progress.JCProgressEvent;
import com.klg.jclass.util.progress.JCProgressListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * Makes progress listeners that show a small window with the process name, the current item, a
 * progress bar and an abort button. Pressing the button marks the next event aborted, which the
 * source of the events reads to stop. Events may come from any thread.
 */
public class JCProgressHelper {

    protected Component parent;

    public JCProgressHelper(Component parent) {
        this.parent = parent;
    }

    public JCProgressListener createProgressListener() {
        return new Listener();
    }

    class Listener implements JCProgressListener, ActionListener {

        /**
         * Touched only inside the Runnable queued by update, so only on the event thread; null
         * until the first update runs.
         */
        JDialog dialog;
        JLabel process, item;
        JProgressBar bar;
        /**
         * Volatile because the button sets it on the event thread while the thread firing events
         * reads it.
         */
        volatile boolean abort = false;

        void build() {
            // The owner is the parent's window, or the parent itself if it is a window; otherwise
            // null, giving an unowned dialog.
            Window owner = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
            if (owner == null && parent instanceof Window) {
                owner = (Window) parent;
            }
            dialog = new JDialog(owner);
            JPanel p = new JPanel(new BorderLayout(5, 5));
            p.setBorder(new EmptyBorder(10, 10, 10, 10));
            p.add(process = new JLabel(" "), BorderLayout.NORTH);
            p.add(bar = new JProgressBar(), BorderLayout.CENTER);
            p.add(item = new JLabel(" "), BorderLayout.SOUTH);
            // The button text is the look and feel's cancel label.
            JButton b = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
            b.addActionListener(this);
            JPanel south = new JPanel();
            south.add(b);
            dialog.getContentPane().add(p, BorderLayout.CENTER);
            dialog.getContentPane().add(south, BorderLayout.SOUTH);
            dialog.setSize(380, 140);
            dialog.setLocationRelativeTo(owner);
        }

        public void actionPerformed(ActionEvent e) {
            abort = true;
        }

        void update(final JCProgressEvent ev, final boolean visible) {
            // Done before returning, so a source that checks isAborted right after firing sees the
            // abort, even with no display.
            if (abort) {
                ev.setAborted(true);
            }
            if (GraphicsEnvironment.isHeadless()) {
                return;
            }
            // invokeLater, so the firing thread does not wait; queued updates run in the order
            // they were fired.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (dialog == null) {
                        build();
                    }
                    if (!visible) {
                        // The dialog field is kept, so a later update shows the same window again.
                        dialog.dispose();
                        return;
                    }
                    dialog.setTitle(ev.getProcessName());
                    process.setText(ev.getProcessName());
                    item.setText(ev.getItemName());
                    // A total below 0 means unknown and makes the bar indeterminate. Otherwise,
                    // for example, total 50 and current 10 fill a fifth of the bar.
                    bar.setIndeterminate(ev.getTotal() < 0);
                    if (ev.getTotal() >= 0) {
                        bar.setMaximum(ev.getTotal());
                        bar.setValue(ev.getCurrent());
                    }
                    if (!dialog.isVisible()) {
                        dialog.setVisible(true);
                    }
                }
            });
        }

        public void processingBegin(JCProgressEvent ev) {
            // Cleared so an abort from the last run does not stop the new one.
            abort = false;
            update(ev, true);
        }

        public void processingUnit(JCProgressEvent ev) {
            update(ev, true);
        }

        /**
         * The abort flag stays set until the next processingBegin.
         */
        public void processingEnd(JCProgressEvent ev) {
            update(ev, false);
        }

        public void processingError(JCProgressEvent ev) {
            update(ev, false);
            // Cleared only after update, so this error event is still marked aborted if the button
            // was pressed.
            abort = false;
        }
    }
}
