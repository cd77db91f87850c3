package com.klg.jclass.datasource;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Shows an error message in a modal dialog.
 */
public class ErrorDialog {

	/** parent may be null. */
	public static void showError(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, LocaleBundle.string("Error"), JOptionPane.ERROR_MESSAGE);
	}
}
