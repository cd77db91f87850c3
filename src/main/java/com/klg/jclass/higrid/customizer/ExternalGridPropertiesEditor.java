/*
 * Subclass of the grid properties editor whose main method shows it alone in a window, editing a
 * new ExternalGridProperties in design-time mode; closing the window ends the program.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.beans.ExternalGridProperties;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;

import javax.swing.JFrame;

public class ExternalGridPropertiesEditor extends GridPropertiesEditor {

    public ExternalGridPropertiesEditor() {
	super(true);
    }


    // Shows the editor in a standalone frame
    public static void main(String[] args) {
	JFrame f = new JFrame("ExternalGridPropertiesEditor");

	// Design time is switched on before the editor is built and given its value.
	Beans.setDesignTime(true);

	GridPropertiesEditor p = new ExternalGridPropertiesEditor();
	p.setValue(new ExternalGridProperties());
 
	f.getContentPane().setLayout(new BorderLayout());
	f.getContentPane().add(p,    BorderLayout.CENTER);
	f.pack();
	f.show();
	f.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {System.exit(0);}
	    }
	);

    }
}
