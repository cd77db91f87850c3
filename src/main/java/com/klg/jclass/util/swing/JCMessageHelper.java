package com.klg.jclass.util.swing;

import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Modal message boxes, callable from any thread; the box is shown on the event thread and the
 * caller waits until it is closed. Without a display the message goes to standard error.
 */
public class JCMessageHelper {

    public static void showError(String title, String message) {
        show(title, message, JOptionPane.ERROR_MESSAGE);
    }

    public static void showWarning(String title, String message) {
        show(title, message, JOptionPane.WARNING_MESSAGE);
    }

    public static void showInformation(String title, String message) {
        show(title, message, JOptionPane.INFORMATION_MESSAGE);
    }

    protected static void show(final String title, final String message, final int type) {
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println((title != null ? title + ": " : "") + message);
            return;
        }
        Runnable r = new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
                    message, title, type);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(r);
            } catch (Exception e) {
            }
        }
    }
}
