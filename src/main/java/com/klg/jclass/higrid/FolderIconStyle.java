package com.klg.jclass.higrid;

import com.klg.jclass.util.swing.JCIconCreator;

import java.awt.Color;
import java.awt.Image;
import java.io.Serializable;

/**
 * The FolderIconStyle class defines how the
 * opened or not Folder icons are displayed. Members 
 * of the tree cell format use this to determine which
 * icons to draw for the opened or not Folder icon.
 */
public class FolderIconStyle implements Serializable{
	static final long serialVersionUID = 6876423810461928052L;

	/**
	 * Indicates that the custom assigned icons will be used. The attached grid will not
	 * assign any pre-canned icons to the folder icons.
	 */
	public static final int FOLDER_ICON_STYLE_USER_DEFINED      = 0;

	/**
	 * Indicates that the folder icons will be shortcut icons.
	 */
	public static final int FOLDER_ICON_STYLE_SHORTCUT          = 1;

	/**
	 * Indicates that the folder icons will be folder icon shapes.
	 */
	public static final int FOLDER_ICON_STYLE_FOLDER            = 2;

	/**
	 * Indicates that the folder icons will be small triangle icon shapes.
	 */
	public static final int FOLDER_ICON_STYLE_TRIANGLE          = 3;

	/**
	 * Indicates that the folder icons will be small lined 3d box icon shapes.
	 */
	public static final int FOLDER_ICON_STYLE_SMALL_LINE_3D     = 4;

	/**
	 * Indicates that the folder icons will be medium lined 3d box icon shapes.
	 */
	public static final int FOLDER_ICON_STYLE_MEDIUM_LINE_3D    = 5;

	/**
	 * Indicates that the folder icons will be large lined 3d box icon shapes.
	 */
	public static final int FOLDER_ICON_STYLE_LARGE_LINE_3D     = 6;

	/**
	 * Indicates that the folder icons will be turner shapes.
	 */
	public static final int FOLDER_ICON_STYLE_TURNER            = 7;

	//these are used for validating setStyle calls
	protected static final int FIRST_FOLDER_ICON_STYLE    = FOLDER_ICON_STYLE_SHORTCUT;
	protected static final int LAST_FOLDER_ICON_STYLE     = FOLDER_ICON_STYLE_TURNER;
	protected static final int DEFAULT_FOLDER_ICON_STYLE  = FOLDER_ICON_STYLE_SHORTCUT;


	/**
	 * These are 9x9 patterns sized for JCIconCreator(9, 9), with '.' drawn black. The open icon
	 * shows a horizontal bar, and the closed icon adds a vertical bar that forms a cross.
	 */
	private static final String shortcutOpenIcon [] =
	{
		".........",
		".       .",
		".       .",
		".       .",
		". ..... .",
		".       .",
		".       .",
		".       .",
		"........."
	};
	
	private static final String shortcutClosedIcon [] =
	{
		".........",
		".       .",
		".   .   .",
		".   .   .",
		". ..... .",
		".   .   .",
		".   .   .",
		".       .",
		"........."
	};
		
	private HiGrid grid = null;
	private int    style; //0 to 7 according to list above

	/**
	 * Because this is transient, the array is null after deserialization, and the first access
	 * rebuilds it with the default style.
	 */
	private transient Image[] folderIcons = null;

	// Constructor
	/**
	 * Constructs the FolderIconStyle class.
	 * The folder icons are shortcut icons.
	 * @param hg the grid which sets the style
	 */
	public FolderIconStyle (HiGrid hg) {
		super();

		grid = hg;
		recreateIcons();
	}

	// Public API

	/**
	 * Returns the opened or closed folder icon.
	 * @param iconIndex an integer in the range [0..2] used as a 
	 * constant to indicate which folder icon to return
	 */
	public Image getFolderIcon (int iconIndex) {
		recreateIcons();
		// iconIndex must be 0, 1 or 2, matching the three-slot array; any other value throws
		// ArrayIndexOutOfBoundsException.
		return folderIcons[iconIndex];
	}

