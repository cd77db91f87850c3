package com.klg.jclass.jarmaster;

import com.klg.jclass.swing.JCMDIFrame;
import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.jar.JarEntry;
import com.klg.jclass.util.jar.JarInfo;
import com.klg.jclass.util.jar.ManifestTable;
import com.klg.jclass.util.swing.JCMessageHelper;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

/**
 * JarUtils contains the utility functions for operating on a jar file (saving, updating, 
 * comparing). 
 */
public class JarUtils {

    /**
     * Deflate level passed to ZipOutputStream.setLevel; 0 also makes saveJar store entries
     * uncompressed. When a GUI is present, its current level replaces this on each save.
     */
    protected Integer compressionLevel = new Integer(9);
    protected GUI gui;
    protected ManifestTable manifestTable;
    protected JarView view;
    
    public JarUtils(GUI gui) {
        this.gui = gui;
    }
    
    /**
     * Helper method to add a CompareNode to its package parent nodes, creating the
     * missing parents recursively up to the jar root.
     * @param filename - the file to find the parent for
     * @param child - the CompareNode from the new jar being compared
     * @param nodesByName - a hashtable to place the parent node in, based on the entry name
     * @param jarRoot - the root node of the jar file
     */
    protected void addParentsToTree(String filename, CompareNode child, Hashtable nodesByName, CompareNode jarRoot) {
        CompareNode node;
        String pathname = JarInfo.getPackageName(filename);
        boolean hasNode = false;

        if (pathname == null) {
            jarRoot.addChild(child);
            return;
        }

        // Package nodes share nodesByName with file nodes, keyed by name. If the parent already
        // exists, its ancestors are already linked and recursion stops. A new parent is linked
        // upward in turn until getPackageName returns null and the chain is attached to jarRoot.
        if (nodesByName.containsKey(pathname)) {
            node = (CompareNode)nodesByName.get(pathname);
            hasNode = true;
        } else {
            node = new CompareNode(pathname, false);
            nodesByName.put(pathname, node);
        }

        node.addChild(child);
        
        if (hasNode == true) {
            return;
        }

        addParentsToTree(pathname, node, nodesByName, jarRoot);
    }
    
    /**
     * Compare two jars and add a collection of CompareNodes representing the different 
     * files between the two jars.
     * @param oldJar - a ZipFile that is the old file in a compare
     * @param newJar - a handle to the new ZipFile that is in a compare
     * @param nodes - a Hashtable of CompareNodes where the differences nodes will be added.
     * @param jarRoot - the root of the jars directory structure.
     */
    public void compareJars(ZipFile oldJar, ZipFile newJar, Hashtable nodes, CompareNode jarRoot) {
        Hashtable oldEntries = new Hashtable();
        Hashtable newEntries = new Hashtable();
        Enumeration e = oldJar.entries();

        while (e.hasMoreElements()) {
            ZipEntry entry = (ZipEntry)e.nextElement();
            oldEntries.put(entry.getName(), entry);
        }

        ZipEntry oldEntry;
        long newSize, oldSize, newTime, oldTime;
        String name;
        CompareNode node;
        
        e = newJar.entries();

        while (e.hasMoreElements()) {
            ZipEntry entry = (ZipEntry)e.nextElement();
            name = entry.getName();
            newEntries.put(name, entry);
            
            if (oldEntries.containsKey(name) == true) {
                newSize = entry.getSize();
                newTime = entry.getTime();
                oldEntry = (ZipEntry)oldEntries.get(name);
                oldSize = oldEntry.getSize();
                oldTime = oldEntry.getTime();
                // An entry counts as changed when its size or timestamp differs; contents are not
                // compared. Changed entries are flagged in both jars.
                if (newSize != oldSize || newTime != oldTime) {
                    node = new CompareNode(name, true);
                    node.setJar1(true);
                    node.setJar2(true);
                    nodes.put(name, node);
                    addParentsToTree(name, node, nodes, jarRoot);
                }
            } else {
                // Present only in the new jar, so only jar2 is flagged.
                node = new CompareNode(name, true);
                node.setJar2(true);
                nodes.put(name, node);
                addParentsToTree(name, node, nodes, jarRoot);
            }
        }

        Object hashKey;
        e = oldEntries.keys();

        // Entries found only in the old jar get only jar1 flagged. Each differing name is put in
        // nodes once.
        while (e.hasMoreElements()) {
            hashKey = e.nextElement();
            if (newEntries.containsKey(hashKey) == false) {
                newEntries.put(hashKey, oldEntries.get(hashKey));
                node = new CompareNode(hashKey.toString(), true);
                node.setJar1(true);
                nodes.put(hashKey, node);
                addParentsToTree(hashKey.toString(), node, nodes, jarRoot);
            }
        }
	
	oldEntry = null;
    }

