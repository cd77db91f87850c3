package com.klg.jclass.swing;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * A window without decorations that shows an image, centred on the screen, while an
 * application starts.
 */
public class JCSplashScreen extends JWindow {

    /**
     * @param imageResource the image, as a class path resource name ("/a/b/c.gif")
     */
    public JCSplashScreen(String imageResource) {
        URL url = JCSplashScreen.class.getResource(imageResource);
        JLabel label = url != null ? new JLabel(new ImageIcon(url)) : new JLabel(imageResource);
        label.setBorder(BorderFactory.createRaisedBevelBorder());
        getContentPane().add(label, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(null);
    }
}
