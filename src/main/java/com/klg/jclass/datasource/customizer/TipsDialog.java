/*
 * A modeless dialog that shows read-only, word-wrapped tips text with a check box, whose state the
 * caller sets before showing the dialog and reads after; OK only hides the dialog.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.LocaleBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Shows tips, with a check box that says whether to show them again at the next start. */
public class TipsDialog extends JDialog
{
	JTextArea message = new JTextArea(12, 44);
	JCheckBox showAtStart = new JCheckBox(LocaleBundle.string("Show tips at start"));

	public TipsDialog(Frame owner, String title)
	{
		super(owner, title);
		message.setEditable(false);
		message.setLineWrap(true);
		message.setWrapStyleWord(true);
		getContentPane().add(new JScrollPane(message), BorderLayout.CENTER);
		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		south.add(showAtStart);
		JButton ok = new JButton(LocaleBundle.string("OK"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { setVisible(false); }
		});
		south.add(ok);
		getContentPane().add(south, BorderLayout.SOUTH);
	}

	public void setMessage(String text)
	{
		message.setText(text);
		// The caret goes back to the start so the scroll pane shows the top of the new text rather
		// than wherever setText left the caret.
		message.setCaretPosition(0);
	}

	public void setShowTipsAtStart(boolean show)
	{
		showAtStart.setSelected(show);
	}

	public boolean getShowTipsAtStart()
	{
		return showAtStart.isSelected();
	}
}
