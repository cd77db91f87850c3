/*
 * The main window of a JAR-editing tool. It builds a multi-document pane with a menu bar, a
 * toolbar, a popup menu and a start-up dialog, all wired to shared static actions, and it keeps a
 * title-keyed table of open internal frames. Preferences are read from a properties file under the
 * jclass.home system property while the window is built: recent files, maximized state, font, look
 * and feel and compression level. When the window closes they are written back, modified jars are
 * saved and the VM exits. Cut and copy serialize the selected tree entries into a static byte
 * buffer and enable paste.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.swing.JCMDIFrame;
import com.klg.jclass.swing.JCMDIPane;
import com.klg.jclass.swing.JCMDIWindowMenu;
import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.jar.JarEntry;
import com.klg.jclass.util.jar.JarInfo;
import com.klg.jclass.util.jar.ManifestTable;
import com.klg.jclass.util.swing.JCAction;
import com.klg.jclass.util.swing.JCAlignLayout;
import com.klg.jclass.util.swing.JCMenu;
import com.klg.jclass.util.swing.JCMessageHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.Deflater;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.tree.TreePath;

/**
 * Main <code>JarMaster</code> GUI.  This class contains the JCMDIPane that houses
 * all <code>JInternalFrames</code> used by <code>JarMaster</code>.
 */
public class GUI extends JFrame implements ActionListener {

    /**
     * Locale manager that supplies every menu label, mnemonic, tooltip and message text this
     * window uses.
     */
    protected JCLocaleManager li = JCLocaleManager.getDefault();

    // commonly used GUI components
    protected JCMDIPane mdipane;
    /**
     * Built once in createGUI from the same action objects as the menus, so its items enable and
     * disable together with them; other code reaches it through getPopupMenu.
     */
    protected JPopupMenu popupMenu;
    /**
     * Built, but not shown, by createStartUpDialog; actionPerformed hides it again when any of its
     * buttons is pressed.
     */
    protected JDialog startUpDialog;

    // Action Classes
    protected static JCAction addFilesAction;
    /**
     * These actions are static, so every GUI instance shares them and each new instance's
     * createGUI replaces them. Most start disabled, and code such as copyToClipboard switches them
     * on when they apply.
     */
    protected static JCAction closeAction;
    protected static JCAction copyAction;
    protected static JCAction cutAction;
    protected static JCAction deleteFilesAction;
    protected static JCAction dependencyAction;
    protected static JCAction dependencyViewAction;
    protected static JCAction compareJarsAction;
    protected static JCAction extractAction;
    protected static JCAction preferencesAction;
    protected static JCAction manifestAction;
    protected static JCAction manifestViewAction;
    protected static JCAction pasteAction;
    protected static JCAction saveAction;
    protected static JCAction wizardAction;
    protected static JCAction saveAsAction;
    protected static JCAction updateAction;
    protected static JCAction helpContentsAction;

    // version information
    protected static Object[] version_obj = {"5.0"};

    /**
     * Handed to the MDI pane in createGUI rather than installed with setJMenuBar on this frame.
     */
    protected JMenuBar menubar;
    protected JarUtils jarUtils;
    /**
     * Maps a frame's title to the frame, and isJarOpen answers from it. Because it is keyed by
     * title, a second frame with the same title replaces the first mapping, and a title change
     * must go through renameMDIFrame to keep the key correct.
     */
    protected static Hashtable frameTable = new Hashtable();
    /**
     * Set by the constructor to jclassHome plus bin/jarmaster.properties; loadConfig reads it and
     * saveConfig overwrites it.
     */
    protected static String configFile;
    /**
     * Its first character is swapped for '/' to normalize jclassHome and recent-file paths, so
     * that the same path matches however it was typed.
     */
    protected static String fileSeparator = System.getProperty("file.separator");
    protected static String pathSeparator = System.getProperty("path.separator");
    protected static String jclassHome;
    /**
     * Filled by loadConfig and written back whole by saveConfig, so keys that saveConfig never
     * sets survive the round trip unchanged.
     */
    protected static Properties prop = new Properties();

    // Object for implementing the Cut and Copy operations.
    public static ByteArrayOutputStream outputStream = null;
    /**
     * Holds the serialized JarEntry array from the most recent copyToClipboard call; each copy
     * replaces both streams with new ones.
     */
    public static ObjectOutputStream clipBufferOutput = null;

    // font support
    protected Font defaultFont = null;
    /**
     * defaultFont is the value that saveConfig persists, while currentFont is the one pushed into
     * open views; setCurrentFont updates one or both.
     */
    protected Font currentFont = null;

    // look and feel support
    protected String defaultLF = null;
    /**
     * defaultLF is persisted; currentLF is compared by identity in setCurrentLookAndFeel to skip
     * repeating a switch.
     */
    protected String currentLF = null;

    /**
     * currentCompression stays null until setCurrentCompression is called, whereas
     * defaultCompression comes from the config file or falls back to BEST_COMPRESSION in the
     * constructor.
     */
    protected Integer currentCompression = null;
    protected Integer defaultCompression = null;

