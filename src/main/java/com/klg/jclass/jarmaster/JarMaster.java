package com.klg.jclass.jarmaster;

import com.klg.jclass.swing.JCSplashScreen;
import com.klg.jclass.util.JCLocaleManager;

/**
 * JarMaster
 * Entry point of the application.
 */
public class JarMaster {
    public static final String VERSION = "5.0";

    /**
     * Create the user interface, either console or GUI.
     */
    public JarMaster (String[] args) {

	JCLocaleManager manager = JCLocaleManager.getDefault();
	manager.add("com.klg.jclass.jarmaster.resources.LocaleInfo");
	String systemFont = manager.getString("ControlFontOverride");

	// Set before any Swing component is created, so the Metal look and feel picks up the font
	// override.
	if (systemFont != null && systemFont.equals("") == false) {
	    System.setProperty("swing.plaf.metal.controlFont", systemFont);
	}

	// Any argument selects command-line mode, which exits once CommandLine returns.
	if (args.length > 0) {
	    // run in command line mode
	    new CommandLine (args);
	    System.exit(0);
	} else {
	    // GUI mode needs jclass.home; without it only the help text is printed.
	    if (System.getProperty("jclass.home") == null) {
		CommandLine.printHelp();
		System.exit(0);
	    }
	    
	    // run in GUI mode
	    JCSplashScreen splash = new JCSplashScreen("/com/klg/jclass/jarmaster/icons/jarmastersplash.gif");
	    splash.setVisible(true);

	    GUI frame = new GUI();
	    frame.pack();

	    // Replaces the size chosen by pack.
	    frame.setSize(775, 550);
	    frame.setCurrentLookAndFeel(frame.getDefaultLookAndFeel(), true);
	    frame.setCurrentFont(frame.getDefaultFont(), true);
	    frame.setCurrentCompression(frame.getDefaultCompression(), true);
	    frame.show();

            if (frame.startUpDialog != null) {
		frame.startUpDialog.pack();
		frame.startUpDialog.setVisible(true);

                // position relative to the main frame and show again
                frame.startUpDialog.setLocationRelativeTo(frame);
		frame.startUpDialog.setVisible(true);
            }

	    splash.setVisible(false);
	}
    }

    /**
     * Main method for JarMaster.
     * @param args - arguments.
     */
    public static void main(String[] args) {
	new JarMaster(args);
    }
}