    /**
     * Given a file name, search the classpath for a Ziped jar or a directory which 
     * contains the file name specified.
     * @param filename - the file to search the class path for, such as a class
     */
    protected String getLocationFromClassPath(String filename) {
        // Tokens are normalized to '/' and given a trailing '/', so a directory hit can be joined
        // straight to filename. A jar hit is returned with the trailing '/' too.
        String classpath = System.getProperty("java.class.path").replace(GUI.fileSeparator.charAt(0), '/');
        StringTokenizer st = new StringTokenizer(classpath, GUI.pathSeparator);

        while(st.hasMoreTokens()) {
            String next = st.nextToken();
            if (next.endsWith("/") == false) {
                next = next + "/";
            }
            File file = new File(next);
            
            if (file.exists() == false) {
                continue;
            }

            if (file.isDirectory() == false) {
                try {
                    // A jar that cannot be opened is treated as not containing the file.
                    ZipFile zipFile = new ZipFile(next);
                    ZipEntry entry = zipFile.getEntry(filename);
                    zipFile.close();
                    if (entry != null) {
                        return next;
                    }       
                } catch (IOException e) {
                }
            } else {
                File testFile = new File(next + filename);
                if (testFile.isFile() == true) {
                    return next;
                }
            }
        }

        return null;
    }
    
