/*
 * Combines a JCTextField with an arrow button that pops up a JCSpinField, so the same value can be
 * typed or stepped. createField builds the parts once. setValueModel and setValidator keep this
 * panel's fields and the text field in step. showPopup hands the model and validator to the spin
 * field only while the popup opens, and closing the popup detaches the spin field again.
 */
package com.klg.jclass.field;

import com.klg.jclass.field.validate.JCValidator;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A text field with an arrow button; the button pops up a spin field on the same value model.
 */
public class JCPopupField extends JPanel implements JCFieldComponent
{
	protected JCValidator validator;
	protected JCValueModel valueModel;
	protected JCTextField text;
	protected JCSpinField spin;
	protected JPopupMenu popup;

	public JCPopupField()
	{
		super(new BorderLayout());
		createField(null);
	}

	protected void createField(JCValidator validator)
	{
		// The guard lets createField run again to change the validator without adding a second set
		// of components.
		if(text == null) {
			text = new JCTextField();
			add(text, BorderLayout.CENTER);
			BasicArrowButton b = new BasicArrowButton(BasicArrowButton.SOUTH);
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) { showPopup(); }
			});
			add(b, BorderLayout.EAST);
			spin = new JCSpinField();
			popup = new JPopupMenu();
			popup.add(spin);
			popup.addPopupMenuListener(new PopupMenuListener() {
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
				// Detaching on close stops the hidden spin field from following the model.
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) { spin.setValueModel(null); }
				public void popupMenuCanceled(PopupMenuEvent e) {}
			});
		}
		setValidator(validator);
	}

	/** Opens the popup below the field; it edits the same value model while open. */
	public void showPopup()
	{
		if(valueModel == null)
			return;
		spin.setValidator(validator);
		spin.setValueModel(valueModel);
		// Clearing the preferred size first makes getPreferredSize return the spin field's natural
		// size rather than the one set on the last opening. The width is then at least the
		// panel's: a 150 pixel panel with an 80 pixel spin field gives 150.
		spin.setPreferredSize(null);
		spin.setPreferredSize(new java.awt.Dimension(Math.max(getWidth(), spin.getPreferredSize().width), spin.getPreferredSize().height));
		popup.show(this, 0, getHeight());
	}

	public JCValueModel getValueModel()
	{
		return valueModel;
	}

	public void setValueModel(JCValueModel value_model)
	{
		valueModel = value_model;
		text.setValueModel(value_model);
	}

	public JCValidator getValidator()
	{
		return validator;
	}

	public void setValidator(JCValidator validator)
	{
		this.validator = validator;
		text.setValidator(validator);
	}
}
