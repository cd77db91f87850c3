/*
 * Shows one jar file's entries as a tree table in a scroll pane, and wraps that view in an
 * internal frame. The constructor builds a JarInfo model from the jar and reads the manifest
 * through getManifestTable. It then marks each manifest entry flagged as a bean in the model, and
 * builds and configures the JCTreeTable. createJarViewFrame puts a view in a JCMDIFrame whose
 * frameListener switches the GUI's static actions on and off as frames activate, deactivate and
 * close, and offers to save a modified jar. tableMouseListener opens the GUI's popup menu, and
 * beanRenderer draws the shared bean icon in column 1.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.swing.JCMDIFrame;
import com.klg.jclass.swing.JCTreeTable;
import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.jar.JarInfo;
import com.klg.jclass.util.jar.ManifestEntry;
import com.klg.jclass.util.jar.ManifestTable;
import com.klg.jclass.util.swing.JCMessageHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * This is the main view of the data. This contains the tree table
 * and the jar info. Also included are inner classes for the frame listener,
 * the popup mouse listener and the bean column renderer.
 */
public class JarView extends JScrollPane {
    /**
     * Model behind the table. It is not null once the constructor finishes, because the error path
     * builds an empty JarInfo.
     */
    protected JarInfo jarInfo = null;
    protected JCTreeTable table = null;
    protected String jarName = null;
    protected GUI gui;
    /**
     * Cached by getManifestTable: once set, the manifest is not read from the jar again.
     */
    protected ManifestTable manifest = null;
    /**
     * Read by frameListener when the frame is closing to decide whether to offer a save; changed
     * only through setModified.
     */
    protected boolean modified = false;
    /**
     * Shared by all views and the static beanRenderer; loaded by the first constructor that finds
     * it null.
     */
    protected static ImageIcon beanIcon = null;

    public JarView(String jarName, GUI gui) {
	this.jarName = jarName;
	this.gui = gui;


	// load the bean icon
	if (beanIcon == null) {
	    URL url = getClass().getResource("/com/klg/jclass/jarmaster/icons/bean.gif");
	    beanIcon = new ImageIcon(url);
	}

	// create the data model
	try {
	    // test file
	    ZipFile jar = new ZipFile(jarName);
	    // create JarInfo
	    jarInfo = new JarInfo(null, jar, null);
	    // The ZipFile is open only while JarInfo is built and is closed straight after.
	    jar.close();
	} catch (IOException e) {

	    // An error dialog appears only for an existing file that fails to open as a zip; a path
	    // with no file behind it silently gets an empty model.
	    if (new File(jarName).exists()) {
		JCLocaleManager lm = gui.getLocaleManager();
		JCMessageHelper.showError(lm.getString("InvalidJar"),
		lm.getString("ErrorReadingJarMessage"));
	    }
	    // Empty model with no zip, so the table can still be built.
	    jarInfo = new JarInfo(null, null, null);
	}

	// Called for its side effect of filling the manifest field; the loop below needs that field
	// non-null, which getManifestTable ensures by falling back to an empty ManifestTable.
	getManifestTable();

	// find if entries are beans
	for(ManifestEntry entry : ((Collection<ManifestEntry>)manifest.getManifestEntries().values())) {
	    // Entries are flagged in the model by name, which is what the bean column later renders as
	    // an icon.
	    if(entry.isBean()==true) {
		String name = entry.getName();
		jarInfo.setFileAsBean(name, true);
	    }
	}

	table = new JCTreeTable(jarInfo);

	// show node lines
	table.setShowNodeLines(1);
	// Right-click popup support; see tableMouseListener.
	table.addMouseListener(new tableMouseListener(this));

	// don't resize table columns to fit jarview
	table.setAutoResizeMode(0);

	// configure columns
	configureColumns();

	// get rid of root since we do not display it
	table.setRootVisible(false);
	// With the root hidden, handles let the top-level nodes still be expanded and collapsed.
	table.setShowsRootHandles(true);

	setViewportView(table);

	configureColumnHeaders();

	// set key columns
	for(int i=1; i<jarInfo.columnNames.length; i++) {
	    // Each column but column 0 gets key columns {i, 0}, since a new int array starts at zero;
	    // column 3, for example, gets {3, 0}.
	    int[] insColumn = new int[2];
	    insColumn[0] = i;
	    table.setKeyColumns(i, insColumn);
	}
    }