    // recent jar file support
    protected String[] recentFiles = new String[4];
    /**
     * recentFiles, recentFileMenu and this constant must agree: some loops run to
     * recentFiles.length and others to MAX_RECENT, so changing one size alone would break
     * indexing.
     */
    protected static final int MAX_RECENT = 4;
    /**
     * Filled in createGUI, one item per slot, with index i showing recentFiles[i]; addRecentFile
     * relabels these items in place.
     */
    protected JMenuItem recentFileMenu[] = new JMenuItem[MAX_RECENT];

    /**
     * Create <code>JarMaster</code> GUI window.
     */
    public GUI() {
        // The window title comes from formatting the localized JarMasterVersion pattern with
        // version_obj, so a {0} placeholder in that pattern becomes 5.0.
        super(MessageFormat.format(JCLocaleManager.getDefault().getString("JarMasterVersion"), version_obj));
        // The jclass.home property is required, because the replace on the next line throws
        // NullPointerException when it is missing.
        jclassHome = System.getProperty("jclass.home");
        // For example, C:\jclass becomes C:/jclass/, giving a configFile of
        // C:/jclass/bin/jarmaster.properties.
        jclassHome = jclassHome.replace(fileSeparator.charAt(0), '/');
        if ( ! jclassHome.endsWith("/")) {
            jclassHome = jclassHome + "/";
        }
        configFile = jclassHome + "bin/jarmaster.properties";

        // Closing the window saves preferences and modified jars and then exits the VM; see
        // windowListener.
        addWindowListener(new windowListener(this));

        // createGUI runs loadConfig, so any values found in the file are already set before the
        // fallbacks below are checked.
        createGUI();

        // set defaults
        if (defaultLF == null) {
            // Reached when the config had no look.and.feel key, because loadConfig assigns
            // defaultLF straight from the property, even when that property is null.
            defaultLF = li.getString("MetalLookAndFeel");
        }
        if (defaultFont == null) {
            // Falls back to the table font of the look and feel that is active at construction
            // time.
            defaultFont = (Font)UIManager.get("Table.font");
        }
        if (defaultCompression == null) {
            // Deflater.BEST_COMPRESSION is level 9, the highest deflate level; it is used only
            // when the config file gave no jar.compression.level.
            defaultCompression = new Integer(Deflater.BEST_COMPRESSION);
        }
    }

    /**
     * Hides the start up dialog when one of its buttons is clicked.
     * @param ev Action Event
     */
    public void actionPerformed(ActionEvent ev) {
        // Each start-up dialog button also fires its own action, because the button was created
        // from that action; this listener only hides the dialog, and the null check covers a call
        // before the dialog exists.
        if (startUpDialog != null) {
            startUpDialog.setVisible(false);
        }
    }


    /**
     * Adds a new MDI frame to the MDI pane of the GUI.
     *
     * @param frame JCMDIFrame which you wish to add to the MDI pane.
     */
    public void addMDIFrame(JCMDIFrame frame) {
        // The title at the time of adding becomes the frameTable key, which is why later title
        // changes must use renameMDIFrame.
        mdipane.add(frame);
        frameTable.put(frame.getTitle(), frame);
        frame.setVisible(true);
    }

    /**
     * Adds a JAR/ZIP file to the recent file list.
     *
     * @param newFile where to open the jar file from
     */
    protected void addRecentFile(String newFile) {
        // Null or empty names are ignored, so the list and the menu stay unchanged.
        if ( newFile == null || newFile.length() == 0) {
            return;
        }
        // Normalizing to '/' lets C:\a.jar and C:/a.jar count as the same file in the duplicate
        // check below.
        String fileName = newFile.replace(fileSeparator.charAt(0), '/');

        // A file already in the list keeps its current slot; it is not moved to the top.
        for (int i = 0; i < recentFiles.length; i++) {
            if (fileName.equals(recentFiles[i])) {
                return;
            }
        }

        // Shifts entries down one slot from the end, dropping the oldest. For example, [a,b,c,d]
        // plus e gives [e,a,b,c], with menu item i+1 relabelled with the localized "File i+2"
        // prefix.
        for (int i = recentFiles.length - 2; i >= 0; i--) {
            recentFiles[i + 1] = recentFiles[i];
            // Empty slots keep their existing bare "File n" label instead of gaining a trailing
            // space.
            if (recentFiles[i] != null && recentFiles[i].length() != 0) {
                recentFileMenu[i + 1].setText(
                    li.getString("File " + (i + 2)) + " " + recentFiles[i]);
            }
        }
        // The new file always takes slot 0, under the localized "File 1" prefix.
        recentFileMenu[0].setText(li.getString("File 1") + " " + fileName);
        

        recentFiles[0] = fileName;
    }

