package com.klg.jclass.util.jar;

import com.klg.jclass.util.JCDebug;
import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.progress.JCProgressAbortedException;
import com.klg.jclass.util.progress.JCProgressEvent;
import com.klg.jclass.util.progress.JCProgressListener;
import com.klg.jclass.util.treetable.JCTreeTableModel;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

public class JarInfo implements JCTreeTableModel {
    
    // Constant pool tag values
    public static final byte CONSTANT_Utf8=1;
    public static final byte CONSTANT_Unicode=2;
    public static final byte CONSTANT_Integer=3;
    public static final byte CONSTANT_Float=4;
    public static final byte CONSTANT_Long=5;
    public static final byte CONSTANT_Double=6;
    public static final byte CONSTANT_Class=7;
    public static final byte CONSTANT_String=8;
    public static final byte CONSTANT_Fieldref=9;
    public static final byte CONSTANT_Methodref=10;
    public static final byte CONSTANT_InterfaceMethodref=11;
    public static final byte CONSTANT_NameAndType=12;
    
    static protected JCLocaleManager lm = JCLocaleManager.getDefault();
    static protected String process_create_archive;
    
    static {
        lm.add("com.klg.jclass.util.jar.resources.LocaleInfo");
    }
    
    // The CLASSPATH setting for this user
    static protected String classpath =
        System.getProperty("java.class.path");
    /**
     * Only the first character is used when converting separators to '/'; on Unix the conversion
     * changes nothing.
     */
    static protected String file_separator = System.getProperty("file.separator");
    
    // Characters to ignore from the constant pool when parsing class files
    static protected String ignoreChars = "BCDFIJSZ[()V";
    
    // Keep a list of the files that are missing and couldn't be found in the
    // search path...
    protected Vector missing_files = new Vector(10);
    
    /** Contains what are currently the files to use in the JAR archive. Mapping
     * is key:(filename), and value:(JarEntry).
     */
    protected Hashtable dependency_list = new Hashtable();
    
    /** Contains the initial set of classes that searching for the complete 
     * dependency list will be started from. Mapping is key:(filename), and 
     * value:(JarEntry).
     */
    protected Hashtable initial_list = null;
    
    protected File[] initial_file_list = null;
    
    /**
     * Checked in order; the first entry holding a file wins.
     */
    protected File[] search_path;   // The current search path
    
    protected Vector zipfile_list = new Vector(5);   // Zip files for current search
    
    protected String exclusions[] = null;
    
    /** The <code>ManifestEntry</code>s for the entries that will appear in the
     * JAR file.
     */
    protected ManifestTable manifest_table;
    
    private JCProgressEvent prog_event;
    
    private boolean done_search = false;
    
    private int list_count;  // keeps track of the unique files found in search
    
    // Flag that indicates that only the direct dependencies of the class files
    // in the zip file will be added to the Jar.
    protected boolean directDependenciesOnly = false;
    /**
     * Lets a direct-only search stop after the first parsed class.
     */
    protected boolean isClassParsed = false;
    
    protected Vector progress_listeners = new Vector(0);
    
    protected JCListenerList treeListeners;
    protected JCListenerList tableListeners;
    
    /** Standard JDK exclusion list. Current list is: <br><br>
     * java/, javax/, com/sun/java/, com/sun/image
     */
    public static final String[] JDK_EXCLUSIONS = {
        "java/",
        "javax/",
        "com/sun/java/",
        "com/sun/image"
    };
    
    /**
     * Keeps a zip file of the search path opened once together with its path.
     */
    protected class ZipFileInfo {
        private ZipFile zipfile;
        private String path;
        
        public ZipFileInfo(String path, ZipFile zipfile) {
            this.path = path;
            this.zipfile = zipfile;
        }
        
        public String getPath() {
            return path;
        }
        
        public ZipFile getZipFile() {
            return zipfile;
        }
    } // end class ZIPFileInfo
    
    /**
     * One package node per package path, such as "com" and "com/x", shared by every file in that
     * package.
     */
    protected Hashtable packageList = new Hashtable();
    
    static public String[] columnNames = {
        lm.getString("FileName"), // parent column
        lm.getString("BeanClass"),
        lm.getString("FileSize"),
        lm.getString("PackRatio"),
        lm.getString("PackedSize"),
        lm.getString("SaveDate"),
        lm.getString("SaveTime"),
        lm.getString("FilePath") };
    /**
     * The static Class fields are filled on first use. loadClass turns a missing class into
     * NoClassDefFoundError.
     */
    protected Class[] columnClass = { 
        (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")),
        (booleanClass != null) ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")), 
        (longClass != null) ? longClass : (longClass = loadClass("java.lang.Long")), 
        (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), 
        (longClass != null) ? longClass : (longClass = loadClass("java.lang.Long")), 
        (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), 
        (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), 
        (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))
    };
    /**
     * The tree root; top-level files and top-level package nodes hang directly under it.
     */
    protected Object root = new JarEntry("/", null, false, false,
    0, 0, null, 0);
    
    protected Vector rowMap = null;
    
    static Class stringClass;
    static Class booleanClass;
    static Class longClass;
    
    
    /** Field creation used for executing <code>beginSearch()</code> to get the 
     * full list of dependencies that will go into the JAR file. 
     */
    public JarInfo(String[] exclusions, 
    ZipFile zipFile, 
    File[] search_path) {
        Vector new_search_path = new Vector(100);
        
        if (zipFile != null) {
            ZipEntry temp_entry;
            Enumeration zip_entries = zipFile.entries();
            String file_name, comp_ratio;
            long date_time, file_size, comp_size;
            Long file_size_long;
            JarEntry jar_entry; // new entry created for dependency/manifest lists
            
            // Add each file entry of the archive to the dependency list
            while (zip_entries.hasMoreElements()) {
                temp_entry = (ZipEntry) zip_entries.nextElement();
                // Directory entries are skipped; package nodes are built from the file names
                // instead.
                if (!temp_entry.isDirectory()) {
                    file_name = temp_entry.getName(); // same as class name
                    file_size = temp_entry.getSize();
                    comp_size = temp_entry.getCompressedSize();
                    
                    // The ratio is taken from the raw sizes, before unknown sizes (-1 from
                    // ZipEntry) are clamped to 0 below.
                    comp_ratio = getRatio(file_size, comp_size);
                    
                    date_time = temp_entry.getTime();
                    
                    file_size_long = new Long(file_size);
                    if (file_size < 0) {
                        file_size = 0;
                    }
                    
                    if (comp_size < 0) {
                        comp_size = 0;
                    }
                    
                    // Entries read from the archive have no location. createArchive skips them
                    // until a search or updateJarEntry sets one.
                    jar_entry = new JarEntry(file_name, null, false, true,
                    file_size, comp_size, comp_ratio, date_time);
                    
                    dependency_list.put(file_name, jar_entry);
                    addParentsToTree(file_name, jar_entry);
                }
            }
        }
        initialize(exclusions, null, search_path);
    }
    
    /** Field creation used for executing <code>beginSearch()</code> to get the 
     * full list of dependencies that will go into the JAR file. 
     * Use this constructor if the contents of the JAR file will be something 
     * other than class files.
     * 
     * @param exclusions List of classes not to search for dependencies.
     * @param initialFiles <code>File</code> array of classes to be used as the 
     *        starting point for determining the complete list of dependencies.
     * @param manifestList List of class files (or zip files containing class
     *        files) that have <code>ManifestEntry</code>s for them.
     *        Can be null.
     * @param search_path The CLASSPATH to use. If null, the current classpath
     *        will be used.
     * @see #beginSearch()
     */    
    public JarInfo(String[] exclusions,
    File[] initialFiles,
    String[] manifestList,
    File[] search_path) {
        // At least one starting file is required.
        if (initialFiles == null || initialFiles.length == 0) {
            throw new IllegalArgumentException("File list to search is empty");
        }
        
        this.initial_file_list = initialFiles; // only used by beginSearch()
        initialize(exclusions, manifestList, search_path);
    }
    
    /** Field creation used for executing <code>beginSearch()</code> to get the 
     * full list of dependencies that will go into the JAR file.
     * 
     * @param exclusions List of classes not to search for dependencies.
     * @param fileList List of classes to be used as the starting point for 
     *        determining the complete list of dependencies.
     * @param manifestList List of class files (or zip files containing class
     *        files) that have <code>ManifestEntry</code>s for them.
     *        Can be null.
     * @param search_path The CLASSPATH to use. If null, the current classpath
     *        will be used.
     * 
     * @see #beginSearch()
     */
    public JarInfo(String[] exclusions,
    String[] fileList,
    String[] manifestList,
    File[] search_path) {
        if (fileList == null || fileList.length == 0) {
            throw new IllegalArgumentException("File list to search is empty");
        }
        
        createInitialJarEntryList(fileList);
        
        initialize(exclusions, manifestList, search_path);
    }
    
