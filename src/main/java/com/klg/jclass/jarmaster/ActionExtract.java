/*
 * Shows a reusable dialog for extracting entries from the jar open in the JarView. The user picks
 * a destination, all entries or only the selected tree rows, whether to keep directory paths, and
 * whether to overwrite. The extract button starts a JCSwingWorker that copies each chosen entry
 * under the destination and fires begin, unit and end progress events to listeners added through
 * addProgressListener. The dialog and file chooser are static and are built lazily. The listener
 * classes read the text field, radio button and check box that actionPerformed creates, so
 * actionPerformed must run first.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.jar.JarEntry;
import com.klg.jclass.util.progress.JCProgressEvent;
import com.klg.jclass.util.progress.JCProgressListener;
import com.klg.jclass.util.swing.JCAction;
import com.klg.jclass.util.swing.JCBrace;
import com.klg.jclass.util.swing.JCGridLayout;
import com.klg.jclass.util.swing.JCMessageHelper;
import com.klg.jclass.util.swing.JCProgressHelper;
import com.klg.jclass.util.swing.JCRowLayout;
import com.klg.jclass.util.swing.JCSwingWorker;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreePath;

public class ActionExtract extends JCAction
{
    /**
     * Shared by every instance and built on the first actionPerformed. Later calls reuse it, and
     * it is hidden rather than disposed, so its components keep their state between openings.
     */
    protected static JDialog dialog= null;
    /**
     * Created on the first Browse click and reused afterwards, so it reopens wherever it was last
     * left.
     */
    protected static JFileChooser chooser= null;
    
    protected JTextField text= null;
    protected JButton browseButton;
    /**
     * When selected, only the tree rows chosen at extract time are copied. Otherwise every zip
     * entry is copied.
     */
    protected JRadioButton selectedExtract;
    /**
     * When cleared, extractFile drops the directory part of each entry name, so files land
     * directly in the destination.
     */
    protected JCheckBox cbox= null;
    protected GUI gui;
    /**
     * Starts out null. JCListenerList.add returns the updated list, which is why the field is
     * reassigned on each add.
     */
    protected JCListenerList progressListeners;
    /**
     * Starts false to match the unchecked overwrite box. It is flipped by overwriteSelectListener
     * instead of being read from the box.
     */
    protected boolean overwrite= false;

    public ActionExtract( GUI g )
    {
        super( g.getLocaleManager().getString("Extract Menu Item"),
                    g.getLocaleManager().getMnemonic("Extract Mnemonic"),
                    null );
        gui = g;

        //-------------------------------------
        // create a basic progress bar
        //
        JCProgressHelper helper = new JCProgressHelper( gui );
        // The helper's listener receives the begin, unit and end events that the extraction worker
        // fires.
        addProgressListener( helper.createProgressListener() );
    }

    public void actionPerformed( ActionEvent e )
    {
        TreePath[] ttpath; // array of selected nodes in the JarView
        JarView view = gui.getJarView();

        if (view == null) // if there is no JarView open, we can't extract
            return;

        // This selection only sets the radio buttons. The worker reads the selection again when
        // extraction starts.
        ttpath = view.getTreeTable().getSelectionPaths();

        // Built only once. On later openings, only the radio buttons and the text field are reset
        // below.
        if (dialog == null)
            {
            JCLocaleManager lm = gui.getLocaleManager();
            dialog = new JDialog();
            dialog.setTitle(lm.getString("Extract Files Menu Item"));
            // Six rows, in order: prompt label, path row, file-choice panel, package-name box,
            // overwrite box, button row.
            dialog.getContentPane().setLayout(new JCGridLayout(6, 1, 0, 20));
            JLabel label = new JLabel(lm.getString("ExtractTo"));
            dialog.getContentPane().add(label);
            Container tf = new JPanel();
            tf.setLayout(new JCRowLayout(0));
            text = new JTextField(20);
            tf.add(text);
            tf.add(JCBrace.createHorizontalBrace(10));
            browseButton = new JButton(lm.getString("ActionBrowse"));
            browseButton.addActionListener(new browseListener());
            tf.add(browseButton);
            dialog.getContentPane().add(tf);
            JPanel pnl = new JPanel();
            pnl.setLayout(new JCGridLayout(2, 1));
            pnl.setBorder(new TitledBorder(lm.getString("Files")));
            ButtonGroup bgroup = new ButtonGroup();
            // The all-files button stays local because, in a two-button group, the state of
            // selectedExtract is enough to tell the mode.
            JRadioButton allFiles = new JRadioButton(lm.getString("AllFiles"), true);
            selectedExtract = new JRadioButton(lm.getString("SelectedFiles"));
            bgroup.add(allFiles);
            bgroup.add(selectedExtract);
            pnl.add(allFiles);
            pnl.add(selectedExtract);
            dialog.getContentPane().add(pnl);
            cbox = new JCheckBox(lm.getString("UsePackageNames"), true);
            dialog.getContentPane().add(cbox);
            // This box has no field. Its state reaches extractFile only through the overwrite flag
            // its listener toggles.
            JCheckBox cb = new JCheckBox(lm.getString("OverwriteFiles"), false);
            cb.addActionListener(new overwriteSelectListener());
            dialog.getContentPane().add(cb);

            Container btnPanel = new JPanel();
            btnPanel.setLayout(new JCGridLayout(1, 3, 10, 0));
            JButton ok = new JButton(lm.getString("Extract Menu Item"));
            ok.addActionListener(new extractListener());
            JButton cancel = new JButton(lm.getString("ActionCancel"));
            cancel.addActionListener(new cancelListener());
            JButton help = new JButton(lm.getString("ActionHelp"));
            help.addActionListener(new ActionHelpContents());
            btnPanel.add(ok);
            btnPanel.add(cancel);
            btnPanel.add(help);
            dialog.getContentPane().add(btnPanel);
            }
        // The selected-files option is offered, and preselected, only when the tree currently has
        // a selection.
        if (ttpath == null || ttpath.length <= 0)
            {
            selectedExtract.setEnabled(false);
            selectedExtract.setSelected(false);
            }
        else
            {
            selectedExtract.setEnabled(true);
            selectedExtract.setSelected(true);
            }
        // The destination is cleared on every opening, so a path typed earlier is not reused.
        text.setText(null);
        dialog.pack();
        dialog.setLocationRelativeTo(gui);
        dialog.setVisible(true);
    }
    
    protected class extractListener implements ActionListener    
    {
        public void actionPerformed( ActionEvent e )
        {
            // start hides the dialog, and construct performs the extraction. construct returns
            // null on every path.
            new JCSwingWorker()
            {
            	public void start()
            	{
	                dialog.setVisible(false);
            	}

	            public Object construct()    
	            {
               	    JCLocaleManager lm = gui.getLocaleManager();
	                String path = text.getText();
	                // An empty destination reports an error and stops before the jar is opened or
	                // any progress event fires.
	                if (path == null || path.length() == 0)
	                    {
	                    String warning = lm.getString("NoDestination");
	                    JCMessageHelper.showError(warning, warning);
	                    return null;
	                    }

	                // Replaces the native separator with '/' and adds a trailing slash, so entry
	                // names can be appended directly. For example, with '\' as separator, C:\out
	                // becomes C:/out/, and C:/out/ plus a/B.class gives C:/out/a/B.class.
	                path = path.replace(GUI.fileSeparator.charAt(0), '/');
	                if (!path.endsWith("/"))
	                    path = path + "/";
	                File f = new File(path);

	                // if this is not a directory, find out if we should make one
	                if (!f.exists())
	                    {
	                    // The prompt shows the path as typed, not the normalized form.
	                    Object args[] = { text.getText() };
	                    java.text.MessageFormat format= new java.text.MessageFormat(lm.getString("NoDirectory"));
	                    String message= format.format(args);
	                    int result= JOptionPane.showConfirmDialog(gui, message, lm.getString("Create Directory Menu Item"),
	                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
	                    // Only an explicit No cancels. Yes, or closing the prompt, carries on. The
	                    // directory is not made here: extractFile creates parent directories per
	                    // file.
	                    if (result == JOptionPane.NO_OPTION)
	                        {
	                        String warning = lm.getString("ExtractCancelled");
	                        JCMessageHelper.showError(warning, warning);
	                        return null;
	                        }
		            }
	                // Opens the jar named by the current JarView, not necessarily the one shown
	                // when the dialog opened.
	                String filename= gui.getJarView().getJarName();
	                ZipFile zip= null;
	                Enumeration files= null;
					try {
	                    zip= new ZipFile(filename);
		            } catch (IOException ex) {	// the jar can't be opened -- bail!
		            	JCMessageHelper.showError(lm.getString("ExtractJAR"), ex.toString());
		            	return null;
		            }

	                if (selectedExtract.isSelected())
	                    {
	                    TreePath ttps[]= gui.getJarView().getTreeTable().getSelectionPaths();
	                    // A missing selection counts as empty, so begin and end events fire with a
	                    // total of 0 and nothing is copied.
	                    if (ttps == null)
	                        ttps= new TreePath[0];
	                    JCProgressEvent ev = new JCProgressEvent(gui, -1, lm.getString("BeginExtract"),
	                                    lm.getString("ExtractJAR"), ttps.length, 0);
	                    fireProcessBegin(ev);
	                    for (int i= 0; i < ttps.length; i++)
	                        {
	                        // Each row's last path component is treated as a JarEntry, and its
	                        // file name is looked up in the zip. Rows with no matching entry are
	                        // skipped without a unit event. For example, with three rows where the
	                        // second has no match, units fire for indexes 0 and 2, then the end
	                        // event reports 3 of 3.
	                        ZipEntry ze= zip.getEntry(((JarEntry) ttps[i].getLastPathComponent()).getFileName());
	                        if (ze != null)
	                            {
	                            ev = new JCProgressEvent(gui, -1, ze.getName(), lm.getString("ExtractJAR"),
	                                                        ttps.length, i);
	                            fireProcessUnit(ev);
	                            extractFile(path, ze, zip);
	                            }
	                        }
	                    ev = new JCProgressEvent(gui, -1, lm.getString("Complete"),
	                                    lm.getString("ExtractJAR"), ttps.length, ttps.length);
	                    fireProcessEnd(ev);
	                    }
	                else
	                    {
	                    // In all-files mode the total is unknown, so -1 is passed. Unit counts
	                    // start at 1 because i is incremented before each event.
	                    JCProgressEvent ev = new JCProgressEvent(gui, 0, lm.getString("BeginExtract"),
	                                    lm.getString("ExtractJAR"), -1, 0);
	                    fireProcessBegin(ev);
	                    int i= 0;
	                    for (files= zip.entries(); files.hasMoreElements();)
	                        {
	                        ZipEntry en= (ZipEntry) files.nextElement();
	                        i++;
	                        ev = new JCProgressEvent(gui, -1, en.getName(), lm.getString("ExtractJAR"), -1, i);
	                        fireProcessUnit(ev);
	                        extractFile(path, en, zip);
	                        }
	                    ev = new JCProgressEvent(gui, -1, lm.getString("Complete"),
	                                    lm.getString("ExtractJAR"), -1, -1);
	                    fireProcessEnd(ev);
	                    }
	                // An error while closing is ignored, since every entry has already been
	                // processed.
	                try
	                    {
	                    zip.close();
	                    } catch (IOException ex)
	                    {
	                    // nothing to do here
	                    }
	                return null;
	            }
	        };
        }

        /**
         * Builds the target as base plus entry name and skips any target outside base. It asks
         * before replacing an existing file unless overwrite is set, creates parent directories,
         * copies the entry in 512-byte chunks, and then copies the entry's time to the file. I/O
         * failures end the method without a message, so the loop moves on to the next entry.
         */
        public void extractFile(String base, ZipEntry file, ZipFile zip)
        {
            String name= file.getName();
            name= name.replace(GUI.fileSeparator.charAt(0), '/');
            File f= null;
            if (!cbox.isSelected())
                {
                // Flattening example: com/x/A.class becomes A.class. A name with no slash, or with
                // a slash only at position 0, is unchanged. So is a directory entry such as
                // com/x/, because its slash is the last character.
                int i= name.lastIndexOf("/");
                if (i > 0 && i+1 < name.length())
                    name= name.substring(i + 1);
                }
            String fout= base + name;
            f= new File(fout);
            // Entry names that resolve outside the destination, for example ../a.txt, are skipped
            // silently.
            if (!isWithinDirectory(new File(base), f))
                return;
            // With overwrite off, each existing file gets its own prompt. Only No skips it, so
            // closing the prompt overwrites.
            if (f.exists() && !overwrite)
                {
                JCLocaleManager lm = gui.getLocaleManager();
                Object args[] = { fout };
                String message;
                java.text.MessageFormat format= new java.text.MessageFormat(lm.getString("QueryOverwriteFiles"));
                message= format.format(args);
                int opt= JOptionPane.showConfirmDialog(gui, message, lm.getString("FileExists"),
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (opt == JOptionPane.NO_OPTION)
                    return;
                }
            // The parent is created first because FileOutputStream does not create missing
            // directories. The result of mkdirs is not checked; a failure surfaces when the output
            // stream is opened.
            String dirs= f.getParent();
            File dd= new File(dirs);
            dd.mkdirs();
            try
                {
                InputStream istr= zip.getInputStream(file);
                // A null stream skips the entry, with nothing written.
                if (istr == null)
                    return;
                FileOutputStream ostr= null;
                try
                    {
                    ostr= new FileOutputStream(fout);
                    byte b[]= new byte[512];
                    int cnt= 0;
                    while ((cnt= istr.read(b, 0, b.length)) != -1)
                        ostr.write(b, 0, cnt);
                    ostr.flush();
                    } finally
                    {
                    // The nested finally closes the input stream even if closing the output stream
                    // throws.
                    try
                        {
                        if (ostr != null)
                            ostr.close();
                        } finally
                        {
                        istr.close();
                        }
                    }
                f= new File(fout);
                f.setLastModified(file.getTime());
                } catch (java.io.FileNotFoundException fnfe)
                {
                // Covers failures such as a target that cannot be opened for writing. That entry
                // is skipped, and no error event is fired.
                return;
                } catch (IOException ioe)
                {
                return; // eat exception
                } 
            }

        /**
         * Compares canonical paths, so any .. segments and links are resolved before the prefix
         * test. A separator is appended to dir so that /out does not match /outside/a: the prefix
         * /out/ fails for that path. A target equal to dir itself also fails. If the canonical
         * path cannot be computed, the method returns false and the entry is skipped.
         */
        private boolean isWithinDirectory(File dir, File target)
        {
            try
                {
                String dirPath= dir.getCanonicalPath();
                if (!dirPath.endsWith(File.separator))
                    dirPath= dirPath + File.separator;
                return target.getCanonicalPath().startsWith(dirPath);
                } catch (IOException ioe)
                {
                return false;
                }
            }
        }

    protected class browseListener implements ActionListener
    {
        public void actionPerformed( ActionEvent e )
        {
            // Limited to directories, because its result becomes the extraction base.
            if (chooser == null)
                {
                chooser = new JFileChooser();
                chooser.setDialogTitle(gui.getLocaleManager().getString("SelectDestination"));
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                }
            int r= chooser.showOpenDialog(gui);
            if (r == JFileChooser.APPROVE_OPTION)
                {
                File f= chooser.getSelectedFile();
                text.setText(f.toString());
                }
            // Brings the extract dialog back in front after the chooser closes, whether or not a
            // directory was approved.
            dialog.toFront();
        }
    }

    protected class cancelListener implements ActionListener
    {
        public void actionPerformed( ActionEvent e )
        {
            // Only hides the dialog, so the next actionPerformed shows the same components again.
            dialog.setVisible(false);
        }
    }

    protected class overwriteSelectListener implements ActionListener
    {
        public void actionPerformed( ActionEvent e )
        {
            // Flips on each event instead of reading the box. It stays in step with the box only
            // as long as every state change fires exactly one action event.
            overwrite = !overwrite;    // flip what we're currently set at
        }
    }

    public void addProgressListener(JCProgressListener progressListener) 
	{
          this.progressListeners= JCListenerList.add(progressListeners, progressListener);
	}

    /**
     * Each fire method ignores a null event and otherwise calls the matching JCProgressListener
     * method on every registered listener, using the list's enumeration.
     */
    protected void fireProcessBegin(JCProgressEvent event) 
    {
        if (event == null) return;
        Enumeration el= JCListenerList.elements(progressListeners);
        while (el.hasMoreElements()) 
        {
            JCProgressListener progressListener = 
                (JCProgressListener)el.nextElement();
            progressListener.processingBegin(event);
        }
    }

    public void fireProcessEnd(JCProgressEvent event) 
    {
        if (event == null) return;
        Enumeration el= JCListenerList.elements(progressListeners);
        while (el.hasMoreElements()) 
        {
            JCProgressListener progressListener = 
                (JCProgressListener)el.nextElement();
            progressListener.processingEnd(event);
        }
    }

    /**
     * Same pattern as the other fire methods, forwarding to processingError.
     */
    public void fireProcessError(JCProgressEvent event) 
    {
        if (event == null) return;
        Enumeration el= JCListenerList.elements(progressListeners);
        while (el.hasMoreElements()) 
        {
            JCProgressListener progressListener = 
                (JCProgressListener)el.nextElement();
            progressListener.processingError(event);
        }
    }

    public void fireProcessUnit(JCProgressEvent event) 
    {
        if (event == null) return;
        Enumeration el= JCListenerList.elements(progressListeners);
        while (el.hasMoreElements()) 
        {
            JCProgressListener progressListener = 
                (JCProgressListener)el.nextElement();
            progressListener.processingUnit(event);
        }
    }

}  // end ActionExtract