    /**
     * Copies the given JarEntries to the clipboard.
     *
     * @param selection Selected JarEntries to copy.
     */
    public void copyToClipboard(TreePath[] selection) {
        // An empty selection leaves the clipboard buffer and the paste state as they were.
        if (selection == null || selection.length == 0) {
            return;
        }
        JarEntry[] list = new JarEntry[selection.length];
        // The title of the top MDI frame, which is the name that getOpenJars and frameTable use
        // for an open jar.
        String title = ((JCMDIFrame) getMDIPane().getTopFrame()).getTitle();

        for (int i = 0; i < selection.length; i++) {
            // Assumes every selected tree node is a JarEntry; another node type causes a
            // ClassCastException.
            list[i] = (JarEntry) selection[i].getLastPathComponent();
            if (list[i].getLocation() == null) {
                // Entries with no location are stamped in place with the frame title, which
                // changes the tree's own objects as well as the copied data.
                list[i].setLocation(title);
            }
        }

        try {
            // Create a buffer to store the data and get an
            // output stream so we can write the data.
            outputStream = new ByteArrayOutputStream();
            // Uses Java serialization, so the entries must be Serializable; if they are not,
            // writeObject throws NotSerializableException, an IOException handled below.
            clipBufferOutput = new ObjectOutputStream(outputStream);
            clipBufferOutput.writeObject(list);
            clipBufferOutput.flush();
            clipBufferOutput.close();

            // Paste is enabled only after the whole array has been written and the stream closed.
            pasteAction.setEnabled(true);
        } catch (IOException e) {
            // Any IOException, including a serialization failure, is reported with this
            // out-of-memory message; paste keeps whatever enabled state it already had.
            JCMessageHelper.showError(li.getString("OutOfMemory"), li.getString("CouldNotCopyMessage"));
            return;
        }
    }