    /** Adds the files listed in the Depends-On section of the class's manifest
     * entry to the list of dependencies, in addition to those found in the
     * class file.
     */
    protected void addClassesFromManifest(String file_name) throws JCProgressAbortedException {
        Hashtable manifest_entries = manifest_table.getManifestEntries();
        if (manifest_entries == null) {
            return;
        }
        if (manifest_entries.containsKey(
        new StringBuffer(String.valueOf(file_name)).append(".class").toString())) {
            JCDebug.println("jartool", "Class: " + file_name +
            " has a manifest entry.");
            ManifestEntry manifest = (ManifestEntry)
                manifest_entries.get(
                new StringBuffer(
                String.valueOf(file_name)).append(".class").toString());
            Vector depends_on_list = manifest.getDependsOnList();
            
            String filename;
            int ext_index; // index of the .class in the Depends-On section
            String depends_on;
            String ext; // the file extension (i.e. .class)
            
            for (int i = 0; i < depends_on_list.size(); i++) {
                depends_on = (String) depends_on_list.elementAt(i);
                StringTokenizer file_tokenizer = new StringTokenizer(depends_on, "/");
                int count = file_tokenizer.countTokens();
                for (int j = 0; j < count-1; j++) {
                    filename = file_tokenizer.nextToken();
                }
                filename = file_tokenizer.nextToken();
                
                // The extension starts at the first '.' of the last path segment, so "Foo.tar.gz"
                // gives ".tar.gz".
                ext_index = filename.indexOf(".");
                if (ext_index > -1) {
                    ext = filename.substring(ext_index);
                } else {
                    System.err.println("Depends-On file \"" +
                    depends_on + "\" does not have a file extension.");
                    continue;
                }
                
                // The extension is searched for in the whole entry, and everything before its
                // first occurrence is used as the base name.
                ext_index = depends_on.indexOf(ext);
                if (ext_index > -1) {
                    addNewFileToList(depends_on.substring(0, ext_index), ext);
                } else {
                    System.err.println("Could not remove file extension from: " + depends_on);
                }
            }
        }
    }
    
    /** Adds the <code>JarEntry</code> object to the dependency list.
     * The top level file name for the list is assumed to have no path 
     * associated to it.
     * 
     * @param fileName The name of the class file being added defined from 
     *        its absolute path name with all path information appended
     *        to it. The file name does not have a <code>File.separator</code>
     *        in front of it.
     * @param absolutePathName Absolute path name of the location of the file.
     *        It does not have a file separator appended to it.
     * @return <code>true</code> if the entry was added successfully; otherwise,
     *         returns <code>false</code> if the entry was not added as there is
     *         already an entry in the list that is the same as the one that was 
     *         attempted to be added.
     */
    public boolean addJarEntryToList(String fileName, String absolutePathName) {
        // The key is the file name with its extension; an existing entry is left untouched.
        if (dependency_list.containsKey(fileName)) {
            return false;
        }
        JarEntry jar_entry = new JarEntry(fileName, 
            absolutePathName,
            false, 
            true,
            0, 
            0, 
            null, 
            0);
        
        dependency_list.put(fileName, jar_entry);
        addParentsToTree(fileName, jar_entry);
        
        // Notify the tree views that something has been added to the tree
        TreePath tp = createTreePathForClass(fileName);        
        fireTreeModelInsert(new TreeModelEvent(this, tp));
        
        return true;
    }
    
    /**
     * Adds the descendants of o to rowMap depth first, each node before its children. rowMap
     * starts null and must be created before this is called.
     */
    protected void addKids(Object o) {
        int kidCount = getChildCount(o);
        for (int i = 0; i < kidCount; i++) {
            Object kid = getChild(o, i);
            rowMap.add(kid);
            if (! isLeaf(kid)) {
                addKids(kid);
            }
        }
    }
    
    /**
     * Looks for fileName + extension in each search path entry in order and records the first
     * match only. An earlier entry therefore hides later copies of the same file. Only ".class"
     * files are parsed further.
     */
    protected void addNewFileToList(String fileName, String extension)
        throws JCProgressAbortedException {
        ZipFile zip_file = null;
        ZipEntry zip_entry = null, zip_entry_manifest = null;
        File java_file;
        String class_name_only; // file name with extension
        boolean matchFound = false;
        File temp_file;
        String path;
        String absolute_path;
        String temp_string;
        
        class_name_only = new StringBuffer(String.valueOf(fileName)).append(extension).toString();
        
        JCDebug.println("jartool", "Going to parse: " + fileName);
        
        // No need to process the class file if it has already been done or is an 
        // exclusion...
        if (isProcessed(fileName) || 
        inExclusionsList(
        new StringBuffer(String.valueOf(fileName)).append(".class").toString())) {
            JCDebug.println("jartool", "CHECKED CLASS ALREADY OR IN EXCLUSION LIST");
            return;
        }
        
        for (int j = 0; j < search_path.length; j++) {
            temp_file = search_path[j];
            absolute_path = search_path[j].getAbsolutePath();    // used as the zipfile name
            
            // Determine if the file & path exists before continuing
            if (temp_file == null || !temp_file.exists()) {
                continue;
            }
            
            // Get the path of this file; could be a Jar file, zip file, or dir
            path = temp_file.getPath();
            if (temp_file.isDirectory()) {
                temp_string = new StringBuffer().append(path)
                .append("/")
                .append(fileName)
                .append(extension).toString();
                java_file = new File(temp_string);
                
                if (java_file.exists()) {
                    matchFound = true;
                    
                    // Add it to the list
                    JCDebug.println("jartool", "File was found in a directory: " + fileName);
                    // The file is entered in the list, and so marked processed, before it is
                    // parsed. A class that refers back to itself, or to a class still being parsed
                    // further up the recursion, then fails the isProcessed check at the top and is
                    // not parsed a second time.
                    addToList(class_name_only, path);
                    
                    // Once any class has been parsed, a direct-only search records each further
                    // file it finds and stops here without reading it.
                    if (directDependenciesOnly && isClassParsed) {
                        return;
                    }
                    
                    // only class files are parsed for further dependencies
                    if (extension.equals(".class")) {
                        // check the manifest list to see if file was in there
                        addClassesFromManifest(fileName);
                        
                        try {
                            createDependencyList(temp_string);
                        } catch (ClassFormatError e) {
                            System.err.println("Could not parse: " + class_name_only);
                        }
                    }
                    
                    break;
                }
                
                // No match found, so go on to next path component
                continue;
            }
            
            // Make sure we are getting parsing for a zip type file now
            zip_file = null;
            // Archives are opened once per absolute path and kept open in zipfile_list, so later
            // lookups reuse the same ZipFile.
            ZipFileInfo info = inZipFileList(absolute_path);
            if (info == null) {
                try {
                    zip_file = new ZipFile(absolute_path);
                    ZipFileInfo zip_info = new ZipFileInfo(absolute_path, zip_file);
                    // save the one we just opened
                    zipfile_list.addElement(zip_info);
                    
                    // An archive's own manifest is merged into manifest_table only on first open.
                    // If reading it fails, the opened archive is still cached and searched below.
                    zip_entry_manifest = zip_file.getEntry("META-INF/MANIFEST.MF");
                    if (zip_entry_manifest != null) {
                        InputStream is = zip_file.getInputStream(zip_entry_manifest);
                        
                        manifest_table.addManifestFile(is);
                    }
                } catch (IOException e) {
                    System.err.println("Zipfile: " + absolute_path +
                    " could not be opened.");
                }
            } else {
                zip_file = info.getZipFile(); // already opened
            }
            
            if (zip_file != null) {
                zip_entry = zip_file.getEntry(new StringBuffer(String.valueOf(fileName)).append(extension).toString());
                if (zip_entry != null) {
                    JCDebug.println("jartool", "file was found in zip file");
                    matchFound = true;
                    
                    // Now add it to the dependency list if it has not been added yet
                    addToList(class_name_only, absolute_path);
                    
                    if (directDependenciesOnly && isClassParsed) {
                        return;
                    }
                    
                    // only class files are parsed for further dependencies
                    if (extension.equals(".class")) {
                        addClassesFromManifest(fileName); // if there is a Depends-On section look at it
                        try {
                            createDependencyList(zip_file, zip_entry);
                        } catch (ClassFormatError e) {
                            System.err.println("Could not parse: " + class_name_only);
                        }
                    }
                    break;
                }
            }
        }
        
        // If here then the file was not found in any of the paths in the
        // search path, so record it as missing...
        if (!matchFound) {
            // A file that is found nowhere is still listed with a null location, so its name is
            // kept. createArchive skips it and then throws, listing it among the missing files.
            missing_files.addElement(class_name_only);
            
            // Add the file to the dependency list, even though it doesn't exist
            // because it can still be referenced in the other dependencies by
            // Class.forName()...
            addToList(class_name_only, null);
        }
    }
    
    /**
     * Hangs e under its package node, creating one node per missing package level in packageList.
     * "com/x/Foo.class" ends up under "com/x", which is under "com", which is under root. Package
     * nodes are named by their full path.
     */
    protected void addParentsToTree(String fileName, JarEntry e) {
	String name = getPackageName(fileName);
	if (name == null) {
	    ((JarEntry) root).addChild(e.getFileName(), e);
	    return;
	}

	// find pre-existing parent
	JarEntry parent;
	if (packageList.containsKey(name)) {
	    parent = (JarEntry) packageList.get(name);
	} else {
	    parent = new JarEntry(name, null, false, false, 
		    0L, 0L, null, 0L);
	    packageList.put(name, parent);
	}
	parent.addChild(e.getFileName(), e);
	addParentsToTree(name, parent);
    }

