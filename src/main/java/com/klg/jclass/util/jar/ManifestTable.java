package com.klg.jclass.util.jar;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>
 * The manifest file for the Jar file is organized sequentially. Each number
 * entry in the manifest file represents a file in the Jar file.  Each entry is
 * separated by a blank line.  The order of entries in the manifest file might
 * be different than the order in the Jar file, so need to check off which
 * entries were used.  Each manifest entry is identified by a unique name in
 * the manifest file.
 * </p>
 */
public class ManifestTable {

  /////////////////////////// DATA MEMBERS //////////////////////////

  private Hashtable manifest_entries = new Hashtable(20);

  private static final boolean TRACE = false;

  ///////////////////////////// CONSTRUCTORS //////////////////////////

  /**
   * Constructor for ManifestTable with zero arguments.
   */
  public ManifestTable() {}

  /**
   * Constructor for ManifestTable with one argument, which reads in
   * the manifest file pointed to by the input stream
   * @param stream an InputStream pointing to the manifest file.
   */
  public ManifestTable(InputStream stream) {
    createManifestEntries(stream);
  }

  /**
   * Constructor for ManifestTable with one argument, which reads in
   * the manifest files denoted by filenames.
   * @param filenames array of filenames identifying manifest files.
   */
  public ManifestTable(String[] filenames) {
    // A null array reads nothing. A file that cannot be found is reported and skipped, and the
    // remaining files are still read.
    if (filenames != null) {
      for (int i=0; i < filenames.length; i++) {
        FileInputStream fis = null;
        try {
          fis = new FileInputStream(filenames[i]);
          createManifestEntries(fis);
        } catch (FileNotFoundException e) {
	  System.err.println("Could not find manifest file: " + 
				filenames[i]);
        } finally {
          JarInfo.closeQuietly(fis);
        }

      }
    }
  }
    
  ///////////////////////////// PUBLIC METHODS //////////////////////// 

  /**
   * Adds a manifest entry to the table, keyed by its name. Entries
   * without a name are ignored.
   * @param me The manifest entry to add.
   */
  public void addManifestEntry(ManifestEntry me) {
    String name = me.getName();
    // Entries are keyed by name, so adding one with an existing name replaces the earlier entry.
    if (name == null || name.length() == 0) { return; }
    manifest_entries.put(name, me);
  }

  /**
   * Adds a manifest file to the manifest table.
   * @param stream InputStream pointing to the manifest file.
   */
  public void addManifestFile(InputStream stream) {
    createManifestEntries(stream);   
  }