    /**
     * Creates GUI components for the <code>JarMaster</code> GUI.
     */
    protected void createGUI() {
        Object[] args = null;

        // set application icon
        Class c = GUI.class;
        URL url = c.getResource("/com/klg/jclass/jarmaster/icons/jarmaster.gif");
        Image imgData = new ImageIcon(url).getImage();
        setIconImage(imgData);

        // scrollpane to stick MDIPane in main window
        JScrollPane scrollPane = new JScrollPane();

        mdipane = new JCMDIPane();

        // mdipane must exist before loadConfig, which sets its maximized flag, and loadConfig must
        // finish before the recent-file loop below reads recentFiles.
        jarUtils = new JarUtils(this);

        // load configuration information (fonts, look & feel, etc.)
        loadConfig();

        // The MDI pane sits inside a scroll pane that becomes the frame's only content.
        scrollPane.setViewportView(mdipane);

        // initialize actions
        Action newAction = new ActionNew(this);
        // New, open, exit and classpath are local actions that are never disabled here; the
        // actions kept in static fields are the ones other code needs to reach.
        Action openAction = new ActionOpen(this);

        // Save stays disabled until other code enables it, and its toolbar button then switches
        // from savedisabled.gif to save.gif.
        saveAction = new ActionSave(this);
        saveAction.setEnabled(false);

        // wizard action
        wizardAction = new ActionWizard(this);

        saveAsAction = new ActionSaveAs(this);
        saveAsAction.setEnabled(false);

        closeAction = new ActionClose(this);
        closeAction.setEnabled(false);

        Action exitAction = new ActionExit(this);

        copyAction = new ActionCopy(this);
        copyAction.setEnabled(false);

        cutAction = new ActionCut(this);
        cutAction.setEnabled(false);

        pasteAction = new ActionPaste(this);
        pasteAction.setEnabled(false);

        addFilesAction = new ActionAddFiles(this);
        addFilesAction.setEnabled(false);

        deleteFilesAction = new ActionDeleteFiles(this);
        deleteFilesAction.setEnabled(false);

        extractAction = new ActionExtract(this);
        extractAction.setEnabled(false);

        preferencesAction = new ActionPreferences(this);
        Action classPathAction = new ActionClassPath(this);

        compareJarsAction = new ActionCompareJars(this);

        dependencyAction = new ActionDependencies(this);
        dependencyAction.setEnabled(false);

        manifestAction = new ActionManifest(this);
        manifestAction.setEnabled(false);

        dependencyViewAction = new ActionDependencyView(this);
        dependencyViewAction.setEnabled(false);

        manifestViewAction = new ActionManifestView(this);
        manifestViewAction.setEnabled(false);

        updateAction = new ActionUpdateJar(this);
        updateAction.setEnabled(false);

        // Unlike the other actions, the help action is built without a reference to this GUI.
        helpContentsAction = new ActionHelpContents();

        //
        //  menubar definition
        //
        menubar = new JMenuBar();
        // JMenuBar.add returns the menu it was given, so the cast recovers the JCMenu just
        // created.
        JCMenu fileMenu = (JCMenu) menubar.add(new JCMenu(li.getString("MenuFile")));
        fileMenu.setMnemonic(li.getMnemonic("MenuFileMnemonic"));

        JCMenu editMenu = (JCMenu) menubar.add(new JCMenu(li.getString("MenuEdit")));
        editMenu.setMnemonic(li.getMnemonic("MenuEditMnemonic"));

        JCMenu toolMenu = (JCMenu) menubar.add(new JCMenu(li.getString("MenuTools")));
        toolMenu.setMnemonic(li.getMnemonic("MenuToolsMnemonic"));

        JCMenu viewMenu = (JCMenu) menubar.add(new JCMenu(li.getString("MenuView")));
        viewMenu.setMnemonic(li.getMnemonic("MenuViewMnemonic"));
        
        // The window menu comes from the MDI library and gets no mnemonic here.
        JCMenu windowMenu = (JCMenu) menubar.add(new JCMDIWindowMenu());

        JCMenu helpMenu = (JCMenu) menubar.add(new JCMenu(li.getString("MenuHelp")));
        helpMenu.setMnemonic(li.getMnemonic("MenuHelpMnemonic"));

        //
        // set menu bar for the MDIPane
        //
        mdipane.setMDIMenuBar(menubar);

        //
        // add actions to menus
        //
        fileMenu.add(newAction);
        // Menu, toolbar and popup share the same Action objects, so enabling or disabling one
        // action updates every control bound to it.
        fileMenu.add(openAction);
        fileMenu.add(saveAction);
        fileMenu.add(saveAsAction);
        fileMenu.addSeparator();
        fileMenu.add(wizardAction);
        fileMenu.addSeparator();
        fileMenu.add(closeAction);
        fileMenu.add(exitAction);
        fileMenu.addSeparator();
        editMenu.add(cutAction);
        editMenu.add(copyAction);
        editMenu.add(pasteAction);
        editMenu.addSeparator();
        editMenu.add(deleteFilesAction);
        editMenu.add(addFilesAction);
        editMenu.add(extractAction);
        editMenu.addSeparator();
        editMenu.add(preferencesAction);

        toolMenu.add(dependencyAction);
        toolMenu.add(classPathAction);
        toolMenu.add(compareJarsAction);
        toolMenu.add(manifestAction);
        toolMenu.add(updateAction);

        viewMenu.add(dependencyViewAction);
        viewMenu.add(manifestViewAction);

        // store recent files and put them in the file menu
        for (int i = 0; i < recentFiles.length; i++) {
            // Keys run from File 1 to File 4; the saved path is appended only when loadConfig
            // filled that slot.
            String localizedFileLabel = li.getString("File " + (i + 1));
            if (recentFiles[i] != null) {
                localizedFileLabel += " " + recentFiles[i];
            }
            // Each item is kept in recentFileMenu[i] so addRecentFile can relabel it later; its
            // mnemonic comes from the localized File n Mnemonic key.
            recentFileMenu[i] = fileMenu.add(
                new ActionOpenRecent(
                    localizedFileLabel,
                    new Integer(li.getMnemonic("File " + (i + 1) + " Mnemonic")),
                    null,
                    this
                    )
                );
        }
        helpMenu.add(helpContentsAction);

        //
        // toolbar definition
        //
        JToolBar toolBar = new JToolBar();
        // Reused for every toolbar button; each button has its text cleared so that only the icon
        // shows, with the localized name moved to the tooltip.
        JButton button = null;

        // "new" tool button
        button = toolBar.add(newAction);
        button.setText(null);
        button.setToolTipText(li.getString("ActionNew"));
        // The resource paths are absolute, so looking them up through the runtime class does not
        // depend on the package of that class.
        c = this.getClass();
        url = c.getResource("/com/klg/jclass/jarmaster/icons/new.gif");
        button.setIcon(new ImageIcon(url));

        // "open" tool button
        button = toolBar.add(openAction);
        button.setText(null);
        button.setToolTipText(li.getString("ActionOpen"));
        url = c.getResource("/com/klg/jclass/jarmaster/icons/open.gif");
        button.setIcon(new ImageIcon(url));

        // "save" tool button
        button = toolBar.add(saveAction);
        button.setText(null);
        button.setToolTipText(li.getString("ActionSave"));
        // The disabled icon is what the button shows whenever saveAction is disabled, which is the
        // case right after start-up.
        URL onEnabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/save.gif");
        URL onDisabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/savedisabled.gif");
        button.setIcon(new ImageIcon(onEnabledURL));
        button.setDisabledIcon(new ImageIcon(onDisabledURL));

        // separator
        toolBar.addSeparator();

        // "cut" tool button
        button = toolBar.add(cutAction);
        button.setText(null);
        button.setToolTipText(li.getString("ActionCut"));
        onEnabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/cut.gif");
        onDisabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/cutdisabled.gif");
        button.setIcon(new ImageIcon(onEnabledURL));
        button.setDisabledIcon(new ImageIcon(onDisabledURL));

        // "copy" tool button
        button = toolBar.add(copyAction);
        button.setText(null);
        button.setToolTipText(li.getString("ActionCopy"));
        onEnabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/copy.gif");
        onDisabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/copydisabled.gif");
        button.setIcon(new ImageIcon(onEnabledURL));
        button.setDisabledIcon(new ImageIcon(onDisabledURL));

        // "paste" tool button
        button = toolBar.add(pasteAction);
        button.setText(null);
        button.setToolTipText(li.getString("ActionPaste"));
        onEnabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/paste.gif");
        onDisabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/pastedisabled.gif");
        button.setIcon(new ImageIcon(onEnabledURL));
        button.setDisabledIcon(new ImageIcon(onDisabledURL));

        // "add" tool button
        button = toolBar.add(addFilesAction);
        button.setText(null);
        button.setToolTipText(li.getString("Add Files Menu Item"));
        onEnabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/add.gif");
        onDisabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/adddisabled.gif");
        button.setIcon(new ImageIcon(onEnabledURL));
        button.setDisabledIcon(new ImageIcon(onDisabledURL));

        // "delete" tool button
        button = toolBar.add(deleteFilesAction);
        button.setText(null);
        button.setToolTipText(li.getString("DeleteFiles"));
        onEnabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/delete.gif");
        onDisabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/deletedisabled.gif");
        button.setIcon(new ImageIcon(onEnabledURL));
        button.setDisabledIcon(new ImageIcon(onDisabledURL));

        // "extract" toobutton
        button = toolBar.add(extractAction);
        button.setText(null);
        button.setToolTipText(li.getString("Extract Menu Item"));
        onEnabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/extract.gif");
        onDisabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/extractdisabled.gif");
        button.setIcon(new ImageIcon(onEnabledURL));
        button.setDisabledIcon(new ImageIcon(onDisabledURL));

        // separator
        toolBar.addSeparator();

        // dependencies tool button
        button = toolBar.add(dependencyAction);
        button.setText(null);
        button.setToolTipText(li.getString("Dependencies Menu Item"));
        onEnabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/dependencies.gif");
        onDisabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/dependdisabled.gif");
        button.setIcon(new ImageIcon(onEnabledURL));
        button.setDisabledIcon(new ImageIcon(onDisabledURL));

        // classpath tool button
        button = toolBar.add(classPathAction);
        // Classpath, compare, wizard and help have no disabled icon because nothing here ever
        // disables them.
        button.setText(null);
        button.setToolTipText(li.getString("CLASSPATH Menu Item"));
        onEnabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/classpath.gif");
        button.setIcon(new ImageIcon(onEnabledURL));

        // compare tool button
        button = toolBar.add(compareJarsAction);
        button.setText(null);
        button.setToolTipText(li.getString("Compare JARs Menu Item"));
        onEnabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/compare.gif");
        button.setIcon(new ImageIcon(onEnabledURL));

        // manifest tool button
        button = toolBar.add(manifestAction);
        button.setText(null);
        button.setToolTipText(li.getString("Manifest Menu Item"));
        onEnabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/manifest.gif");
        onDisabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/manifestdisabled.gif");
        button.setIcon(new ImageIcon(onEnabledURL));
        button.setDisabledIcon(new ImageIcon(onDisabledURL));

        // separator
        toolBar.addSeparator();

        // wizard tool button
        button = toolBar.add(wizardAction);
        button.setText(null);
        button.setToolTipText(li.getString("ActionWizard"));
        onEnabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/wizard.gif");
        button.setIcon(new ImageIcon(onEnabledURL));

        // help tool button
        button = toolBar.add(helpContentsAction);
        button.setText(null);
        button.setToolTipText(li.getString("ActionHelp"));
        onEnabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/help.gif");
        button.setIcon(new ImageIcon(onEnabledURL));

        //
        // set tool bar for the MDIPane
        //
        mdipane.setMDIToolBar(toolBar);

        // Exposed through getPopupMenu; its items share the actions above, so they follow the same
        // enabled states.
        popupMenu = new JPopupMenu();

        popupMenu.add(cutAction);
        popupMenu.add(copyAction);
        popupMenu.add(pasteAction);
        popupMenu.addSeparator();
        popupMenu.add(addFilesAction);
        popupMenu.add(deleteFilesAction);
        popupMenu.add(extractAction);
        popupMenu.addSeparator();
        popupMenu.add(dependencyViewAction);
        popupMenu.addSeparator();
        popupMenu.add(manifestAction);

        // add scrollpane to frame
        getContentPane().add(scrollPane);

        // Must run after the actions exist, because the dialog's buttons are bound to
        // wizardAction, compareJarsAction, preferencesAction and helpContentsAction.
        createStartUpDialog();
    }