	/**
	 * Get the maximum height that any of the icons is.
	 */
	protected int getMaximumHeight () {
		Image image;
		int maxHeight = 0;

		// The loop runs over all three slots. Null slots, such as the leaf icon in shortcut style,
		// are skipped, and an unloaded image reporting -1 cannot lower the result below 0.
		for (int i = 0; i < 3; i++) {
			image = getFolderIcon (i);
			if (image != null) {
				maxHeight = Math.max (maxHeight, image.getHeight (null));
			}
		}
		return maxHeight;
	}

	/**
	 * Get the maximum width that any of the icons is.
	 */
	protected int getMaximumWidth () {
		Image image;
		int maxWidth = 0;

		for (int i = 0; i < 3; i++) {
			image = getFolderIcon (i);
			if (image != null) {
				maxWidth = Math.max (maxWidth, image.getWidth (null));
			}
		}
		return maxWidth;
	}

	/**
	 * Gets the predefined style.
	 */
	protected int getStyle () { return style; }

	/**
	 * Lazily creates the icon array and fills it with the default style.
	 */
	protected void recreateIcons () {
		if (folderIcons == null) {
			folderIcons = new Image[3];
			// The array must be assigned before setStyle runs. setStyle reaches setIcon, which
			// calls recreateIcons again, and that would recurse endlessly if the array were still
			// null.
			setStyle (DEFAULT_FOLDER_ICON_STYLE);
		}
	}

	/**
	 * Sets opened or closed folder icons. Make sure if you use this
	 * API, that the folder icons are of the same size.<br>&nbsp;<br>
	 * The node width of the grid is widened if the icon is wider than it.
	 * @param icon the icon to be drawn
	 * @param iconIndex an integer in the range [0..2] used as a constant 
	 * to indicate which folder icon to set
	 */
	public void setFolderIcon (Image icon, int iconIndex) {
		recreateIcons();

		// Set the icon associated with this icon index
		folderIcons[iconIndex] = icon;
		// Replacing any single icon marks the style as user-defined, so getStyle no longer reports
		// a predefined style.
		style            = FOLDER_ICON_STYLE_USER_DEFINED;

		validateGridNodeWidth ();
	}

	protected void setIcon (Image icon, int iconIndex) {
		recreateIcons();
		folderIcons[iconIndex] = icon;
	}

	/**
	 * Sets the associated folder icons with the pre-defined styles.
	 * 
	 * @param _folderIconStyle one of the FOLDER_ICON_STYLE_* constants
	 */
	protected void setStyle (int _folderIconStyle) {
		Image folderIcon  = null; 

		// FOLDER_ICON_STYLE_USER_DEFINED (0) is outside this range too, so passing it falls back
		// to the shortcut style rather than keeping custom icons.
		if (_folderIconStyle < FIRST_FOLDER_ICON_STYLE || _folderIconStyle > LAST_FOLDER_ICON_STYLE) {
			_folderIconStyle = DEFAULT_FOLDER_ICON_STYLE;
		}

		if (_folderIconStyle == FOLDER_ICON_STYLE_SHORTCUT) {
			JCIconCreator iconCreator = new JCIconCreator (9, 9);
			iconCreator.setColor ('X', new Color(235, 235, 128));
			iconCreator.setColor ('.', Color.black);

			// index 1: opened icon, index 0: closed icon, index 2: leaf icon
			iconCreator.setPixels (shortcutOpenIcon);
			folderIcon = iconCreator.getIcon().getImage(); 
			setIcon (folderIcon, 1);

			iconCreator.clear();
			iconCreator.setPixels (shortcutClosedIcon);
			folderIcon = iconCreator.getIcon().getImage();
			setIcon (folderIcon, 0);

			setIcon (null, 2);
		} else {
			// All styles other than shortcut are filled in by FolderIcons, which is given this
			// object to write into.
			FolderIcons folderIcons = new FolderIcons (grid, this);
			folderIcons.setStyle (_folderIconStyle);
		}

		style = _folderIconStyle;
		validateGridNodeWidth ();
	}

	protected void validateGridNodeWidth () {
		int maxWidth = getMaximumWidth();

		// grid must be non-null here. This path is reached from the constructor through
		// recreateIcons and setStyle.
		if (maxWidth > grid.getNodeWidth()) {
			grid.setNodeWidth (maxWidth);
		}
	}
}