    /**
     * Right-aligns the header labels of columns 1 to 6 and gives each 2 pixels of right padding;
     * columns 0 and 7 keep their default headers. Each header renderer is cast to a JPanel whose
     * first child is a JLabel, and any other renderer would throw ClassCastException.
     */
    public void configureColumnHeaders() {
	// get headers and right justify where appropriate
	EmptyBorder b = new EmptyBorder(0, 0, 0, 2);

	JPanel header = (JPanel)table.getColumn(JarInfo.columnNames[1]).getHeaderRenderer();
	JLabel l = (JLabel)header.getComponent(0);
	l.setHorizontalAlignment(JLabel.RIGHT);
	l.setBorder(b);

	header = (JPanel)table.getColumn(JarInfo.columnNames[2]).getHeaderRenderer();
	l = (JLabel)header.getComponent(0);
	l.setHorizontalAlignment(JLabel.RIGHT);
	l.setBorder(b);

	header = (JPanel)table.getColumn(JarInfo.columnNames[3]).getHeaderRenderer();
	l = (JLabel)header.getComponent(0);
	l.setHorizontalAlignment(JLabel.RIGHT);
	l.setBorder(b);

	header = (JPanel)table.getColumn(JarInfo.columnNames[4]).getHeaderRenderer();
	l = (JLabel)header.getComponent(0);
	l.setHorizontalAlignment(JLabel.RIGHT);
	l.setBorder(b);

	header = (JPanel)table.getColumn(JarInfo.columnNames[5]).getHeaderRenderer();
	l = (JLabel)header.getComponent(0);
	l.setHorizontalAlignment(JLabel.RIGHT);
	l.setBorder(b);

	header = (JPanel)table.getColumn(JarInfo.columnNames[6]).getHeaderRenderer();
	l = (JLabel)header.getComponent(0);
	l.setHorizontalAlignment(JLabel.RIGHT);
	l.setBorder(b);

    }

    /**
     * Sets preferred widths for all eight columns; autoresize is off, so these widths hold. Column
     * 1 gets the bean icon renderer. Columns 3, 5 and 6 share one right-aligned renderer, and
     * columns 0, 2, 4 and 7 keep the default one.
     */
    public void configureColumns() {
	// right justify table text
	DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
	rightRenderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);

	TableColumn column = table.getColumn(JarInfo.columnNames[0]);
	column.setPreferredWidth(300);

	// BEAN column
	column = table.getColumn(JarInfo.columnNames[1]);
	column.setCellRenderer(new beanRenderer(this));
	column.setPreferredWidth(50);

	column = table.getColumn(JarInfo.columnNames[2]);
	column.setPreferredWidth(50);

	column = table.getColumn(JarInfo.columnNames[3]);
	column.setCellRenderer(rightRenderer);
	column.setPreferredWidth(50);

	column = table.getColumn(JarInfo.columnNames[4]);
	column.setPreferredWidth(60);

	column = table.getColumn(JarInfo.columnNames[5]);
	column.setCellRenderer(rightRenderer);
	column.setPreferredWidth(60);

	column = table.getColumn(JarInfo.columnNames[6]);
	column.setCellRenderer(rightRenderer);
	column.setPreferredWidth(50);