    public void addProgressListener(JCProgressListener pl) {
	progress_listeners.addElement(pl);
    }
    
    /**
     * Records fileName (with extension) at path and raises the search progress. An existing entry
     * gets the new location and is marked processed. Throwing JCProgressAbortedException here
     * unwinds the whole recursive search and leaves done_search false.
     */
    protected void addToList(String fileName, String path)
    throws JCProgressAbortedException {
        JarEntry jar_entry;
        
        boolean exits_in_dependency_list = false;
        exits_in_dependency_list = dependency_list.containsKey(fileName);
        if (exits_in_dependency_list) {
            jar_entry = (JarEntry) dependency_list.get(fileName);
            jar_entry.setLocation(path);
	    jar_entry.setProcessed(true);
        } else {
            jar_entry = new JarEntry(fileName, path, true, true,
            0, 0, null, 0);
        }
        
        dependency_list.put(fileName, jar_entry);
	// This counts calls, so a file re-found under an existing key is counted again.
	list_count++;

 	// fire off progress count information
	prog_event = new JCProgressEvent(this, 
	    -1, 
	    fileName,
	    lm.getString("ProcessSearch"),
	    -1, 
	    list_count);

	fireProcessUnit(prog_event);

	if (prog_event.isAborted()) {
	    prog_event = new JCProgressEvent(this, 
	        -1, 
		lm.getString("Abort"),
		lm.getString("ProcessSearch"),
		-1, 
		list_count);
	    fireProcessError(prog_event);

	    throw new JCProgressAbortedException("Process: \"" +
		    lm.getString("ProcessSearch") + "\" was aborted.",
		    lm.getString("ProcessSearch"));
	}
    }
    
    public void addTreeModelListener(TreeModelListener l) {
        treeListeners = JCListenerList.add(treeListeners, l);
    }
    
    /** Parses a class and generates a list of the class file dependencies that 
     * take place. 
     * 
     * @throws JCProgressAbortedException if the process is aborted by the user.
     */
    public void beginSearch() throws JCProgressAbortedException {
	// Notify the GUI interface that the process has begun...
	prog_event = new JCProgressEvent(this, 
	    -1, 
	    lm.getString("Begin"),
	    lm.getString("ProcessSearch"),
	    -1, 0);
	fireProcessBegin(prog_event);

	if (prog_event.isAborted()) {
	    prog_event = new JCProgressEvent(this, 
	        -1, 
		lm.getString("Abort"),
		lm.getString("ProcessSearch"), 
		-1, 0);
	    fireProcessError(prog_event);

	    throw new JCProgressAbortedException("Process: \"" + 
		    lm.getString("ProcessSearch") + "\" was aborted.",
		    lm.getString("ProcessSearch"));
	}

        if (initial_list != null) {
            String file_name;
            int ext_index;
            Iterator iterator;
            JarEntry e;
            
            iterator = initial_list.values().iterator();
            while (iterator.hasNext()) {
                e = (JarEntry) iterator.next();
                file_name = e.getFileName();
                // The name is split at its first '.', so "com/x/Foo.class" is searched as
                // "com/x/Foo" with ".class". Names without a '.' are skipped.
                ext_index = file_name.indexOf(".");
                if (ext_index >= 0) {
                    addNewFileToList(
                    file_name.substring(0, ext_index),
                    file_name.substring(ext_index));
                }
            }
        } else if (initial_file_list != null) {
            String path;
            for (int i = 0; i < initial_file_list.length; i++) {
                // Files that do not exist or are directories are skipped without being reported as
                // missing.
                if (initial_file_list[i].exists() && initial_file_list[i].isFile()) {
                    path = initial_file_list[i].getAbsolutePath();
                    createDependencyList(path);
                }
            }
        }
	
	prog_event = new JCProgressEvent(this, 
	    -1, 
	    lm.getString("Complete"),
	    lm.getString("ProcessSearch"),
	    -1, 0);
	fireProcessEnd(prog_event);

        // This is reached only when the search was not aborted, so an aborted search runs again on
        // the next call that needs it.
        done_search = true;
    }
    