    /**
     * Save out the files in the jar.
     * If a jar view is currently selected, its entries are saved to localjar, or to the
     * file named by the view's frame title if localjar is null.
     * Otherwise the jarList entries are saved to localjar, or to saveInDirectory if
     * localjar is null, and a new jar view is opened for the result.
     *
     * @param localjar - the local jar file to save as
     * @param jarList - the list of JarEntry objects to have in the saved jar.
     * @param saveInDirectory - the location used for entries that have none.
     */
    protected void save(File localjar, Iterator jarList, String saveInDirectory) {
        String name;
        JCMDIFrame mdiFrame = null;

        if (gui != null) {
            view = gui.getJarView();
            mdiFrame = (JCMDIFrame)gui.getMDIPane().getTopFrame();
        } else {
            view = null;
        }
        
        Iterator iterator = null;

        // With a jar view selected, the target name comes from the top frame's title and the
        // view's own entries are saved, so jarList is not used.
        if (view != null) {
            manifestTable = view.getManifestTable();
            name = mdiFrame.getTitle();
        } else {
            if (localjar != null) {
                name = localjar.getAbsolutePath();
            } else {
                name = saveInDirectory;
            }
        }

        // Defaults to the target name, so entries without a location are read from that path.
        if (saveInDirectory == null) {
            saveInDirectory = name;
        }
        
        boolean jarfileExists = false;
        
        if (localjar == null) {
            localjar = new File(name);
        }
        
        if (localjar.exists()) {
            jarfileExists = true;
        }
        
        if (view == null && jarList != null) {
            iterator = jarList;
        } else {
            iterator = view.getJarInfo().getFileList();
        }
        
        ZipOutputStream zipOut;
        
        String userHome = null;
        String tmpJarFileName = null;

	// The jar is first written to a temp file under the jclass home lib directory, or in the
	// working directory when jclass.home is unset.
	if (gui != null) {
	    userHome = GUI.jclassHome;
	    tmpJarFileName = userHome + "lib/temp.jar";
	} else {
	    userHome = System.getProperty("jclass.home");
	    
	    if (userHome == null) {
		userHome = "";
		tmpJarFileName = "temp.jar";
	    } else {
		userHome = userHome.replace(GUI.fileSeparator.charAt(0), '/');
		if (userHome.endsWith("/") == false) {
		    userHome = userHome + "/";
		}
		tmpJarFileName = userHome + "lib/temp.jar";
	    }
	}
        
        try {
            zipOut = new ZipOutputStream(new FileOutputStream(tmpJarFileName));
	    // Must happen before saveJar, which reads compressionLevel to decide whether entries are
	    // compressed.
	    if (gui != null) {
                compressionLevel = gui.getCurrentCompression();    
            }
            zipOut.setLevel(compressionLevel.intValue());    
            
            saveJar(iterator, zipOut, saveInDirectory);
            
            zipOut.flush();
            zipOut.close();
            
            // The existing jar is deleted only after the temp jar is fully written and closed, so
            // a failed write leaves it untouched. The temp file is then renamed into place.
            if (jarfileExists) {
                localjar.delete();
            }
            
            File tempfile = new File(tmpJarFileName);
            if (!tempfile.renameTo(localjar)) {
                java.nio.file.Files.move(tempfile.toPath(), localjar.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
            
            // A saved view is refreshed from the new jar so sizes and locations match the file on
            // disk. Without a view, a new jar view frame is opened instead.
            if (view != null) {
                updateJarTreeModel(localjar.getAbsolutePath(), view.getJarInfo());
                view.setModified(false);
                gui.renameMDIFrame(mdiFrame, localjar.getAbsolutePath());
                view.jarName = localjar.getAbsolutePath();
            } else if (gui != null) {
                JCMDIFrame jarframe = JarView.createJarViewFrame(localjar, gui);
                gui.addMDIFrame(jarframe);
            }

	    if (gui != null) {
		gui.addRecentFile(localjar.getAbsolutePath());
	    }
            
        } catch (IOException ex) {
            JCLocaleManager manager = JCLocaleManager.getDefault();
	    JCMessageHelper.showError(manager.getString("SaveJarError"),
				      manager.getString("JarNotSavedMessage"));
        }
    }
    
    /**
     * Save all the files within the jar.
     * Each entry is looked up at its own location, or at saveInDirectory if it has none.
     * When a jar view is active, the manifest is written separately from the manifest table.
     *
     * @param iterator - the Iterator over the set of JarEntry objects that are being saved
     * @param zipOut - the ZipOutputStream that the files will be added to
     * @param saveInDirectory - a String containing the location used for entries
     *                          without a location
     */
    protected void saveJar(Iterator iterator, ZipOutputStream zipOut, String saveInDirectory) {
        
        JarEntry je;
        String filename;
        String location = null;
        boolean saveCompressed = true;
        int cnt = 0;
        
        if (compressionLevel.intValue() == 0) {
            saveCompressed = false;
        } 
        
        while(iterator.hasNext()) {
            je = (JarEntry)iterator.next();
            location = je.getLocation();
            filename = je.getFileName();
            
            if (location == null) {
                location = saveInDirectory;
            } else {
                location = location.replace(GUI.fileSeparator.charAt(0), '/');
            }
            
            filename = je.getFileName();
            
            // With a view active, the manifest is skipped here and rebuilt from the manifest table
            // after all other entries, but only if the table has entries. The name test ignores
            // case.
            if (view != null && filename.equalsIgnoreCase("META-INF/MANIFEST.MF")) {
                // skip the MANIFEST.MF it is saved elsewhere
            } else {
                // A failed entry shows an error but the loop goes on, so the jar is still written
                // without that entry.
                if (JarInfo.findAndSaveEntry(zipOut, filename, location, 
                                                                 saveCompressed) == false) {
                    JCLocaleManager manager = JCLocaleManager.getDefault();
		    JCMessageHelper.showError(manager.getString("SaveJarError"),
					      manager.getString("ErrorDuringSaveMessage"));
                }
            }
            cnt++;    
        }
        
        if (view != null && manifestTable.getManifestEntries().size() > 0) {
            saveManifestFile("META-INF/MANIFEST.MF", zipOut, saveCompressed);
        }
    }

    /**
     * Save the Manifest.mf file to a file.
     * @param entryName - the entry name for the manifest file
     * @param zipOut - the ZipOutputStream to add the manifest to
     * @param saveCompressed - if <code>true</code> it will be compressed
     */
    protected void saveManifestFile(String entryName, ZipOutputStream zipOut, 
				    boolean saveCompressed) {
        try {
            // In the uncompressed branch, the manifest is buffered whole so its size and CRC can
            // be set on the entry before putNextEntry.
            ZipEntry zipInEntry = new ZipEntry(entryName);
            if (saveCompressed == false) {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                manifestTable.writeManifest(byteStream);
                byteStream.close();
                byte[] byteArray = byteStream.toByteArray();

                byteStream = null;
                CheckedInputStream csumIn = new CheckedInputStream(
                                              new ByteArrayInputStream(byteArray), new CRC32());
                // The buffer spans the whole array, and a ByteArrayInputStream returns every byte
                // in one read, so the checksum covers the full manifest.
                byte[] dummyBuf = new byte[byteArray.length];
                
                // read the bytes through the stream to compute the checksum
                csumIn.read(dummyBuf, 0, dummyBuf.length);
                
                long crc = csumIn.getChecksum().getValue();
                csumIn.close();
                csumIn = null;
                dummyBuf = null;
                        
                zipInEntry.setMethod(ZipEntry.STORED);
                zipInEntry.setSize(new Long(byteArray.length));
                zipInEntry.setCrc(crc);
                zipOut.putNextEntry(zipInEntry);
                
                zipOut.write(byteArray, 0, byteArray.length);
            } else {
                // just save the file
                zipOut.putNextEntry(zipInEntry);
                manifestTable.writeManifest(zipOut);
            }
        } catch (IOException ex) {
            JCLocaleManager manager = JCLocaleManager.getDefault();
	    JCMessageHelper.showError(manager.getString("SaveJarError"),
				      manager.getString("ErrorDuringSaveMessage"));
        }
    }
    
    /**
     * Get all the MDIFrames and check if they are a JarView type. If JarView, then check
     * to see if they have been modified. If so, ask the user to save the changes.
     */
    public void saveModifiedJars() {
        JInternalFrame[] frames = gui.getMDIPane().getAllFrames();
        
        if (frames == null || frames.length == 0) {
            return;
        }
        
        Component component;
        JarView jarview;
        
        for (int i = 0; i < frames.length; i++) {
            // Every internal frame is taken to be a JCMDIFrame whose first content component
            // identifies its view.
            JCMDIFrame mdiFrame = (JCMDIFrame)frames[i];
            component = mdiFrame.getContentPane().getComponent(0);
            
            if (component instanceof JarView) {
                jarview = (JarView)component;
                if (jarview.isModified()) {
                    JCLocaleManager manager = gui.getLocaleManager();
		    Object[] args = new Object[1];
		    args[0] = jarview.getJarName();
		    String message = MessageFormat.format(manager.getString("SaveJarQuery"), args);
		    int ret = JOptionPane.showConfirmDialog(gui, 
					message,
                                        manager.getString("SaveJar"),
                                        JOptionPane.YES_NO_OPTION, 
                                        JOptionPane.QUESTION_MESSAGE);
                    // save(null, null, null) works on the top frame, so this frame is raised
                    // before saving.
                    if (ret == JOptionPane.YES_OPTION) {
                        // bring this frame to the top and then save
                        mdiFrame.toFront();
                        save(null, null, null);
                    }
                }
            }    
        }
    }
    
    /**
     * Update a jar file according to the entries passed in, which specify a new 
     * location for each. If a file is not found in the class path, then jarname
     * is used as its location.
     * @param jarname - the name of the jar to save.
     * @param toSaveIterator - an Iterator over the JarEntry objects to save
     */
    public void updateJar(String jarname, Iterator toSaveIterator) {
        JarEntry jarEntry;
        Hashtable entriesByName = new Hashtable();
        String filename, location;
        
        while (toSaveIterator.hasNext()) {
            jarEntry = (JarEntry)toSaveIterator.next();
            filename = jarEntry.getFileName();

            // The manifest is kept from the jar itself. Other entries take their location from
            // the classpath, falling back to the jar itself.
            location = filename.equals("META-INF/MANIFEST.MF") ? null : getLocationFromClassPath(filename);
            
            if (location == null) {
                jarname = jarname.replace(GUI.fileSeparator.charAt(0), '/');
                location = jarname;
            }
            jarEntry.setLocation(location);
            
            // Keyed by file name, so a repeated name keeps the last entry, and save order follows
            // the Hashtable rather than the input.
            entriesByName.put(filename, jarEntry);
        }
        
        // The jar name is both the fallback directory and the target when no view is selected.
        // With a view selected, save writes that view's entries to its frame title.
        save(null, entriesByName.values().iterator(), jarname);
        entriesByName = null;
    }

    /**
     * Update the JarInfo model according to the information within the zipped file.
     * @param jarFileName - the zipped up jar file name
     * @param model - the JarInfo to update.
     */
    protected void updateJarTreeModel(String jarFileName, JarInfo model) {
        ZipFile zipFile;
        
        jarFileName = jarFileName.replace(GUI.fileSeparator.charAt(0), '/');

        try {
            zipFile = new ZipFile(jarFileName);
            
            // Flatten the jar file tree.
            Enumeration e = zipFile.entries();
            
            if (e == null) {
                return; // jar is empty
            } else {
                ZipEntry entry;
                
                while(e.hasMoreElements()) {
                    entry = (ZipEntry)e.nextElement();
                    if (entry == null) {
                        continue;
                    }
                    // Each entry's size, compressed size and time are refreshed, with the saved
                    // jar as its location. An IOException is swallowed, and entries read before it
                    // stay updated.
                    model.updateJarEntry(entry.getName(),
                                         new Long(entry.getSize()),
                                         new Long(entry.getCompressedSize()),
                                         entry.getTime(),
                                         jarFileName);
                }
            }
            zipFile.close();
        } catch (IOException e) {
        }
    }
}