  /**
   * Adds a manifest file to the manifest table.
   * @param filename Filename pointing to the manifest file.
   */
  public void addManifestFile(String filename) {
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(filename);
      createManifestEntries(fis);
    } catch (FileNotFoundException e) {
      System.err.println("Could not find manifest file: " + 
			  filename);
    } finally {
      JarInfo.closeQuietly(fis);
    }
  }

  /**
   * Creates manifest entries in the manifest table.
   * @param stream input stream to read from.
   */
  protected void createManifestEntries(InputStream stream) {
    // A null stream leaves the table unchanged.
    if (stream == null) { return; }
    BufferedReader in = new BufferedReader(new InputStreamReader(stream));
    parseManifest(in);		
  }

  public Hashtable getManifestEntries() {
    return manifest_entries;
  }

  /**
   * Parse the manifest file denoted by `in' into the manifest table.
   * @param in A BufferedReader containing the information for the
   * parsing.
   */
  public void parseManifest(BufferedReader in) {
    int line_len;
    int i;		// Generic counter variable;
    String line;
    String token;
    StringTokenizer line_st;
    ManifestEntry me = null;    

    try {
      // Read through the entire manifest file.
      while ((line = in.readLine()) != null) {
        // Only spaces separate tokens; a tab stays inside its token.
        line_st = new StringTokenizer(line, " ");

        // Parse the individual line.
	if ((line_len = line_st.countTokens()) > 1) {
          token = line_st.nextToken();

          // Attribute keys are matched ignoring case.
          if (token.equalsIgnoreCase("Name:")) {
            String name = line_st.nextToken();
            me = (ManifestEntry)manifest_entries.get(name);
            if (me == null) {
	      me = new ManifestEntry(name);
            }
            manifest_entries.put(name, me);

          } else if (token.equalsIgnoreCase("Java-Bean:")) {
            // Attributes seen before the first Name line have no entry to go to and are dropped.
            if (me != null) {
              boolean isBean = false;
              String str = line_st.nextToken();
              // Any value other than "true" in any case sets the flag false.
              if (str.equalsIgnoreCase("True")) {
                isBean = true;
              }
	      me.setBean(isBean);
            }

          } else if (token.equalsIgnoreCase("Depends-On:")) {
            if (me != null) {
              // Parse the names of the dependents of this file.
              for (i=1; i < line_len; i++) {
                me.addToDependsOnList(line_st.nextToken());
              }
            }

          } else if (token.equalsIgnoreCase("Implementation-Title:")) {
            if (me != null) {
	      // The value is everything after the key and one separator, inner spaces included.
	      // "Implementation-Title: My Lib" gives "My Lib".
	      me.setImplementationTitle(line.substring(token.length() + 1));
            }

          } else if (token.equalsIgnoreCase("Implementation-Version:")) {
            if (me != null) {
	      me.setImplementationVersion(line.substring(token.length() + 1));
            }

          } else if (token.equalsIgnoreCase("Implementation-Vendor:")) {
            if (me != null) {
	      me.setImplementationVendor(line.substring(token.length() + 1));
            }

          } else if (token.equalsIgnoreCase("Specification-Title:")) {
            if (me != null) {
	      me.setSpecificationTitle(line.substring(token.length() + 1));
            }

          } else if (token.equalsIgnoreCase("Specification-Version:")) {
            if (me != null) {
	      me.setSpecificationVersion(line.substring(token.length() + 1));
            }
 
          } else if (token.equalsIgnoreCase("Specification-Vendor:")) {
            if (me != null) {
	      me.setSpecificationVendor(line.substring(token.length() + 1));
            }
          
          } else if (token.equalsIgnoreCase("Design-Time-Only:")) {
            if (me != null) {
              boolean designTimeOnly = false;
              String str = line_st.nextToken();
              if (str.equalsIgnoreCase("True")) {
                designTimeOnly = true;
              }
	      me.setDesignTimeOnly(designTimeOnly);
            }

          } else {
            if (me != null) {
	      // Unrecognised attributes are kept as the whole raw line so they can be written back
	      // verbatim.
	      me.addToOtherTagsList(line);
            }
          }
        }
      }
    } catch (IOException e) {
	// A read error stops parsing; entries read up to that point stay in the table.
	System.err.println("Error: Could not read manifest file.");
    }	
  }

  /**   
   * Removes a manifest entry.
   * @param name Name in the key pair value pair of the manifest table.
   */
  public void removeManifestEntry(String name) {
    if (name == null || name.length() == 0) { return; }
    manifest_entries.remove(name);
  }

  /**   
   * Writes the manifest table to an output stream.
   * @param os Output Stream that is to be practically mirror of the input
   * stream used to read manifest information into this class.
   */
  public void writeManifest(OutputStream os) {
    int count = 0;
    BufferedWriter out = new BufferedWriter(new OutputStreamWriter(os));
    try {
      // The header is always written, even when the table is empty.
      out.write("Manifest-Version: 1.0");
      out.newLine();
      out.newLine();
    } catch (IOException e) {
	System.err.println("Could not write Manifest header.");
    }
    // Hashtable order is unspecified, so entries may be written in a different order than they
    // were read.
    Iterator i = (manifest_entries.values()).iterator();
    while (i.hasNext()) {
      ManifestEntry me = (ManifestEntry)i.next();
      if (me != null) { writeManifestEntry(out, me); }
      count ++;
    }
    // Flushed but not closed; the caller keeps ownership of the stream.
    try {
      out.flush();
    } catch (IOException e) {
	System.out.println("Error: Could not flush BufferedWriter.");
    }
  }

  public void writeManifestEntry(BufferedWriter out, ManifestEntry me) {
    try {
      // Each entry starts with its Name line, which the parser needs before it will accept any
      // attribute.
      out.write("Name: " + me.getName());
      out.newLine();
      if (me.isBean()) {
        out.write("Java-Bean: True");
        out.newLine();
      }
      if (me.isDesignTimeOnly()) {
        out.write("Design-Time-Only: True");
        out.newLine();
      }
      String impTitle = me.getImplementationTitle();
      // Null or empty values are omitted rather than written with no value.
      if (impTitle != null && impTitle.length() != 0) {
        out.write("Implementation-Title: " + impTitle);
        out.newLine();
      }
      String impVersion = me.getImplementationVersion();
      if (impVersion != null && impVersion.length() != 0) {
        out.write("Implementation-Version: " + impVersion);
        out.newLine();
      }
      String impVendor = me.getImplementationVendor();
      if (impVendor != null && impVendor.length() != 0) {
        out.write("Implementation-Vendor: " + impVendor);
        out.newLine();
      }
      String specTitle = me.getSpecificationTitle();
      if (specTitle != null && specTitle.length() != 0) {
        out.write("Specification-Title: " + specTitle);
        out.newLine();
      }
      String specVersion = me.getSpecificationVersion();
      if (specVersion != null && specVersion.length() != 0) {
        out.write("Specification-Version: " + specVersion);
        out.newLine();
      }
      String specVendor = me.getSpecificationVendor();
      if (specVendor != null && specVendor.length() != 0) {
        out.write("Specification-Vendor: " + specVendor);
        out.newLine();
      }
      Vector dependVec = me.getDependsOnList();
      for (int j=0; j < dependVec.size(); j++) {
        // One Depends-On line per dependency. On reading, these merge into the same list.
        out.write("Depends-On: " + (String)dependVec.elementAt(j));
        out.newLine();
      }
      Vector otherVec = me.getOtherTagsList();
      for (int k=0; k < otherVec.size(); k++) {
        out.write((String)otherVec.elementAt(k));
        out.newLine();
      }
      // The blank line separates entries. The parser ignores it when reading.
      out.newLine();
    } catch (IOException e) {
	System.err.println("Could not write file name to output stream.");
    }
  }
}
