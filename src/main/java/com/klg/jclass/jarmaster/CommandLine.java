/*
 * Builds, lists, compares and updates JAR or ZIP archives from command-line arguments. The
 * constructor passes each leading dash option to processOption. That call either sets fields
 * (jar_name, exclusions, manifest_files, compression_level, is_jar, includeDefaultExclusions) or
 * runs a one-shot mode (-l, -v, -compare, -update) that ends the process. The remaining arguments
 * become input names for startBuild. startBuild resolves them against the classpath, adds the
 * default JDK exclusions unless -clear was given, and hands everything to JarInfo. JarInfo then
 * either prints the file locations or writes the archive. The same object also filters directory
 * listings to .class files and reports progress to stderr.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.jar.JarEntry;
import com.klg.jclass.util.jar.JarInfo;
import com.klg.jclass.util.progress.JCProgressAbortedException;
import com.klg.jclass.util.progress.JCProgressEvent;
import com.klg.jclass.util.progress.JCProgressListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class CommandLine implements FilenameFilter, JCProgressListener {
	/**
	 * Exit code used when JarInfo throws IllegalArgumentException, after the missing input files
	 * have been listed.
	 */
	protected static final int MISSING_FILES_ERROR = -1;
	/**
	 * Exit code used when an IOException occurs while the archive is being written.
	 */
	protected static final int ARCHIVE_CREATION_ERROR = -2;
	// sizes for column widths for -v option
	protected static final int SIZE_COLUMN = 7;
	protected static final int DATE_COLUMN = 9;
	protected static final int TIME_COLUMN = 5;
	/**
	 * Output archive name, set by -c, -l, -v, -update or -compare. When it is empty, startBuild
	 * prints file locations instead of writing an archive.
	 */
	protected String jar_name = "";
	protected Vector manifest_files = new Vector(5);
	protected String[] filenames;
	protected Vector exclusions = new Vector(5);
	/**
	 * Read once when the class loads; startBuild searches its entries in classpath order.
	 */
	private static String classpath = System.getProperty("java.class.path");
	/**
	 * Cleared by -z, and also by startBuild when the output name ends in .zip or .ZIP.
	 */
	protected boolean is_jar = true;
	protected boolean includeDefaultExclusions = true;
	/**
	 * Limited to 0 through 9 by processOption; 0 selects STORED entries and any other value
	 * selects DEFLATED at that level.
	 */
	protected int compression_level = 9;
	/**
	 * Recomputed in startBuild from compression_level before it is passed to createJar or
	 * createZip, so the initial value is never used there.
	 */
	protected boolean compression = true;
	private static boolean TRACE = false;
	protected boolean verbose = false;
	protected JCLocaleManager lm;

	/**
	 * i indexes the arguments. processOption returns the index of the last argument it consumed,
	 * and the i++ below steps past it. For example, "-c out -x foo A.class" consumes 0..1, then
	 * 2..3, leaving i = 4 and filenames = ["A.class"].
	 */
	public CommandLine(String[] args) {
		lm = JCLocaleManager.getDefault();
		int i = 0;
		int j = 0;

		// printHelp ends the process, so nothing below runs when there are no arguments.
		if (args.length == 0) {
			printHelp();
		}

		while (i < args.length && args[i].startsWith("-")) { // deal with options
			i = processOption(args, i);

			// A negative result means -help, an unknown option, or a missing or invalid option
			// value; each of these shows usage and exits.
			if (i < 0) {
				printHelp();
			}

			i++;
		}

		// If every argument was an option there are no names to build from, so usage is shown
		// instead.
		if (i != args.length) {
			// if i == args.length, then it means user never entered filenames w/o arg starting with '-' -> this should bring up help screen
			filenames = new String[args.length - i];

			for (int k = i; k < args.length; k++) {
				filenames[j] = args[k];

				// strip a trailing '/' or file separator from the filename
				if (filenames[j].endsWith("/") || filenames[j].endsWith(GUI.fileSeparator)) {
					filenames[j] = filenames[j].substring(0, filenames[j].length() - 1);
				}

				j++;
			}

			startBuild(filenames);
		} else { // user enter option, but never file/class names
			printHelp();
		}
	}

	/**
	 * Implementations of the <b>accept</b> method of the
	 * <code>FilenameFilter</code> interface will
	 * select a file from the directory.
	 *
	 * <b>Returns the files that only end with a ".class"</b>
	 */
	public boolean accept(File dir, String str) {
		// Matching is case-sensitive on the name only. startBuild passes this filter to File.list,
		// so a directory argument contributes only the .class names directly inside it.
		if (str.endsWith(".class")) {
			return (true);
		}

		return (false);
	}

	/**
	 * JarUtils fills the files table with one CompareNode per path, recording whether the path was
	 * found in each archive. Only leaf nodes are printed, as an X under each archive that holds
	 * the entry. Rows come out in Hashtable iteration order, which is not sorted.
	 */
	protected void compareJars(String file1, String file2) {
		ZipFile zip1 = null;
		ZipFile zip2 = null;

		try {
			zip1 = new ZipFile(file1);
			zip2 = new ZipFile(file2);
			System.out.println(lm.getString("RetrievingDifferences"));
			System.out.println();

			Hashtable files = new Hashtable();
			CompareNode root = new CompareNode("root", false);
			// ZipFile throws IOException when either path is missing or is not a readable archive,
			// and that reaches the catch below.
			JarUtils utils = new JarUtils(null);
			utils.compareJars(zip1, zip2, files, root);

			Iterator fileIterator = files.values().iterator();
			CompareNode value;

			// first print out the column headings
			System.out.print(lm.getString("Jar1ColumnTitle"));
			// Each heading is followed by spaces up to six characters so that the X marks line up
			// under it.
			padColumn(lm.getString("Jar1ColumnTitle"), 6);
			System.out.print(lm.getString("Jar2ColumnTitle"));
			padColumn(lm.getString("Jar2ColumnTitle"), 6);
			System.out.println(lm.getString("NameColumnTitle"));
			System.out.print(lm.getString("Jar1ColumnUnderline"));
			padColumn(lm.getString("Jar1ColumnUnderline"), 6);
			System.out.print(lm.getString("Jar2ColumnUnderline"));
			padColumn(lm.getString("Jar2ColumnUnderline"), 6);
			System.out.println(lm.getString("NameColumnUnderline"));
			System.out.println();

			while (fileIterator.hasNext()) { // while there are files to list
				value = (CompareNode) fileIterator.next();

				// only print out the children
				if (value.isLeaf()) {
					boolean in1 = value.getJar1();
					boolean in2 = value.getJar2();

					if (in1) {
						System.out.print("X");
						padColumn("X", 6);
					} else {
						// An absent entry still gets six spaces so that the name column stays
						// aligned.
						padColumn("", 6);
					}

					if (in2) {
						System.out.print("X");
						padColumn("X", 6);
					} else {
						padColumn("", 6);
					}

					String name = value.getFileName();
					System.out.println(name);
				}
			} // end while
		} catch (IOException e) {
			System.err.println(lm.getString("ErrorInvalidJARs"));
		} finally {
			// Each archive is closed in its own try block so that a failure closing the first
			// still lets the second close.
			try {
				if (zip1 != null) {
					zip1.close();
				}
			} catch (IOException e) {
			}

			try {
				if (zip2 != null) {
					zip2.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Copies each entry's name, size, compressed size and time into a JarEntry, then closes the
	 * archive before returning an iterator over the copies. Returns null when jar_name is empty or
	 * the archive cannot be read; callers treat null as nothing to do.
	 */
	protected Iterator getJarListIterator() {
		Iterator jarIterator = null;

		if ((jar_name != null) && (jar_name.length() != 0)) {
			String msg = null;
			Object[] params = { jar_name };
			msg = MessageFormat.format(lm.getString("SearchingForJAR"), params);

			System.out.println();
			System.out.println(msg);
			System.out.println();

			try {
				ZipFile zip = new ZipFile(jar_name);
				Enumeration enum1 = zip.entries();
				ArrayList list = new ArrayList();
				ZipEntry value;

				while (enum1.hasMoreElements()) { // while there are files to list
					value = (ZipEntry) enum1.nextElement();

					if (value != null) {
						list.add(new JarEntry(value.getName(), null, false, true, value.getSize(), value.getCompressedSize(), null, value.getTime()));
					}
				}

				zip.close();
				jarIterator = list.iterator();
			} catch (IOException e) {
				System.err.println(lm.getString("JarDoesNotExist"));
			}
		}

		return jarIterator;
	}

	/**
	 * Prints a header and then one row per entry; size, packed size, date and time columns appear
	 * only when verbose is set by -v.
	 */
	protected void listJar() {
		Iterator jarIterator = getJarListIterator();

		if (jarIterator == null) {
			return;
		}

		// first print out the column headings
		if (verbose) {
			System.out.print(lm.getString("SizeColumnTitle"));
			padColumn(lm.getString("SizeColumnTitle"), SIZE_COLUMN);
			System.out.print(lm.getString("PackedColumnTitle"));
			padColumn(lm.getString("PackedColumnTitle"), SIZE_COLUMN);
			System.out.print(lm.getString("DateColumnTitle"));
			padColumn(lm.getString("DateColumnTitle"), DATE_COLUMN);
			System.out.print(lm.getString("TimeColumnTitle"));
			padColumn(lm.getString("TimeColumnTitle"), TIME_COLUMN);
		}

		// The leading space separates the name from the padded columns; it is printed in
		// non-verbose mode too, so the layout matches.
		System.out.print(" ");
		System.out.println(lm.getString("NameColumnTitle"));

		if (verbose) {
			System.out.print(lm.getString("SizeColumnUnderline"));
			padColumn(lm.getString("SizeColumnUnderline"), SIZE_COLUMN);
			System.out.print(lm.getString("PackedColumnUnderline"));
			padColumn(lm.getString("PackedColumnUnderline"), SIZE_COLUMN);
			System.out.print(lm.getString("DateColumnUnderline"));
			padColumn(lm.getString("DateColumnUnderline"), DATE_COLUMN);
			System.out.print(lm.getString("TimeColumnUnderline"));
			padColumn(lm.getString("TimeColumnUnderline"), TIME_COLUMN);
		}

		System.out.print(" ");
		System.out.println(lm.getString("NameColumnUnderline"));

		while (jarIterator.hasNext()) { // while there are files to list
			JarEntry jarEntry = (JarEntry) jarIterator.next();

			if (verbose) {
				Long size = jarEntry.getSize();
				System.out.print(size);
				padColumn(size.toString(), SIZE_COLUMN);

				Long compressedSize = jarEntry.getCompressedSize();
				System.out.print(compressedSize);
				padColumn(compressedSize.toString(), SIZE_COLUMN);

				String date = jarEntry.getDate();
				System.out.print(date);
				padColumn(date, DATE_COLUMN);

				String time = jarEntry.getTime();
				System.out.print(time);
				padColumn(time, TIME_COLUMN);
			}

			System.out.println(" " + jarEntry.getFileName());
		}
	}

	/**
	 * Prints the spaces that follow a value already written, so that the value fills max
	 * characters. "1234" with max 7 gets three spaces. A null value, or one longer than max, gets
	 * none, and the columns after it then shift right.
	 */
	private void padColumn(String str, int max) { // make the column width w/ spaces
		if (str == null) {
			return;
		}

		int numChars = str.length();

		if (numChars > max) {
			return;
		}

		int padAmt = max - numChars;

		for (int j = 0; j < padAmt; j++) {
			System.out.print(" ");
		}
	}

	/**
	 * Prints the localized usage text and ends the process with status 0. This happens even when
	 * it is reached through an option error or through having no resolvable files.
	 */
	protected static void printHelp() {
		System.out.println();

		JCLocaleManager manager = JCLocaleManager.getDefault();
		Object[] params = { "5.0" };
		String msg = MessageFormat.format(manager.getString("CLJarMasterVersion"), params);
		System.out.println(msg);
		System.out.println(manager.getString("CopyrightNotice"));
		System.out.println();

		System.out.println(manager.getString("JarMasterCreateUsage"));
		System.out.println();

		System.out.println(manager.getString("UsageOptionsTitle"));
		System.out.println(manager.getString("UsageOptionsUnderline"));
		System.out.println();

		System.out.println(manager.getString("UsageOptionsC"));
		System.out.println(manager.getString("UsageOptionsClear"));
		System.out.println(manager.getString("UsageOptionsM"));
		System.out.println(manager.getString("UsageOptionsX"));
		System.out.println(manager.getString("UsageOptionsZ"));
		System.out.println(manager.getString("UsageOptionsLevel"));

		System.out.println();
		System.out.println();
		System.out.println();
		System.out.println(manager.getString("JarMasterOtherUsage"));
		System.out.println();
		System.out.println(manager.getString("OtherOptionsTitle"));
		System.out.println(manager.getString("OtherOptionsUnderline"));
		System.out.println();
		System.out.println(manager.getString("OtherOptionsHelp"));
		System.out.println(manager.getString("OtherOptionsL"));
		System.out.println(manager.getString("OtherOptionsV"));
		System.out.println(manager.getString("OtherOptionsCompare"));
		System.out.println(manager.getString("OtherOptionsCompareText"));
		System.out.println(manager.getString("OtherOptionsUpdate"));

		System.out.println();
		System.out.println(manager.getString("ReturnCodesTitle"));
		System.out.println(manager.getString("ReturnCodesUnderline"));
		System.out.println();
		System.out.println(manager.getString("ReturnCodeValue-1"));
		System.out.println(manager.getString("ReturnCodeValue-2"));

		System.out.println();
		System.out.println(manager.getString("ReferToDocumentation"));
		System.out.println(manager.getString("ReferToDocumentation2"));
		System.out.println();
		System.exit(0);
	}

	/**
	 * Option names are matched without regard to case. The result is the index of the last
	 * argument consumed: the option itself for -clear and -z, the following value for the others.
	 * An unknown option, or a value that is missing or starts with "-", leaves argCounter at -1,
	 * which triggers usage.
	 */
	protected int processOption(String[] args, int optionIndex) {
		String currentOption = args[optionIndex];
		int argCounter = -1;

		// all options with 1 arg following
		if (currentOption.equalsIgnoreCase("-x")) {
			if ((optionIndex + 1) < args.length) {
				if (!args[optionIndex + 1].startsWith("-")) { // add exclusion
					exclusions.addElement(args[optionIndex + 1]);
					argCounter = optionIndex + 1;
				}
			}
		} else if (currentOption.equalsIgnoreCase("-help")) { // print usage screen
			// A negative result makes the constructor print usage and exit.
			return (-1);
		} else if (currentOption.equalsIgnoreCase("-c")) { // create jar file
			// jar file name
			if ((optionIndex + 1) < args.length) {
				if (!args[optionIndex + 1].startsWith("-")) { // jar name
					jar_name = args[optionIndex + 1];
					argCounter = optionIndex + 1;
				}
			}
		} else if (currentOption.equalsIgnoreCase("-clear")) {
			// this flag tells us that the exclusions are clear
			// we will not automatically exclude jdk classes
			includeDefaultExclusions = false;
			argCounter = optionIndex;

			// User specified manifest file to include
		} else if (currentOption.equalsIgnoreCase("-m")) {
			if ((optionIndex + 1) < args.length) {
				if (!args[optionIndex + 1].startsWith("-")) { // manifest file
					manifest_files.addElement(args[optionIndex + 1]);
					argCounter = optionIndex + 1;
				}
			}

			// Zip only
		} else if (currentOption.equalsIgnoreCase("-z")) {
			is_jar = false;
			argCounter = optionIndex;
		} else if (currentOption.equalsIgnoreCase("-level")) { // compression level
			if ((optionIndex + 1) < args.length) {
				if (!args[optionIndex + 1].startsWith("-")) { // level
					try {
						// "-level abc" or "-level 12" returns -1 and shows usage. "-level 0" later
						// selects stored, uncompressed entries.
						compression_level = new Integer(args[optionIndex + 1]).intValue();
					} catch (NumberFormatException e) {
						return (-1);
					}

					if ((compression_level < 0) || (compression_level > 9)) {
						return (-1);
					}

					argCounter = optionIndex + 1;
				}
			}
		} else if (currentOption.equalsIgnoreCase("-update")) { // update the named jar file
			// -update is accepted only as the sole option with one archive name, for exactly two
			// arguments. It runs right away and exits, so the constructor never builds.
			if (args.length == 2) {
				if ((optionIndex + 1) < args.length) {
					if (!args[optionIndex + 1].startsWith("-")) { // jar name
						jar_name = args[optionIndex + 1];
						argCounter = optionIndex + 1;
						updateJar();

						System.exit(0);
					}
				}
			} else { // also print help screen when arg count invalid

				return (-1);
			}
		} else if (currentOption.equalsIgnoreCase("-compare")) { // compare two jar files
			// -compare needs exactly three arguments, as in "-compare a.jar b.jar". Neither name
			// is checked for a leading dash.
			if (args.length == 3) {
				if ((optionIndex + 2) < args.length) {
					jar_name = args[optionIndex + 1];

					String second_jar = args[optionIndex + 2];
					argCounter = optionIndex + 2;
					compareJars(jar_name, second_jar);

					System.exit(0);
				}
			} else { // also print help screen when arg count invalid
				return (-1);
			}
		} else if (currentOption.equalsIgnoreCase("-l")) { // list content of jar file
			// -l, like -v below, needs exactly two arguments: the option and the archive name.
			if (args.length == 2) {
				if ((optionIndex + 1) < args.length) {
					if (!args[optionIndex + 1].startsWith("-")) { // verify jar name exists
						jar_name = args[optionIndex + 1];
						argCounter = optionIndex + 1;
						listJar();
						System.exit(0);
					}
				}
			} else { // also print help screen when arg count invalid
				return (-1);
			}
		} else if (currentOption.equalsIgnoreCase("-v")) { // list detailed content of jar file
			if (args.length == 2) {
				if ((optionIndex + 1) < args.length) {
					if (!args[optionIndex + 1].startsWith("-")) { // verify jar name exists
						jar_name = args[optionIndex + 1];
						argCounter = optionIndex + 1;
						// verbose must be set before listJar runs, because it decides whether the
						// extra columns are printed.
						verbose = true;
						listJar();
						System.exit(0);
					}
				}
			} else { // also print help screen when arg count invalid
				return (-1);
			}
		}

		return (argCounter);
	}

	/**
	 * Progress goes to stderr, so the locations printed to System.out by
	 * printFileLocationsAndNames are not mixed with it.
	 */
	public void processingBegin(JCProgressEvent event) {
		System.err.print(event.getProcessName() + "\n");
	}

	public void processingEnd(JCProgressEvent event) {
		System.err.println(lm.getString("JarMasterCompleted"));
	}

	/**
	 * Error events print nothing; failures are reported through the exceptions caught in
	 * startBuild.
	 */
	public void processingError(JCProgressEvent event) {
	}

	/**
	 * One dot is printed per unit of progress, with no line break until processingEnd.
	 */
	public void processingUnit(JCProgressEvent event) {
		System.err.print(".");
	}

	/**
	 * Each input name is looked up in classpath order, and the first entry holding it wins. Names
	 * found in no entry are dropped without a message. Manifests, exclusions and the resolved
	 * names then go to JarInfo, and the result is printed or written according to jar_name.
	 */
	protected void startBuild(String[] input_files) {
		Vector input_files_v = new Vector(100);

		// Get the search path from the classpath
		File[] search_path = JarInfo.getSearchPathFromClassPath(classpath);

		for (int i = 0; i < input_files.length; i++) {
			if (TRACE) {
				System.out.println("Searching classpath for: " + input_files[i]);
			}

			for (int j = 0; j < search_path.length; j++) {
				if (TRACE) {
					System.out.println("Current Classpath is: " + search_path[j].getAbsolutePath());
				}

				ZipFile tempZ = null;

				// Search the filesystem for input files
				if (search_path[j].isDirectory() == true) {
					// The name is joined with "/", so an argument like "com/foo/A.class" is
					// resolved relative to the directory.
					File tempF = new File(search_path[j].getAbsolutePath() + "/" + input_files[i]);

					if ((tempF != null) && (tempF.exists() == true)) {
						// This is a file, add it to list
						if (!tempF.isDirectory()) {
							// A plain file is recorded by the name given on the command line, not
							// by its absolute path.
							input_files_v.addElement(input_files[i]);

							break;

							// This is a directory, add it's contents
						} else {
							String[] dir_files = tempF.list(this);

							// A directory with no .class files does not count as found, so the
							// search goes on to the next classpath entry.
							if (dir_files.length == 0) {
								continue;
							}

							for (int k = 0; k < dir_files.length; k++) {
								// A directory named "com/foo" holding A.class contributes
								// "com/foo/A.class".
								input_files_v.addElement(input_files[i] + "/" + dir_files[k]);
							}

							break;
						}
					}

					// Search zip/jar files for input files
				} else {
					// Non-directory entries are opened as archives. An entry that is missing or
					// not a valid archive throws IOException, which is ignored so the search
					// continues.
					try {
						tempZ = new ZipFile(search_path[j].getAbsolutePath());

						// getEntry needs the exact stored path, so the name must use "/" the way
						// the archive does.
						ZipEntry tempZE = tempZ.getEntry(input_files[i]);

						if (tempZE != null) {
							tempZ.close();
							input_files_v.addElement(input_files[i]);

							break;
						}

						tempZ.close();
					} catch (IOException e) {
					}
				}
			}
		}

		String[] inputFiles = new String[input_files_v.size()];
		input_files_v.copyInto(inputFiles);

		if (TRACE) {
			for (int i = 0; i < inputFiles.length; i++) {
				System.out.println("PARSE CLASS: " + inputFiles[i]);
			}
		}

		int num_files = manifest_files.size();
		String[] manifest_array = null;

		// JarInfo receives null rather than an empty array when no -m option was given.
		if (num_files == 0) {
			manifest_array = null;
		} else {
			manifest_array = new String[num_files];
			manifest_files.copyInto(manifest_array);
		}

		// add the default exclusions for the JDK unless cleared
		if (includeDefaultExclusions) {
			for (int k = 0; k < JarInfo.JDK_EXCLUSIONS.length; k++) {
				exclusions.addElement(JarInfo.JDK_EXCLUSIONS[k]);
			}
		}

		String[] exclusionArray = new String[exclusions.size()];
		exclusions.copyInto(exclusionArray);

		// If no name resolved, usage is shown and the process exits before JarInfo is built.
		if ((inputFiles == null) || (inputFiles.length == 0)) {
			System.err.println(lm.getString("ErrorNoValidFiles"));
			printHelp();
		}

		JarInfo jar_gen = new JarInfo(exclusionArray, inputFiles, manifest_array, null);
		jar_gen.addProgressListener(this);

		if (TRACE) {
			System.out.println("JAR NAME IS: " + jar_name);
		}

		// if no jar file specified by user
		//	data is sent to System.out rather than to a jar file
		if ((jar_name == null) || (jar_name.length() == 0)) { // print files and loc
			try {
				jar_gen.printFileLocationsAndNames(System.out);
			} catch (JCProgressAbortedException e) {
				System.err.println(lm.getString("PrintingAborted"));
			}
		} else {
			// Any dot in the name counts as an extension. "lib" becomes lib.jar, or lib.zip with
			// -z. A name ending in .zip or .ZIP switches to ZIP output even without -z.
			if (jar_name.indexOf(".") < 0) // no extension append .jar
				 {
				if (is_jar) {
					jar_name += ".jar";
				} else {
					jar_name += ".zip";
				}
			} else {
				if (jar_name.endsWith(".zip") || jar_name.endsWith(".ZIP")) {
					is_jar = false;
				}
			}

			ZipOutputStream out = null;

			try {
				out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(jar_name)));

				// Level 0 writes STORED entries; JarInfo is also told through the compression
				// flag.
				if (compression_level > 0) {
					compression = true;
					out.setLevel(compression_level);
					out.setMethod(ZipOutputStream.DEFLATED);
				} else {
					compression = false;
					out.setMethod(ZipOutputStream.STORED);
				}

				if (is_jar) {
					jar_gen.createJar(out, compression);
				} else {
					jar_gen.createZip(out, compression);
				}

				out.flush();
				out.close();
			} catch (IllegalArgumentException e) {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e1) {
						System.err.println(lm.getString("FailedClosingZIP"));
					}
				}

				try {
					String[] missingFiles = jar_gen.getMissingFiles();

					if (missingFiles != null) {
						if (missingFiles.length > 0) {
							System.err.println(lm.getString("CouldNotFind"));
						}

						for (int i = 0; i < missingFiles.length; i++) {
							System.err.println(missingFiles[i]);
						}
					}
				} catch (JCProgressAbortedException e1) {
					System.err.println(lm.getString("GetMissingFiles"));
				}

				System.exit(MISSING_FILES_ERROR);
			} catch (JCProgressAbortedException e) {
				// When the build is aborted, the partial archive is deleted. The process does not
				// exit here, so the constructor returns normally.
				discardArchive(out);
				System.err.println(lm.getString("CreateJARAborted"));
			} catch (IOException e) {
				// On a write failure the partial archive is deleted and the process exits with
				// ARCHIVE_CREATION_ERROR.
				discardArchive(out);
				System.err.println(lm.getString("ErrorCreatingZIP"));
				System.exit(ARCHIVE_CREATION_ERROR);
			}
		}
	}

	/**
	 * Closes the stream and deletes the file named by jar_name. Nothing is deleted when out is
	 * null, as happens when the FileOutputStream could not be opened.
	 */
	private void discardArchive(ZipOutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
			}

			new File(jar_name).delete();
		}
	}

	/**
	 * Lists the archive's current entries and hands them, with its name, to JarUtils.updateJar. If
	 * the archive cannot be read, the iterator is null and nothing is updated.
	 */
	public void updateJar() {
		Iterator jarIterator = getJarListIterator();

		if (jarIterator != null) {
			JarUtils utils = new JarUtils(null);
			utils.updateJar(jar_name, jarIterator);
		}
	}
}
