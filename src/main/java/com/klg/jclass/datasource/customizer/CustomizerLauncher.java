package com.klg.jclass.datasource.customizer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.beans.Customizer;

import javax.swing.JFrame;

/** A window that shows a bean customizer outside an IDE, customizing the given bean. */
public class CustomizerLauncher extends JFrame
{
	public CustomizerLauncher(String title, Customizer customizer, Object bean)
	{
		super(title);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add((Component)customizer, BorderLayout.CENTER);
		customizer.setObject(bean);
	}

	/** Sets the font of the container and of everything in it. */
	public static void setDefaultFont(Container c, Font f)
	{
		c.setFont(f);
		for(int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if(child instanceof Container)
				setDefaultFont((Container)child, f);
			else
				child.setFont(f);
		}
	}
}
