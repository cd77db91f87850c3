/*
 * Builds a modal wizard dialog that either writes a new jar or zip archive from files the user
 * picks or, when opened on an existing view, finds the classes those files depend on and adds the
 * chosen ones to that view's archive. The constructor builds the pages and registers one of two
 * wizard listeners, depending on the mode. The list models, the classpath editor and the filename
 * field are shared fields: the add and remove button listeners fill them, and the wizard listeners
 * read them when the user presses Next or Finish. Several Next buttons start disabled and are
 * turned on by the listeners that add entries, while the nextBegin handlers veto a page change
 * when a required list is empty. Finishing in creation mode hands the lists to createJar, which
 * writes the archive and opens it in a new frame; resetWizard restores pages and lists so the same
 * dialog can be shown again.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.swing.JCMDIFrame;
import com.klg.jclass.swing.JCWizard;
import com.klg.jclass.swing.JCWizardEvent;
import com.klg.jclass.swing.JCWizardListener;
import com.klg.jclass.swing.JCWizardPage;
import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.jar.JarEntry;
import com.klg.jclass.util.jar.JarInfo;
import com.klg.jclass.util.progress.JCProgressAbortedException;
import com.klg.jclass.util.swing.JCBox;
import com.klg.jclass.util.swing.JCBrace;
import com.klg.jclass.util.swing.JCElasticLayout;
import com.klg.jclass.util.swing.JCHTMLPane;
import com.klg.jclass.util.swing.JCMessageHelper;
import com.klg.jclass.util.swing.JCProgressHelper;
import com.klg.jclass.util.swing.JCSpinNumberBox;
import com.klg.jclass.util.swing.JCSwingWorker;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.zip.ZipOutputStream;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

//--------------------------------------------------
//Wizard Dialog Class
//--------------------------------------------------
public class WizardDialog extends JDialog
{
	
	/***************************************************************************************************************************/
	// Protected Data
	/***************************************************************************************************************************/
	//------------------------------------------------------------------------
	// JCWizard and JCWizardPage objects
	//------------------------------------------------------------------------
	protected JCWizard wizard = null;	
	
	//------------------------------------------------------------------------
	// JFileChooser, JCSpinNumberbox, & JTextField objects
	//------------------------------------------------------------------------
	protected JFileChooser chooser = null;
	/**
	 * Chooser for the selection page, created on first use by addFileListener with multi-selection
	 * of files and directories, then reused so it keeps its last folder.
	 */
	protected JFileChooser addChooser = null;
	/**
	 * Chooser for manifest files, created on first use by addManifestListener and reused
	 * afterwards.
	 */
	protected JFileChooser manifestChooser = null;
	/**
	 * Compression level shown on the archive page, limited to 0 through 9; the creation listener
	 * reads it on Finish and passes it to createJar.
	 */
	protected JCSpinNumberBox spin = null;
	/**
	 * Output path of the new archive. Its text drives the filename page's Next button and is read
	 * again by createJar, which may append an extension.
	 */
	protected JTextField filename = null;

	//------------------------------------------------------------------------
	// JLists
	//------------------------------------------------------------------------
	protected javax.swing.JList selectionList;
	/**
	 * Holds the files and directories to archive; removeFileListener reads its selected indices.
	 */
	protected javax.swing.JList manifestList;
	/**
	 * Shows manifest files; removeManifestListener reads its selected indices.
	 */
	protected javax.swing.JList exclusionList;
	/**
	 * Shows exclusion prefixes; removeExclusionListener reads its selected indices.
	 */
	protected javax.swing.JList dependencyList;

	//------------------------------------------------------------------------
	// Classpath editor
	//------------------------------------------------------------------------
	protected ClassPathEditor editor = null;
	
	//------------------------------------------------------------------------
	// List Models
	//------------------------------------------------------------------------
	protected javax.swing.DefaultListModel<File> selectionListModel = new javax.swing.DefaultListModel<File>();	
	/**
	 * Manifest files; converted to absolute path strings, or to null when empty, before a JarInfo
	 * is built.
	 */
	protected javax.swing.DefaultListModel<File> manifestListModel = new javax.swing.DefaultListModel<File>();
	/**
	 * Exclusion strings. They are seeded from JarInfo.JDK_EXCLUSIONS when the page is built and
	 * again by resetWizard, and entries added by the user are normalised to end with "/".
	 */
	protected javax.swing.DefaultListModel<String> exclusionListModel = new javax.swing.DefaultListModel<String>();
	/**
	 * Sorted candidate dependencies computed when leaving the exclusion page in add mode; the
	 * user's selection in it is what finished() adds to the view.
	 */
	protected javax.swing.DefaultListModel<String> dependencyListModel = new javax.swing.DefaultListModel<String>();
	/**
	 * Taken from the classpath editor's list when the classpath page is built, so it always
	 * reflects the editor's current entries; every listener that checks for an empty classpath
	 * reads this model.
	 */
	protected javax.swing.ListModel classPathListModel = null;

	//------------------------------------------------------------------------
	//  Text Field for exclusion JList
	//------------------------------------------------------------------------
	protected javax.swing.JTextField exclusionText;
	
	//------------------------------------------------------------------------
	// System classpath
	//------------------------------------------------------------------------
	protected String classpath = System.getProperty("java.class.path");

	//------------------------------------------------------------------------
	// Boolean to indicate if we are creating a jar or zip
	//------------------------------------------------------------------------
	protected ButtonModel jarButtonModel;
	protected ButtonGroup group;
	/**
	 * Starts true to match the default radio button and is only updated when leaving the archive
	 * page. The browse dialog reads it to pick its filter, navigation reads it to skip pages for
	 * zip files, and Finish reads it to choose jar or zip output.
	 */
	protected boolean isJar = true;

	//------------------------------------------------------------------------
	// Filters for browsing dialog
	//------------------------------------------------------------------------
	protected ZipFileFilter zipFilter = null;
	protected JarFileFilter jarFilter = null;
	
	//------------------------------------------------------------------------
	// Booleans for wizard use
	//------------------------------------------------------------------------
	protected boolean isJarWizard;
	
	//------------------------------------------------------------------------
	// The currently selected view if we are in add mode
	//------------------------------------------------------------------------
	protected JarView view = null;
	
	//------------------------------------------------------------------------
	// Reference back to the main GUI
	//------------------------------------------------------------------------
	protected GUI gui;

	// The localeManager
	JCLocaleManager lm = null;
	
	//------------------------------------------------------------------------
	// Unique Names of the wizard pages
	//------------------------------------------------------------------------
	protected String ARCHIVE_PAGE = "step1.html";
	/**
	 * These names are set on the pages with setName and compared in nextBegin and previousBegin to
	 * tell which page the event concerns, so each must stay unique.
	 */
	protected String FILENAME_PAGE = "step2.html";
	protected String CLASSPATH_PAGE = "step3.html";
	protected String SELECTION_PAGE = "step4.html";
	protected String MANIFEST_PAGE = "step5.html";
	protected String EXCLUSION_PAGE = "step7.html";
	
	//------------------------------------------------------------------------
	// The Wizard Pages
	//------------------------------------------------------------------------
	protected JCWizardPage archivePage;
	protected JCWizardPage filenamePage;
	protected JCWizardPage classpathPage;
	protected JCWizardPage selectionPage;
	protected JCWizardPage manifestPage;
	protected JCWizardPage exclusionPage;
	/**
	 * Built only in add mode and never given a name, so no branch of nextBegin matches it; its
	 * list is filled before it is shown, when the user leaves the exclusion page.
	 */
	protected JCWizardPage dependencyListPage;
	
	/**
	 * isJarWizard true builds the new-archive wizard; false builds the add-to-view wizard, which
	 * reads view's JarInfo right away and again on Finish, so view must be set in that mode.
	 */
	public WizardDialog(boolean isJarWizard, JarView view, GUI gui)
	{
		// The dialog is owned by the main window, is modal and takes a localized title.
		super(gui,gui.getLocaleManager().getString("CreateJar/ZipFile"),true);

		lm = gui.getLocaleManager();
		// The extra bundle is added to the shared locale manager before any page is built, so the
		// keys looked up while building pages can be resolved.
		lm.add("com.klg.jclass.jarmaster.resources.LocaleHelpFileInfo");

		// The page builders below branch on isJarWizard for page type and help keys, so it has to
		// be assigned before any of them runs.
		this.isJarWizard = isJarWizard;
		this.view = view;
		this.gui = gui;
		
		//------------------------------------------------------------------------
		// Create Wizard
		//------------------------------------------------------------------------
		wizard = new JCWizard();

		//------------------------------------------------------------------------
		// Classpath page
		//------------------------------------------------------------------------
		classpathPage = createClassPathPage(lm.getString("ClasspathPageText"));				
		// The name set here is what the listeners compare against CLASSPATH_PAGE.
		classpathPage.setName(CLASSPATH_PAGE);
		
		//------------------------------------------------------------------------
		// Manifests
		//------------------------------------------------------------------------
		String manifests = lm.getString("ManifestPageText");
		manifestPage = createManifestPage(manifests);			
		manifestPage.setName(MANIFEST_PAGE);

		//------------------------------------------------------------------------
		// Exclusion Page
		//------------------------------------------------------------------------
		String exclusion = lm.getString("ExclusionPageText");
		exclusionPage = createExclusionPage(exclusion);
		exclusionPage.setName(EXCLUSION_PAGE);

		if (!isJarWizard)
		{
			Iterator fileList = view.getJarInfo().getFileList();
			while (fileList.hasNext())
			{
				JarEntry entry = (JarEntry)fileList.next();
			}	
		}
		//------------------------------------------------------------------------
		// Create the pages specific to the wizard type
		//------------------------------------------------------------------------
		if (!isJarWizard)
		{
			//------------------------------------------------------------------------
			// We are adding a class or package to a view.
			//------------------------------------------------------------------------
			wizard.addWizardListener(new dependencyWizardListener());
			// Add mode uses its own introduction text for the selection page, and only the shared
			// pages plus the dependency page are added.
			selectionPage = createSelectionPage(lm.getString("Selection2PageText"));
			selectionPage.setName(SELECTION_PAGE);

			// Built here but added last, after the exclusion page whose Next fills its list.
			dependencyListPage = createDependencyPage(lm.getString("DependencyPageText"));
		}
		else
		{
			//------------------------------------------------------------------------
			// We are creating a new jar or zip file
			//------------------------------------------------------------------------
			wizard.addWizardListener(new wizardListener());
			// Creation mode starts with the archive-type and filename pages, which add mode
			// doesn't have.
			archivePage = createArchiveTypePage(lm.getString("ArchivePageText"));
			archivePage.setName(ARCHIVE_PAGE);

			filenamePage = createFileNamePage(lm.getString("FilenamePageText"));
			filenamePage.setName(FILENAME_PAGE);

			//------------------------------------------------------------------------
			// Selection page
			//------------------------------------------------------------------------
			selectionPage = createSelectionPage(lm.getString("Selection1PageText"));
			selectionPage.setName(SELECTION_PAGE);
	
			// These two pages are added before the shared ones below, so they come first in the
			// page order.
			wizard.add(archivePage);
			wizard.add(filenamePage);
		}
		
		// The order of the add calls sets the order of the pages: selection, manifest, classpath,
		// exclusion, then dependencies in add mode.
		wizard.add(selectionPage);
		wizard.add(manifestPage);
		wizard.add(classpathPage);
		wizard.add(exclusionPage);
		if (!isJarWizard)
		{
			wizard.add(dependencyListPage);
		}
		// The wizard component fills the dialog; page content and navigation buttons all live
		// inside it.
		getContentPane().add(wizard);
	}

	/***************************************************************************************************************************/
	/***************************************************************************************************************************/
	// Creation of the pages
	/***************************************************************************************************************************/
	/***************************************************************************************************************************/

	//------------------------------------------------------------------------
	// Archive Type Page
	//------------------------------------------------------------------------
	protected JCWizardPage createArchiveTypePage(String text)
	{
		// Archive type page: jar or zip radio buttons, explanatory text and the compression
		// spinner.
		JCWizardPage page = new JCWizardPage(26);
		
		Container box = JCBox.createVerticalBox();
		JCElasticLayout layout = (JCElasticLayout)box.getLayout();
		layout.setAlignment(0);	
		
		JComponent intro = new JCHTMLPane(text);
		intro.setPreferredSize(new Dimension(400,75));
		intro.setBackground(page.getBackground());
		
		// The group is kept in a field so the creation listener can compare its selection with
		// jarButtonModel when leaving this page.
		group = new ButtonGroup();
				
		JCLocaleManager lm = gui.getLocaleManager();

		JRadioButton jar = new JRadioButton(lm.getString("JarButtonText"));
		// The jar button's model is kept because ButtonGroup.getSelection returns a model, not the
		// button.
		jarButtonModel = jar.getModel();
		// Jar is preselected, matching the initial isJar value of true.
		jar.setSelected(true);

		JRadioButton zip = new JRadioButton(lm.getString("ZipButtonText"));

		group.add(jar);
		group.add(zip);

		spin = new JCSpinNumberBox();
		// The range 0 to 9 matches the deflate levels createJar accepts; 0 makes createJar store
		// entries without compression.
		spin.setValueRange(new Integer(0), new Integer(9));
		// The spinner starts from the main GUI's current compression setting.
		spin.setValue(gui.getCurrentCompression()); 
		spin.setEditable(false);

		Container spinPanel = new javax.swing.JPanel();
		spinPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		spinPanel.add(spin);

		box.add(JCBrace.createVerticalBrace(20));
		box.add(intro);
		box.add(JCBrace.createVerticalBrace(20));
		box.add(jar);
		box.add(zip);
		box.add(JCBrace.createVerticalBrace(40));
		JComponent note = new JCHTMLPane(lm.getString("ArchivePageHelp"));
		note.setPreferredSize(new Dimension(200,75));
		note.setBackground(page.getBackground());
		box.add(note);
		box.add(spinPanel);

		//------------------------------------------------------------------------
		// HELP
		//------------------------------------------------------------------------
		page.getHelpButton().addActionListener(new ActionHelpContents(lm.getString("Wizard Dialog Step 2")));

		// All page content is stacked in one vertical box that becomes the page's content pane.
		page.setContentPane(box);
		return page;
	}

	protected JCWizardPage createClassPathPage(String text)
	{
		// Classpath page: holds a ClassPathEditor whose list model becomes classPathListModel.
		JCWizardPage page = new JCWizardPage(27);

		Container box =  JCBox.createVerticalBox();
		JCElasticLayout layout = (JCElasticLayout)box.getLayout();
		layout.setAlignment(0);	
		JComponent intro = new JCHTMLPane(text);
		intro.setPreferredSize(new Dimension(200, 75));
		intro.setBackground(page.getBackground());
		
		// The editor is kept in a field because both wizard listeners call applyClassPath on it
		// when the user leaves this page.
		editor = new ClassPathEditor();	
		classPathListModel = editor.getList().getModel();
		// With no classpath entries Next starts disabled. addClasspathListener turns it on when an
		// entry is added and removeClassPathListener turns it off again when the list empties.
		if (classPathListModel.getSize() == 0)
		{
			page.getNextButton().setEnabled(false);
		}
		editor.addAddListener(new addClasspathListener());
		editor.addRemoveListener(new removeClassPathListener());
		box.add(JCBrace.createVerticalBrace(20));		
		box.add(intro);
		box.add(JCBrace.createVerticalBrace(20));
		box.add(editor);
		box.add(JCBrace.createVerticalBrace(10));
		box.add(JCBrace.createVerticalBrace(20));
		
		//------------------------------------------------------------------------
		// HELP
		//------------------------------------------------------------------------
		String helpFile;
		// Help keys differ by mode because the page sits at a different step in each wizard.
		if (isJarWizard) 
		{
			helpFile = lm.getString("Wizard Dialog Step 6");
		}
		else 
		{
			helpFile = lm.getString("Wizard Dialog Add Step 5");
		}
		page.getHelpButton().addActionListener(new ActionHelpContents(helpFile));

		page.setContentPane(box);
		return page;
	}
		
	//------------------------------------------------------------------------
	//  Dependency page
	//------------------------------------------------------------------------
	public JCWizardPage createDependencyPage(String text)
	{
		// Dependency page for add mode: a scrolling list of candidate classes with select-all and
		// unselect-all buttons.
		JCWizardPage page = new JCWizardPage(29);

		Container box =  JCBox.createVerticalBox();
		JCElasticLayout layout = (JCElasticLayout)box.getLayout();
		layout.setAlignment(0);

		JComponent intro = new JCHTMLPane(text);
		intro.setPreferredSize(new Dimension(275, 75));
		intro.setBackground(page.getBackground());
		
		// The list is assigned to the field inline; finished() in the add-mode listener reads its
		// selected values.
		javax.swing.JScrollPane pane = new javax.swing.JScrollPane(dependencyList = new javax.swing.JList(dependencyListModel));
		dependencyList.setVisibleRowCount(10);
		dependencyList.setBorder(new javax.swing.border.LineBorder(java.awt.Color.black));
		pane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		pane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		
		Container buttonPan = JCBox.createHorizontalBox();

		JCLocaleManager lm = gui.getLocaleManager();
		// The select-all and unselect-all buttons only change the list's selection, which is what
		// Finish acts on.
		javax.swing.JButton selectAllButton = new javax.swing.JButton(lm.getString("Select All Menu Item"));
		selectAllButton.addActionListener(new selectDependencyListener());
		javax.swing.JButton unselectAllButton = new javax.swing.JButton(lm.getString("Unselect All Menu Item"));
		unselectAllButton.addActionListener(new unselectDependencyListener());

		buttonPan.add(selectAllButton);
		buttonPan.add(JCBrace.createHorizontalBrace(30));
		buttonPan.add(unselectAllButton);
		
		box.add(JCBrace.createVerticalBrace(20));		
		box.add(intro);
		box.add(JCBrace.createVerticalBrace(20));
		box.add(pane);
		box.add(JCBrace.createVerticalBrace(10));
		box.add(buttonPan);
		box.add(JCBrace.createVerticalBrace(20));
		
		//------------------------------------------------------------------------
		// HELP
		//------------------------------------------------------------------------
		String helpFile = lm.getString("Wizard Dialog Add Step 7");
		page.getHelpButton().addActionListener(new ActionHelpContents(helpFile));

		page.setContentPane(box);
		
		return page;
	}


	//------------------------------------------------------------------------
	// Exclusion Page
	//------------------------------------------------------------------------
	protected JCWizardPage createExclusionPage(String text)
	{
		// The page constructor argument differs between the two wizards.
		JCWizardPage page = null;
		if (isJarWizard)
		{
			page = new JCWizardPage(29);
		}
		else
		{
			page = new JCWizardPage(27);
		}

		Container box =  JCBox.createVerticalBox();
		JCElasticLayout layout = (JCElasticLayout)box.getLayout();
		layout.setAlignment(0);
		JComponent intro = new JCHTMLPane(text);
		intro.setPreferredSize(new Dimension(275,75));
		intro.setBackground(page.getBackground());
	
		// Add exclusion here
		javax.swing.JScrollPane pane = new javax.swing.JScrollPane(exclusionList = new javax.swing.JList(exclusionListModel));
		exclusionList.setVisibleRowCount(10);
		exclusionList.setBorder(new javax.swing.border.LineBorder(java.awt.Color.black));
		// The list is seeded with JarInfo's default JDK exclusions; resetWizard repeats this step
		// after clearing the list.
		for (int I = 0; I < JarInfo.JDK_EXCLUSIONS.length; I++)
		{
			exclusionListModel.addElement(JarInfo.JDK_EXCLUSIONS[I]);
		}
		pane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		pane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		
		Container buttonPan = JCBox.createHorizontalBox();

		// Text typed here is normalised and appended to the exclusion list by
		// addExclusionListener.
		exclusionText = new javax.swing.JTextField(9);

		javax.swing.JButton addButton = new javax.swing.JButton(lm.getString("Add Menu Item"));
		addButton.addActionListener(new addExclusionListener());
		
		javax.swing.JButton removeButton = new javax.swing.JButton(lm.getString("Remove Menu Item"));
		removeButton.addActionListener(new removeExclusionListener());

		buttonPan.add(exclusionText);
		buttonPan.add(addButton);
		buttonPan.add(JCBrace.createHorizontalBrace(30));
		buttonPan.add(removeButton);
		
		box.add(JCBrace.createVerticalBrace(20));
		box.add(intro);
		box.add(JCBrace.createVerticalBrace(20));
		box.add(pane);
		box.add(JCBrace.createVerticalBrace(10));
		box.add(buttonPan);
		box.add(JCBrace.createVerticalBrace(20));
		//------------------------------------------------------------------------
		// HELP
		//------------------------------------------------------------------------
		String helpFile;
		if (isJarWizard) 
		{
			helpFile = lm.getString("Wizard Dialog Step 7");
		}
		else
		{
			helpFile = lm.getString("Wizard Dialog Add Step 6");
		}
	
		page.getHelpButton().addActionListener(new ActionHelpContents(helpFile));

		page.setContentPane(box);
		return page;
	}
	
	//------------------------------------------------------------------------
	// Filename Page
	//------------------------------------------------------------------------
	protected JCWizardPage createFileNamePage(String text)
	{
		JCWizardPage page = new JCWizardPage(27);

		Container box =  JCBox.createVerticalBox();
		JCElasticLayout layout = (JCElasticLayout)box.getLayout();
		layout.setAlignment(0);
		JComponent intro = new JCHTMLPane(text);
		intro.setPreferredSize(new Dimension(200, 75));
		intro.setBackground(page.getBackground());
	
		Container hBox = JCBox.createHorizontalBox();

		// The key listener enables Next only while this field has text.
		filename = new JTextField(20);
		filename.addKeyListener(new FileNameKeyListener(this));

		JCLocaleManager lm = gui.getLocaleManager();
		JButton browse = new JButton(lm.getString("ActionBrowse"));
		// The browse button opens a chooser filtered by the archive type chosen on the previous
		// page.
		browse.addActionListener(new FileNameDialog());
	
		hBox.add(filename);
		hBox.add(JCBrace.createHorizontalBrace(10));
		hBox.add(browse);

		box.add(JCBrace.createVerticalBrace(20));
		box.add(intro);
		box.add(JCBrace.createVerticalBrace(20));
		box.add(hBox);

		// Next starts disabled because the field starts empty; typing or a choice in the browse
		// dialog turns it on.
		page.getNextButton().setEnabled(false);

		//------------------------------------------------------------------------
		// HELP
		//------------------------------------------------------------------------
		page.getHelpButton().addActionListener(new ActionHelpContents(lm.getString("Wizard Dialog Step 3")));

		page.setContentPane(box);
		return page;
	}

	//------------------------------------------------------------------------
	//  Actually create the jar
	//------------------------------------------------------------------------
	protected void createJar
		(String[] exclusion, File[] inclusions, String[] manifests, 
		File[] classpath, int compression, boolean createJar)
	{
		// exclusion and manifests may be null when their lists are empty; inclusions and classpath
		// come straight from the selection and classpath models.
		JarInfo jarInfo = new JarInfo(exclusion, inclusions, manifests, classpath);
		//------------------------------------------------------------------------
		// Add Progress Helper to jar info
		//------------------------------------------------------------------------
		jarInfo.addProgressListener
			(new JCProgressHelper(gui).createProgressListener());
			
		// The output name comes from the filename field, not from the arguments.
		String name = filename.getText();

		// Only the last path component is checked for a dot. For example, "out/lib" becomes
		// "out/lib.jar" when createJar is true or "out/lib.zip" otherwise, while "lib.tar" is kept
		// unchanged.
		if (name != null && new File(name).getName().indexOf(".") < 0)
		{
			if (createJar) name += ".jar";
			else name += ".zip";
		}
		else if (name.endsWith(".zip") || name.endsWith(".ZIP"))
		{
			// A name ending in ".zip" or ".ZIP" forces zip output even when jar was chosen;
			// mixed-case endings such as ".Zip" don't match and keep the chosen type.
			createJar = false;
		}
		ZipOutputStream out = null;
		FileOutputStream fileOut = null;
		try
		{		
			// The file is opened, or truncated if it exists, before any archive content is
			// written.
			fileOut = new FileOutputStream(name);
			out = new ZipOutputStream(new BufferedOutputStream
				(fileOut));
		
			// useControl is passed through to JarInfo and is false only when entries are stored
			// uncompressed.
			boolean useControl = true;
		
			//------------------------------------------------------------------------
			// Only set compression if the user has enabled it
			//------------------------------------------------------------------------
			if (compression > 0 && compression <= 9)
			{	
				// Set the compression
				out.setLevel(compression);
				out.setMethod(ZipOutputStream.DEFLATED);
			}
			else 
			{
				// Necessary if *not* using compression
				out.setMethod(ZipOutputStream.STORED);
				// STORED output runs with useControl off.
				useControl = false;
			}
		
			// createJar and createZip both write to the same stream; the flag decides which
			// JarInfo method fills it.
			if (createJar)
			{
				jarInfo.createJar(out, useControl);
			}
			else
			{
				jarInfo.createZip(out, useControl);
			}
		
			// Closing the zip stream writes its central directory; the file isn't a valid archive
			// until this runs.
			out.flush();
			out.close();
		}
		catch (IllegalArgumentException exp)
		{	
			// getMissingFiles can throw an abort exception, which the inner catch below ignores,
			// so this handler always falls through to open the view.
			try
			{
				// Check if this was caused by any files not being found
				// If so, inform the user, but don't throw an exception
				String[] missingFiles = jarInfo.getMissingFiles();		
	
				// Missing names are joined one per line. Missing "a.class" and "b.class" give
				// "\na.class\nb.class\n", which is inserted into the localized message as its
				// first argument.
				if (missingFiles != null && missingFiles.length > 0)
				{
					String files = "\n";
					for (int I = 0; I < missingFiles.length; I++)
					{
						files += missingFiles[I] + "\n";
					}
					JCLocaleManager lm = gui.getLocaleManager();
					Object[] fileName = { files } ;
					String message = MessageFormat.format
						(lm.getString("ListFilesNotFoundMessage"), fileName);
				
					JCMessageHelper.showError
					(lm.getString("FileNotFound"), message);	
				}	
				// The stream is still closed after a missing-file error so the partial archive is
				// finished; errors while closing are ignored.
				if (out != null)
				{
					try
					{
						out.flush();
						out.close();
					}
					catch(IOException e)
					{
						// Errors while closing are ignored
					}
				}
			}
			catch (JCProgressAbortedException exp2) 
			{
			}
		}
		catch (JCProgressAbortedException exp) 
		{
			// An abort from the progress listener closes both streams and returns, so no view is
			// opened for the partly written file.
			closeStreams(out, fileOut);
			return;
		}
		catch (IOException e)
		{
			// Check classpath!!!  Don't throw an exception, just let the user know
			// that there was a problem
			closeStreams(out, fileOut);
			// On an I/O failure both streams are closed first, then the user is shown a localized
			// error that points to the classpath, and nothing is opened.
			JCLocaleManager lm = gui.getLocaleManager();
			JCMessageHelper.showError(lm.getString("ErrorCreatingJar"),
				lm.getString("CheckClasspathMessage"));
			return;
		}
		
		// An IOException or an abort returns before this point. After the
		// other handled cases the file at name is still opened in a new view. If no frame comes
		// back, the file is neither shown nor added to the recent list.
		JCMDIFrame view = JarView.createJarViewFrame(new File(name), gui);	
		if (view == null) return;
		
		// The new frame is added to the main window before the name is recorded in the recent-file
		// list.
		gui.addMDIFrame(view);
	
		gui.addRecentFile(name);
	}

	/**
	 * Each close has its own try block, so a failure closing the zip stream still lets the file
	 * stream close; either argument may be null.
	 */
	private static void closeStreams(ZipOutputStream out, FileOutputStream fileOut)
	{
		try { if (out != null) out.close(); } catch (IOException e) { }
		try { if (fileOut != null) fileOut.close(); } catch (IOException e) { }
	}

	
	//------------------------------------------------------------------------
	// Manifest Page
	//------------------------------------------------------------------------
	protected JCWizardPage createManifestPage(String text)
	{
		// Manifest page: a scrolling list of manifest files with add and remove buttons.
		JCWizardPage page = new JCWizardPage(27);

		Container box =  JCBox.createVerticalBox();
		JCElasticLayout layout = (JCElasticLayout)box.getLayout();
		layout.setAlignment(0);	
		JComponent intro = new JCHTMLPane(text);
		intro.setPreferredSize(new Dimension(200, 75));
		intro.setBackground(page.getBackground());
		
		// The list is assigned to the field inline so removeManifestListener can read its
		// selection.
		javax.swing.JScrollPane pane = new javax.swing.JScrollPane(manifestList = new javax.swing.JList(manifestListModel));
		manifestList.setVisibleRowCount(10);
		manifestList.setBorder(new javax.swing.border.LineBorder(java.awt.Color.black));
		pane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		pane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		// A plain panel lays the two buttons side by side.
		Container buttonPan = new javax.swing.JPanel();

		JCLocaleManager lm = gui.getLocaleManager();
		javax.swing.JButton addButton = new javax.swing.JButton(lm.getString("Add File Menu Item"));
		addButton.addActionListener(new addManifestListener());
		javax.swing.JButton removeButton = new javax.swing.JButton(lm.getString("Remove Menu Item"));
		removeButton.addActionListener(new removeManifestListener());

		buttonPan.add(addButton);
		buttonPan.add(removeButton);
		
		box.add(JCBrace.createVerticalBrace(20));		
		box.add(intro);
		box.add(JCBrace.createVerticalBrace(20));
		box.add(pane);
		box.add(JCBrace.createVerticalBrace(10));
		box.add(buttonPan);
		box.add(JCBrace.createVerticalBrace(20));

		//------------------------------------------------------------------------
		// HELP
		//------------------------------------------------------------------------
		String helpFile;
		// Help keys differ by mode because the manifest page sits at a different step in each
		// wizard.
		if (isJarWizard) 
		{
			helpFile = lm.getString("Wizard Dialog Step 5");
		}
		else
		{
			helpFile = lm.getString("Wizard Dialog Add Step 4");
		}
	
		page.getHelpButton().addActionListener(new ActionHelpContents(helpFile));

		page.setContentPane(box);	
		return page;	
	}
	
	
	//------------------------------------------------------------------------
	// Selection Page
	//------------------------------------------------------------------------
	protected JCWizardPage createSelectionPage(String text)
	{		
		// The page constructor argument and the help key both depend on the wizard mode.
		JCWizardPage page = null;
		String helpFile;
		if (isJarWizard) 
		{
			page = new JCWizardPage(27);
			helpFile = lm.getString("Wizard Dialog Step 4");
		}
		else
		{
			page = new JCWizardPage(26);
			helpFile = lm.getString("Wizard Dialog Add Step 3");
		}
	
		// Next stays disabled until addFileListener puts at least one file in the list, and
		// removeFileListener disables it again when the list empties.
		page.getNextButton().setEnabled(false);

		Container box =  JCBox.createVerticalBox();
		JCElasticLayout layout = (JCElasticLayout)box.getLayout();
		layout.setAlignment(0);	
		JComponent intro = new JCHTMLPane(text);
		intro.setPreferredSize(new Dimension(200, 75));
		intro.setBackground(page.getBackground());
		
		// The list is assigned to the field inline so removeFileListener can read its selected
		// indices.
		javax.swing.JScrollPane pane = new javax.swing.JScrollPane(selectionList = new javax.swing.JList(selectionListModel));
		selectionList.setVisibleRowCount(10);
		selectionList.setBorder(new javax.swing.border.LineBorder(java.awt.Color.black));
		pane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		pane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		Container buttonPan = new javax.swing.JPanel();

		JCLocaleManager lm = gui.getLocaleManager();
		javax.swing.JButton addButton = new javax.swing.JButton(lm.getString("Add File Menu Item"));
		// Directories chosen through this button are expanded into individual files before being
		// listed.
		addButton.addActionListener(new addFileListener());
		javax.swing.JButton removeButton = new javax.swing.JButton(lm.getString("Remove Menu Item"));
		removeButton.addActionListener(new removeFileListener());

		buttonPan.add(addButton);
		buttonPan.add(removeButton);
		
		box.add(JCBrace.createVerticalBrace(20));		
		box.add(intro);
		box.add(JCBrace.createVerticalBrace(20));
		box.add(pane);
		box.add(JCBrace.createVerticalBrace(10));
		box.add(buttonPan);
		box.add(JCBrace.createVerticalBrace(20));

		//------------------------------------------------------------------------
		// HELP
		//------------------------------------------------------------------------

		page.getHelpButton().addActionListener(new ActionHelpContents(helpFile));

		page.setContentPane(box);
		return page;
	}

	/***************************************************************************************************************************/
	/***************************************************************************************************************************/
	// Listener Stuff for an existing view!!!
	/***************************************************************************************************************************/
	/***************************************************************************************************************************/
	class dependencyWizardListener implements JCWizardListener
	{
		/**
		 * Holds two kinds of keys, both filled in nextBegin on the exclusion page: a found class's
		 * file name maps to its location, and the absolute path of a selected file maps to that
		 * class's file name.
		 */
		private Hashtable<String, String> new_classes = new Hashtable<String, String>();
		
		/**
		 * Cancel hides the dialog and drops the view reference; resetWizard supplies a view again
		 * before the next use.
		 */
		public void canceled(JCWizardEvent e)
		{
			setVisible(false);
			view = null;
		}
		
		/**
		 * Finish adds two groups of entries to the view's JarInfo: the user's own selected files,
		 * resolved through new_classes, and the dependencies checked in the dependency list.
		 */
		public void finished(JCWizardEvent e)
		{
			setVisible(false);
			JarInfo jarInfo = view.getJarInfo();

			//---------------------------------------------------------------------
			// Classes that the user has added to the selection
			//---------------------------------------------------------------------
			for (int I = 0; I < selectionListModel.size(); I++)
			{
				// Two lookups resolve a selected file. On Unix, selecting "/p/com/x/A.class" whose
				// class was found at location "/p" gives "/p/com/x/A.class" → "com/x/A.class" →
				// "/p", so addJarEntryToList("com/x/A.class", "/p") is called. Selections that
				// matched no found class have no mapping and are skipped.
				String entry = ((File)selectionListModel.elementAt(I)).getAbsolutePath();
				if (entry != null)
				{
					String location = (String)new_classes.get(entry);
					if (location != null) 
					{
						jarInfo.addJarEntryToList(location, (String)new_classes.get(location));
					}
				}
			}

			// Only the entries highlighted in the dependency list are added, each with the
			// location recorded for it during the search.
			Object entries[] = dependencyList.getSelectedValues();
			for (int I = 0; I < entries.length; I++)
			{
				String entry = (String)entries[I];
				jarInfo.addJarEntryToList(entry, (String)new_classes.get(entry));
			}		
			// The view is marked modified so its changes show as unsaved; the reference is then
			// dropped until resetWizard sets a new one.
			view.setModified(true);
			view = null;
		}

		public void help(JCWizardEvent e){}

		/**
		 * Runs before each Next. Returning after setAllowChange(false) keeps the user on the
		 * current page.
		 */
		public void nextBegin(JCWizardEvent e)
		{
			String pageName = ((JCWizardPage)e.getCurrentPage()).getName();


			// An empty classpath blocks leaving the page; otherwise the editor's entries are
			// applied before the dependency search that needs them.
			if (pageName.equals(CLASSPATH_PAGE))
			{
				//-------------------------------------------------------------------
				// Classpath page
				//-------------------------------------------------------------------
				if (classPathListModel.getSize() == 0)
				{
					e.setAllowChange(false);
					return;
				}
		
				editor.applyClassPath();
			}
			else if (pageName.equals(SELECTION_PAGE))
			{
				//------------------------------------------------------------------
				// Classes listed by user
				//------------------------------------------------------------------
				if (selectionListModel.getSize() == 0)
				{
					e.setAllowChange(false);
					return;
				}
			}
			else if (!isJarWizard && pageName.equals(EXCLUSION_PAGE))
			{
				//---------------------------------------------------------------------
				// We're adding to view
				// Get Class Dependencies
				//---------------------------------------------------------------------
				new_classes.clear();
			
				//---------------------------------------------------------------------
				// Clear the current list
				//---------------------------------------------------------------------
				dependencyListModel.removeAllElements();
			
				// manifests stays null when no manifest was chosen, which is what JarInfo receives
				// in that case.
				String[] manifests = null;
				int size = manifestListModel.getSize();
				if (size != 0)
				{
					manifests = new String[size];
					for (int J = 0; J < size; J++)
					{
						manifests[J] = ((File)manifestListModel.getElementAt(J)).getAbsolutePath();	
					}	
				}

				// The classpath files come straight from the editor's model; the classpath page's
				// veto ensures there is at least one.
				File[] classPath = new File[classPathListModel.getSize()];
				for (int J = 0; J < classPathListModel.getSize(); J++)
				{
					classPath[J] = (File)classPathListModel.getElementAt(J);
				}
			
				// Exclusions are always passed as an array here, empty if the user removed every
				// entry.
				String[] exclusions = new String[exclusionListModel.getSize()];

				for (int I = 0; I < exclusionListModel.getSize(); I++)
				{
					exclusions[I] = (String)exclusionListModel.getElementAt(I);
				}

				// With no selections the method returns and the dependency list stays empty; the
				// selection page's veto normally prevents this case.
				if (selectionListModel.getSize() == 0) return;
				File[] selections = new File[selectionListModel.getSize()];
				for (int I = 0; I < selectionListModel.getSize(); I++)
				{
					selections[I] = (File)selectionListModel.getElementAt(I);
				}
			
				// A fresh JarInfo runs the search for this pass, while the view's own JarInfo is
				// consulted below only to filter results.
				JarInfo jarInfo = new JarInfo
					(exclusions, selections, manifests, classPath);

				try
				{	
					// An abort during the search is swallowed, and whatever file list the JarInfo
					// holds afterwards is still read below.
					jarInfo.beginSearch(); 
				}		
				catch (JCProgressAbortedException exp2) 
				{
				}

				Iterator I = jarInfo.getFileList();

				//---------------------------------------------------------------------
				// This tree set automatically sorts in ascending order
				//---------------------------------------------------------------------
				TreeSet<String> set = new TreeSet<String>();
				// Each found entry whose location is set is either matched to a user selection or
				// offered as a dependency.
				while (I.hasNext())
				{
					JarEntry value = (JarEntry)I.next();
					String name = value.getFileName();
					String location = value.getLocation();

					// Entries without a location are left out of new_classes and of the dependency
					// list.
					if (value.getLocation() == null) { }
					else
					{
						// The full path is built with the platform separator and then converted to
						// '/'. Location "/p" plus file name "com/x/A.class" gives
						// "/p/com/x/A.class", which is compared with the selected files as a File.
						String test = location + GUI.fileSeparator + value.getFileName();
						test = test.replace(GUI.fileSeparator.charAt(0), '/');
						// The view's current JarInfo is used to drop classes it already lists as
						// dependencies.
						JarInfo inf = view.getJarInfo();
					
						// Put each class in our hash table.	
						new_classes.put(name, location);
						File file = new File(test);
						// If it was selected, add it to the hashtable
						if (selectionListModel.contains(file))
						{						
							// A selected file maps its absolute path to the class file name, which
							// finished() resolves back to the location.
							int index = selectionListModel.indexOf(file);
							File selected = (File)selectionListModel.get(index);
							new_classes.put(selected.getAbsolutePath(), name);
						}
						else
						{	
							// Only classes not already in the view's dependency list are offered;
							// the TreeSet also merges duplicates found at several locations.
							if (!inf.isInDependencyList(value.getFileName()))
							{					
								set.add(name);
							}
						}
					}
				}				
				// The sorted names are copied into the model in ascending order.
				I = set.iterator();
				while (I.hasNext())
				{
					dependencyListModel.addElement((String)I.next());
				}
			}
		}

		public void nextComplete(JCWizardEvent e)
		{
		}

		public void previousBegin(JCWizardEvent e)
		{
		}

		public void previousComplete(JCWizardEvent e)
		{
		}
	}

	/***************************************************************************************************************************/
	/***************************************************************************************************************************/
	// Listener Stuff for a jar or zip creation
	/***************************************************************************************************************************/
	/***************************************************************************************************************************/
	
	class wizardListener implements JCWizardListener
	{
		/**
		 * Cancel in creation mode only hides the dialog; the lists keep their contents until
		 * resetWizard runs.
		 */
		public void canceled(JCWizardEvent e)
		{
			setVisible(false);
		}

		/**
		 * Finish hands the work to a JCSwingWorker: start hides the dialog, and construct copies
		 * the list models into arrays and calls createJar.
		 */
		public void finished(JCWizardEvent e)
		{
			new JCSwingWorker()
			{
				public Object construct()
				{
					//--------------------------------------------------------------
					// Manifests
					//--------------------------------------------------------------
					String[] manifests = null;
					int size = manifestListModel.getSize();
					if (size != 0)
					{
						manifests = new String[size];
						for (int J = 0; J < size; J++)
						{
							manifests[J] = ((File)manifestListModel.getElementAt(J)).getAbsolutePath();	
						}	
					}

					//--------------------------------------------------------------
					// Classpath
					//--------------------------------------------------------------
					File[] classPath = new File[classPathListModel.getSize()];
					for (int J = 0; J < classPathListModel.getSize(); J++)
					{
						classPath[J] = (File)classPathListModel.getElementAt(J);
					}
					
					// exclusions stays null when the list is empty, whereas add mode passes an
					// empty array in that case.
					String[] exclusions = null;


					if (exclusionListModel.getSize() != 0)
					{			
						exclusions = new String[exclusionListModel.getSize()];
						for (int I = 0; I < exclusionListModel.getSize(); I++)
						{
							exclusions[I] = (String)exclusionListModel.getElementAt(I);
						}
					}
							
					// With no selected files nothing is written and no view opens.
					if (selectionListModel.getSize() == 0) return null;
					File[] selections = new File[selectionListModel.getSize()];
					for (int I = 0; I < selectionListModel.getSize(); I++)
					{
						selections[I] = (File)selectionListModel.getElementAt(I);
					}

					// The spinner's value becomes the compression level, and isJar, set when
					// leaving the archive page, chooses jar or zip.
					int value = spin.getValue().intValue();
					createJar(exclusions, selections, manifests, classPath, value, isJar);

					return null;
				}

				public void finished()
				{
				}
			
				public void start()
				{
					setVisible(false);
				}
			};
		}

		public void help(JCWizardEvent e){}

		/**
		 * Each branch checks the page being left; vetoes keep the user on it.
		 */
		public void nextBegin(JCWizardEvent e)
		{
			String pageName = ((JCWizardPage)e.getCurrentPage()).getName();
			
			//------------------------------------------------------------------
			// Check if the user selected a jar or zip!!!
			//------------------------------------------------------------------
			if (pageName.equals(ARCHIVE_PAGE))
			{
				// isJar is decided here when leaving the archive page; with no group it falls back
				// to zip.
				if (group != null && group.getSelection() == jarButtonModel)
				{
					isJar = true;
				}
				else 
				{
					isJar = false;
				}
			}
			else if (pageName.equals(FILENAME_PAGE))
			{
				//-------------------------------------------------------------------
				// Filename page - check that user actually entered a filename
				//-------------------------------------------------------------------
				String name = filename.getText();
				// An empty filename blocks Next even if the button was enabled.
				if (name == null || name.length() == 0) 
				{
					e.setAllowChange(false);
				}
			}
			else if (pageName.equals(CLASSPATH_PAGE))
			{
				//-------------------------------------------------------------------
				// Classpath page
				//-------------------------------------------------------------------
				if (classPathListModel.getSize() == 0)
				{
					e.setAllowChange(false);
					return;
				}
				editor.applyClassPath();
			}
			else if (pageName.equals(SELECTION_PAGE))
			{
				//------------------------------------------------------------------
				// Classes listed by user
				//------------------------------------------------------------------
				if (selectionListModel.getSize() == 0)
				{
					e.setAllowChange(false);
					return;
				}
		
				// For a zip the wizard jumps from selection straight to the exclusion page,
				// skipping the manifest and classpath pages.
				if (!isJar)
				{
					e.setNewPage(exclusionPage);
				}
			}
		}

		public void nextComplete(JCWizardEvent e){}

		/**
		 * Mirrors the zip skip on the way back: Previous from the exclusion page returns directly
		 * to the selection page.
		 */
		public void previousBegin(JCWizardEvent e)
		{
			String pageName = ((JCWizardPage)e.getCurrentPage()).getName();
			if (pageName.equals(EXCLUSION_PAGE) && !isJar)
			{
				e.setNewPage(selectionPage);			
			}
		}
				
		public void previousComplete(JCWizardEvent e){}
	}

	/***************************************************************************************************************************/
	/***************************************************************************************************************************/
	// Listener and other Stuff associated with both types of wizard
	/***************************************************************************************************************************/
	/***************************************************************************************************************************/

	public void resetWizard(JarView view)
	{
		// Rebinds the dialog to a view (add mode) and returns to the first page so it can be
		// reused. The classpath editor's list and the compression spinner keep their values.
		this.view = view;
		wizard.first();
		if (isJarWizard)
		{
			// Creation mode clears the filename and disables its Next button to match the empty
			// field.
			filename.setText("");
			filenamePage.getNextButton().setEnabled(false);
		}
		else
		{
			dependencyListModel.removeAllElements();
		}
		selectionListModel.removeAllElements();
		manifestListModel.removeAllElements();
	
		// Removing from the last index down empties the list; the JDK defaults are then added
		// back, so any exclusions the user added are dropped.
		for (int I = exclusionListModel.size() - 1; I >= 0; I--)
		{
			exclusionListModel.remove(I);
		}
		
		for (int I = 0; I < JarInfo.JDK_EXCLUSIONS.length; I++)
		{
			exclusionListModel.addElement(JarInfo.JDK_EXCLUSIONS[I]);
		}
		// The selection list was just emptied, so its Next button is disabled until files are
		// added again.
		selectionPage.getNextButton().setEnabled(false);	
	}

	/***************************************************************************************************************************/
	/***************************************************************************************************************************/
	// Action Listeners
	/***************************************************************************************************************************/
	/***************************************************************************************************************************/

	class FileNameDialog implements ActionListener
	{	
		/**
		 * The chooser is created once, and its filters are swapped on every use so only the type
		 * chosen on the archive page is offered.
		 */
		public void actionPerformed(ActionEvent e)
		{
			JCLocaleManager lm = gui.getLocaleManager();
		
			if (chooser == null)
			{
				chooser = new JFileChooser();
				chooser.setDialogTitle(lm.getString("EnterNewFileName"));
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			}

			if (isJar)
			{								
				if (jarFilter == null) jarFilter = new JarFileFilter(WizardDialog.this);
				// The other type's filter is removed first so the two archive filters never appear
				// together.
				if (zipFilter != null) chooser.removeChoosableFileFilter(zipFilter);
				chooser.addChoosableFileFilter(jarFilter);
				chooser.setFileFilter(jarFilter);
			}
			else
			{
				if (zipFilter == null) zipFilter = new ZipFileFilter(WizardDialog.this);					
				if (jarFilter != null) chooser.removeChoosableFileFilter(jarFilter);
				chooser.addChoosableFileFilter(zipFilter);
				chooser.setFileFilter(zipFilter);
			}
			
			// A chosen file sets the field to its absolute path and enables Next here, because
			// setText produces no key event for FileNameKeyListener to react to.
			if (chooser.showDialog((Component)e.getSource(), lm.getString("ActionOkay")) == JFileChooser.APPROVE_OPTION)
			{
				filename.setText(chooser.getSelectedFile().getAbsolutePath());
				if (!filenamePage.getNextButton().isEnabled()) 
				{
					filenamePage.getNextButton().setEnabled(true);
				}
			}	
		}
	}
	
	/**
	 * Holds an explicit dialog reference because, as a static nested class, it has no outer
	 * instance.
	 */
	static class FileNameKeyListener extends KeyAdapter
	{
		private final WizardDialog dialog;

		FileNameKeyListener(WizardDialog dialog)
		{
			this.dialog = dialog;
		}
		
		@Override
		public void keyReleased(KeyEvent e)
		{
			// After every key release, Next follows whether the field has text: deleting the last
			// character disables it and typing one enables it.
			boolean keyEnabled = dialog.filenamePage.getNextButton().isEnabled();
			String name = dialog.filename.getText();
			if (name == null || name.length() == 0)
			{		
				if (keyEnabled)
				{
					dialog.filenamePage.getNextButton().setEnabled(false);
				}
			}
			else 
			{
				if (!keyEnabled)
				{
					dialog.filenamePage.getNextButton().setEnabled(true);
				}
			}		
		}
	}
	
	class addFileListener implements ActionListener
	{
		/**
		 * Approved choices are added unless the list already contains an equal File; each
		 * directory is expanded through DirectorySupportDialog first.
		 */
		public void actionPerformed(ActionEvent e)
		{
			JCLocaleManager lm = gui.getLocaleManager();
		
			if (addChooser == null)
			{
				addChooser = new MultiFileChooser();
				addChooser.setMultiSelectionEnabled(true);			
				addChooser.setDialogTitle(lm.getString("ChooserDialogTitle"));
				addChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			}
			if (addChooser.showDialog((Component)e.getSource(), lm.getString("Add Menu Item")) == JFileChooser.APPROVE_OPTION)
			{
				File files[] = addChooser.getSelectedFiles();
				for (int I = 0; I < files.length; I++)
				{
					File file = files[I];
					if (file.isDirectory())
					{
						File[] files2 = DirectorySupportDialog.showDialog(gui, file);
						// A null result from the directory dialog returns at once: files already
						// added stay, later selections are skipped and Next is not updated.
						if (files2 == null) return;
						for (int J = 0; J < files2.length; J++)
						{
							File file2 = files2[J];
							if (!selectionListModel.contains(file2)) selectionListModel.addElement(file2);
						}
					}
					else
					{
						if (!selectionListModel.contains(file)) selectionListModel.addElement(file);
					}
				}	
		
				// Next is enabled after any approved choice, even one that added nothing new.
				if (!selectionPage.getNextButton().isEnabled()) 
				{
					selectionPage.getNextButton().setEnabled(true);
				}
			}
		}		
	}
	
	class removeFileListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Indices are removed from the highest down so earlier indices stay valid; with
			// indices 1 and 3, index 3 goes first, then 1.
			int selectedIndices[] = selectionList.getSelectedIndices();
			for (int I = selectedIndices.length - 1; I >= 0; I--)
			{
				selectionListModel.remove(selectedIndices[I]);
			}
			// The selection page's Next is disabled once the list is empty.
			if (selectionListModel.size() == 0)
			{
				selectionPage.getNextButton().setEnabled(false);
			}
		}
	}

	class addManifestListener implements ActionListener
	{
		/**
		 * Only one manifest is taken per use, and an entry already in the list is not added twice.
		 */
		public void actionPerformed(ActionEvent e)
		{
			JCLocaleManager lm = gui.getLocaleManager();
		
			if (manifestChooser == null)
			{
				manifestChooser = new JFileChooser();
				manifestChooser.setDialogTitle(lm.getString("EnterManifestName"));
				manifestChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			}

			if (manifestChooser.showDialog((Component)e.getSource(), lm.getString("Add Menu Item")) == JFileChooser.APPROVE_OPTION)
			{
				File file = manifestChooser.getSelectedFile();
				if (!manifestListModel.contains(file)) manifestListModel.addElement(file);
			}	
		}		
	}

	class removeManifestListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Removes from the highest index down so the remaining selected indices still point at
			// the right rows.
			int selectedIndices[] = manifestList.getSelectedIndices();
			for (int I = selectedIndices.length - 1; I >= 0; I--)
			{
				manifestListModel.remove(selectedIndices[I]);
			}
		}
	}
	
	class addClasspathListener implements ActionListener
	{
		/**
		 * Any add event from the classpath editor enables Next; nextBegin still checks the list
		 * size before leaving the page.
		 */
		public void actionPerformed(ActionEvent e)
		{
			if (!classpathPage.getNextButton().isEnabled())
			{
				classpathPage.getNextButton().setEnabled(true);
			}	
		}		
	}

	class removeClassPathListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// The classpath page's Next is disabled only when a removal leaves the editor's list
			// empty.
			if (classPathListModel.getSize() == 0)
			{
				classpathPage.getNextButton().setEnabled(false);
			}
		}
	}
	
	class addExclusionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Blank input is ignored. Separators are turned into '/' and a trailing '/' is added,
			// so on Windows "com\foo" becomes "com/foo/"; a value already listed is not added
			// again.
			String name = exclusionText.getText();
			if (name == null || name.length() == 0) return;
			name = name.replace(GUI.fileSeparator.charAt(0), '/');
			if (!name.endsWith("/")) name += "/";
			if (!exclusionListModel.contains(name)) exclusionListModel.addElement(name);
		}		
	}
	
	class removeExclusionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Removes from the highest index down so the remaining selected indices still point at
			// the right rows.
			int selectedIndices[] = exclusionList.getSelectedIndices();
			for (int I = selectedIndices.length - 1; I >= 0; I--)
			{
				exclusionListModel.remove(selectedIndices[I]);
			}
		}
	}

	class selectDependencyListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Selects every row from 0 to the last index, so Finish will add every candidate
			// dependency.
			dependencyList.setSelectionInterval(0, dependencyListModel.size() - 1);
		}
	}

	class unselectDependencyListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Clears the selection, so Finish adds no dependencies and only the user's own
			// selections are added.
			dependencyList.clearSelection();
		}
	}
	
	/***************************************************************************************************************************/
	/***************************************************************************************************************************/
	// Jar File Filters
	/***************************************************************************************************************************/
	/***************************************************************************************************************************/

	static class JarFileFilter extends FileFilter
	{
		private final WizardDialog dialog;
		
		JarFileFilter(WizardDialog dialog)
		{
			this.dialog = dialog;
		}
		
		/**
		 * Directories are accepted so the chooser can navigate into them. Files match on the text
		 * from the last dot, ignoring case: "lib.JAR" is accepted and "lib.jar.bak" is not.
		 */
		public boolean accept(File f)
		{
			if (f == null) return false;
			if (f.isDirectory()) return true;
			
			String name = f.getName();
			int index = name.lastIndexOf('.');
			if (index >= 0)
			{
				String ext = name.substring(index);
				if (ext.equalsIgnoreCase(".JAR"))
				{
					return true;
				}
			}
			return false;
		}
		
		public String getDescription()
		{
			// The description is looked up through the dialog's GUI each time it is requested.
			JCLocaleManager lm = dialog.gui.getLocaleManager();
			return lm.getString("JarFilterDescription");
		}
	}
	
	static class ZipFileFilter extends FileFilter
	{
		private final WizardDialog dialog;
		
		ZipFileFilter(WizardDialog dialog)
		{
			this.dialog = dialog;
		}
		
		/**
		 * Like the jar filter but without a null check; the extension test needs at least one
		 * character after the last dot, and ".zip" matches in any case.
		 */
		public boolean accept(File f)
		{
			if (f.isDirectory()) return true;
			
			String name = f.getName();
			int index = name.lastIndexOf('.');
			if (index >= 0 && index + 1 < name.length())
			{
				String ext = name.substring(index);
				if (ext.equalsIgnoreCase(".ZIP"))
				{
					return true;
				}
			}
			return false;			
		}
		
		public String getDescription()
		{
			// The description is looked up through the dialog's GUI each time it is requested.
			JCLocaleManager lm = dialog.gui.getLocaleManager();
			return lm.getString("ZipFilterDescription");
		}
	}
	
}