	column = table.getColumn(JarInfo.columnNames[7]);
	column.setPreferredWidth(300);
    }

    public static JCMDIFrame createJarViewFrame(File file, GUI gui) {

	// The frame title uses the absolute path with the platform separator replaced by '/', so a
	// path such as C:\lib\a.jar is shown as C:/lib/a.jar.
	String name = file.getAbsolutePath().replace(GUI.fileSeparator.charAt(0), '/');
	JCMDIFrame jarFrame = new JCMDIFrame(name, true, true, true, true);
	// Listener is attached before the view is built, so the frame's activation and close events
	// drive the GUI actions from the start.
	jarFrame.addInternalFrameListener(new frameListener(gui));

	JarView jarView = new JarView(file.getAbsolutePath(), gui);

	// getJarInfo with no returned jarinfo
	if (jarView.getJarInfo() == null)
	    return null;

	jarFrame.getContentPane().add(jarView);
	// Matches the content pane to the table background so any area not covered by rows looks like
	// part of the table.
	jarFrame.getContentPane().setBackground((Color)UIManager.get("Table.background"));
	// The tree table takes the GUI's current font rather than the look-and-feel default.
	jarView.getTreeTable().setFont(gui.getCurrentFont());
	jarFrame.setVisible(true);

	return jarFrame;
    }

    protected JarInfo getJarInfo() {
	return jarInfo;
    }

    protected String getJarName() {
	return jarName;
    }

    /**
     * Lazily reads META-INF/MANIFEST.MF from the jar and caches the result. A missing entry, a
     * null stream, or any zip or I/O error all give an empty ManifestTable, so the result is not
     * null.
     */
    public ManifestTable getManifestTable() {
	if (manifest != null)
	    return manifest;

	ZipFile zFile = null;
	try {
	    zFile = new ZipFile(jarName);
	    String manifestPath = "META-INF/MANIFEST.MF";

	    ZipEntry ze = zFile.getEntry(manifestPath);
	    if (ze == null)
		manifest = new ManifestTable();
	    else {
		InputStream is = zFile.getInputStream(ze);
		if (is == null)
		    manifest = new ManifestTable();
		else {
		    // The stream is parsed into the table before it is closed.
		    manifest = new ManifestTable(is);
		    is.close();
		}
	    }

	    zFile.close();
	} catch (ZipException e) {
	    manifest = new ManifestTable();
	} catch (IOException e) {
	    manifest = new ManifestTable();
	} finally {
	    // closing the zip also closes any stream opened from it
	    if (zFile != null) {
		try {
		    zFile.close();
		} catch (IOException e) {
		}
	    }
	}

	return manifest;
    }

    protected JCTreeTable getTreeTable() {
	return table;
    }

    public boolean isModified() {
	return modified;
    }

    public void setModified(boolean modified) {
	this.modified = modified;
    }

    // inner classes -------------------------------------------------------

    // enables and disables the actions as the frame is activated,
    // deactivated or closed, and offers to save a modified jar on closing
    static class frameListener extends InternalFrameAdapter {

	/**
	 * Used to reach the locale manager, the current jar view, the jar utilities and the MDI frame
	 * list.
	 */
	GUI gui;

	public frameListener(GUI gui) {
	    this.gui = gui;
	}

	/**
	 * Enables the frame-dependent actions; paste is enabled only when GUI.clipBufferOutput holds
	 * something.
	 */
	public void internalFrameActivated(InternalFrameEvent e) {
	    GUI.saveAction.setEnabled(true);
	    GUI.saveAsAction.setEnabled(true);
	    GUI.closeAction.setEnabled(true);
	    GUI.copyAction.setEnabled(true);
	    GUI.cutAction.setEnabled(true);

	    if (GUI.clipBufferOutput != null)
		GUI.pasteAction.setEnabled(true);

	    GUI.addFilesAction.setEnabled(true);
	    GUI.deleteFilesAction.setEnabled(true);
	    GUI.extractAction.setEnabled(true);
	    GUI.manifestAction.setEnabled(true);
	    GUI.dependencyAction.setEnabled(true);
	    GUI.dependencyViewAction.setEnabled(true);
	    GUI.manifestViewAction.setEnabled(true);
	    GUI.updateAction.setEnabled(true);
	}

	/**
	 * The frame is removed from the GUI's list first; then all 14 frame-dependent actions are
	 * disabled, paste included.
	 */
	public void internalFrameClosed(InternalFrameEvent e) {

	    gui.removeMDIFrame((JCMDIFrame)e.getSource());

	    GUI.addFilesAction.setEnabled(false);
	    GUI.closeAction.setEnabled(false);
	    GUI.copyAction.setEnabled(false);
	    GUI.cutAction.setEnabled(false);
	    GUI.deleteFilesAction.setEnabled(false);
	    GUI.dependencyAction.setEnabled(false);
	    GUI.dependencyViewAction.setEnabled(false);
	    GUI.extractAction.setEnabled(false);
	    GUI.manifestAction.setEnabled(false);
	    GUI.manifestViewAction.setEnabled(false);
	    GUI.pasteAction.setEnabled(false);
	    GUI.saveAction.setEnabled(false);
	    GUI.saveAsAction.setEnabled(false);
	    GUI.updateAction.setEnabled(false);
	}

	public void internalFrameClosing(InternalFrameEvent e) {
	    // Asks the GUI for its current jar view instead of keeping a reference to this frame's own
	    // view.
	    JarView jarView = gui.getJarView();

	    if (jarView == null)
		return;

	    if (jarView.isModified()) {
		JCLocaleManager lm = gui.getLocaleManager();
		String message = lm.getString("SaveJarQuery");
		// The jar name is passed as argument 0 to the localized pattern.
		message = MessageFormat.format(message, new Object[]{jarView.getJarName()});

		int response = JOptionPane.showConfirmDialog(gui, message,
		    lm.getString("SaveJar"),
		    JOptionPane.YES_NO_OPTION,
		    JOptionPane.QUESTION_MESSAGE);

		// Only a YES answer saves; NO or dismissing the dialog lets the close go ahead without
		// saving.
		if (response == JOptionPane.YES_OPTION)
		    gui.getJarUtils().save(null, null, null);
	    }
	}

	/**
	 * Disables the same actions that activation enables, paste included, so a frame that is no
	 * longer active leaves none of them on.
	 */
	public void internalFrameDeactivated(InternalFrameEvent e) {
	    GUI.saveAction.setEnabled(false);
	    GUI.saveAsAction.setEnabled(false);
	    GUI.closeAction.setEnabled(false);
	    GUI.copyAction.setEnabled(false);
	    GUI.cutAction.setEnabled(false);
	    GUI.pasteAction.setEnabled(false);
	    GUI.addFilesAction.setEnabled(false);
	    GUI.deleteFilesAction.setEnabled(false);
	    GUI.extractAction.setEnabled(false);
	    GUI.manifestAction.setEnabled(false);
	    GUI.dependencyAction.setEnabled(false);
	    GUI.dependencyViewAction.setEnabled(false);
	    GUI.manifestViewAction.setEnabled(false);
	    GUI.updateAction.setEnabled(false);
	}
    }

    // tableMouseListener for right mouse popup
    static class tableMouseListener extends MouseAdapter {
	private final JarView jarView;

	tableMouseListener(JarView jarView) {
	    this.jarView = jarView;
	}

	// Some platforms make the press the popup trigger, others the release.
	public void mousePressed(MouseEvent e) {
	    // Delegates so that the isPopupTrigger check runs on both press and release.
	    mouseReleased(e);
	}

	public void mouseReleased(MouseEvent e) {
	    if (e.isPopupTrigger()) {
		// The popup is shown at the click point, in the table's coordinates.
		JPopupMenu popup = jarView.gui.getPopupMenu();
		popup.show(jarView.table, e.getX(), e.getY());
	    }
	}
    }

    // renderer to right-align bean icons
    static class beanRenderer extends DefaultTableCellRenderer {
	private final JarView jarView;
	/**
	 * Colors recorded through the overridden setters; when set, they replace the table's colors
	 * for unselected cells.
	 */
	private Color unselectedForeground;
	private Color unselectedBackground;

	public beanRenderer(JarView jarView) {
	    super();
	    this.jarView = jarView;
	    setHorizontalAlignment(JLabel.RIGHT);
	}

	/**
	 * Selected cells use the table's selection colors and others use the recorded colors or the
	 * table's own. The icon is the shared bean icon for true and none for false.
	 */
	public Component getTableCellRendererComponent(
	JTable table, Object value,
	boolean isSelected, boolean hasFocus,
	int row, int column) {
	    if (isSelected) {
		// Calls the super setters so the selection colors are not recorded as the unselected
		// colors.
		super.setForeground(table.getSelectionForeground());
		super.setBackground(table.getSelectionBackground());
	    } else {
		super.setForeground((unselectedForeground != null) ?
		unselectedForeground : table.getForeground());

		super.setBackground((unselectedBackground != null) ?
		unselectedBackground : table.getBackground());
	    }

	    // set the icon accordingly
	    Boolean isBean = (Boolean)value;
	    // The value is cast to Boolean, so a null or non-Boolean cell value would throw here.
	    if (isBean.booleanValue())
		setIcon(beanIcon);
	    else
		setIcon(null);

	    return this;
	}

	/**
	 * Records the color so that later unselected cells render with it.
	 */
	public void setBackground(Color c) {
	    super.setBackground(c);
	    unselectedBackground = c;
	}

	/**
	 * Records the color so that later unselected cells render with it.
	 */
	public void setForeground(Color c) {
	    super.setForeground(c);
	    unselectedForeground = c;
	}
    }
}