    /**
     * Creates, but does not display, the start up dialog.
     */
    protected void createStartUpDialog() {
        // Builds the dialog only once; later calls leave the existing dialog untouched.
        if (startUpDialog == null) {
            startUpDialog = new JDialog();
            startUpDialog.getContentPane().setLayout(new BorderLayout());

            Class c = this.getClass();
            URL onEnabledURL = null;

            JPanel dialogPanel = new JPanel();
            dialogPanel.setLayout(new GridLayout(1, 1));

            JToolBar toolBar = new JToolBar();
            toolBar.setFloatable(false);
            // Children are added in pairs, an icon button followed by its description label.
            toolBar.setLayout(new JCAlignLayout(2, 20, 5));
            toolBar.addSeparator();
            toolBar.addSeparator();

            // wizard tool button
            JButton button = toolBar.add(wizardAction);
            // Registering this GUI lets a click both run the action and hide the dialog through
            // actionPerformed.
            button.addActionListener(this);

            onEnabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/dwizard.gif");
            button.setText(null);
            button.setIcon(new ImageIcon(onEnabledURL));

            toolBar.add(new JLabel(li.getString("StartupDialogWizardDescription")));

            // compare tool button
            button = toolBar.add(compareJarsAction);
            button.addActionListener(this);

            onEnabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/dcompare.gif");
            button.setText(null);
            button.setIcon(new ImageIcon(onEnabledURL));

            toolBar.add(new JLabel(li.getString("StartupDialogCompareDescription")));

            // preferences tool button
            button = toolBar.add(preferencesAction);
            button.addActionListener(this);

            onEnabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/dpreferences.gif");
            button.setText(null);
            button.setIcon(new ImageIcon(onEnabledURL));

            toolBar.add(new JLabel(li.getString("StartupDialogPreferencesDescription")));

            // help tool button
            button = toolBar.add(helpContentsAction);
            button.addActionListener(this);

            onEnabledURL = c.getResource("/com/klg/jclass/jarmaster/icons/dhelp.gif");
            button.setText(null);
            button.setIcon(new ImageIcon(onEnabledURL));

            toolBar.add(new JLabel(li.getString("StartupDialogHelpDescription")));

            dialogPanel.add(toolBar);

            // "Center" is the string value of BorderLayout.CENTER.
            startUpDialog.getContentPane().add("Center", dialogPanel);
            // Nothing here sizes or shows the dialog; it only receives a title.
            startUpDialog.setTitle(li.getString("StartupDialogTitle"));
        }
    }

