package com.klg.jclass.jarmaster;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * A chooser whose approved selection is always in getSelectedFiles, directories included, also
 * when a single file or folder was chosen.
 */
public class MultiFileChooser extends JFileChooser {

    public void approveSelection() {
        File[] files = getSelectedFiles();
        if ((files == null || files.length == 0) && getSelectedFile() != null) {
            setSelectedFiles(new File[] { getSelectedFile() });
        }
        super.approveSelection();
    }
}