    /** Parses a class and generates a list of the class file dependencies that 
     * take place. 
     * 
     * @param directDependenciesOnly If <code>true</code>, will only scan the 
     *        class file for direct dependencies in that file. If
     *        <code>false</code>, all classes referenced in the class file,
     *        along with ALL their dependencies will be included.
     */
    public void beginSearch(boolean directDependenciesOnly)
        throws JCProgressAbortedException {
        
        this.directDependenciesOnly = directDependenciesOnly;
        beginSearch();
    }
    
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }
    
    /**
     * Copies contents of one <code>InputStream</code> to a
     * <code>ZipOutputStream</code>.
     * Used to copy the class file to the zip/jar file output stream.
     *
     * @param input The <code>InputStream</code> of the class file.
     * @param output The <code>ZipOutputStream</code> of the jar/zip file.
     **/
    protected static void copyFileToJar(InputStream input, ZipOutputStream output) {
        byte[] buffer;
        int num_bytes;
        
        buffer = new byte[512];
        
        try {
		// Read and write errors are printed and rethrown unchecked, so findAndSaveEntry reports
		// the failure.
		while ((num_bytes = input.read(buffer, 0, buffer.length)) != -1) {
            		output.write(buffer, 0, num_bytes);
		}
        } catch (ZipException e) {
            System.err.println("Error: Could not read/write to zip file");
            throw new IllegalStateException(e.getMessage());
        } catch (IOException e) {
            System.err.println("Error: IOError occured while reading/writing to zip file");
            throw new IllegalStateException(e.getMessage());
        }
    }
    
    /** Creates the archive with the proper headers and data info from the given
     * dependency list mapping(which is appended to JarInfo from a successful
     * completion of a call to beginSearch()).
     * If there are any missing files from the search path, an
     * <code>IllegalArgumentException</code> listing them is thrown afterwards.
     * 
     * @param output The <code>ZipOutputStream</code> of the jar/zip file.
     * @param compressed Passed on to <code>findAndSaveEntry()</code>.
     */
    protected void createArchive(ZipOutputStream output, boolean compressed)
        throws JCProgressAbortedException {
      	// Runs the search first if needed. If it is aborted, nothing is written to output.
      	if (!done_search) { // get dependency list, if it doesn't already exist
    	    beginSearch();
      	}

	// get the total size of the dependency list
        int list_size = dependency_list.size();
        JarEntry e;
        
	// top level progress
	prog_event = new JCProgressEvent(this, 
	    -1, 
	    lm.getString("Begin"),
	    process_create_archive,
	    list_size, 0);

	fireProcessBegin(prog_event);

	if (prog_event.isAborted()) {
	    prog_event = new JCProgressEvent(this, 
	        -1, 
		lm.getString("Abort"),
		process_create_archive,
		list_size, 0);
	    fireProcessError(prog_event);

	    throw new JCProgressAbortedException("Process: \"" +
		    process_create_archive + "\" was aborted.",
		    process_create_archive);
	}

	String name, location;
	int count = 0;
        
        Iterator iterator = dependency_list.values().iterator();
        while (iterator.hasNext()) {
            e = (JarEntry) iterator.next();
            JCDebug.println("jartool", "Adding entry: " + e.getFileName());
            location = e.getLocation();
	    name = e.getFileName();
	    
            // Files that were not found have no location and are skipped
            if (location == null || location.length() == 0) {
	    	// Skipped entries still advance count, so the progress numbers stay in step with
	    	// list_size.
	    	count++;
            	continue;
            }

	    // A failed write stops adding entries. End progress is still fired and missing files are
	    // still reported.
	    if (!findAndSaveEntry(output, name, location, compressed)) {
	    	break;
	    }

	    prog_event = new JCProgressEvent(this, 
	        -1, 
		name,
		process_create_archive,
		list_size, count + 1);

	    fireProcessUnit(prog_event);

	    if (prog_event.isAborted()) {
	        prog_event = new JCProgressEvent(this, 
		    -1, 
		    lm.getString("Abort"),
		    process_create_archive, 
		    list_size, count + 1);
		fireProcessError(prog_event);

		throw new JCProgressAbortedException("Process: \"" +
			process_create_archive + "\" was aborted.",
			process_create_archive);
             }

	     count++;
        }
	
	// end the top level progress
	prog_event = new JCProgressEvent(this, 
	    -1, 
	    lm.getString("Complete"),
	    process_create_archive,
	    list_size, list_size);

	fireProcessEnd(prog_event);

        String[] missing;

        // Thrown after all found entries have been written; output is left open for the caller to
        // finish or discard.
        if ((missing = getMissingFiles()) != null) {
            String missing_files = missing[0];
            for (int i = 1; i < missing.length; i++) {
                missing_files = new StringBuffer(missing_files)
                                 .append(", ")
                                 .append(missing[i])
                                 .toString();
            }
                                
            throw new IllegalArgumentException("The following files could not be found " +
                                               "to create the jar/zip: " + missing_files);
        }
    }
    
    
    protected ConstantUtf8[] createConstantUtf8Array(DataInputStream stream,
                                                     short constant_pool_count,
                                                     Vector unique_list) {
        
        ConstantUtf8[] constant_pool_utf8;
        
        byte[] temp_bytes;
        short length = 0; // used to specify the length of the string
        short index;
        
        short i = 1; // index into the constant pool for the entry
        byte index_byte;
        int count = 0;
        
        constant_pool_utf8 = new ConstantUtf8[constant_pool_count];
        
        // Pool slots run from 1 to constant_pool_count - 1; slot 0 is never stored in a class
        // file. Each UTF8 entry keeps its real slot number so getClassNames can match it against
        // the indexes gathered in unique_list.
        while (i < constant_pool_count) {
            try {
                index_byte = stream.readByte();
                
                switch (index_byte) {
                    case CONSTANT_Utf8:
                        // readUnsignedShort yields 0..65535. After the cast to short, any length
                        // above 32767 is negative and rejected with ClassFormatError.
                        // addNewFileToList catches that error and reports the class as unparsable.
                        length = (short)stream.readUnsignedShort();
                        if (length < 0) {
                            throw new ClassFormatError("Invalid Class Format");
                        }
                        temp_bytes = new byte[length];
                        stream.readFully(temp_bytes);
                        
                        // UTF8 entries are packed from index 0 in pool order, so array position
                        // and pool slot differ. Slots past the last UTF8 entry stay null.
                        constant_pool_utf8[count++] = new ConstantUtf8(i, new String(temp_bytes));
                        break;
                    // The characters are read only to move the stream past this entry; they are
                    // not kept.
                    case CONSTANT_Unicode:
                        length = (short)stream.readUnsignedShort();
                        if (length < 0) {
                            throw new ClassFormatError("Invalid Class Format");
                        }
                        char[] unicode_chars;
                        
                        unicode_chars = new char[length];
                        
                        for (short j = 0; j < length; j++) {
                            unicode_chars[j] = stream.readChar();
                        }
                        break;
                    case CONSTANT_Integer:
                        stream.readInt();
                        break;
                    case CONSTANT_Float:
                        stream.readFloat();
                        break;
                    case CONSTANT_Long:
                        // long and double constants take up two pool entries
                        stream.readLong();
                        // Together with the i++ at the bottom of the loop this skips the second,
                        // unused slot. A long at slot 5 makes the next tag read belong to slot 7.
                        i++;
                        break;
                    case CONSTANT_Double:
                        stream.readDouble();
                        i++;
                        break;
                    // Only the name index of the class constant is kept. The UTF8 text it points
                    // to, such as "com/x/Foo" or "[Ljava/lang/Object;", is turned into names by
                    // parseClassName.
                    case CONSTANT_Class:
                        index = (short)stream.readUnsignedShort();
                        unique_list.addElement(new Short(index));
                        break;
                    case CONSTANT_String:
                        stream.readUnsignedShort();
                        break;
                    case CONSTANT_Fieldref:
                    case CONSTANT_Methodref:
                    case CONSTANT_InterfaceMethodref:
                        // Field, method and interface-method refs hold a class index and a
                        // name-and-type index, 2 bytes each. Both are reached through their own
                        // class and name-and-type entries, so the operands are skipped here.
                        stream.skipBytes(4);
                        break;
                    // The name index is read and dropped. The descriptor index is queued so that
                    // types in field and method signatures become dependencies.
                    case CONSTANT_NameAndType:
                        stream.readUnsignedShort();
                        index = (short)stream.readUnsignedShort();
                        unique_list.addElement(new Short(index));
                        break;
                    case 15: // method handle
                        stream.skipBytes(3);
                        break;
                    case 16: case 19: case 20: // method type, module, package
                        stream.skipBytes(2);
                        break;
                    case 17: case 18: // dynamic and invokedynamic call sites
                        stream.skipBytes(4);
                        break;
                    default:
                        // In order to get here, an unknown constant in the constant pool would
                        // have to have been read in.
                        System.err.println("Invalid Java Class File");
                        break;
                }
            } catch(IOException ioe) {
                System.err.println("Problem reading class file");
            }
            i++;
        }
        
        return constant_pool_utf8;
    }
    
    /**
    * Fills in the <code>Hashtable</code> that contains the complete list
    * of what we need as dependencies. Also fills in the <CODE>Vector</CODE>
    * which lists the files that are referenced, but are actually missing files
    * when searching the <code>search_path</code>. The <CODE>Hashtable</CODE>
    * contains all files that are referenced by the class file that is being
    * examined in addition to what is still needed to be parsed from 
    * other references in the files contained in the <CODE>Hashtable</CODE>
    * itself.
    */
    protected void createDependencyList(String path) throws JCProgressAbortedException {
        DataInputStream stream = null;
        String file_name;
        String location;
        int index;
        
        // Files other than class files are not parsed; only their classpath-relative name is
        // recorded. A ".class" path is parsed for its references, but the file itself is not added
        // by this method.
        if (!path.endsWith(".class")) {
            location = JarInfo.getClassPathLocationFromAbsolutePath(path, search_path);
            
            if (location != null) {
                index = location.length();
            } else {
                index = 0;
            }
            
            // With location "/opt/lib/" (9 chars), "/opt/lib/img/a.gif" becomes "img/a.gif". If no
            // location is found, the whole path is kept as the name.
            file_name = path.substring(index);
            file_name = file_name.replace(file_separator.charAt(0), '/');
            
	    addToList(file_name, location);
            return;
        }
        
        try {
            stream = new DataInputStream(new BufferedInputStream(
            new FileInputStream(path)));
            
            createList(stream);
        } catch (FileNotFoundException e) {
            System.err.println("File Not Found: " + path);
        } finally {
            closeQuietly(stream);
        }
    }
    
    protected void createDependencyList(ZipFile zip_file, ZipEntry zip_entry)
        throws JCProgressAbortedException {
        DataInputStream stream = null;
        
        try {
            stream = new DataInputStream(new BufferedInputStream(zip_file.getInputStream(zip_entry)));
            createList(stream);
        } catch (IOException e) {
            System.err.println("ZIP ENTRY NOT FOUND!");
        } finally {
            closeQuietly(stream);
        }
    }
    
    protected void createInitialJarEntryList(String[] fileList) {
        // create initial <code>JarEntry</code>s and put into dependency list
        JarEntry je;
        for (int i = 0; i < fileList.length; i++) {
            je = new JarEntry(fileList[i], null, false, true,
            0, 0, null, 0);
            dependency_list.put(fileList[i], je);
            addParentsToTree(fileList[i], je);
        }
        
        // Hashtable.clone is shallow: the starting set is fixed here, but its JarEntry objects are
        // shared with dependency_list.
        initial_list = (Hashtable) dependency_list.clone();
    }
    
    /**
    * Generates a Jar file based on the dependencies of the Class file passed
    * into the constructor of JarInfo.
    * 
    * @param jar_stream The ZipOutputStream of the Jar output file.
    * @param compressed Value determining whether the class file entries are 
    *        compressed when put into the Jar file. <code>True</code> if the
    *        entry is to be compressed, <code>false</code> otherwise.
    * @throws JCProgressAbortedException if the process was aborted.
    */
    public void createJar(ZipOutputStream jar_stream, boolean compressed)
        throws JCProgressAbortedException {
        ByteArrayOutputStream baos;
        
        // process_create_archive is static, so it is shared by every JarInfo; createJar and
        // createZip set it right before createArchive reads it.
        process_create_archive = lm.getString("CreateJar");
        
        // create the archive
        createArchive(jar_stream, compressed);
        
        // add the META-INF/MANIFEST.MF to the Jar file
        
        // required for Jar files, also when no manifest entries were given
        if ( dependency_list.size() > 0 ) {
            // add MANIFEST.MF file option
            ZipEntry entry = null;
            try {
                entry = new ZipEntry("META-INF/MANIFEST.MF");
                
                if (!compressed) {
                    // Need to calculate manifest checksum
                    long checksum = 0;
                    
                    // The manifest is built in memory first so its length and CRC are known before
                    // putNextEntry.
                    baos = new ByteArrayOutputStream();
                    writeManifest(baos);
                    baos.close();
                    
                    byte[] manifest_bytes = baos.toByteArray();
                    
                    // Read the entire manifest to compute its checksum
                    CheckedInputStream cis =
                    new CheckedInputStream(new ByteArrayInputStream(manifest_bytes),
                    new CRC32());
                    byte[] byte_array = new byte[manifest_bytes.length];
                    
                    try {
                        // A ByteArrayInputStream returns every remaining byte in one read, so one
                        // call covers the whole buffer.
                        cis.read(byte_array, 0, byte_array.length);
                        checksum = cis.getChecksum().getValue();
                    } catch(IOException ioe) {
                        System.err.println("Problems retrieving checksum.");
                    }
                    cis.close();
                    
                    entry.setSize(new Long(manifest_bytes.length));
                    entry.setCrc(checksum);
                    jar_stream.putNextEntry(entry);
                    jar_stream.write(manifest_bytes, 0, manifest_bytes.length);
                } else {
                    jar_stream.putNextEntry(entry);
                    
                    // writeManifest flushes its writer but does not close it, so jar_stream stays
                    // open for the caller.
                    writeManifest(jar_stream);
                }
            } catch (IOException ioe) {
                System.err.println("Could not create manifest file entry in jar.");
            }
        }
    }
    
    /** Creates a list of all the files that are referenced in the <code>DataInputStream</code>
    * and adds those that are neither excluded nor already processed to the dependency list.
    */
    private void createList(DataInputStream stream) throws JCProgressAbortedException {
        ConstantUtf8[] constant_pool_utf8;
        Vector unique_list = new Vector(40); // keeps track of <CONSTANT_UTF8> info
        
        constant_pool_utf8 =
        parseClassFile(stream, unique_list);

        Vector class_names = getClassNames(constant_pool_utf8, unique_list);
        
        String temp_name, fileName;
        
        for (int i = 0; i < class_names.size(); i++) {
            JCDebug.println("jartool", "DEPENDENT: " + (String)class_names.elementAt(i));
        }
        
        for (int i = 0; i < class_names.size(); i++) {
            fileName = (String) class_names.elementAt(i);
            if (inExclusionsList(
            new StringBuffer(fileName).append(".class").toString())) {
                continue;
            } else if (isProcessed(fileName)) {
                continue;
            } else {
                // remove the package path information
                StringTokenizer path_tokenizer = new StringTokenizer(fileName, "/");
                int count = path_tokenizer.countTokens();
                for (int j = 0; j < count-1; j++) {
                    temp_name = path_tokenizer.nextToken();
                }
                temp_name = path_tokenizer.nextToken();
                
                // no class in the exclusion list or already processed,
                // so parse the class
                temp_name = new StringBuffer(temp_name).append(".class").toString();
                addNewFileToList(fileName, ".class");
            }
        }
    }

    /** Creates a TreePath containing all of the JarEntry objects up to the actual
     * className. 
     *
     * @param className Fully qualified class name being looked for.
     * @return a <code>TreePath</code> containing the root and the package 
     * JarEntry objects leading to the class name passed in.
     */
    public TreePath createTreePathForClass(String className) {
	// Returns root and then the package nodes, outermost first. The class's own entry is not
	// included: "com/x/Foo.class" gives [root, com, com/x], and a name without a package gives
	// [root].
	Vector v = new Vector();
	String name = getPackageName(className);
	while (name != null) {
	    v.add(0, (JarEntry) packageList.get(name));
	    name = getPackageName(name);
	}
        v.add(0, root);
	
	JarEntry[] j = new JarEntry[v.size()];
	v.copyInto(j);
	return new TreePath(j);
    }

    /** Creates a Zip file based on the dependencies of the Class file passed 
     * into the constructor of JarInfo.
     *
     * @param zip_stream The ZipOutputStream of the Zip output file.
     * @param compressed Value determining wether the class file entries are compressed 
     * when put into the Zip file. <code>True</code> if the entry is to be compressed, 
     * <code>false</code> otherwise.
     * @throws JCProgressAbortedException if the process was aborted.
     */
    public void createZip(ZipOutputStream zip_stream, boolean compressed)
        throws JCProgressAbortedException {
        
        process_create_archive = lm.getString("CreateZip");
        
        createArchive(zip_stream, compressed);
    }
    
    /** Finds the given file name and path and writes this information into the 
     * given <code>ZipOutputStream</code>.
     * 
     * @param output The <code>ZipOutputStream</code> of the jar/zip file or folder.
     * @param fileName The entry name of the file after it has been put into the 
     * new outstream. This is the path name and file name.
     * @param location The current location of the file before it has been put into the
     * new <code>ZipOutputStream</code>. This is the path and file name or just the path.
     * @param compressed If <code>false</code>, the entry is stored uncompressed with its size and checksum set.
     * @return <code>false</code> if writing the entry failed; otherwise <code>true</code>.
     */
    public static boolean findAndSaveEntry(ZipOutputStream output, String fileName,
					   String location, boolean compressed) {
	// location is either a directory holding fileName or an archive that contains it; an archive
	// is opened and closed again for each entry. Returns false only on a write, copy or open failure,
	// which makes createArchive stop. An entry missing from its archive, or a checksum read
	// failure, returns true and skips that file.
	InputStream instream = null;
	ZipFile zip_file = null;

	try {
	    ZipEntry zip_entry = null;
	    long date;
	    long size = 0;
	    long checksum = 0;
            CheckedInputStream cis;
            byte[] byte_array;
	    
	    // Determine if it is an actual file or a file from a zip/jar file
	    if (new File(location).isDirectory()) {
		File file = new File(new StringBuffer().append(location)
		    .append("/")
		    .append(fileName).toString());

		date = file.lastModified();

	        // The size and checksum are only set when compressed is false
	        if (!compressed) {
		    size = file.length();

		    // Get the checksum of the file and add that to the entry before putting
		    // into the jar file
		    cis = new CheckedInputStream(new FileInputStream(location + "/"
					+ fileName),
					new CRC32());
		    byte_array = new byte[512];
		    try {
			while(cis.read(byte_array, 0, byte_array.length) != -1) {
			    ; // read the whole file to compute the checksum
			}
		        checksum = cis.getChecksum().getValue();
		    } catch(IOException ioe) {
		        closeQuietly(cis);
		        return true;
		    }
		
		    cis.close();
                }
	        instream = new BufferedInputStream(new FileInputStream(
			location + "/" + fileName));
	    } else { // file is in a zip file
		// location is not a directory here, so it is opened as an archive; the ZipException of a
		// non-archive comes out as an IOException and gives false.
		zip_file = new ZipFile(location);

		zip_entry = zip_file.getEntry(fileName);
		if (zip_entry == null) {
		    zip_file.close();
		    return true;
		}

		date = zip_entry.getTime();
		instream = zip_file.getInputStream(zip_entry);

		if (!compressed) {
		    size = zip_entry.getSize();

		    // Size and CRC are copied from the source entry rather than recomputed.
		    checksum = zip_entry.getCrc();
		}
	    }

	    ZipEntry new_zip_entry = new ZipEntry(fileName);
	    if (!compressed) {
		new_zip_entry.setMethod(ZipEntry.STORED);
		new_zip_entry.setSize(size);
                new_zip_entry.setCrc(checksum);
	    }

	    new_zip_entry.setTime(date);
            output.putNextEntry(new_zip_entry);

	    copyFileToJar(instream, output); // copy the file contents into the jar

	    if (zip_file != null) {
		zip_file.close();
		zip_file = null;
	    }
	    output.closeEntry();
	    instream.close();

	    return true;
	} catch(IllegalStateException e) {
	    return false;
	} catch(FileNotFoundException e) {
	    return false;
	} catch(java.io.IOException ioe) {
	    return false;
	} finally {
	    closeQuietly(instream);
	    if (zip_file != null) {
		try {
		    zip_file.close();
		} catch (IOException e) {
		}
	    }
	}
    }

    
    /**
     * Notify all registered <b>JCProgressListener</b> that the process has begun.
     */
    protected void fireProcessBegin(JCProgressEvent e) {
        // The listener count is read once, so a listener added during dispatch is not called for
        // this event.
        int listeners = progress_listeners.size();

	if (listeners == 0) {
            return;
	}
        
        for (int i = 0; i < listeners; i++) {
            ((JCProgressListener)progress_listeners.elementAt(i))
                .processingBegin(e);
	}
    }
    
    /**
     * Notify all registered <b>JCProgressListener</b> that the process has finished.
     */
    public void fireProcessEnd(JCProgressEvent e) {
        int listeners = progress_listeners.size();

	if (listeners == 0) {
            return;
	}
        
        for (int i = 0; i < listeners; i++) {
            ((JCProgressListener)progress_listeners.elementAt(i))
                .processingEnd(e);
	}
    }
    
    /**
     * Notify all registered <b>JCProgressListener</b> that the process has failed.
     */
    public void fireProcessError(JCProgressEvent e) {
        int listeners = progress_listeners.size();

	if (listeners == 0) {
            return;
	}
        
        for (int i = 0; i < listeners; i++) {
            ((JCProgressListener)progress_listeners.elementAt(i))
                .processingError(e);
	}
    }
    
    /**
     * Notify all registered <b>JCProgressListeners</b> that a process is in process.
     */
    public void fireProcessUnit(JCProgressEvent e) {
        int listeners = progress_listeners.size();

	if (listeners == 0) {
            return;
	}
        
        for (int i = 0; i < listeners; i++) {
            ((JCProgressListener)progress_listeners.elementAt(i))
                .processingUnit(e);
	}
    }
    
    protected void fireTreeModelChanged(TreeModelEvent e) {
        if (e == null) {
            return;
        }
        
        Enumeration t = JCListenerList.elements(treeListeners);
        while (t.hasMoreElements()) {
            ((TreeModelListener) t.nextElement()).treeNodesChanged(e);
        }
    }
    
    protected void fireTreeModelInsert(TreeModelEvent e) {
        if (e == null) {
            return;
        }
        
        Enumeration t = JCListenerList.elements(treeListeners);
        while (t.hasMoreElements()) {
            ((TreeModelListener) t.nextElement()).treeNodesInserted(e);
        }
    }
    
    protected void fireTreeModelRemove(TreeModelEvent e) {
        if (e == null) {
            return;
        }
        
        Enumeration t = JCListenerList.elements(treeListeners);
        while (t.hasMoreElements()) {
            ((TreeModelListener) t.nextElement()).treeNodesRemoved(e);
        }
    }

    /**
     * Children are counted in the order of the collection's iterator. An index past the end, or a
     * node with no children, gives null.
     */
    public Object getChild(Object parent, int index) {
        JarEntry e = (JarEntry) parent;
        Collection c = e.getChildren();

	if (c == null || c.size() == 0) {
	    return null;
	}

        Iterator i = c.iterator();
        JarEntry j;
        int counter = 0;
        while (i.hasNext()) {
            j = (JarEntry) i.next();
            if (counter == index) {
                return j;
            }
            counter++;
        }
        
        return null;
    }
    
    public int getChildCount(Object parent) {
        JarEntry e = (JarEntry) parent;
        Collection c = e.getChildren();
        
        if (c != null) {
            return c.size();
        } else {
            return 0;
        }
    }

    /**
     * Gets a <code>Vector</code> of all the names of the classes that this
     * class file referenced/refers to in other class files and/or itself.
     * @param constant_pool_utf8 The UTF8 constants returned from parseClassFile().
     * @param unique_list The pool indexes of the referenced names.
     * @return Vector of all the names of the classes that this class file 
     * referenced/refers.
     */
    protected Vector getClassNames(ConstantUtf8[] constant_pool_utf8, Vector unique_list) {
        // Each queued pool index is matched to the UTF8 entry with the same slot. The same index
        // queued twice yields the same name twice; createList filters repeats through isProcessed.
        Vector class_names = new Vector(unique_list.size());
        for (int i = 0; i < unique_list.size(); i++) {
            for (int j = 0; j < constant_pool_utf8.length; j++) {
                if (((Short)unique_list.elementAt(i)).shortValue() ==
                constant_pool_utf8[j].getPoolIndex()) {
                    // Add the name to the list of names
                    parseClassName(class_names, constant_pool_utf8[j].getString());
                    break;
                }
            }
        }
        
        return class_names;
    }
    
    /**
     * Returns the first search path entry that is a case-insensitive prefix of absolute_path,
     * using '/' separators and ending in '/'. With "/opt/lib" on the path, "/opt/lib/img/a.gif"
     * gives "/opt/lib/". Returns null if no entry matches or either argument is null.
     */
    public static String getClassPathLocationFromAbsolutePath(String absolute_path, File[] search_path) {
        
        if (absolute_path == null || search_path == null) {
            return null;
        }
        
        String temp_path;
        absolute_path = absolute_path.replace(file_separator.charAt(0), '/');
        
        for (int i = 0; i < search_path.length; i++) {
            temp_path = search_path[i].getAbsolutePath();          
            temp_path = temp_path.replace(file_separator.charAt(0), '/');
            if (absolute_path.length() >= temp_path.length() &&
                temp_path.equalsIgnoreCase(absolute_path.substring(0, temp_path.length()))) {
                if (!temp_path.endsWith("/")) {
                    temp_path = new StringBuffer(temp_path).append("/").toString();
                }
            
                return temp_path;
            }
        }
        
        return null;
    }
    
    public Class getColumnClass(int c) {
        return (Class) columnClass[c];
    }
    
    public int getColumnCount() {return columnNames.length; }
    
    public String getColumnName(int c) {
        if (c < 0 || c >= columnNames.length) {
            return null;
        }
        return columnNames[c];
    }

    /** Returns an Iterator object having a JarEntry object for each file
     * in the archive that will be created when createJar() is called.
     * The files are the classes that have dependencies from the initial Class File.
     *
     * @return an <code>Iterator</code> object containing a <code>JarEntry</code> object
     * for each dependency that will go into the Jar file.
     * @see JarEntry
     * @see #createJar
     * @see java.util.Iterator
     */
    public Iterator getFileList() {
        return dependency_list.values().iterator();
    }
    
    /**
     * Children are matched by identity, not equals.
     */
    public int getIndexOfChild(Object parent, Object child) {
        JarEntry e = (JarEntry) parent;
        Collection c = e.getChildren();

	if (c == null || c.size() == 0) {
	    return -1;
	}

        Iterator i = c.iterator();
        Object k;
        int counter = 0;
        while (i.hasNext()) {
            k = i.next();
            if (child == k) {
                return counter;
            }
            counter++;
        }

        return -1;
    }
    
    /**
     * Runs beginSearch() first if it has not been executed yet.
     *
     * @return The <code>String[]</code> that contains the names of the files that could not be found
     * in the search path, or <code>null</code> if there are none.
     * @see #beginSearch() 
     */
    public String[] getMissingFiles() throws JCProgressAbortedException {
	// Returns null rather than an empty array when nothing is missing.
	if (!done_search) {
	    beginSearch();
	}

        int size = missing_files.size();
        if (size == 0) {
            return null;
        }
        String[] missing = new String[size];
        missing_files.copyInto(missing);

        return missing;
    }

    /**
     * "com/x/Foo.class" gives "com/x", and "com/x" gives "com". A name with no '/' gives null.
     * Empty segments are dropped, so "/com/x/" gives "com".
     */
    public static String getPackageName(String fileName) {
        StringTokenizer st = new StringTokenizer(fileName, "/");
        int count = st.countTokens();
        String name = null;
        if (count > 1) {
            name = st.nextToken();
            for (int i = 1; i < count-1; i++) {
                name = new StringBuffer(name).append("/").append(st.nextToken()).toString();
            }
        }
        return name;
    }
    
    /**
     * The percentage saved, truncated toward zero. 1000 bytes packed to 333 gives 66.7, shown as
     * "66%". Both sizes zero gives NaN, which the int cast turns into "0%".
     */
    protected String getRatio(long file_size, long comp_size) {
        double temp = ((double)(file_size - comp_size)/file_size) * 100;
        return new StringBuffer().append((int)temp).append("%").toString();
    }

    public Object getRoot() {
	return root;
    }
    
    /** Gets the <code>File</code> search path based on the <code>String</code>
     * passed into the method.
     */
    public static File[] getSearchPathFromClassPath(String classPath) {
        // Turns a class path string into the entries that exist. On Unix "/opt/a.jar:/opt/classes"
        // becomes "/opt/a.jar|/opt/classes" and then two File objects. Entries that do not exist
        // are dropped without notice. Null or empty input gives null.
        Vector file_list = new Vector(10);
        String pathSeparator = "|";
        StringTokenizer path_tokenizer;
        File temp_file;
        int token_count;
        String pathName;
        
        if (classPath != null && classPath.length() != 0) {
            // replace all place separators with the | character
            pathName = classPath.replace(file_separator.charAt(0), '/');
            pathName = pathName.replace(System.getProperty("path.separator").charAt(0),
            pathSeparator.charAt(0));
            
            path_tokenizer =
            new StringTokenizer(pathName, pathSeparator);
            token_count = 0;
            while (path_tokenizer.hasMoreTokens()) {
                temp_file = new File(path_tokenizer.nextToken());
                if (temp_file.exists()) {
                    file_list.addElement(temp_file);
                }
                token_count++;
            }
            
            File[] files = new File[file_list.size()];
            file_list.copyInto(files);
            return files;
        } else {
            return null;
        }
    }

    public Object getValueAt(Object node, int column) {
        JarEntry e = (JarEntry) node;
        switch (column) {
            case 0:
                return e.toString();
            case 1:
                return e.isBean();
            case 2:
        	// Package nodes with no size show a blank cell, while a leaf with size 0 still shows
        	// 0.
        	if (e.getSize().longValue() == 0 && !e.isLeaf()) {
                    return null;
                } else {
                    return e.getSize();
                }
            case 3:
                return e.getRatio();
            case 4:
        	if (e.getSize().longValue() == 0 && !e.isLeaf()) {
                    return null;
                } else {
                    return e.getCompressedSize();
                }
            case 5:
                return e.getDate();
            case 6:
                return e.getTime();
            case 7:
                return e.getFileName();
        }

        return null;
    }
    
    /**
     * Matches by prefix: "com/x/" excludes every class under that package, and "com/x/Foo.class"
     * excludes that file only.
     */
    private boolean inExclusionsList(String cln) {
        if (exclusions == null) {
            return false;
        }
        
        for (int i = 0; i < exclusions.length; i++) {
            if (cln.startsWith(exclusions[i])) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Matches on the exact absolute path string used when the archive was opened.
     */
    private ZipFileInfo inZipFileList(String zipfile_name) {
        ZipFileInfo zipfile_info = null;
        for (int i = 0; i < zipfile_list.size(); i++) {
            zipfile_info = (ZipFileInfo) zipfile_list.elementAt(i);
            if (zipfile_info.getPath().equals(zipfile_name)) {
                return zipfile_info;
            }
        }
        
        return null;
    }

    /** Initializes members of JarInfo common to all constructors.
     */
    protected void initialize(String[] exclusions,
			      String[] manifestList,
			      File[] search_path) {
        // The exclusions array is rewritten in place, so the caller's array keeps the normalized
        // values. If JDK_EXCLUSIONS is passed directly, its "com/sun/image" becomes
        // "com/sun/image/" for all later users.
        this.exclusions = exclusions;
        // exclusions that are not class files are treated as package paths
        for (int i = 0; exclusions != null && i < exclusions.length; i++) {
            // normalize the file separator
            exclusions[i] = exclusions[i].replace(file_separator.charAt(0), '/');
            // Entries not naming a class file become package prefixes. "java" turns into "java/",
            // which still matches "java/util/List.class" but no longer
            // "javax/swing/JButton.class".
            if (!exclusions[i].endsWith(".class") &&
                !exclusions[i].endsWith("/")) {
                exclusions[i] = new StringBuffer(exclusions[i]).append("/").toString();
            }
        }
        
        // A null search path uses the class path read once when this class loaded. An empty array
        // is rejected instead.
        if (search_path == null) {
            this.search_path =
            getSearchPathFromClassPath(classpath);
        } else {
            if (search_path.length == 0) {
                throw new IllegalArgumentException("Search path is empty.");
            }
            this.search_path = search_path;
        }

        // A null manifest list is allowed, but an empty one is rejected.
        if (manifestList != null && manifestList.length == 0) {
            throw new IllegalArgumentException("Manifest list is empty.");
        }

        manifest_table = new ManifestTable(manifestList);
    }
    
    public boolean isCellEditable(Object node, int column) {
        return false;
    }
    
    public boolean isInDependencyList(String fileName) {
	return dependency_list.containsKey(fileName);
    }
    
    public boolean isLeaf(Object node) {
        JarEntry e = (JarEntry) node;
        return e.isLeaf();
    }
    
    /**
     * Check to see if a class file has already been processed.
     */
    protected boolean isProcessed(String file_name) {
        JarEntry jar_entry;
        // Keys in dependency_list carry the extension, so only entries for ".class" files can be
        // found here.
        file_name = new StringBuffer(String.valueOf(file_name)).append(".class").toString();      
        if (!dependency_list.containsKey(file_name)) {
            return false;
        }
        
        jar_entry = (JarEntry) dependency_list.get(file_name);
        return jar_entry.isProcessed();
    }
    
    /**
     * Reads the class file and returns its UTF8 constant pool entries, each
     * together with its pool index. The pool indexes of referenced class names
     * and method descriptors are added to <code>unique_list</code>.
     */
    protected ConstantUtf8[] parseClassFile(DataInputStream stream, Vector unique_list) {
        // Reads the class file in the order the format lays it out, and only as far as the method
        // table; everything after the methods is left unread. The stream must be positioned at the
        // first byte of the file.
        short constant_pool_count = -1;
        ConstantUtf8[] return_constant_pool_array = null;
        
        try {
            stream.skipBytes(8); // skip the magic number and the version numbers
            
            constant_pool_count = (short)stream.readUnsignedShort(); // read constant pool size
            return_constant_pool_array = 
                createConstantUtf8Array(stream, constant_pool_count, unique_list);
             
            stream.skipBytes(4); // skip the access flags and this class index
            
            short super_class = (short)stream.readUnsignedShort();
            
            short interfaces_count = (short)stream.readUnsignedShort();
            
            // Each interface is a 2-byte pool index, so interfaces_count * 2 bytes are skipped.
            stream.skipBytes(interfaces_count * 2);
            
            short fields_count = (short)stream.readUnsignedShort();
            
            short field_attributes_count;
            byte[] field_info;
            for (short i = 0; i < fields_count; i++) {
                stream.skipBytes(6); // skip access flags, field name index, & descriptor index
                
                // Every attribute is a 2-byte name index, a 4-byte length, then that many bytes.
                // The body is read fully and discarded so the stream stays aligned for the next
                // field.
                field_attributes_count = (short)stream.readUnsignedShort();
                
                for (short j = 0; j < field_attributes_count; j++) {
                    stream.readUnsignedShort();
                    
                    field_info = new byte[stream.readInt()];
                    
                    stream.readFully(field_info);
                }
            }
            
            short method_count = (short) stream.readUnsignedShort();
            
            short method_attributes_count;
            byte[] method_info;
            short method_descriptor_index;
            for (short i = 0; i < method_count; i++) {
                stream.skipBytes(4); // skip access flags & method name index
                
                method_descriptor_index = (short) stream.readUnsignedShort();
                // Method descriptors are queued, so parameter and return types count as
                // dependencies. Field descriptors are skipped here; field types are picked up only
                // through other pool entries.
                unique_list.addElement(new Short(method_descriptor_index));
                
                method_attributes_count = (short) stream.readUnsignedShort();

                for (short j = 0; j < method_attributes_count; j++) {
                    stream.readUnsignedShort();
                    
                    long in = stream.readInt();
                    method_info = new byte[(int)in];
                    stream.readFully(method_info);
                }
            }
        } catch(IOException ioe) {
            System.err.println("Could not read file.");
            return_constant_pool_array = new ConstantUtf8[0];
        }
        // This is set even when reading stopped early on an IOException. Nothing in this class
        // sets it back to false, so a direct-only search parses at most the first class reached.
        isClassParsed = true;
        return return_constant_pool_array;
    }
    
    /** Parses a class name so it can get all the dependencies listed in that class name.
    *
    * @param names Vector containing class name information parsed from the current class file.
    * @param remaining_names The remaining class name that still needs to be parsed.
    */
    private void parseClassName(Vector names, String remaining_names) {
        // Splits a UTF8 string on ';' and adds class names from it. "[Ljava/lang/Object;" gives
        // the token "[Ljava/lang/Object": '[' is skipped and the leading 'L' dropped, adding
        // "java/lang/Object". "[I" adds nothing, because '[' and 'I' are both in ignoreChars.
        StringTokenizer st = new StringTokenizer(remaining_names, ";");
        boolean ignore = false; // in ignore chars list
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // Tokens with '/', '(', ')' or '[' or of length one are descriptor-shaped. Their leading
            // run of ignoreChars is skipped before the name is taken. Any other token is added as
            // is, minus a leading 'L'.
            if (token.indexOf("/") >= 0 ||
            token.indexOf("(") >= 0 ||
            token.indexOf(")") >= 0 ||
            token.indexOf("[") >= 0 ||
            token.length() == 1) {
                // Ignore any items in the ignore list and do not include in dependency list
                for (int j = 0; j < token.length(); j++) {
                    ignore = false; // ignore character flag
                    for (int k = 0; k < ignoreChars.length(); k++) {
                        if (token.charAt(j) == ignoreChars.charAt(k)) {
                            ignore = true;
                            break;
                        }
                    }
                    
                    if (ignore == true) {
                        continue;
                    }
                    
                    // last character is ignored here as well
                    if (token.charAt(j) == 'L' && j+1 < token.length()) {
                        names.addElement(token.substring(j+1));
                        break;
                    } else {
                        names.addElement(token);
                        break;
                    }
                }
            } else if (token.charAt(0) == 'L') {
                names.addElement(token.substring(1));
            } else {
                names.addElement(token);
            }
        }
    }
    
    /**
     * Prints all the files and the file locations with names into a text file
     * represented by the <code>OutputStream</code>.
     * 
     * @param printStream The <code>OutputStream</code> containing the places to write the data to.
     */
    public void printFileLocationsAndNames(OutputStream printStream)
	throws JCProgressAbortedException {
        if (!done_search) { // get dependency list, if it doesn't already exist
            beginSearch();
        }
        
        if (printStream == null) {
            return;
        }
        
        String location;
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(printStream));
        if (out == null) {
            System.err.println("Error: Could not open stream to write to.");
        }
        
        Iterator i = dependency_list.values().iterator();
        while (i.hasNext()) {
            JarEntry e = (JarEntry) i.next();
            location = e.getLocation();
            String fileName = e.getFileName();
            
	    String s;
            if (location == null) { // means currently unresolved by searchpath
                s = fileName;
            } else {
                s = new StringBuffer(location)
                            .append(file_separator)
                            .append(fileName).toString();
            }
	    // make sure path separators are correct for filesystem
	    s = s.replace('/', file_separator.charAt(0));

            try {
                out.write(s, 0, s.length());
                out.newLine();
            } catch (IOException e1) {
                System.err.println("Could not write location and file name to output stream.");
            }
        }
        
        try {
            out.flush();
        } catch (IOException e2) {
            System.err.println("Error: Could not flush BufferedWriter");
        }
    }
    
    /**
    * Prints all the files that would be added to the Jar or Zip file. 
    * The parameter represents an Outputstream to write to. 
    * 
    * @param outputStream The <code>OutputStream</code> containing the places to write the names to.
    */
    public void printFileNames(OutputStream outputStream)
	throws JCProgressAbortedException {
        if (!done_search) { // get dependency list, if it doesn't already exist
            beginSearch();
        }
        
        if (outputStream == null) {
            return;
        }
        
        BufferedWriter out =
        new BufferedWriter(new OutputStreamWriter(outputStream));
        if (out == null) {
            System.err.println("Error: Could not open stream to write to.");
        }     
        
        Iterator i = dependency_list.values().iterator();
        while (i.hasNext()) {
            try {
                JarEntry e = (JarEntry) i.next();
                String fileName = e.getFileName();
                out.write(fileName, 0, fileName.length());
                
                out.newLine();
            } catch (IOException e) {
                System.err.println("Could not write file name to output stream.");
            }
        }
        
        try {
            out.flush();
        } catch (IOException e) {
            System.err.println("Error: Could not flush BufferedWriter");
        }
    }

    /** Removes the <code>JarEntry</code> object from the dependency list and
     * from the tree.
     * 
     * @param j The <code>JarEntry</code> object of the class file to be removed
     *        from the dependency list.
     * @param t The <code>TreePath</code> object from the root of the tree to the class file
     *        to be removed from the tree.
     * @param removeDependencies If <code>true</code>, a leaf entry is also
     *        removed from its parent node in the tree.
     * @see #addJarEntryToList(String, String)
     */
    public void removeJarEntryFromList(JarEntry j, TreePath t, boolean removeDependencies) {
        // Removes j from the dependency list and fires a removal event for t. The second-to-last
        // component of t is used as j's parent, so t must end at j.
        if (j == null) {
            return;
        }
       
        String fileName = j.getFileName();
        
        // If not leaf, then remove any/all of its children
        if (!j.isLeaf()) {
            Collection kids = j.getChildren();
            
            if (kids == null) {
                return;
            } else {
                JarEntry e;
                Iterator iterator = kids.iterator();
                while (iterator.hasNext()) {
                    e = (JarEntry) iterator.next();
                    // Children are removed with removeDependencies false: leaves leave the
                    // dependency list but stay attached to this node, which is itself dropped from
                    // its parent below.
                    removeJarEntryFromList(e, createTreePathForClass(e.getFileName()), false);
                }
            }
      
	    packageList.remove(fileName);

	    ((JarEntry) t.getPathComponent(t.getPathCount()-2))
		.removeChild(fileName);

        } else {
	    // A leaf always leaves the dependency list; it is detached from its parent node only when
	    // removeDependencies is true.
	    dependency_list.remove(fileName);
	    if (removeDependencies) {
		// remove from tree
		JarEntry parent = (JarEntry) t.getPathComponent(t.getPathCount()-2);
		if (parent != null) {
		    parent.removeChild(fileName);
		}
	     }
     	}
       
	fireTreeModelRemove(new TreeModelEvent(this, t));
    }
    
    public void removeTreeModelListener(TreeModelListener l) {
        treeListeners = JCListenerList.remove(treeListeners, l);
    }
    
    /** Sets the JarEntry to be a bean inside of the archive to which it will be 
     * added. The data structure is then updated with the new data.
     *
     * @param fileName The name of the file in the dependency list to be
     *        marked as a bean.
     * @param isBean <code>true</code> if the file is to marked as a bean;
     *        <code>false</code> if it is not to be marked as a bean.
     */
    public void setFileAsBean(String fileName, boolean isBean) {
        if (fileName == null) {
            return;
        }
        if (dependency_list.containsKey(fileName)) {
            JarEntry e = (JarEntry) dependency_list.get(fileName);
            // Listeners are told only when the bean flag really changes.
            if (e.isBean().booleanValue() != isBean) {
        	e.setBean(isBean);

        	TreePath tp = createTreePathForClass(fileName);
		fireTreeModelChanged(new TreeModelEvent(this, tp));
            }
        }
    }
    
    public void setValueAt(Object o, Object o1, int index) {}
    
    /** Updates the <code>JarEntry</code> information for the given files.
     * This should be used when files are updated so that
     * the new information is saved into the data structure that will be used 
     * to create of the the metadata in the archive.
     */
    public void updateJarEntry(String fileName, Long size, Long compressedSize,
							long dateTime, String location) {
        if (dependency_list.containsKey(fileName)) {
            JarEntry e = (JarEntry) dependency_list.get(fileName);
	    e.setSize(size);
	    e.setCompressedSize(compressedSize);
	    e.setDateTime(dateTime);
	    e.setLocation(location);
	    // size and compressedSize must be non-null; they are unboxed for the ratio after the
	    // entry's fields have already been set.
	    e.setRatio(getRatio(size.longValue(), compressedSize.longValue()));

            TreePath tp = createTreePathForClass(fileName);
	    fireTreeModelChanged(new TreeModelEvent(this, tp));
        }
    }
    
    public void valueForPathChanged(TreePath t, Object o) {}

    /** Writes out the contents of the manifest to the specified
     *  output stream.
     *
     * @param output Output stream where manifest contents
     * 	will be written.
     */
    public void writeManifest(OutputStream output) throws JCProgressAbortedException {
        // Writes the manifest header and then the entries for packages and files, if any. The
        // writer is flushed but not closed, so output stays open.
        Hashtable manifestTable;
        ManifestEntry manifestEntry;
        
        if (!done_search) { // get dependency list, if it doesn't already exist
            beginSearch();
        }
        manifestTable = manifest_table.getManifestEntries();
        
        BufferedWriter out = new BufferedWriter(
        new OutputStreamWriter(output));
        
        JCDebug.println("jartool", "Writing manifest file");
        
	int size;
        size = dependency_list.size();

	// Notify the GUI interface that the process has begun...
	prog_event = new JCProgressEvent(this, 
	    -1, 
	    lm.getString("Begin"),
	    lm.getString("ProcessManifest"), 
	    size, 0);

	fireProcessBegin(prog_event);

	if (prog_event.isAborted()) {
	    prog_event = new JCProgressEvent(this, 
	        -1, 
		lm.getString("Abort"),
		lm.getString("ProcessManifest"), 
		size, 0);
	    fireProcessError(prog_event);

	    throw new JCProgressAbortedException("Process: \"" +
		    lm.getString("ProcessManifest") + "\" was aborted.",
		    lm.getString("ProcessManifest"));
	}

        try {
            out.write("Manifest-Version: 1.0");
            out.newLine();
            out.newLine();
        } catch(IOException ioe) {
            System.err.println("Could not write Manifest header.");
        }

	int count = 0;
        JarEntry e;

	// Write out the manifest entries for the directories
        Iterator i = packageList.values().iterator();
        while (i.hasNext()) {
            e = (JarEntry) i.next();
            // Package entries are looked up with a trailing '/', as in "com/x/".
            manifestEntry = (ManifestEntry)
		manifestTable.get(e.getFileName() + "/");
	    if (manifestEntry != null) {
                manifest_table.writeManifestEntry(out, manifestEntry);
	    }

	    count++;
        }

	count = 0;

        // Write out the manifest entries for the actual files
        Iterator iterator = dependency_list.values().iterator();
        while (iterator.hasNext()) {
            e = (JarEntry) iterator.next();
            manifestEntry = (ManifestEntry)
		manifestTable.get(e.getFileName());
	    if (manifestEntry != null) {
                manifest_table.writeManifestEntry(out, manifestEntry);

		prog_event = new JCProgressEvent(this, 
		    -1, 
		    manifestEntry.getName(), 
		    lm.getString("ProcessManifest"),
		    size, count + 1);

		fireProcessUnit(prog_event);

		if (prog_event.isAborted()) {
		    prog_event = new JCProgressEvent(this, 
		        -1, 
			lm.getString("Abort"),
			lm.getString("ProcessManifest"), 
			size, count + 1);
		    fireProcessError(prog_event);

		    throw new JCProgressAbortedException("Process: \"" +
			    lm.getString("ProcessManifest") + "\" was aborted.",
			    lm.getString("ProcessManifest"));
		}

	   }

	    // count advances for every file, so progress stays in step with size even for files
	    // without a manifest entry.
	    count++;
        }

	try {
	    out.flush();
	} catch(IOException ioe) {
	    System.err.println("Error: Could not flush BufferedWriter.");
	}

	fireProcessEnd(new JCProgressEvent(this, 
	    -1, 
	    lm.getString("Complete"), 
	    lm.getString("ProcessManifest"), 
	    size, size));

    }
    
    /**
     * One UTF8 constant and the 1-based pool slot it came from.
     */
    protected class ConstantUtf8 {
        private int pool_index;
        private short length;
        private String string;
        
        public ConstantUtf8(int pool_index, String string) {
            this.pool_index = pool_index;
            this.string = string;
            // length is the char count of the decoded string, not the byte count read from the
            // file; the bytes were decoded with the platform default charset.
            this.length = (short) (string == null ? 0 : string.length());
        }

        public final short getLength() {
            return this.length;
        }
        
        public final int getPoolIndex() {
            return this.pool_index;
        }
        
        public final String getString() {
            return this.string;
        }
    }
}