    /**
     * Deletes the given JarEntry from the jar.
     */
    public void deleteNodes(TreePath[] treePaths, JarInfo jarInfo, ManifestTable manifestTable) {
        // manifestTable is not null-checked, so it must be non-null whenever there are paths to
        // delete.
        if (treePaths == null || treePaths.length == 0 || jarInfo == null)
            return;

        for (int i = 0; i < treePaths.length; i++) {

            for (int j = 0; j < treePaths[i].getPathCount(); j++) {
                JarEntry entry = (JarEntry) treePaths[i].getPathComponent(j);
            }

            // The last path component is the entry removed from the jar; its manifest entry is
            // then removed by file name.
            JarEntry node = (JarEntry) treePaths[i].getLastPathComponent();

            jarInfo.removeJarEntryFromList(node, treePaths[i], true);
            manifestTable.removeManifestEntry(node.getFileName());
        }
    }

    /**
     * Returns the current compression level for <code>JarMaster</code>.
     */
    public Integer getCurrentCompression() {
        // Null until setCurrentCompression has been called.
        return this.currentCompression;
    }

    /**
     * Returns the current font for <code>JarMaster</code>.
     */
    public Font getCurrentFont() {
        return currentFont;
    }

    /**
     * Returns the current look and feel for <code>JarMaster</code>.
     */
    public String getCurrentLookAndFeel() {
        return currentLF;
    }

    /**
     * Returns the default compression level for <code>JarMaster</code>.
     */
    public Integer getDefaultCompression() {
        return defaultCompression;
    }

    /**
     * Returns the default font for <code>JarMaster</code>.
     */
    public Font getDefaultFont() {
        return defaultFont;
    }

    /**
     * Returns the default look and feel for <code>JarMaster</code>.
     */
    public String getDefaultLookAndFeel() {
        return defaultLF;
    }

    /**
     * Returns the JarUtils utility class for the <code>JarMaster</code> GUI.
     */
    public JarUtils getJarUtils() {
        return jarUtils;
    }

    /**
     * Returns the access to the JarView of this current selected JCMDIFrame, or null if
     * the current JCMDIFrame is not a JarView.
     */
    public JarView getJarView() {
        // Null when no frame is open, in which case the method returns null.
        JCMDIFrame frame = (JCMDIFrame) mdipane.getTopFrame();

		if (frame == null) {
			return null;
		}

		// Assumes the frame's content pane has at least one child; getComponent(0) throws
		// ArrayIndexOutOfBoundsException on an empty pane.
		Component selectedComponent = ((JCMDIFrame) frame).getContentPane().getComponent(0);

		if (!(selectedComponent instanceof JarView)) {
			return null;
		}
		return (JarView) selectedComponent;
    }

    /**
     * Returns the locale manager which keeps track of all of the localized
     * language resources for <code>JarMaster</code>.
     */
    public JCLocaleManager getLocaleManager() {
        return li;
    }

    /**
     * Returns the <code>JCMDIPane</code> for this <code>JarMaster</code> GUI.
     */
    public JCMDIPane getMDIPane() {
        return mdipane;
    }

