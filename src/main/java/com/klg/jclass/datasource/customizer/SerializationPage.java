/*
 * Edits a SerializedProperties through two fields, one for its resource name and one for its file
 * name, plus Save and Load buttons. Enter, or leaving either field, runs apply, which copies both
 * fields into the settings; their setters ignore a string equal to the stored one. Save applies
 * first, then writes the settings with SerializedProperties.save and shows the file name that was
 * used. Load applies first, then passes the file name to the TreeEditor through setValue.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.beans.SerializedProperties;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Where the edited settings are kept: the resource name the bean's code loads them from, and the
 * file they are saved to; Save writes the file, Load reads the settings back from it.
 */
public class SerializationPage extends JPanel
{
	protected TreeEditor editor;
	protected SerializedProperties properties;
	JTextField resourceName = new JTextField(30);
	JTextField serializationFile = new JTextField(30);

	public SerializationPage(TreeEditor editor)
	{
		super(new BorderLayout());
		this.editor = editor;
		JPanel fields = new JPanel(new GridLayout(4, 1));
		fields.add(new JLabel(LocaleBundle.string("Resource Name")));
		fields.add(resourceName);
		fields.add(new JLabel(LocaleBundle.string("Serialization File")));
		fields.add(serializationFile);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton save = new JButton(LocaleBundle.string("Save"));
		JButton load = new JButton(LocaleBundle.string("Load"));
		buttons.add(save);
		buttons.add(load);
		JPanel north = new JPanel(new BorderLayout());
		north.add(fields, BorderLayout.NORTH);
		north.add(buttons, BorderLayout.SOUTH);
		add(north, BorderLayout.NORTH);

		ActionListener apply = new ActionListener() {
			public void actionPerformed(ActionEvent e) { apply(); }
		};
		resourceName.addActionListener(apply);
		serializationFile.addActionListener(apply);
		FocusAdapter lost = new FocusAdapter() {
			public void focusLost(FocusEvent e) { apply(); }
		};
		resourceName.addFocusListener(lost);
		serializationFile.addFocusListener(lost);
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { save(); }
		});
		load.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				apply();
				try {
					TreeEditor ed = SerializationPage.this.editor;
					// The file name becomes the editor's value, and the next call sets whatever
					// value the editor then holds. An IllegalArgumentException from either call
					// ends the load quietly.
					ed.setValue(serializationFile.getText());
					// shows the settings read from the file
					ed.setValue(ed.getValue());
				} catch(IllegalArgumentException ex) {
					// the editor has shown the error
				}
			}
		});
	}

	public void setSerializedProperties(SerializedProperties sp)
	{
		properties = sp;
		resourceName.setText(sp == null ? "" : sp.getResourceName());
		serializationFile.setText(sp == null ? "" : sp.getSerializationFile());
	}

	public String getResourceName()
	{
		return resourceName.getText();
	}

	/** Hands the typed names to the settings. */
	void apply()
	{
		if(properties == null)
			return;
		SerializedProperties sp = properties;
		String file = serializationFile.getText();
		sp.setResourceName(resourceName.getText());
		sp.setSerializationFile(file);
	}

	void save()
	{
		apply();
		// apply has already returned when there are no settings, and this check stops save from
		// going on to use a null reference.
		if(properties == null)
			return;
		try {
			properties.save();
			// save picks a free default name when the field was blank, so the field is refreshed
			// to show it. For example, with base x and x0.ser already present, the field shows
			// x1.ser.
			serializationFile.setText(properties.getSerializationFile());
		} catch(Exception e) {
			// Any failure, such as a file that cannot be opened for writing, is shown in an error
			// dialog instead of being thrown to the button.
			ErrorDialog.showError(this, e.toString());
		}
	}
}