    /**
     * Returns a String array of jar files that are currently opened.
     */
    public String[] getOpenJars() {
        // Only direct JCMDIFrame children of the pane whose first content component is a JarView
        // are counted, so other view types are skipped.
        Component[] comps = mdipane.getComponents();
        if (comps == null) {
            return null;
        }
        Vector list = new Vector(comps.length);

        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof JCMDIFrame) {
                JCMDIFrame intFrame = (JCMDIFrame) comps[i];
                if (intFrame.getContentPane().getComponent(0) instanceof JarView) {
                    list.add(intFrame.getTitle());
                }
            }
        }
        int size = list.size();
        // Returns null rather than an empty array when no jar view is open, so callers must check
        // for null.
        if (size == 0) {
            return null;
        }

        String[] ret = new String[size];
        list.copyInto(ret);

        return ret;
    }

    /**
     * Returns the JPopupMenu used to display the popup menu for this GUI.
     */
    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    /**
     * Is a certain JAR opened?
     *
     * @param jarName Name of jar to be checked for opening.
     */
    public boolean isJarOpen(String jarName) {
        // An exact, case-sensitive lookup on the frame title that frameTable was keyed with.
        return frameTable.containsKey(jarName);
    }

    /**
     * Loads the saved configuration information, including any saved font,
     * compression level, and look and feel preferences.
     */
    protected void loadConfig() {
        // A missing config file is not an error; the constructor's fallbacks then supply every
        // default.
        FileInputStream inFile = null;
        try {
            inFile = new FileInputStream(configFile);
        } catch (FileNotFoundException e) {
            return;
        }

        BufferedInputStream input = new BufferedInputStream(inFile);

        try {
            // A read failure stops loading here and leaves all fields at their earlier values.
            prop.load(input);
            input.close();
        } catch (IOException e) {
            return;
        }

        // load recents files
        for (int i = 0; i < MAX_RECENT; i++) {
            // The keys run from recent.file.0 to recent.file.3; a missing key leaves its slot
            // null.
            String key = "recent.file." + i;
            String value = prop.getProperty(key);
            if (value != null) {
                recentFiles[i] = value;
            }
        }

        String value = prop.getProperty("maximized");
        if (value != null) {
            // Only the exact string True maximizes the pane; any other value, such as true, leaves
            // it unmaximized.
            mdipane.setMaximized(value.equals("True"));
        }

        // load look and feel settings

        // get font name
        String fontNameStr = prop.getProperty("font.name");

        // get font style
        String fontStyleStr = prop.getProperty("font.style");
        // new Integer throws NumberFormatException on a non-numeric value, and nothing here
        // catches it, so font.style and font.size must be decimal integers.
        Integer style = fontStyleStr == null ? null : new Integer(fontStyleStr);

        // get font size
        String fontSizeStr = prop.getProperty("font.size");
        Integer size = fontSizeStr == null ? null : new Integer(fontSizeStr);

        // All three font keys must be present; otherwise defaultFont keeps its earlier value.
        if (fontNameStr != null && style != null && size != null) {
            defaultFont = new Font(fontNameStr, style.intValue(), size.intValue());
        }

        // get default look and feel
        String lfString = prop.getProperty("look.and.feel");
        // Assigned even when the key is missing, which leaves defaultLF null so that the
        // constructor's Metal fallback applies.
        defaultLF = lfString;

        // get compression level
        String temp = prop.getProperty("jar.compression.level");
        if (temp != null && temp.length() != 0) {
            // An empty value is ignored, and a non-numeric one throws NumberFormatException, just
            // as the font numbers do.
            defaultCompression = new Integer(temp);
        }
    }

    /**
     * Removes an MDIFrame from the internal representation of the GUI.
     * <br><b>NOTE:</b> This does NOT remove the frame from the JCMDIPane, but
     * only from the internal hashtable.  JCMDIFrames are removed by clicking
     * on them and then pressing "X" or calling JarView's close.</b>
     */
    public void removeMDIFrame(JCMDIFrame frame) {
        // A null frame is ignored; a frame that was never added simply has no key to remove.
        if (frame == null) {
            return;
        }
        frameTable.remove(frame.getTitle());
    }

    /**
     * Renames a mdi frame from the old name to a new one.
     */
    public void renameMDIFrame(JCMDIFrame frame, String newName) {
        // The old key must be removed before setTitle changes the title that the key was built
        // from.
        frameTable.remove(frame.getTitle());
        frame.setTitle(newName);
        frameTable.put(newName, frame);
    }

    /**
     * Saves the current preferences information before closing the GUI.
     */
    public void saveConfig() {
        String fontNameStr, fontStyleStr, fontSizeStr, lfString;

        /**
         * Formulate the look and font information.
         */
        Font defaultFont = getDefaultFont();
        // saveConfig persists the default font, look and feel and compression, never the current
        // ones.
        fontNameStr = defaultFont.getName();

        Integer style = new Integer(defaultFont.getStyle());
        fontStyleStr = style.toString();

        Integer size = new Integer(defaultFont.getSize());
        fontSizeStr = size.toString();

        lfString = getDefaultLookAndFeel();

        String compressionStr;

        compressionStr = this.getDefaultCompression().toString();

        BufferedOutputStream output = null;
        try {
            // Opening the FileOutputStream truncates the existing config file at once, before any
            // property is written.
            output = new BufferedOutputStream(new FileOutputStream(configFile));
        } catch (FileNotFoundException e) {
            JCMessageHelper.showWarning(li.getString("SaveConfigurationError"),
                                      li.getString("ConfigurationNotSavedMessage"));
            return;
        }

        try {
            // Null slots are skipped, so a key loaded earlier for that slot stays in prop and is
            // written out again.
            for (int i = 0; i < MAX_RECENT; i++) {
                String key = "recent.file." + i;
                String value = recentFiles[i];
                if (value != null) {
                    prop.setProperty(key, value);
                }
            }
            if (mdipane.isMaximized()) {
                prop.setProperty("maximized", "True");
            } else {
                prop.setProperty("maximized", "False");
            }
            prop.setProperty("font.name", fontNameStr);
            prop.setProperty("font.style", fontStyleStr);
            prop.setProperty("font.size", fontSizeStr);
            prop.setProperty("look.and.feel", lfString);
            prop.setProperty("jar.compression.level", compressionStr);

            // store writes the comment line followed by every key in prop, including keys that
            // were loaded but never set here.
            prop.store(output, "JarMaster properties");

            output.flush();
            output.close();
        } catch (IOException e) {
            JCMessageHelper.showWarning(li.getString("SaveConfigurationError"),
                                      li.getString("ConfigurationNotSavedMessage"));
            return;
        }
    }

    /**
     * Sets the current compression level of <code>JarMaster</code>.
     */
    public void setCurrentCompression(Integer compression, boolean setDefault) {
        // With setDefault true the value is also what saveConfig persists; with false only the
        // running session changes.
        if (setDefault) {
            defaultCompression = compression;
        }
        currentCompression = compression;
    }

    /**
     * Sets the current font of <code>JarMaster</code>.
     */
    public void setCurrentFont(Font currentFont, boolean setDefault) {
        if (setDefault) {
            defaultFont = currentFont;
        }
        this.currentFont = currentFont;

        // Walks every internal frame, setting the font on the tree table of JarView,
        // DependencyView and CompareJarView content; other content only gets the background update
        // and a repaint.
        JInternalFrame[] frames = mdipane.getAllFrames();

        if (frames == null) {
            return;
        }

        JCMDIFrame frame = null;

        for (int i = 0; i < frames.length; i++) {
            // Assumes every frame in the pane is a JCMDIFrame with at least one content component.
            frame = (JCMDIFrame) frames[i];
            Component selectedComponent = frame.getContentPane().getComponent(0);
            if (selectedComponent instanceof JarView) {
                JarView jarView = (JarView) selectedComponent;
                jarView.getTreeTable().setFont(this.currentFont);
            } else if (selectedComponent instanceof DependencyView) {
                DependencyView dependencyView = (DependencyView) selectedComponent;
                dependencyView.getTreeTable().setFont(this.currentFont);
            } else if (selectedComponent instanceof CompareJarView) {
                CompareJarView compareJarView = (CompareJarView) selectedComponent;
                compareJarView.getTreeTable().setFont(this.currentFont);
            }
            // The background is reset from the Table.background color of the active look and feel.
            frame.getContentPane().setBackground((Color)UIManager.get("Table.background"));
            selectedComponent.repaint();
        }
    }

    /**
     * Sets the current look and feel for <code>JarMaster</code>.
     */
    public void setCurrentLookAndFeel(String lookAndFeel, boolean setDefault) {
        if (setDefault) {
            defaultLF = lookAndFeel;
        }
        // An identity comparison, so the early return happens only when the same String object is
        // passed again.
        if (currentLF == lookAndFeel) {
            return;
        }

        currentLF = lookAndFeel;

        LookAndFeel lf = null;
        String lfName = null;

        // Metal is chosen only when the name equals the localized MetalLookAndFeel string; any
        // other value picks the Windows look and feel when os.name contains Windows, and Motif
        // otherwise.
        if ( lookAndFeel.equals(li.getString("MetalLookAndFeel"))) {
            lf = new MetalLookAndFeel();
        } else {
            String osName = System.getProperty("os.name");
            if (osName == null) {
                // Without an os.name property the method returns without changing the UI, but
                // currentLF already holds the new name.
                return;
            }
            if (osName.indexOf("Windows") >= 0) {
                lfName = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
            } else {
                lfName = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
            }
        }

        try {
            // Any failure to install the look and feel is swallowed, and the component tree is
            // still refreshed below.
            if (lf != null) UIManager.setLookAndFeel(lf); else UIManager.setLookAndFeel(lfName);
        } catch (Exception ex) {
            // not found (should not be possible)
        }
        // Rebuilds the UI delegates of this frame and its descendants so that they pick up the
        // newly installed look and feel.
        SwingUtilities.updateComponentTreeUI(this); // make sure new LAF gets set
    }


    /**
     * Listenes for window events and provides necessary handling.
     */
    static class windowListener extends WindowAdapter {
        /**
         * Holds the GUI whose preferences and jars are saved when the window closes.
         */
        private final GUI gui;

        windowListener(GUI gui) {
            this.gui = gui;
        }

        /**
         * Preferences are saved before the jars, and System.exit then ends the VM whether or not
         * either step succeeded.
         */
        public void windowClosing(WindowEvent ev) {
            gui.saveConfig();
            gui.jarUtils.saveModifiedJars();
            System.exit(0);
        }
    }
}
