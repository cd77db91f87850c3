package com.klg.jclass.higrid;

import com.klg.jclass.cell.validate.JCValidateEvent;
import com.klg.jclass.cell.validate.JCValidateListener;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataModelListener;
import com.klg.jclass.datasource.DataTableModel;
import com.klg.jclass.datasource.TreeIterator;
import com.klg.jclass.higrid.beans.JCHiGridExternalDS;
import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.JCListenerList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ComponentUI;

public class HiGrid
	extends JComponent
	implements ComponentListener, JCValidateListener
{
	static final long	serialVersionUID = 2547033485726164720L;
	/** RowNode Selection Modes **/
	public static final int		ROW_SELECT_ANY = 0;
	public static final int		ROW_SELECT_IN_SAME_LEVEL = 1;
	public static final int		ROW_SELECT_IN_SAME_TABLE = 2;

	/**
	 * selectRows treats unknown values as SELECT_ROWS_CURRENT.
	 */
	public static final int		SELECT_ROWS_CURRENT = 0;
	public static final int		SELECT_ROWS_ALL_IN_SAME_LEVEL = 1;
	public static final int		SELECT_ROWS_ALL_IN_SAME_TABLE = 2;
	public static final int		SELECT_ROWS_ALL = 3;

	/**
	 * deleteRows treats unknown values as DELETE_ROWS_CURRENT. The selected variant does nothing
	 * when no row is selected.
	 */
	public static final int		DELETE_ROWS_CURRENT = 0;
	public static final int		DELETE_ROWS_SELECTED = 1;

	/**
	 * cancelRows treats unknown values as CANCEL_ROWS_CURRENT. The selected variant does nothing
	 * when no row is selected.
	 */
	public static final int		CANCEL_ROWS_CURRENT = 0;
	public static final int		CANCEL_ROWS_SELECTED = 1;
	public static final int		CANCEL_ROWS_ALL = 2;

	/**
	 * updateRows treats unknown values as UPDATE_ROWS_CURRENT. The selected variant does nothing
	 * when no row is selected.
	 */
	public static final int		UPDATE_ROWS_CURRENT = 0;
	public static final int		UPDATE_ROWS_SELECTED = 1;
	public static final int		UPDATE_ROWS_ALL = 2;

	/**
	 * requeryRows treats unknown values as REQUERY_ROWS_RECORD. Both selected variants do nothing
	 * when no row is selected.
	 */
	public static final int		REQUERY_ROWS_RECORD = 0;
	public static final int		REQUERY_ROWS_RECORD_AND_DETAILS = 1;
	public static final int		REQUERY_ROWS_SELECTED = 2;
	public static final int		REQUERY_ROWS_SELECTED_AND_DETAILS = 3;
	public static final int		REQUERY_ROWS_ALL = 4;

	/**
	 * moveToRow(int) treats unknown values as MOVE_TO_ROW_HIGRID_NEXT.
	 */
	public static final int		MOVE_TO_ROW_HIGRID_FIRST = 0;
	public static final int		MOVE_TO_ROW_HIGRID_PREVIOUS = 1;
	public static final int		MOVE_TO_ROW_HIGRID_NEXT = 2;
	public static final int		MOVE_TO_ROW_HIGRID_LAST = 3;
	public static final int		MOVE_TO_ROW_TABLE_FIRST = 4;
	public static final int		MOVE_TO_ROW_TABLE_PREVIOUS = 5;
	public static final int		MOVE_TO_ROW_TABLE_NEXT = 6;
	public static final int		MOVE_TO_ROW_TABLE_LAST = 7;
	public static final int		MOVE_TO_ROW_PARENT = 8;

	/**
	 * print(int) treats unknown values as PRINT_AS_DISPLAYED.
	 */
	public static final int		PRINT_AS_DISPLAYED = 0;
	public static final int		PRINT_AS_EXPANDED = 1;
	public static final int		PRINT_EXPAND_ALL = 2;

	//
	// column resize strategies (post editing)
	//
	public static final int		EDIT_SIZE_TO_CELL = 0;				// change column size to accomodate cell
	public static final int		EDIT_ENSURE_MINIMUM_SIZE = 1;		// column width is larger of preferred width and column width
	public static final int		EDIT_ENSURE_PREFERRED_SIZE = 2;	 	// always set column width to the preferred width


	//
	// Header tip display
	//
	public static final int		HEADER_TIP_DISPLAY_MINIMAL = 0;
	public static final int		HEADER_TIP_DISPLAY_LIKE_REPEAT_HEADER = 1;
	public static final int		HEADER_TIP_DISPLAY_ALWAYS = 2;

	//
	// Initial values for grid charactertistics.
	//
	public static final int		INITIAL_NODE_WIDTH = 20;
	public static final int		INITIAL_EDIT_STATUS_WIDTH = 20;
	public static final int		INITIAL_LEVEL_INDENT = 25;

	public static final int		INITIAL_EXTRA_WIDTH = 10;

	/*
	 * Reserved cell identifiers.
	 */
	protected static final int	NODE_INDICATOR_CELL = -10;
	/**
	 * These two values are passed as the cell type to getIndicatorIndex, makeCellPosition and
	 * recalculateRowFormats. Any other value matches no indicator cell.
	 */
	protected static final int	EDITSTATUS_INDICATOR_CELL = -11;

	protected static final int  NUMBER_OF_INDICATOR_CELLS = 2;

	protected static final int	FIRST_EDITABLE_COLUMN = 0;

	/*
	 * True until the grid has been laid out once.
	 */
	private boolean firstLayout = true;

	// Class controllers
	protected Controller									controller = null;
	protected LookupTable									lookupTable = null;

	// Layout Tab
	private JPanel										horizontalPanel;
	private JPanel										verticalPanel;
	private JPanel										cornerPanel;

	private GridScrollbar								horizontalScrollbar;
	private GridScrollbar								verticalScrollbar;

	private FormatTree									formatTree = null;
	private RowTree										rowTree = null;
	protected FolderIconStyle								folderIconStyle = null;
	private DataModel									dataModel = null;
	// Grid drawing
	private GridArea										gridArea = null;
	// DataModel listener
	protected DataModelListener							dataModelListener = null;

	/** Class Properties */
	protected boolean									autoEdit = false;
	protected boolean									batched = false;
	protected boolean									beep = true;
	protected boolean									connectionsVisible = true;

	protected Cursor										defaultCursor = null;
	protected boolean									editable = true;
	protected boolean									editorHidden = false;
	protected int										extraWidth = 0;

	protected boolean									headerTipVisible;
	protected int										headerTipDisplay;

	protected boolean									rowHeightResizingAll = false;
	protected boolean									sortIconsVisible = true;

	protected boolean									trackCursor = true;

	// Placement of scrollbars in the HiGrid.
	protected int										verticalScrollbarConstraints = SwingConstants.EAST;
	protected int										horizontalScrollbarConstraints = SwingConstants.SOUTH;

	// Editing customization
	protected Border									editorBorder = null;

	// cell style formating
	protected CellStyleModel 							headerCellStyle = null;
	protected CellStyleModel							recordCellStyle = null;
	protected CellStyleModel							footerCellStyle = null;
	protected CellStyleModel							beforeDetailsCellStyle = null;
	protected CellStyleModel							afterDetailsCellStyle = null;


	// Scroll grid when a move happens (if neccessary).
	protected boolean									scrollOnMoveEvent = true;

	// Configurable node width.

	private boolean levelIndented = true;
	private int nodeWidth = INITIAL_NODE_WIDTH;
	private int editStatusWidth = INITIAL_EDIT_STATUS_WIDTH;

	protected HiGridErrorHandler errorHandler = null;
	protected HiGridColumnSelectionListener columnSelectionHandler = null;

	// Listeners lists
	protected JCListenerList							hiGridColumnSelectionListeners = null;
	protected JCListenerList							hiGridErrorListeners = null;
	protected JCListenerList							hiGridExpansionListeners = null;
	protected JCListenerList							hiGridFormatNodeListeners = null;
	protected JCListenerList							hiGridMoveCellListeners = null;
	protected JCListenerList							hiGridPrintListeners = null;
	protected JCListenerList							hiGridRepaintListeners = null;
	protected JCListenerList							hiGridResizeCellListeners = null;
	protected JCListenerList							hiGridRowSelectionListeners = null;
	protected JCListenerList							hiGridSortTableListeners = null;
	protected JCListenerList							hiGridTraverseListeners = null;
	protected JCListenerList							hiGridUpdateListeners = null;
	protected JCListenerList							hiGridValidateListeners = null;

	protected AutoTraverseCallback					autoTraverseCallback = null;

	// Popup menu.
	protected boolean									allowPopupMenu = true;
	protected EditPopupMenu							popupMenu = null;

	// row selection.
	protected boolean									allowRowSelection = true;
	protected int										rowSelectionMode = ROW_SELECT_ANY;

	// printing.
	protected boolean									printing = false;			// are we currently printing?
	protected PrintGrid									printGrid = null;			// PrintGrid12 object for printing
	protected boolean									printFoldersAndConnections = false;
	protected int										printFormat = PRINT_AS_DISPLAYED;
	protected int[]										printMetaID = null;

	// Column sorting.
	protected boolean									allowSorting = true;
	protected Comparator 								defaultSortable = null;
	protected Comparator  								sortable = null;

	// flags
	protected transient boolean							adviseClearAllFormats = false;

public HiGrid()
{
	// Order matters in this constructor. The controller is set before any grid area exists, so its
	// listeners are attached only later by setGridArea. The scrollbars and panels must exist
	// before setGridArea, whose layout code uses them. The layout that setGridArea runs returns
	// early because no data model is set yet, so the row tree not existing yet does no harm.
	// setHeaderTipVisible needs the grid area.
	setErrorHandler(new DefaultErrorHandler(this));
	setColumnSelectionHandler(new DefaultColumnSelectionHandler(this));

	// Set up controllers and other support functions.
	setController(new Controller(this));
	setDataModelListener(new DefaultDataModelListener(this));
	setLookupTable(new LookupTable(this));
	setPrintGrid(new PrintGrid12(this));

	defaultSortable = new DefaultSortable();
	sortable = defaultSortable;

	setEditPopupMenu(new EditPopupMenu(this));

	// Set up the HiGrid layout(scrollbar placement).
	// The layout is changed to BorderLayout in the setLayout() call.
	verticalScrollbar = new GridScrollbar(this, GridScrollbar.VERTICAL);
	horizontalPanel = new JPanel();
	horizontalPanel.setLayout(new BorderLayout());

	verticalPanel = new JPanel();
	verticalPanel.setLayout(new BorderLayout());

	horizontalScrollbar = new GridScrollbar(this, GridScrollbar.HORIZONTAL);
	cornerPanel = new JPanel();
	// The corner is a square as wide as the vertical scrollbar, so that bar is built first.
	int width  = verticalScrollbar.getComponent().getPreferredSize().width;
	cornerPanel.setPreferredSize(new Dimension(width, width));

	// Get the JPanel to draw in.
	setGridArea(new GridArea(this));
	addComponentListener(this);

	// CellStyleModel initialization.
	setHeaderCellStyle(new DefaultHeaderCellStyle());
	setRecordCellStyle(new DefaultRecordCellStyle());
	setFooterCellStyle(new DefaultFooterCellStyle());
	setBeforeDetailsCellStyle(new DefaultBeforeDetailsCellStyle());
	setAfterDetailsCellStyle(new DefaultAfterDetailsCellStyle());

	setEditorBorder(getDefaultEditorBorder());

	setHeaderTipVisible(true);
	setHeaderTipDisplay(HEADER_TIP_DISPLAY_MINIMAL);

	setExtraWidth(HiGrid.INITIAL_EXTRA_WIDTH);

	// Initialize HiGrid Trees.
	setFormatTree(new FormatTree(this));
	setRowTree(new RowTree(this));

	folderIconStyle = new FolderIconStyle(this);
	folderIconStyle.setStyle(FolderIconStyle.FOLDER_ICON_STYLE_SHORTCUT);


	// Set up the scrollbars.
	verticalScrollbar.initValues();
	horizontalScrollbar.initValues();

	// Set the cursor.
	setDefaultCursor(Cursor.DEFAULT_CURSOR);

	// Turn on double buffering.
	setDoubleBuffered(true);

	setOpaque(true);

	// Register the UI class for this component.
	UIManager.getDefaults().put("HiGridUI", "com.klg.jclass.higrid.HiGridUI");
	// The mapping registered above lets updateUI find this UI through UIManager under the ID
	// returned by getUIClassID. The initial UI is created directly.
	setUI(HiGridUI.createUI(this));
}

public synchronized void addHiGridColumnSelectionListener(HiGridColumnSelectionListener listener)
{
	hiGridColumnSelectionListeners = JCListenerList.add(hiGridColumnSelectionListeners, listener);
}

public synchronized void addHiGridErrorListener(HiGridErrorListener listener)
{
	hiGridErrorListeners = JCListenerList.add(hiGridErrorListeners, listener);
}

public synchronized void addHiGridExpansionListener(HiGridExpansionListener listener)
{
	hiGridExpansionListeners = JCListenerList.add(hiGridExpansionListeners, listener);
}

public synchronized void addHiGridFormatNodeListener(HiGridFormatNodeListener listener)
{
	hiGridFormatNodeListeners = JCListenerList.add(hiGridFormatNodeListeners, listener);
}

public synchronized void addHiGridMoveCellListener(HiGridMoveCellListener listener)
{
	hiGridMoveCellListeners = JCListenerList.add(hiGridMoveCellListeners, listener);
}

public synchronized void addHiGridPrintListener(HiGridPrintListener listener)
{
	hiGridPrintListeners = JCListenerList.add(hiGridPrintListeners, listener);
}

public synchronized void addHiGridRepaintListener(HiGridRepaintListener listener)
{
	hiGridRepaintListeners = JCListenerList.add(hiGridRepaintListeners, listener);
}

public synchronized void addHiGridResizeCellListener(HiGridResizeCellListener listener)
{
	hiGridResizeCellListeners = JCListenerList.add(hiGridResizeCellListeners, listener);
}

public synchronized void addHiGridRowSelectionListener(HiGridRowSelectionListener listener)
{
	hiGridRowSelectionListeners = JCListenerList.add(hiGridRowSelectionListeners, listener);
}

public synchronized void addHiGridSortTableListener(HiGridSortTableListener listener)
{
	hiGridSortTableListeners = JCListenerList.add(hiGridSortTableListeners, listener);
}

public synchronized void addHiGridTraverseListener(HiGridTraverseListener listener)
{
	hiGridTraverseListeners = JCListenerList.add(hiGridTraverseListeners, listener);
}

public synchronized void addHiGridUpdateListener(HiGridUpdateListener listener)
{
	hiGridUpdateListeners = JCListenerList.add(hiGridUpdateListeners, listener);
}

public synchronized void addHiGridValidateListener(HiGridValidateListener listener)
{
	hiGridValidateListeners = JCListenerList.add(hiGridValidateListeners, listener);
}

/**
 * Listeners are added to the GridArea instead of the HiGrid itself.
 */

public void addKeyListener(KeyListener listener)
{
	// A listener added while there is no grid area is dropped, not kept for a later area.
	if (gridArea != null)
		gridArea.addKeyListener(listener);
}

public void addMouseListener(MouseListener listener)
{
	if (gridArea != null)
		gridArea.addMouseListener(listener);
}

public void addMouseMotionListener(MouseMotionListener listener)
{
	if (gridArea != null)
		gridArea.addMouseMotionListener(listener);
}

public void addNotify()
{
	super.addNotify();
}

/**
 * Add the object to a vector only if it is not already there.
 */
protected static void addUnique(Vector array, Object o)
{
	// Uses equals through contains, and takes time linear in the vector's size.
	if (!array.contains(o))
		array.addElement(o);
}

/**
 * Notify the indicator cell formats of a node that their width changed.
 * Nothing happens if the cell is not found in the node.
 */
protected void calculateWidth(FormatNode formatNode, int cell)
{
	// The index found in the record format is applied to all five formats. widthChanged skips any
	// format whose indicator list is shorter.
	int index = getIndicatorIndex(formatNode, cell);
	if (index >= 0) {
		widthChanged(formatNode.getRecordFormat().getIndicatorFormats(), index);
		widthChanged(formatNode.getHeaderFormat().getIndicatorFormats(), index);
		widthChanged(formatNode.getFooterFormat().getIndicatorFormats(), index);
		widthChanged(formatNode.getBeforeDetailsFormat().getIndicatorFormats(), index);
		widthChanged(formatNode.getAfterDetailsFormat().getIndicatorFormats(), index);
	}
}

/**
 * Cancel changes for a single row.
 */
public void cancelRow(RowNode currentRowNode)
{
	if (isEditable() == false)
	{
		return;
	}

	if (currentRowNode != null)
	{
		DataTableModel dataTable = currentRowNode.getDataTableModel();
		if (dataTable != null)
		{
			try
			{
				// Failures do not reach the caller. They become error events.
				dataTable.cancelRowChanges(getDataModelListener(), currentRowNode.getBookmark());
			}
			catch (Exception e)
			{
				HiGridErrorEvent hiGridError = new HiGridErrorEvent(this, e);
				fireHiGridErrorEvent(hiGridError);
			}
			// The selection is reset even after a failed cancel. deleteRow, insertRow, requeryRow
			// and updateRow do the same.
			resetRowSelection();
		}
	}
}

/**
 * Cancel changes the for a specified type of row.
 */
public void cancelRows(int selectType)
{
	if (isEditable() == false)
	{
		return;
	}

	// Row commands run through the popup menu's commands, so with no menu this call does nothing.
	if (popupMenu == null)
	{
		return;
	}

	String command = null;

	switch (selectType)
	{
		case CANCEL_ROWS_SELECTED :
		{
			if (controller.selectedRowNodes.isEmpty())
			{
				return;
			}
			command = popupMenu.getCommand(7);
			break;
		}

		case CANCEL_ROWS_ALL :
		{
			command = popupMenu.getCommand(8);
			break;
		}

		default :
		case CANCEL_ROWS_CURRENT :
		{
			command = popupMenu.getCommand(6);
		}
	}

	popupMenu.performCommand(command);
}

public boolean collapseFolder(RowNode rowNode)
{
	return controller.collapseFolder(rowNode);
}


/**
 * ComponentListener method. Ignore.
 * @param e a component adapter event.
 */
public void componentHidden(ComponentEvent e)
{
}

/**
 * ComponentListener method. Ignore.
 * @param e a component adapter event.
 */
public void componentMoved(ComponentEvent e)
{
}

/**
 * Redraw the grid if we're resized.
 * Lays out the grid, stores the number of rows in the grid area,
 * then refreshes the grid area and the editor.
 */
public void componentResized(ComponentEvent e)
{
	// The first layout gives the grid area its new size, which setGridAreaRows turns into a
	// visible row count. The second layout decides the scrollbars using that count.
	layoutGrid();

	rowTree.setGridAreaRows();

	layoutGrid();

	refreshGridArea();
	controller.positionEditor();
	controller.showEditor(true);
}

/**
 * ComponentListener method. Ignore.
 * @param e a component adapter event.
 */
public void componentShown(ComponentEvent e)
{
}

/**
 * Maps a SwingConstants side to its BorderLayout name. Any other value gives null. The scrollbar
 * setters accept only the sides valid for each bar.
 */
protected String convertConstraints(int constraint)
{
	String displayConstraint = null;

	switch (constraint)
	{
		case SwingConstants.NORTH : { displayConstraint = BorderLayout.NORTH; break;}
		case SwingConstants.SOUTH : { displayConstraint = BorderLayout.SOUTH; break;}
		case SwingConstants.EAST : { displayConstraint = BorderLayout.EAST; break;}
		case SwingConstants.WEST : { displayConstraint = BorderLayout.WEST; break;}
	}

	return displayConstraint;

}

public Border createDefaultEditorBorder(Color color, int width, Insets indents)
{
	return new CompoundBorder(new LineBorder(color, width), new EmptyBorder(indents));
}

/**
 * Constructs default format and row trees.
 */
public void createDefaultTrees()
{
	// Only the missing pieces are built, so calling this again keeps existing trees. Nothing
	// happens without a data model.
	if (dataModel == null)
	{
		return;
	}

	if (formatTree.getRoot() == null)
	{
		formatTree.createFormatTreeFromDataModel(dataModel);

		// The total width depends on the new format tree, so it is computed right after it is
		// built.
		rowTree.computeTotalWidth();
	}

	if (rowTree.getRoot() == null)
	{
		rowTree.createRuntimeTree(formatTree);
	}

	if (rowTree.getTopRowNode() == null)
	{
		// Without a top row, display starts at the root's first child.
		rowTree.setTopRowNode((RowNode) rowTree.getRootNode().getFirstChild());
	}

	controller.positionCurrentCell();
}

/**
 * Delete the specified RowNode.
 */
public void deleteRow(RowNode currentRowNode)
{
	if (isEditable() == false)
	{
		return;
	}

	if (currentRowNode != null)
	{
		DataTableModel dataTable = currentRowNode.getDataTableModel();
		if (dataTable != null)
		{
			try
			{
				dataTable.deleteRow(getDataModelListener(), currentRowNode.getBookmark());
			}
			catch (Exception e)
			{
				HiGridErrorEvent hiGridError = new HiGridErrorEvent(this,e);
				fireHiGridErrorEvent(hiGridError);
			}
			resetRowSelection();
		}
	}
}

/**
 * Delete rows for the specified type.
 */
public void deleteRows(int selectType)
{
	if (isEditable() == false)
	{
		return;
	}

	if (popupMenu == null)
	{
		return;
	}

	String command = null;

	switch (selectType)
	{
		case DELETE_ROWS_CURRENT :
		{
			command = popupMenu.getCommand(3);
			break;
		}

		case DELETE_ROWS_SELECTED :
		{
			if (controller.selectedRowNodes.isEmpty())
			{
				return;
			}
			command = popupMenu.getCommand(4);
			break;
		}

		default :
		{
			command = popupMenu.getCommand(3);
		}
	}

	popupMenu.performCommand(command);
}

/**
 * Dispose the HiGrid.
 */
public void dispose()
{
	// pieces of the grid.
	if (getDataModel() != null)
	{
		// The model is cleared before the controller because setDataModel(null) rebuilds the
		// runtime grid through the controller. The listener is dropped only after setDataModel has
		// used it to unregister from the old model.
		setDataModel(null);
		setDataModelListener(null);
	}

	// setController drops the old controller's listeners from the grid area, so it must run before
	// the grid area is disposed. AWT ignores the null listeners it then adds.
	setController(null);
	setGridArea(null);

	setEditPopupMenu(null);

	// UI.
	ui = null;
}

/**
 * Repaint the main drawing area, including the rows.
 */
protected void draw(Graphics g)
{
	g.setColor(getBackground());

	Rectangle drawableArea = g.getClipBounds();

	g.fillRect(drawableArea.x, drawableArea.y, drawableArea.width, drawableArea.height);

	rowTree.displayRuntimeTree(g);

	// Besides the rows, text is drawn only at design time with no data model. JCHiGridExternalDS
	// instances get their own label.
	if ((getDataModel() != null) || !JCEnvironment.isDesignTime())
	{
		return;
	}

	Font currentFont = getFont();
	if (currentFont == null)
	{
		return;
	}

	g.setFont(currentFont);
	g.setColor(getForeground());
	FontMetrics fontMetrics = g.getFontMetrics(currentFont);

	g.drawString((this instanceof JCHiGridExternalDS ? LocaleBundle.string("JCHiGridExternalDS") : LocaleBundle.string("JCHiGrid")), 0, fontMetrics.getHeight());
}

public boolean expandFolder(RowNode rowNode)
{
	return controller.expandFolder(rowNode);
}

protected void finalize() throws Throwable
{
}

/**
 * Listeners run in list order. The loop stops and returns false as soon as the event is both
 * cancelled and cancelable, and the later listeners are not called. Other event types call no
 * method, but cancellation is still checked. The other fire methods that return a flag follow this
 * pattern, except the error and repaint ones.
 */
protected boolean fireHiGridColumnSelectionEvent(HiGridColumnSelectionEvent hgCSE)
{
	boolean proceed = true;
	int eventType = hgCSE.getEventType();

	for (Enumeration e = JCListenerList.elements(hiGridColumnSelectionListeners); e.hasMoreElements();)
	{
		HiGridColumnSelectionListener hgCSL = (HiGridColumnSelectionListener) e.nextElement();

		switch (eventType)
		{
			case HiGridColumnSelectionEvent.SELECT_COLUMN :
			{
				hgCSL.selectColumn(hgCSE);
				break;
			}
		}

		proceed = hgCSE.getCancelled() && hgCSE.isCancelable() ? false : true;
		if (!proceed)
		{
			break;
		}
	}

	return proceed;
}

/**
 * Every listener is called and the result is always true. Error events cannot stop the loop.
 */
protected boolean fireHiGridErrorEvent(HiGridErrorEvent hiGE)
{
	boolean proceed = true;

	for (Enumeration e = JCListenerList.elements(hiGridErrorListeners); e.hasMoreElements();)
	{
		HiGridErrorListener hgEL = (HiGridErrorListener) e.nextElement();

		hgEL.processError(hiGE);
	}

	return proceed;
}

protected boolean fireHiGridExpansionEvent(HiGridExpansionEvent hgEE)
{
	boolean proceed = true;
	int eventType = hgEE.getEventType();

	for (Enumeration e = JCListenerList.elements(hiGridExpansionListeners); e.hasMoreElements();)
	{
		HiGridExpansionListener hgEL = (HiGridExpansionListener) e.nextElement();

		switch (eventType)
		{
			case HiGridExpansionEvent.BEFORE_EXPAND_ROW :
			{
				hgEL.beforeExpandRow(hgEE);
				break;
			}

			case HiGridExpansionEvent.BEFORE_COLLAPSE_ROW :
			{
				hgEL.beforeCollapseRow(hgEE);
				break;
			}

			case HiGridExpansionEvent.AFTER_EXPAND_ROW :
			{
				hgEL.afterExpandRow(hgEE);
				break;
			}

			case HiGridExpansionEvent.AFTER_COLLAPSE_ROW :
			{
				hgEL.afterCollapseRow(hgEE);
				break;
			}
		}

		proceed = hgEE.getCancelled() && hgEE.isCancelable() ? false : true;
		if (!proceed)
		{
			break;
		}
	}

	return proceed;
}

protected boolean fireHiGridFormatNodeEvent(HiGridFormatNodeEvent hgFNE)
{
	boolean proceed = true;
	int eventType = hgFNE.getEventType();

	for (Enumeration e = JCListenerList.elements(hiGridFormatNodeListeners); e.hasMoreElements();)
	{
		HiGridFormatNodeListener hgFNL = (HiGridFormatNodeListener) e.nextElement();

		switch (eventType)
		{
			case HiGridFormatNodeEvent.BEFORE_CREATE_FORMAT_NODE_CONTENTS :
			{
				hgFNL.beforeCreateFormatNodeContents(hgFNE);
				break;
			}

			case HiGridFormatNodeEvent.AFTER_CREATE_FORMAT_NODE_CONTENTS :
			{
				hgFNL.afterCreateFormatNodeContents(hgFNE);
				break;
			}
		}

		proceed = hgFNE.getCancelled() && hgFNE.isCancelable() ? false : true;
		if (!proceed)
		{
			break;
		}
	}

	return proceed;
}

protected boolean fireHiGridMoveCellEvent(HiGridMoveCellEvent hgMCE)
{
	boolean proceed = true;
	int eventType = hgMCE.getEventType();

	for (Enumeration e = JCListenerList.elements(hiGridMoveCellListeners); e.hasMoreElements();)
	{
		HiGridMoveCellListener hgMCL = (HiGridMoveCellListener) e.nextElement();

		switch (eventType)
		{
			case HiGridMoveCellEvent.BEFORE_MOVE_COLUMN :
			{
				hgMCL.beforeMoveColumn(hgMCE);
				break;
			}

			case HiGridMoveCellEvent.AFTER_MOVE_COLUMN :
			{
				hgMCL.afterMoveColumn(hgMCE);
				break;
			}
		}

		proceed = hgMCE.getCancelled() && hgMCE.isCancelable() ? false : true;
		if (!proceed)
		{
			break;
		}
	}

	return proceed;
}


/**
 * Types 2001, 2002 and 2003 go to printPageHeader, printPageFooter and printEnd. Once any print
 * listener is registered, the print grid no longer prints the footer itself.
 */
protected void fireHiGridPrintEvent(HiGridPrintEvent hgPE)
{
	Enumeration e = JCListenerList.elements(hiGridPrintListeners);

	// With no listeners registered, the footer is printed here.
	if (!e.hasMoreElements() && hgPE.getEventType() == HiGridPrintEvent.PRINT_FOOTER)
	{
		if (getPrintGrid() != null)
		{
			getPrintGrid().printPageFooter(hgPE);
		}
	}

	for (; e.hasMoreElements();)
	{
		HiGridPrintListener hgPL = (HiGridPrintListener) e.nextElement();
		switch (hgPE.getEventType())
		{
			case HiGridPrintEvent.PRINT_HEADER :
			{
				hgPL.printPageHeader(hgPE);
				break;
			}

			case HiGridPrintEvent.PRINT_FOOTER :
			{
				hgPL.printPageFooter(hgPE);
				break;
			}

			case HiGridPrintEvent.PRINT_END :
			{
				hgPL.printEnd(hgPE);
				break;
			}
		}
	}
}

/**
 * Cancellation is not checked here: all listeners run and the result is always true.
 */
protected boolean fireHiGridRepaintEvent(HiGridRepaintEvent hgRE)
{
	boolean proceed = true;
	int eventType = hgRE.getEventType();

	for (Enumeration e = JCListenerList.elements(hiGridRepaintListeners); e.hasMoreElements();)
	{
		HiGridRepaintListener hgRL = (HiGridRepaintListener) e.nextElement();

		switch (eventType)
		{
			case HiGridRepaintEvent.BEFORE_REPAINT_ROW :
			{
				hgRL.beforeRepaintRow(hgRE);
				break;
			}
		}

	}

	return proceed;
}


protected boolean fireHiGridResizeCellEvent(HiGridResizeCellEvent hgRCE)
{
	boolean proceed = true;
	int eventType = hgRCE.getEventType();

	for (Enumeration e = JCListenerList.elements(hiGridResizeCellListeners); e.hasMoreElements();)
	{
		HiGridResizeCellListener hgRCL = (HiGridResizeCellListener) e.nextElement();

		switch (eventType)
		{
			case HiGridResizeCellEvent.BEFORE_RESIZE_ROW :
			{
				hgRCL.beforeResizeRow(hgRCE);
				break;
			}

			case HiGridResizeCellEvent.BEFORE_RESIZE_COLUMN :
			{
				hgRCL.beforeResizeColumn(hgRCE);
				break;
			}

			case HiGridResizeCellEvent.AFTER_RESIZE_ROW :
			{
				hgRCL.afterResizeRow(hgRCE);
				break;
			}

			case HiGridResizeCellEvent.AFTER_RESIZE_COLUMN :
			{
				hgRCL.afterResizeColumn(hgRCE);
				break;
			}
		}

		proceed = hgRCE.getCancelled() && hgRCE.isCancelable() ? false : true;
		if (!proceed)
		{
			break;
		}
	}

	return proceed;
}

protected boolean fireHiGridRowSelectionEvent(HiGridRowSelectionEvent hgRSE)
{
	boolean proceed = true;
	int eventType = hgRSE.getEventType();

	for (Enumeration e = JCListenerList.elements(hiGridRowSelectionListeners); e.hasMoreElements();)
	{
		HiGridRowSelectionListener hgRSL = (HiGridRowSelectionListener) e.nextElement();

		switch (eventType)
		{
			case HiGridRowSelectionEvent.BEFORE_SELECT_ROW :
			{
				hgRSL.beforeSelectRow(hgRSE);
				break;
			}

			case HiGridRowSelectionEvent.AFTER_SELECT_ROW :
			{
				hgRSL.afterSelectRow(hgRSE);
				break;
			}
		}

		proceed = hgRSE.getCancelled() && hgRSE.isCancelable() ? false : true;
		if (!proceed)
		{
			break;
		}
	}

	return proceed;
}

protected boolean fireHiGridSortTableEvent(HiGridSortTableEvent hgSTE)
{
	boolean proceed = true;
	int eventType = hgSTE.getEventType();

	for (Enumeration e = JCListenerList.elements(hiGridSortTableListeners); e.hasMoreElements();)
	{
		HiGridSortTableListener hgSTL = (HiGridSortTableListener) e.nextElement();

		switch (eventType)
		{
			case HiGridSortTableEvent.BEFORE_SORT_TABLE :
			{
				hgSTL.beforeSortTable(hgSTE);
				break;
			}

			case HiGridSortTableEvent.AFTER_SORT_TABLE :
			{
				hgSTL.afterSortTable(hgSTE);
				break;
			}
		}

		proceed = hgSTE.getCancelled() && hgSTE.isCancelable() ? false : true;
		if (!proceed)
		{
			break;
		}
	}

	return proceed;
}

protected boolean fireHiGridTraverseEvent(HiGridTraverseEvent hgTE)
{
	boolean proceed = true;
	int eventType = hgTE.getEventType();

	for (Enumeration e = JCListenerList.elements(hiGridTraverseListeners); e.hasMoreElements();)
	{
		HiGridTraverseListener hgTL = (HiGridTraverseListener) e.nextElement();

		switch (eventType)
		{
			case HiGridTraverseEvent.AFTER_TRAVERSE :
			{
				hgTL.afterTraverse(hgTE);
				break;
			}
		}

		proceed = hgTE.getCancelled() && hgTE.isCancelable() ? false : true;
		if (!proceed)
		{
			break;
		}
	}

	return proceed;
}

protected boolean fireHiGridUpdateEvent(HiGridUpdateEvent hgUE)
{
	boolean proceed = true;
	int eventType = hgUE.getEventType();

	for (Enumeration e = JCListenerList.elements(hiGridUpdateListeners); e.hasMoreElements();)
	{
		HiGridUpdateListener hgUL = (HiGridUpdateListener) e.nextElement();

		switch (eventType)
		{
			case HiGridUpdateEvent.AFTER_RESET_FORMAT_DATA :
			{
				hgUL.afterResetFormatData(hgUE);
				break;
			}

			case HiGridUpdateEvent.AFTER_RESET_HIGRID_DATA :
			{
				hgUL.afterResetHiGridData(hgUE);
				break;
			}

			case HiGridUpdateEvent.AFTER_CREATE_ROW :
			{
				hgUL.afterCreateRow(hgUE);
				break;
			}
		}

		proceed = hgUE.getCancelled() && hgUE.isCancelable() ? false : true;
		if (!proceed)
		{
			break;
		}
	}

	return proceed;
}

public void generateError()
{
	try
	{
		// Any exception from the lookup, including a missing current row, becomes an error event.
		// With no data model nothing happens.
		if (getDataModel() != null)
		{
			getCurrentRowNode().getDataTableModel().getResultData(getCurrentRowNode().getBookmark(), "Unknown Field");
		}
	}
	catch (Exception e)
	{
		HiGridErrorEvent hiGridError = new HiGridErrorEvent(this,e);
		fireHiGridErrorEvent(hiGridError);
	}
}

public CellStyleModel getAfterDetailsCellStyle()
{
	return afterDetailsCellStyle;
}

public AutoTraverseCallback getAutoTraverseCallback()
{
	return autoTraverseCallback;
}

public CellStyleModel getBeforeDetailsCellStyle()
{
	return beforeDetailsCellStyle;
}

/**
 * Returns null when the row has no data table, when the lookup throws DataModelException, or when
 * any part of the position is missing, which is caught as NullPointerException.
 */
public Object getCellData(CellPosition cellPosition)
{
	Object data = null;

	try
	{
		RowNode rowNode = cellPosition.getRowNode();

		String fieldName =  cellPosition.getCellFormat().getName();
		DataTableModel dataTable = rowNode.getDataTableModel();
		if (dataTable != null)
		{
			try
			{
				data = dataTable.getResultData(rowNode.getBookmark(), fieldName);
			}
			catch (DataModelException dme)
			{
				return null;
			}
		}
		return data;
	}
	catch (NullPointerException npe)
	{
		return null;
	}
}

/**
 * Get the cell position at the input x, y pixel position.
 */
public CellPosition getCellPositionFromPoint(Point p)
{
	NullGraphics ng = controller.getCellFromXY(p);

	return (ng.cell);
}

/**
 * Types 1 to 5 select the record, header, footer, before-details and after-details styles.
 * Anything else throws IllegalArgumentException.
 */
public CellStyleModel getCellStyle(int type)
{
	CellStyleModel cellStyle = null;

	switch (type)
	{
		case FormatNode.RECORD_FORMAT :
		{
			cellStyle = getRecordCellStyle();
			break;
		}

		case FormatNode.HEADER_FORMAT :
		{
			cellStyle = getHeaderCellStyle();
			break;
		}

		case FormatNode.FOOTER_FORMAT :
		{
			cellStyle = getFooterCellStyle();
			break;
		}

		case FormatNode.BEFORE_DETAILS_FORMAT :
		{
			cellStyle = getBeforeDetailsCellStyle();
			break;
		}

		case FormatNode.AFTER_DETAILS_FORMAT :
		{
			cellStyle = getAfterDetailsCellStyle();
			break;
		}

		default :
		{
			throw new IllegalArgumentException();
		}
	}

	return cellStyle;
}

public HiGridColumnSelectionListener getColumnSelectionHandler()
{
	return columnSelectionHandler;
}

public Controller getController()
{
	return controller;
}

/**
 * Get the current CellPosition.
 */
protected CellPosition getCurrentCell()
{
	return controller.getCurrentCell();
}

/**
 * Get a copy of the current CellPosition.
 */
public CellPosition getCurrentCellPosition()
{
	// Callers get a clone, not the controller's own position object.
	CellPosition currentCell = controller.getCurrentCell();
	if (currentCell == null)
	{
		return null;
	}
	return (CellPosition) currentCell.clone();
}

/**
 * Get the current row node, which is the current cell's row node.
 * @return Returns the current row node.
 */
public RowNode getCurrentRowNode()
{
	CellPosition currentCell = controller.getCurrentCell();
	if (currentCell != null) {
		return currentCell.row;
	} else {
		return null;
	}
}

public DataModel getDataModel()
{
	return dataModel;
}

public DataModelListener getDataModelListener()
{
	return dataModelListener;
}

public Cursor getDefaultCursor()
{
	return defaultCursor;
}

public Border getDefaultEditorBorder()
{
	return createDefaultEditorBorder(Color.green, 2, new Insets(2,2,2,2));
}

public Comparator getDefaultSortable()
{
	return defaultSortable;
}

public EditPopupMenu getEditPopupMenu()
{
	return popupMenu;
}

public int getEditStatusWidth()
{
	return editStatusWidth;
}

public Border getEditorBorder()
{
	return editorBorder;
}

public HiGridErrorHandler getErrorHandler()
{
	return errorHandler;
}

public int getExtraWidth()
{
	return extraWidth;
}

public Image getFolderIcon(int folderNodeType)
{
	return folderIconStyle.getFolderIcon(folderNodeType);
}

public int getFolderIconStyle()
{
	return folderIconStyle.getStyle();
}

public  CellStyleModel getFooterCellStyle()
{
	return footerCellStyle;
}

public FormatTree getFormatTree()
{
	return formatTree;
}

/**
 * Walks the ancestors of c, not c itself, and returns the nearest Frame, or null if there is none.
 */
protected static Frame getFrame(Component c)
{
	Component parent = null;

	for (; (parent = c.getParent()) != null;)
	{
		if (parent instanceof Frame)
			return (Frame) parent;
		c = parent;

	}
	return null;
}

public JComponent getGridArea()
{
	return gridArea;
}

public CellStyleModel getHeaderCellStyle()
{
	return headerCellStyle;
}

public int getHeaderTipDisplay()
{
	return headerTipDisplay;
}


public GridScrollbar getHorizontalScrollbar()
{
	return horizontalScrollbar;
}

public int getHorizontalScrollbarConstraints()
{
	return horizontalScrollbarConstraints;
}

public int getHorizontalScrollbarDisplay()
{
	return horizontalScrollbar.getDisplay();
}

protected int getIndicatorIndex(FormatNode formatNode, int cell)
{
	if (formatNode.getRecordFormat() == null)
	{
		return -1;
	}

	// the cell can only appear in the Record Format
	Vector indicatorVector = formatNode.getRecordFormat().getIndicatorFormats();

	return getIndicatorIndex(indicatorVector, cell);
}

/**
 * Returns the position of the first indicator of the requested kind, or -1 when the vector is
 * null, the kind is absent, or cellType is neither reserved identifier. index always equals i.
 */
protected int getIndicatorIndex(Vector indicatorVector, int cellType)
{
	int index = 0;

	if (indicatorVector != null)
	{
		if (cellType == NODE_INDICATOR_CELL)
		{
			for (int i = 0; i < indicatorVector.size(); i++)
			{
				if (indicatorVector.elementAt(i) instanceof NodeCellFormat)
					return index;
				index++;
			}
		}
		else if (cellType == EDITSTATUS_INDICATOR_CELL)
		{
			for (int i = 0; i < indicatorVector.size(); i++)
			{
				if (indicatorVector.elementAt(i) instanceof EditStatusCellFormat)
					return index;
				index++;
			}
		}
	}
	return -1;
}

public LookupTable getLookupTable()
{
	return lookupTable;
}

/**
 * Return the minimum size of the HiGrid, which is its preferred size.
 * @return The dimension.
 */
public Dimension getMinimumSize()
{
	return getPreferredSize();
}

public int getNodeWidth()
{
	return nodeWidth;
}

/**
 *
 * Get the x,y pixel position of a specific cell.
 */
public Point getPointFromCellPosition(CellPosition cp)
{
	if (cp == null)
	{
		return null;
	}

	NullGraphics ng = controller.getXYFromCell(cp);
	// Null when the cell cannot be located in the grid.
	if (ng.cell == null)
	{
		return null;
	}
	else
	{
		return ng.cell.point;
	}

}

public int getPrintColumnPageIndex()
{
	// 0 when there is no print grid, which also makes isPrintingSubsequentColumnPages false.
	return (getPrintGrid() == null ? 0 : getPrintGrid().getColumnPageIndex());
}

public int getPrintFormat()
{
	return printFormat;
}

public PrintGrid12 getPrintGrid()
{
	return (PrintGrid12) printGrid;
}

public int getPrintRowPageIndex()
{
	return (getPrintGrid() == null ? 0 : getPrintGrid().getRowPageIndex());
}

public CellStyleModel getRecordCellStyle()
{
	return recordCellStyle;
}

/**
 * Get the row index of the input row node.
 */
public int getRowIndex(RowNode rn)
{
	return rowTree.getRowIndex(rn);
}

/**
 * Get the row node of the input row index.
 */
public RowNode getRowNode(int rowIndex)
{
	return rowTree.getRowNode(rowIndex);
}

public RowNode getRowNode(long bookmark)
{
	return rowTree.findRecordRowNode(null, bookmark);
}

public int getRowSelectionMode()
{
	return rowSelectionMode;
}

public RowTree getRowTree()
{
	return rowTree;
}

/**
 * Get the enumeration of selected rows.
 */
public Enumeration getSelectedRows()
{
	return controller.getSelectedRows().elements();
}


public Comparator getSortable()
{
	return sortable;
}

/**
 * Get all the RowNode's in a table.
 * Return null if rownode not in a table.
 */
public RowNode[] getTableRowNodes(RowNode rowNode)
{
	RowNode[] nodes = null;

	if (rowNode == null)
	{
		return null;
	}

	RowNode row = null;
	FormatNode formatNode = rowNode.getFormatNode();
	DataTableModel dataTable = rowNode.getDataTableModel();

	if (dataTable == null)
	{
		return null;
	}

	int number = dataTable.getRowCount();

	if (number == 0)
	{
		return null;	// No records in table.
	}

	// The array is sized by the table's row count. If fewer record rows are found, the remaining
	// entries stay null.
	nodes = new RowNode[number];

	// Get the first row of the current table.
	CellPosition cp = controller.goLevelHome(rowNode);
	if (cp == null)
	{
		return null;
	}

	row = cp.row;
	if (row == null)
	{
		return null;
	}

	int i = 0;
	nodes[i++] = row;

	for (;row != null;)
	{
		// Get the next RowNode in the table.

		row = (RowNode) row.getNextSibling();
		if (row == null)
		{
			break;
		}

		// Make sure its a record row.
		if (!(row.getRowFormat() instanceof RecordFormat))
		{
			// Non-record siblings are skipped without ending the walk.
			continue;
		}

		// Same format node?
		if (row.getFormatNode() != formatNode)
		{
			// The first record row of another format node marks the end of this table.
			break;
		}
		nodes[i++] = row;
	}

	return nodes;
}

/**
 * Get the index of the top row displayed in the HiGrid.
 */
public int getTopRowIndex()
{
	// The vertical bar scrolls by rows, so its value is the index of the top row.
	return getVerticalScrollbar().getValue();
}


public RowNode getTopRowNode()
{
	return rowTree.getTopRowNode();
}

public HiGridUI getUI()
{
	return (HiGridUI) ui;
}

public String getUIClassID()
{
	return "HiGridUI";
}

public GridScrollbar getVerticalScrollbar()
{
	return verticalScrollbar;
}

public int getVerticalScrollbarConstraints()
{
	return verticalScrollbarConstraints;
}

public int getVerticalScrollbarDisplay()
{
	return verticalScrollbar.getDisplay();
}

/**
 * Add a new row to the table of the specified rowNode.
 */
public void insertRow(RowNode currentRowNode)
{
	if (isEditable() == false)
	{
		return;
	}

	if (currentRowNode != null)
	{
		DataTableModel dataTable = currentRowNode.getDataTableModel();
		if (dataTable != null)
		{
			try
			{
				dataTable.addRow(getDataModelListener());
			}
			catch (Exception e)
			{
				HiGridErrorEvent hiGridError = new HiGridErrorEvent(this, e); 
				fireHiGridErrorEvent(hiGridError);
			}
			resetRowSelection();
		}
	}
}

public boolean isAllowPopupMenu()
{
	return allowPopupMenu;
}

public boolean isAllowRowSelection()
{
	return allowRowSelection;
}

public boolean isAllowSorting()
{
	return allowSorting;
}

public boolean isAutoEdit()
{
	return autoEdit;
}

public boolean isBatched()
{
	return batched;
}

public boolean isBeepOnInvalid()
{
	return beep;
}

public boolean isConnectionsVisible()
{
	return connectionsVisible;
}

protected boolean isDrawingFoldersAndConnections()
{
	// On screen, folders and connections are always drawn. While printing, they are drawn only
	// when printFoldersAndConnections is set.
	if (!isPrinting() || isPrintFoldersAndConnections())
	{
		return true;
	}
	return false;
}

public boolean isEditable()
{
	return editable;
}

public boolean isEditorHidden()
{
	return editorHidden;
}

public boolean isFocusTraversable()
{
	return true;
}

public boolean isHeaderTipVisible()
{
	return headerTipVisible;
}

public boolean isLevelIndented()
{
	return levelIndented;
}

public boolean isPrintFoldersAndConnections()
{
	return printFoldersAndConnections;
}

public boolean isPrinting()
{
	return printing;
}

protected boolean isPrintingSubsequentColumnPages()
{
	// True for every column page after the first while printing.
	return (isPrinting() && getPrintColumnPageIndex() != 0 ? true : false);
}

public boolean isRowHeightResizingAll()
{
	return rowHeightResizingAll;
}

public boolean isRowtipVisible()
{
	return verticalScrollbar.isRowtipVisible();
}

public boolean isScrollOnMoveEvent()
{
	return scrollOnMoveEvent;
}

public boolean isSortIconsVisible()
{
	return sortIconsVisible;
}

public boolean isTrackCursor()
{
	return trackCursor;
}

/**
 * This method layouts the grid.
 *
 * It determines whether the horizontal and vertical scrollbars are needed and
 * displays both scrollbars, one scrollbar or none at all.
 *
 * The scrollbar allowed and forced flags are set here to move the testing/evaluating loops out of the main code
 * and make the logic a little more clear.
 */
protected void layoutGrid()
{
	// Lay out first so the grid area's size matches the component's current size before it is
	// measured.
	super.doLayout();


	// Get the width of the scrollbars.
	int scrollSize = verticalScrollbar.getComponent().getPreferredSize().width;

	// Nothing much to do if no data model.
	if (dataModel == null)
	{
		// With no data model both bars are hidden. Each hide is followed by another layout so the
		// grid area takes the freed space.
		if (verticalScrollbar.isVisible())
		{
			verticalScrollbar.setVisible(false);
			super.doLayout();
		}
		if (horizontalPanel.isVisible())
		{
			horizontalPanel.setVisible(false);
			super.doLayout();
		}
		return;
	}


	// Make sure the grid state has been computed.
	if (rowTree.getGridAreaRows() == 0)
	{
		// A grid area row count of zero means the grid state has not been computed yet. The size
		// checks below depend on it.
		rowTree.updateGridState();
	}

	// Display mode 2 disallows the scrollbar, display mode 1 forces it.
	boolean horizontalAllowed = horizontalScrollbar.getDisplay() != GridScrollbar.DISPLAY_NEVER;
	boolean verticalAllowed = verticalScrollbar.getDisplay() != GridScrollbar.DISPLAY_NEVER;


	boolean horizontalForced = horizontalScrollbar.getDisplay() == GridScrollbar.DISPLAY_ALWAYS;
	boolean verticalForced = verticalScrollbar.getDisplay() == GridScrollbar.DISPLAY_ALWAYS;

	boolean horizontalScrollbarVisible = false;
	boolean verticalScrollbarVisible = false;

	boolean horizontalScrollbarNeeded = true;
	boolean verticalScrollbarNeeded = true;


	// Both checks start from the grid area's current size, which already excludes any scrollbar
	// now on screen. Each step adds or removes one scrollSize only when a bar's visibility would
	// change, so the current visibility must not change before the decisions are made.
	int gridWidth = gridArea.getSize().width;
	int gridHeight = gridArea.getSize().height;
	int initialWidth = gridWidth;
	int initialHeight = gridHeight;

	//
	// Check horizontal
	//
	if (horizontalAllowed)
	{
		horizontalScrollbarNeeded = (rowTree.getGridAreaWidth() > gridWidth);
		if (horizontalScrollbarNeeded || horizontalForced)
		{
			// A forced bar is shown even when the content fits.
			horizontalScrollbarVisible = true;

			// Only shrink the grid area if the scrollbar is not already visible,
			// since the current size already accounts for a visible scrollbar.
			if (!horizontalPanel.isVisible())
				gridHeight = (gridHeight > scrollSize ? gridHeight - scrollSize : 0);
		}
		else if (horizontalPanel.isVisible())
		{
			horizontalScrollbarVisible = false;
			gridHeight = gridHeight + scrollSize;
		}
	}

	//
	// Check vertical
	//
	if (verticalAllowed)
	{
		verticalScrollbarNeeded = (rowTree.getScrollableRowsHeight() > gridHeight);
		if (verticalScrollbarNeeded || verticalForced)
		{
			verticalScrollbarVisible = true;

			// Only shrink the grid area if the scrollbar is not already visible,
			// since the current size already accounts for a visible scrollbar.
			if (!verticalScrollbar.isVisible())
				gridWidth = (gridWidth > scrollSize ? gridWidth - scrollSize : 0);
		}
		else if (verticalScrollbar.isVisible())
		{
			verticalScrollbarVisible = false;
			gridWidth = gridWidth + scrollSize;
		}
	}

	//
	// Check horizontal again
	//
	if (horizontalAllowed && initialWidth != gridWidth)
	{
		// A second pass is needed because each scrollbar takes room from the other direction.
		// Example with scrollSize 16 and a 400x300 grid area, content 390 wide and rows 310 high.
		// Pass one: no horizontal bar (390 <= 400), but a vertical bar (310 > 300), so the width
		// drops to 384. Pass two: 390 > 384, so the horizontal bar is added and the height drops
		// to 284. This recheck runs only if the vertical check changed the width.
		if (rowTree.getGridAreaWidth() > gridWidth || horizontalForced)
		{
			if (!horizontalScrollbarVisible)
			{
				horizontalScrollbarVisible = true;
				if (!horizontalPanel.isVisible())
					gridHeight = (gridHeight > scrollSize ? gridHeight - scrollSize : 0);
			}
		}
		else if (horizontalPanel.isVisible() && horizontalScrollbarVisible)
		{
			horizontalScrollbarVisible = false;
			gridHeight = gridHeight + scrollSize;
		}
	}

	//
	// Check vertical again
	//
	if (verticalAllowed && initialHeight != gridHeight)
	{
		// Runs only if a horizontal change altered the height, in the first check or in the pass
		// just above. A bar already marked visible is left as it is.
		if (rowTree.getScrollableRowsHeight() > gridHeight || verticalForced)
		{
			if (!verticalScrollbarVisible)
			{
				verticalScrollbarVisible = true;
				if (!verticalScrollbar.isVisible())
					gridWidth = (gridWidth > scrollSize ? gridWidth - scrollSize : 0);
			}
		}
		else if (verticalScrollbar.isVisible() && verticalScrollbarVisible)
		{
			verticalScrollbarVisible = false;
			gridWidth = gridWidth + scrollSize;
		}
	}

	//  If neither scrollbar is forced, both are currently shown, and the grid area
	//  without the scrollbars is large enough to hold all the records and all the
	//  fields, then turn both scrollbars off.
	//
	if (!horizontalForced && !verticalForced && horizontalScrollbarVisible && verticalScrollbarVisible)
	{
		// Only when both bars are already on screen does the current size exclude both
		// thicknesses. Content that fits once both are removed turns both off together, which the
		// single-direction checks above cannot do. Example: 390x290 content in a 384x284 area with
		// scrollSize 16 fits, since 390 <= 400 and 290 <= 300.
		if (horizontalPanel.isVisible() && verticalScrollbar.isVisible())
		{
			if (rowTree.getGridAreaWidth() <= gridWidth + scrollSize &&
				rowTree.getScrollableRowsHeight() <= gridHeight + scrollSize)
			{
				horizontalScrollbarVisible = false;
				verticalScrollbarVisible = false;
			}
		}
	}


	// Hack the visibility of the scrollbars.
	// The first layout always lays out the component again.
	boolean refresh = firstLayout;

	if (firstLayout)
	{
		firstLayout = false;
	}

	// A visibility change needs the extra doLayout calls below so the grid area receives or gives
	// up the space. The very first layout always does them.
	if (horizontalScrollbarVisible != horizontalPanel.isVisible())
	{
		horizontalPanel.setVisible(horizontalScrollbarVisible);
		refresh = true;

		if (!horizontalScrollbarVisible)
		{
			// A hidden horizontal bar can no longer scroll back, so the offset is zeroed.
			// Otherwise the content would stay shifted.
			horizontalScrollbar.setValue(0);
		}
	}

	if (verticalScrollbarVisible != verticalScrollbar.isVisible())
	{
		verticalScrollbar.setVisible(verticalScrollbarVisible);
		refresh = true;

		if (!verticalScrollbarVisible)
		{
			// Hiding the vertical bar likewise returns the view to the first row.
			rowTree.setTopRow(0);
		}
	}

	if (horizontalScrollbarVisible)
	{
		// The panel spans the full component width because it also holds the corner panel. The
		// scrollbar itself matches the grid area width.
		horizontalPanel.setSize(new Dimension(getSize().width, scrollSize));
		horizontalScrollbar.adjustValues(rowTree.getGridAreaWidth(), gridArea.getSize().width);
		horizontalScrollbar.setSize(new Dimension(gridArea.getSize().width, scrollSize));
	}

	if (refresh)
	{
		// Lay out before sizing the vertical bar so the grid area's height reflects the horizontal
		// panel just shown or hidden.
		super.doLayout();
	}

	if (verticalScrollbarVisible)
	{
		// The vertical bar scrolls in rows, not pixels. Its range is the scrollable row count and
		// its visible amount is the number of rows that fit in the grid area.
		verticalScrollbar.adjustValues(rowTree.getTotalNumberOfScrollableRows(), rowTree.getGridAreaRows());
		verticalScrollbar.setSize(new Dimension(scrollSize, gridArea.getSize().height));
	}

	// Lay out again after the scrollbar sizes have changed.
	if (refresh)
	{
		super.doLayout();
	}

	// Reset and disable the scrollbars that are not needed.
	if (!verticalScrollbarNeeded)
	{
		// The enabled state and the reset follow the need flags from the first checks. A bar found
		// not needed has its values zeroed and is disabled.
		verticalScrollbar.setValues(0,0,0,0);
	}
	verticalScrollbar.getComponent().setEnabled(verticalScrollbarNeeded);

	if (!horizontalScrollbarNeeded)
	{
		horizontalScrollbar.setValues(0,0,0,0);
	}
	horizontalScrollbar.getComponent().setEnabled(horizontalScrollbarNeeded);

	// The corner panel fills the square where the two bars meet, so it shows only when both are
	// visible.
	cornerPanel.setVisible(verticalScrollbar.isVisible() && horizontalScrollbar.isVisible());
}

protected CellPosition makeCellPosition(RowNode row, int cellType)
{
	int indicatorIndex = getIndicatorIndex(row.getFormatNode(), cellType);

	// The row has no indicator cell of this type.
	if (indicatorIndex < 0)
	{
		return null;
	}
	else
	{
		return new CellPosition(row, indicatorIndex, true);
	}
}

/**
 * With no current cell the event carries a null row and an empty format name. If building the
 * event throws DataModelException, the trace is printed and null is returned.
 */
protected HiGridValidateEvent makeValidateEvent(int type, JCValidateEvent validateEvent)
{
	RowNode row = null;
	String cellFormat = "";

	CellPosition cp = getCurrentCell();
	if (cp != null)
	{
		row = cp.row;
		cellFormat = cp.format.getName();
	}

	try
	{
		return new HiGridValidateEvent(this, type, validateEvent, row, cellFormat);
	}
	catch (DataModelException dme)
	{
		dme.printStackTrace();
		return null;
	}
}

public boolean moveCellEditor(RowNode row, int cell)
{
	// Only record rows can take the editor. Other rows return false without moving.
	if (row.getRowFormat() instanceof RecordFormat)
	{
		CellPosition cp = new CellPosition(row, cell);
		if (controller.validateAndTraverse(cp, cell, null))
		{
			return true;
		}
	}

	return false;
}

/**
 * Move the current cell to another row.
 */
public void moveToRow(int selectType)
{
	if (popupMenu == null)
	{
		return;
	}

	String command = null;

	switch (selectType)
	{
		case MOVE_TO_ROW_HIGRID_FIRST :
		{
			command = popupMenu.getCommand(26);
			break;
		}

		case MOVE_TO_ROW_HIGRID_PREVIOUS :
		{
			command = popupMenu.getCommand(27);
			break;
		}

		case MOVE_TO_ROW_HIGRID_LAST :
		{
			command = popupMenu.getCommand(29);
			break;
		}

		case MOVE_TO_ROW_TABLE_FIRST :
		{
			command = popupMenu.getCommand(31);
			break;
		}

		case MOVE_TO_ROW_TABLE_PREVIOUS :
		{
			command = popupMenu.getCommand(32);
			break;
		}

		case MOVE_TO_ROW_TABLE_NEXT :
		{
			command = popupMenu.getCommand(33);
			break;
		}

		case MOVE_TO_ROW_TABLE_LAST :
		{
			command = popupMenu.getCommand(34);
			break;
		}

		case MOVE_TO_ROW_PARENT :
		{
			command = popupMenu.getCommand(35);
			break;
		}

		case MOVE_TO_ROW_HIGRID_NEXT :
		default :
		{
			command = popupMenu.getCommand(28);
		}
	}

	popupMenu.performCommand(command);
}

/**
 * Move the current cell to another row which can be located by its bookmark.
 * This is a convenience method.  It simply looks up the RowNode and calls the
 * other moveToRow() method.
 */
public void moveToRow(long bookmark)
{
	// An unknown bookmark gives a null row, which moveToRow(RowNode) ignores.
	RowNode	rn = getRowTree().findRecordRowNode(null, bookmark);
	moveToRow(rn);
}

/**
 * Move the current cell the specified row node.  Only record rows can become current.
 */
public void moveToRow(RowNode row)
{
	if (row == null)
	{
		return;
	}

	// The move starts at the row's first visible cell and goes through validateAndTraverse.
	int column = row.getRowFormat().getFirstVisibleCell();

	CellPosition cp = new CellPosition(row, column);
	controller.validateAndTraverse(cp, column, null);
}

/**
 * Print the HiGrid as printed on the screen without prompting with a print dialog.
 */
public void print()
{
	print(null, false, null);
}

/**
 * Print the HiGrid using the specified print mode.
 */
public void print(int printScope)
{
	if (popupMenu == null)
	{
		return;
	}

	String command = null;

	switch (printScope)
	{
		case PRINT_AS_EXPANDED :
		{
			command = popupMenu.getCommand(39);
			break;
		}

		case PRINT_EXPAND_ALL :
		{
			command = popupMenu.getCommand(40);
			break;
		}

		default :
		case PRINT_AS_DISPLAYED :
		{
			command = popupMenu.getCommand(38);
		}
	}

	popupMenu.performCommand(command);
}

/**
 * Print the HiGrid as printed on the screen without prompting with a print dialog.
 */
public void print(PageFormat pageFormat)
{
	print(null, false, pageFormat);
}

/**
 * Print the HiGrid as printed on the screen.
 * @param job a PrinterJob to use to do the actual printing.  If a PrinterJob
 *        is not passed in, one is created and used.
 * @param prompt true if a print dialog box should be displayed, false otherwise
 */
public void print(PrinterJob job, boolean prompt, PageFormat format)
{
	boolean accepted = true;

	if (job == null)
	{
		job = PrinterJob.getPrinterJob();
	}

	if (prompt)
	{
		accepted = job.printDialog();
	}

	// Print dialog has been canceled.  No printing should be done.
	if (accepted == false)
	{
		return;
	}

	// Set up the print area format.
	if (format == null)
	{
		format = job.defaultPage();
	}

	getPrintGrid().initialize(format);
	// printing is true only for the duration of job.print. isDrawingFoldersAndConnections reads
	// it.
	setPrinting(true);

	job.setPrintable(getPrintGrid(), format);
	try
	{
		job.print();
	}
	catch (Exception pe)
	{
		fireHiGridErrorEvent(new HiGridErrorEvent(this, pe));
	}
	finally
	{
		// Reset even when printing throws.
		setPrinting(false);
	}
}

/**
 * Print the HiGrid as printed on the screen.
 * @param prompt true if a print dialog box should be displayed, false otherwise
 */
public void print(boolean prompt)
{
	print(null, prompt, null);
}

/**
 * Preview the HiGrid as printed on the screen.
 * A temporary frame is used if the HiGrid has no parent frame.
 */
public void printPreview()
{
	boolean createdFrame = false;
	Frame parentFrame = getFrame(this);
	if (parentFrame == null)
	{
		createdFrame = true;
		parentFrame = new Frame();
	}

	Dialog printPreview = new PrintPreview(parentFrame, LocaleBundle.string("PrintPreview"), this);
	if (printPreview != null)
	{
		printPreview.show();
	}

	if (createdFrame)
	{
		// The temporary frame is disposed once show() returns. A grid inside a frame uses that
		// frame, which is left alone.
		parentFrame.dispose();
	}
}

protected void printStackTrace()
{
}

protected void recalculateRowFormats(int type)
{
	FormatNode fNode = null;

	if (formatTree == null || formatTree.getRoot() == null)
	{
		return;
	}

	fNode = (FormatNode) formatTree.getRoot();
	walkFormatTree(fNode, type);
}

/**
 * Refresh -- including updating the gridState.
 * Needed when external sources change data causing
 * the number of rows to change, row heights to change, etc.
 */
public void refresh()
{
	refresh(true, true);
}

protected void refresh(int yOffset)
{
	if (!isBatched())
	{
		controller.showEditor(false);

		rowTree.updateGridState();
		layoutGrid();
		refreshGridArea(yOffset);

		controller.showEditor(true);
	}
}

protected void refresh(RowNode startRow, RowNode endRow, boolean goingDown)
{
	if (startRow == endRow)
	{
		// Nothing to refresh.
	}
	else
	{
		// Counts the pixels from startRow towards endRow, limited to the grid area's height. The
		// count becomes a positive offset when going down and a negative one when going up.
		PixelCountWalk pcw = new PixelCountWalk(endRow, gridArea.getSize().height, goingDown);
		rowTree.walk(startRow, pcw);
		int offset = pcw.getPixelCount();

		if (goingDown)
		{
			refresh(offset);
		}
		else
		{
			refresh(-offset);
		}
	}
}

protected void refresh(boolean updateGrid)
{
	refresh(updateGrid, true);
}

/**
 * Every refresh variant does nothing while batched. The editor is hidden during the repaint and
 * shown again afterwards, and it is placed again only if refreshEditor is set. Without updateGrid
 * only a repaint is requested, and the row counts and sizes are not recomputed.
 */
protected void refresh(boolean updateGrid, boolean refreshEditor)
{
	if (!isBatched())
	{
		controller.showEditor(false);
		if (updateGrid)
		{
			rowTree.updateGridState();
			layoutGrid();
			refreshGridArea();
		}
		else
		{
			gridArea.repaint();
		}

		if (refreshEditor)
			controller.positionEditor();

		controller.showEditor(true);
	}
}

/**
 * Refresh a single CellPosition.  If the cell is scrolled out of view,
 * then nothing happens.
 */
protected void refreshCell(CellPosition cp)
{
	NullGraphics ng = controller.getXYFromCell(cp);
	if (ng.finishedOperation)
	{
		cp = ng.cell;

		Rectangle cellRectangle = cp.format.getTotalArea();
		refreshGridArea(cp.point.x, cp.point.y, cellRectangle.width, cellRectangle.height);
	}
}
protected void refreshChildrenRows(RowNode row)
{
	// No row given, so the whole grid is refreshed.
	if (row == null)
	{
		refresh();
		return;
	}

	// A row whose parent is missing or is the root has no folder row on screen to measure from, so
	// everything is refreshed.
	RowNode folderRow = (RowNode) row.getParent();
	if ((folderRow == null) || (folderRow.getParent() == null))
	{
		refresh();
		return;
	}

	// Get the node cell position of this row node.
	CellPosition cp = makeCellPosition(folderRow, NODE_INDICATOR_CELL);
	NullGraphics ng = controller.getXYFromCell(cp);

	// Repaints from the bottom of the folder row to the bottom of the grid area. A folder row off
	// screen gets a full refresh instead.
	if (ng.finishedOperation)
	{
		int topY = ng.cell.point.y;
		topY += folderRow.getHeight();

		int height = gridArea.getSize().height - topY;

		refreshRows(topY, height);
	}
	else
	{
		refresh();
	}
}

protected void refreshEditStatus(CellPosition cp, boolean refreshGrid)
{
	if (refreshGrid)
	{
		if (cp != null)
		{
			refreshEditStatus(cp.row);
		}
	}
}

protected void refreshEditStatus(RowNode row)
{
	CellPosition cp = makeCellPosition(row, EDITSTATUS_INDICATOR_CELL);
	if (cp != null)
	{
		refreshCell(cp);
	}
}

protected void refreshGridArea()
{
	gridArea.refresh();
	gridArea.repaint();
}

protected void refreshGridArea(int yOffset)
{
	gridArea.refresh(yOffset);
	gridArea.repaint();
}

protected void refreshGridArea(int initialX, int initialY, int width, int height)
{
	// Only the repaint call below is shifted. The refresh call receives the unscrolled position.
	gridArea.refresh(initialX, initialY, width, height);

	// The repaint area is shifted by the horizontal scroll offset.
	int xOffset = getHorizontalScrollbar().getValue();
	// Example: a cell at x 250, with the grid scrolled 100 pixels, is repainted at x 150.
	initialX -= xOffset;

	gridArea.repaint(initialX, initialY, width, height);
}

protected void refreshRow(RowNode row)
{
	CellPosition cp = makeCellPosition(row, NODE_INDICATOR_CELL);
	NullGraphics ng = controller.getXYFromCell(cp);

	if (ng.finishedOperation)
	{
		refreshRows(ng.cell.point.y, row.getHeight());
	}
}

protected void refreshRowAndBelow(RowNode row, int currentState)
{
	int value = verticalScrollbar.getValue();

	// State 1 closes the folder, state 0 opens it.
	if (currentState == 1)
	{
		rowTree.closeFolder(row);
	}
	else if (currentState == 0)
	{
		rowTree.openFolder(row);
	}
	else
	{
		throw new HiGridException("Bad current state: " + currentState + " for rowNode " + row);
	}

	// A changed scroll value means the rows above the folder moved too, so a partial repaint would
	// not be enough.
	if (value != verticalScrollbar.getValue())
	{
		refresh();
	}
	else
	{
		// The row node and its node cell position share the same y point.
		CellPosition cp = makeCellPosition(row, NODE_INDICATOR_CELL);

		NullGraphics ng = controller.getXYFromCell(cp);
		if (ng.finishedOperation)
		{
			int topY = ng.cell.point.y;

			int height = gridArea.getSize().height - topY;

			refreshRows(topY, height);
		}
	}
}

protected void refreshRowWithoutEditor(RowNode row)
{
	CellPosition cp = makeCellPosition(row, NODE_INDICATOR_CELL);
	NullGraphics ng = controller.getXYFromCell(cp);

	if (ng.finishedOperation)
	{
		refreshRowsWithoutEditor(ng.cell.point.y, row.getHeight());
	}
}

/**
 * Refresh the GridArea rows for a given y position and height.
 */
protected void refreshRows(int yVal, int rowY)
{
	// yVal is the top of the strip and rowY its height, not a y position. The editor is hidden
	// while repainting and placed again afterwards.
	controller.showEditor(false);
	refreshRowsWithoutEditor(yVal, rowY);
	controller.positionEditor();
	controller.showEditor(true);
}

/**
 * Refresh the GridArea rows for a given y position and height, without the editor.
 */
protected void refreshRowsWithoutEditor(int yVal, int rowY)
{
	Dimension gridSize = gridArea.getSize();
	// The strip is as wide as the larger of the content and the visible area, so the whole row is
	// covered at any scroll offset.
	int w = Math.max(rowTree.getGridAreaWidth(), gridSize.width);

	refreshGridArea(0, yVal, w, rowY);

}

public synchronized void removeHiGridColumnSelectionListener(HiGridColumnSelectionListener listener)
{
	hiGridColumnSelectionListeners = JCListenerList.remove(hiGridColumnSelectionListeners, listener);
}

public synchronized void removeHiGridErrorListener(HiGridErrorListener listener)
{
	hiGridErrorListeners = JCListenerList.remove(hiGridErrorListeners, listener);
}

public synchronized void removeHiGridExpansionListener(HiGridExpansionListener listener)
{
	hiGridExpansionListeners = JCListenerList.remove(hiGridExpansionListeners, listener);
}

public synchronized void removeHiGridFormatNodeListener(HiGridFormatNodeListener listener)
{
	hiGridFormatNodeListeners = JCListenerList.remove(hiGridFormatNodeListeners, listener);
}

public synchronized void removeHiGridMoveCellListener(HiGridMoveCellListener listener)
{
	hiGridMoveCellListeners = JCListenerList.remove(hiGridMoveCellListeners, listener);
}

public synchronized void removeHiGridPrintListener(HiGridPrintListener listener)
{
	hiGridPrintListeners = JCListenerList.remove(hiGridPrintListeners, listener);
}

public synchronized void removeHiGridRepaintListener(HiGridRepaintListener listener)
{
	hiGridRepaintListeners = JCListenerList.remove(hiGridRepaintListeners, listener);
}

public synchronized void removeHiGridResizeCellListener(HiGridResizeCellListener listener)
{
	hiGridResizeCellListeners = JCListenerList.remove(hiGridResizeCellListeners, listener);
}

public synchronized void removeHiGridRowSelectionListener(HiGridRowSelectionListener listener)
{
	hiGridRowSelectionListeners = JCListenerList.remove(hiGridRowSelectionListeners, listener);
}

public synchronized void removeHiGridSortTableListener(HiGridSortTableListener listener)
{
	hiGridSortTableListeners = JCListenerList.remove(hiGridSortTableListeners, listener);
}

public synchronized void removeHiGridTraverseListener(HiGridTraverseListener listener)
{
	hiGridTraverseListeners = JCListenerList.remove(hiGridTraverseListeners, listener);
}

public synchronized void removeHiGridUpdateListener(HiGridUpdateListener listener)
{
	hiGridUpdateListeners = JCListenerList.remove(hiGridUpdateListeners, listener);
}

public synchronized void removeHiGridValidateListener(HiGridValidateListener listener)
{
	hiGridValidateListeners = JCListenerList.remove(hiGridValidateListeners, listener);
}

/**
 * Listeners are removed from the GridArea instead of the HiGrid itself.
 */

public void removeKeyListener(KeyListener listener)
{
	if (gridArea != null)
		gridArea.removeKeyListener(listener);

}

public void removeMouseListener(MouseListener listener)
{
	if (gridArea != null)
		gridArea.removeMouseListener(listener);
}

public void removeMouseMotionListener(MouseMotionListener listener)
{
	if (gridArea != null)
		gridArea.removeMouseMotionListener(listener);
}

/**
 * Let the scrollbars drop their internal references to old data.
 */
protected void removeOldReferences()
{
	if (horizontalScrollbar != null)
		horizontalScrollbar.removeOldReferences();

	if (verticalScrollbar != null)
		verticalScrollbar.removeOldReferences();

}

/**
 * Make sure the row is really the row we want.
 * Always requeries.
 */
public void requeryRow(RowNode currentRowNode)
{
	// Unlike cancelRow, deleteRow, insertRow and updateRow, this runs even when the grid is not
	// editable.
	if (currentRowNode != null)
	{
		DataTableModel dataTable = currentRowNode.getDataTableModel();
		if (dataTable != null)
		{
			try
			{
				dataTable.requeryRow(getDataModelListener(), currentRowNode.getBookmark());
			}
			catch (Exception e)
			{
				HiGridErrorEvent hiGridError = new HiGridErrorEvent(this,e);
				fireHiGridErrorEvent(hiGridError);
			}
			resetRowSelection();
		}
	}
}

/**
 * Make sure the selected rows are really the data being sought.
 * Always requeries.
 */
public void requeryRows(int selectType)
{
	// Not gated by isEditable, unlike the other row command methods.
	if (popupMenu == null)
	{
		return;
	}

	String command = null;

	switch (selectType)
	{
		case REQUERY_ROWS_RECORD_AND_DETAILS :
		{
			command = popupMenu.getCommand(11);
			break;
		}

		case REQUERY_ROWS_SELECTED :
		{
			if (controller.selectedRowNodes.isEmpty())
			{
				return;
			}
			command = popupMenu.getCommand(12);
			break;
		}

		case REQUERY_ROWS_SELECTED_AND_DETAILS :
		{
			if (controller.selectedRowNodes.isEmpty())
			{
				return;
			}
			command = popupMenu.getCommand(13);
			break;
		}

		case REQUERY_ROWS_ALL :
		{
			command = popupMenu.getCommand(15);
			break;
		}

		default :
		case REQUERY_ROWS_RECORD :
		{
			command = popupMenu.getCommand(10);
		}
	}

	popupMenu.performCommand(command);
}

/**
 * Reset the design time grid.
 */
public void resetDesignTimeGrid()
{
	formatTree.createFormatTreeFromDataModel(dataModel);
}

public void resetRowSelection()
{
	resetRowSelection(true);
}

public void resetRowSelection(boolean fireEvents)
{
	controller.resetRowSelection(fireEvents);
}

/**
 * Reset the run time grid.  The pieces of the grid are
 * rebuilt if necessary using the design time grid.
 */
public void resetRunTimeGrid()
{
	RowNode startingRow = null;
	Vector v = null;

	controller.showEditor(false);

	//
	// Row tree and format tree.
	//

	// Clear out the current cell and the top row node so no funny events
	//
	controller.setCurrentCell(null);
	// The current cell and the top row are cleared before the row tree is rebuilt, so that neither
	// refers to a node of the old tree; nor does the top row the scrollbars keep.
	rowTree.setTopRowNode(null);
	removeOldReferences();

	formatTree.resetRuntimeInfo();

	// Create the new runtime tree from the format tree.
	rowTree.createRuntimeTree(formatTree);

	// If there is no data model, or no record rows in the row tree, then punt.
	if (getDataModel() == null || rowTree.getRoot() == null || rowTree.getRootNode().getChildCount() <= 0)
	{
		// With no data or no rows, only the horizontal scroll is reset. No current cell or editor
		// is set up.
		horizontalScrollbar.setValue(0);
		return;
	}
	else if (!JCEnvironment.isDesignTime())
	{
		// At run time the grid reopens at the model's current global bookmark. If that row is not
		// in the tree, the current table's ancestor bookmarks are tried from the last element of
		// the list back to the first, and the first one found is used. The elements must be Long.
		// At design time no starting row is looked up.
		startingRow = rowTree.findRecordRowNode(null, dataModel.getCurrentGlobalBookmark());
		if (startingRow == null)
		{
			DataTableModel dataTable = dataModel.getCurrentGlobalTable();
			if (dataTable != null)
			{
				v = new Vector();
				dataTable.getAncestors(v);
				for (int i = v.size() - 1; i >= 0; i--)
				{
					Long bookmark = (Long) v.elementAt(i);
					startingRow = rowTree.findRecordRowNode(null, bookmark.longValue());
					if (startingRow != null)
						break;
				}
			}
		}
	}

	if (startingRow == null)
	{
		//
		// Main table.
		//

		// Set the top row to be first row in the table.
		rowTree.setTopRow(0);

		//
		// Current cell and edit component.
		//

		controller.positionCurrentCell();
		// Without a starting row, the first cell becomes current and a new editor is created and
		// placed.
		controller.createEditor();
		controller.positionEditor();
	}
	else
	{
		// On the first record row the top row is simply reset.
		//
		if (startingRow == rowTree.getFirstRecordRowNode())
		{
			rowTree.setTopRow(0);
		}
		else
		{
			rowTree.setTopRow(startingRow);
		}

		controller.repositionCurrentCell(startingRow, false, true);
	}

	// The horizontal offset is reset on every path.
	horizontalScrollbar.setValue(0);
}

protected void resetScrollbarConstraints()
{
	// The panels are removed and refilled so that a changed constraint takes effect. The vertical
	// bar alone fills its panel.
	remove(verticalPanel);
	remove(horizontalPanel);

	verticalPanel.removeAll();
	horizontalPanel.removeAll();

	add(verticalPanel, convertConstraints(verticalScrollbarConstraints));
	verticalPanel.add(verticalScrollbar.getComponent());

	add(horizontalPanel, convertConstraints(horizontalScrollbarConstraints));
	horizontalPanel.add(horizontalScrollbar.getComponent());
	// The corner panel goes on the vertical bar's side of the horizontal panel, so it sits in the
	// square where the bars meet. The horizontal bar, added with no constraint, takes the centre.
	horizontalPanel.add(cornerPanel, convertConstraints(verticalScrollbarConstraints));
}

protected void resetSortIndications(long bookmark, boolean useDefaultSort)
{
	// useDefaultSort is passed on as clearAll. An unknown bookmark gives a null row, which resets
	// sort data across the whole tree.
	RowNode rn = getRowTree().findRecordRowNode(null, bookmark);
	resetSortIndications(rn, useDefaultSort);

}

public void resetSortIndications(RowNode row, boolean clearAll)
{
	if (row == null)
	{
		RowNode root = (RowNode) rowTree.getRoot();

		for (TreeIterator i = root.getIterator(); i.hasMoreElements();)
		{
			resetSortIndicationsInternal((RowNode) i.get(), clearAll);

			i.nextElement();
		}
	}
	else
	{
		resetSortIndicationsInternal(row, clearAll);
	}
}

protected void resetSortIndicationsInternal(RowNode row, boolean clearAll)
{
	// Non-record rows end the walk, so their descendants keep their sort data.
	if (row == null)
	{
		return;
	}
	else if (!(row.getRowFormat() instanceof RecordFormat))
	{
		return;
	}

	// Sort data lives in the data table's internal data kept for this grid. A table without that
	// data is skipped.
	HiGridInternalData hgid = (HiGridInternalData) row.getDataTableModel().getInternalData(this);
	if (hgid != null)
	{
		hgid.setSortData(null);
	}

	// With clearAll, every row below this one is cleared as well.
	if (clearAll)
	{
		RowNode node;
		for (TreeIterator i = row.getIterator(); i.hasMoreElements();)
		{
			node = (RowNode) i.get();
			resetSortIndicationsInternal(node, clearAll);
			i.nextElement();
		}
	}
}

public void selectRows(int selectType)
{
	if (popupMenu == null)
	{
		return;
	}

	String command = null;

	switch (selectType)
	{
		case SELECT_ROWS_ALL_IN_SAME_LEVEL :
		{
			command = popupMenu.getCommand(22);
			break;
		}

		case SELECT_ROWS_ALL_IN_SAME_TABLE :
		{
			command = popupMenu.getCommand(23);
			break;
		}

		case SELECT_ROWS_ALL :
		{
			command = popupMenu.getCommand(24);
			break;
		}

		case SELECT_ROWS_CURRENT :
		default :
		{
			command = popupMenu.getCommand(21);
		}
	}

	popupMenu.performCommand(command);
}


protected void setAfterDetailsCellStyle(CellStyleModel afterDetailsCellStyle)
{
	this.afterDetailsCellStyle = afterDetailsCellStyle;
}

public void setAllowPopupMenu(boolean allowPopupMenu)
{
	this.allowPopupMenu = allowPopupMenu;
}

public void setAllowRowSelection(boolean allowRowSelection)
{
	// If row selection is being turned off, clear out the current row selection.
	//
	if (this.allowRowSelection == true && allowRowSelection == false)
	{
		resetRowSelection();
	}

	this.allowRowSelection = allowRowSelection;
}

public void setAllowSorting(boolean allowSorting)
{
	this.allowSorting = allowSorting;
}

public void setAutoEdit(boolean autoEdit)
{
	this.autoEdit = autoEdit;
}

public void setAutoTraverseCallback(AutoTraverseCallback autoTraverseCallback)
{
	this.autoTraverseCallback = autoTraverseCallback;
}

public void setBackground(Color c)
{
	// Handle scroll bar corners.
	cornerPanel.setBackground(c);

	// The corner panel follows the grid background so the square between the scrollbars matches
	// it.
	super.setBackground(c);
}

public void setBatched(boolean batched)
{
	this.batched = batched;
	// Leaving batch mode catches up on the refreshes that were skipped while batched.
	if (batched == false)
	{
		controller.initializeEditor();
		refresh();
	}
}

public void setBeepOnInvalid(boolean beep)
{
	this.beep = beep;
}

protected void setBeforeDetailsCellStyle(CellStyleModel beforeDetailsCellStyle)
{
	this.beforeDetailsCellStyle = beforeDetailsCellStyle;
}

public void setColumnSelectionHandler(HiGridColumnSelectionListener handler)
{
	removeHiGridColumnSelectionListener(columnSelectionHandler);

	columnSelectionHandler = handler;
	addHiGridColumnSelectionListener(columnSelectionHandler);
}

public void setConnectionsVisible(boolean visible)
{
	connectionsVisible = visible;
	refresh();
}

public void setController(Controller controller)
{
	// Listeners are attached through the grid area, so the old controller is detached there before
	// the field changes. While there is no grid area, these calls are dropped.
	removeMouseListener(this.controller);
	removeMouseMotionListener(this.controller);
	removeKeyListener(this.controller);

	if (this.controller != null)
	{
		// The old controller's current cell and actions are cleared before it is released.
		this.controller.setCurrentCell(null);
		this.controller.removeAllActions();
	}
	this.controller = controller;

	addMouseListener(this.controller);
	addMouseMotionListener(this.controller);
	addKeyListener(this.controller);
}

/**
 * A plain DataModel is wrapped in a new HiGridData, while a HiGridData or null is stored as given.
 * The grid's listener moves off the old model only when the model really changes. The format tree,
 * the runtime tree and the display are rebuilt every time.
 */
public void setDataModel(DataModel dataModel)
{
	boolean installModelListener = true;

	// Remove the listener to the old DataModel.
	removeOldReferences();

	// A model without a meta data tree root is treated as no model at all.
	if (dataModel == null || dataModel.getMetaDataTree() == null || dataModel.getMetaDataTree().getRoot() == null)
	{
		dataModel = null;
	}

	// An existing model already carries the grid's listener. It is installed again below only if
	// it is removed from the old model here.
	if (this.dataModel != null)
	{
		installModelListener = false;
	}

	// A HiGridData or null always replaces the old model. The old model loses the listener and
	// this grid's internal data, and a new HiGridData gets the listener below, even when it is the
	// same object.
	if (dataModel == null || dataModel instanceof HiGridData)
	{
		// When the model is replaced by a HiGridData or by nothing, remove the listener
		// from the current DataModel.
		if (this.dataModel != null)
		{
			this.dataModel.removeDataModelListener(getDataModelListener());
			this.dataModel.clearDataTableTreeInternalData(this);
			installModelListener = true;
		}

		this.dataModel = dataModel;
	}
	else
	{
		if (dataModel instanceof DataModel)
		{
			if (this.dataModel != null)
			{
				if (this.dataModel instanceof HiGridData)
				{
					// A wrapped model is compared through the model it wraps. Passing the same
					// plain model again removes no listener and adds none.
					if (!( (HiGridData) this.dataModel).dataModel.equals(dataModel))
					{
						// If we are replacing one DataModel with another, then remove the listener from
						// the OLD DataModel.
						this.dataModel.removeDataModelListener(getDataModelListener());
						this.dataModel.clearDataTableTreeInternalData(this);

						installModelListener = true;
					}
				}
				else if ( !this.dataModel.equals(dataModel))
				{
					// If we are replacing one DataModel with another, then remove the listener from
					// the OLD DataModel.
					this.dataModel.removeDataModelListener(getDataModelListener());
					this.dataModel.clearDataTableTreeInternalData(this);

					installModelListener = true;
				}
			}

		   	this.dataModel = new HiGridData(dataModel);
		}
	}

	if (this.dataModel != null)
	{
		if (installModelListener)
		{
			this.dataModel.addDataModelListener(getDataModelListener());
		}
	}

	if (this.dataModel != null)
	{
		// The format tree is rebuilt before resetRunTimeGrid because the runtime row tree is
		// created from it.
		formatTree.createFormatTreeFromDataModel(this.dataModel);
	}
	// With no model this still builds an empty runtime tree and resets the horizontal scroll.
	resetRunTimeGrid();

	createDefaultTrees();
	refresh();
}

protected void setDataModelListener(DataModelListener dataModelListener)
{
	this.dataModelListener = dataModelListener;
}

/**
 * Sets the default mouse cursor for the HiGrid.
 * @param cursorType the default mouse cursor for the HiGrid.
 */
public void setDefaultCursor(int cursorType)
{
	setDefaultCursor(Cursor.getPredefinedCursor(cursorType));
}

/**
 * Sets the default mouse cursor for the HiGrid.
 * @param cursor the default mouse cursor for the HiGrid.
 */
public void setDefaultCursor(Cursor cursor)
{
	defaultCursor = cursor;
}

public void setEditPopupMenu(EditPopupMenu popupMenu)
{
	// Dispose the current menu when it is being replaced.
	if (this.popupMenu != popupMenu && this.popupMenu != null)
	{
		this.popupMenu.dispose();
	}

	this.popupMenu = popupMenu;
}

public void setEditStatusWidth(int editStatusWidth)
{
	this.editStatusWidth = editStatusWidth;
	recalculateRowFormats(HiGrid.EDITSTATUS_INDICATOR_CELL);
	refresh();
}

public void setEditable(boolean editable)
{
	this.editable = editable;
}

public void setEditorBorder(Border editorBorder)
{
	this.editorBorder = editorBorder;
}

public void setEditorHidden(boolean editorHidden)
{
	this.editorHidden = editorHidden;
}

public void setErrorHandler(HiGridErrorHandler handler)
{
	removeHiGridErrorListener(errorHandler);

	errorHandler = handler;
	addHiGridErrorListener(errorHandler);
}

public void setExtraWidth(int extraWidth)
{
	this.extraWidth = extraWidth;
}

public void setFolderIcon(Image folderIcon, int folderNodeType)
{
	folderIconStyle.setFolderIcon(folderIcon, folderNodeType);
	refresh();
}

public void setFolderIconStyle(int iconStyle)
{
	folderIconStyle.setStyle(iconStyle);
	refresh();
}

protected void setFooterCellStyle(CellStyleModel footerCellStyle)
{
	this.footerCellStyle = footerCellStyle;
}

public void setFormatTree(FormatTree formatTree)
{
	this.formatTree = formatTree;
}

public void setGridArea(GridArea area)
{
	// The controller's listeners move from the old area to the new one, because the listener
	// methods forward to whichever grid area is current. They must be removed while the old area
	// is still set.
	removeMouseListener(controller);
	removeMouseMotionListener(controller);
	removeKeyListener(controller);

	if (gridArea != null)
	{
		remove(gridArea);
		gridArea.removeAll();

		gridArea.setToolTipText(null);
		gridArea.toolTip.dispose();
		gridArea.toolTip = null;

		gridArea.dispose();
	}

	gridArea = area;

	addMouseListener(controller);
	addMouseMotionListener(controller);
	addKeyListener(controller);

	// Only lay out when there is a grid area.
	if (gridArea != null)
	{
		// The argument is ignored. setLayout installs BorderLayout and places the new area.
		setLayout(null);
		layoutGrid();
	}
}

protected void setHeaderCellStyle(CellStyleModel headerCellStyle)
{
	this.headerCellStyle = headerCellStyle;
}

public void setHeaderTipDisplay(int headerTipDisplay)
{
	this.headerTipDisplay = headerTipDisplay;
}

public void setHeaderTipVisible(boolean visible)
{
	this.headerTipVisible = visible;

	// Any non-null tooltip text registers the grid area with Swing's ToolTipManager, and null
	// unregisters it. The grid area must already exist.
	getGridArea().setToolTipText((visible ? "1" : null));
}

/**
 * Any position other than NORTH or SOUTH is ignored without error.
 */
public void setHorizontalScrollbarConstraints(int position)
{
	// Only allow top and bottom.
	switch (position)
	{
		case SwingConstants.NORTH :
		case SwingConstants.SOUTH :
		{
			horizontalScrollbarConstraints = position;
			resetScrollbarConstraints();

			break;
		}

		default :
		{
			break;
		}
	}
}

public void setHorizontalScrollbarDisplay(int mode)
{
	horizontalScrollbar.setDisplay(mode);
	refresh();
}

public final void setLayout(LayoutManager manager)
{
	// The manager passed in is ignored. The grid always uses BorderLayout with the grid area in
	// the centre, and the scrollbar panels are placed by resetScrollbarConstraints. The grid area
	// must be set before this runs.
	super.setLayout(new BorderLayout());
	add(gridArea, BorderLayout.CENTER);

	resetScrollbarConstraints();
}

public void setLevelIndented(boolean levelIndented)
{
	this.levelIndented = levelIndented;
	// Indentation is applied through the node indicator cell, so the same width recalculation as
	// setNodeWidth runs before the refresh.
	recalculateRowFormats(HiGrid.NODE_INDICATOR_CELL);
	refresh();
}

public  void setLookupTable(LookupTable lookupTable)
{
	this.lookupTable = lookupTable;
}

public void setNodeWidth(int nodeWidth)
{
	this.nodeWidth = nodeWidth;
	recalculateRowFormats(HiGrid.NODE_INDICATOR_CELL);
	refresh();
}

public void setPrintFoldersAndConnections(boolean printFoldersAndConnections)
{
	this.printFoldersAndConnections = printFoldersAndConnections;
}

public void setPrintFormat(int printFormat)
{
	this.printFormat = printFormat;
}

protected void setPrintGrid(PrintGrid printGrid)
{
	this.printGrid = printGrid;
}

public void setPrinting(boolean printing)
{
	this.printing = printing;
}


protected void setRecordCellStyle(CellStyleModel recordCellStyle)
{
	this.recordCellStyle = recordCellStyle;
}

public void setRowHeightResizingAll(boolean resizingAll)
{
	this.rowHeightResizingAll = resizingAll;
}

public void setRowSelectionMode(int mode)
{
	this.rowSelectionMode = mode;
}

public void setRowTree(RowTree rowTree)
{
	this.rowTree = rowTree;
}

public void setRowtipVisible(boolean visible)
{
	verticalScrollbar.setRowtipVisible(visible);
}

public void setScrollOnMoveEvent(boolean scrollOnMoveEvent)
{
	this.scrollOnMoveEvent = scrollOnMoveEvent;
}

public void setSortIconsVisible(boolean visible)
{
	sortIconsVisible = visible;
	refresh();
}

public void setSortable(Comparator sortable)
{
	this.sortable = sortable;
}

/**
* Set the top row node by using a bookmark.
*/
public void setTopRowBookmark(long bookmark)
{
	RowNode row = rowTree.findRecordRowNode(null, bookmark);
	setTopRowNode(row);
}

/**
 * Set the top row node to the one at the HiGrid row index specified by the input index.
 */
public void setTopRowIndex(int index)
{
	rowTree.setTopRow(index);
	refresh();
}


/**
 * Set the top row node to the one specified by the input row node.
 */
public void setTopRowNode(RowNode rn)
{
	rowTree.setTopRow(rn);
	refresh();
}

public void setTrackCursor(boolean trackCursor)
{
	this.trackCursor = trackCursor;
	// Any change resets the cursor to the default cursor.
	setCursor(getDefaultCursor());
}

/**
 *
 * Set the ComponentUI.
 */
public void setUI(ComponentUI ui)
{
	super.setUI(ui);
}

/**
 * Position for the vertical scrollbar in the HiGrid.
 * This method can only place the value as SwingConstants.EAST or SwingConstants.WEST.
 * @param position the new layout constraints
 */
public void setVerticalScrollbarConstraints(int position)
{
	switch (position)
	{
		case SwingConstants.EAST :
		case SwingConstants.WEST :
		{
			verticalScrollbarConstraints = position;
			resetScrollbarConstraints();

			break;
		}

		default :
		{
			break;
		}
	}
}

public void setVerticalScrollbarDisplay(int mode)
{
	verticalScrollbar.setDisplay(mode);
	refresh();
}

/**
 * Sort the column containing the specified CellFormat name on the specified row.
 * @param cp the current cell cell position
 * @param reset reset the sort information
 */
public void sortDataTable(CellPosition cp, boolean reset)
{
	// The wait cursor shows while sorting, and the previous cursor is put back afterwards.
	Cursor c = gridArea.getCursor();
	gridArea.setCursor(new Cursor(Cursor.WAIT_CURSOR));

	SortGrid sg = new SortGrid(this, reset);
	sg.sortColumn(cp, !reset);
	gridArea.setCursor(c);
	((HiGridData)getDataModel()).resetSummaryDataTables(this, false);

	// A reset refreshes the whole grid. Otherwise only the rows below the sorted row's folder row
	// are repainted.
	if (reset)
	{
		refreshChildrenRows(null);
	}
	else
	{
		refreshChildrenRows(cp.row);
	}
}

/**
 * Sort the data table for a column name on a specific row.
 */
public void sortDataTable(RowNode row, String cellFormatName, int sortDirection, boolean allRows)
{
	// Always get the format node from the incoming RowNode.
	FormatNode node = row.getFormatNode();

	// Store the sort as the default for the format node.
	if (allRows)
	{
		node.setDefaultSortData(new SortData(cellFormatName, sortDirection));
	}

	// Show the wait cursor while sorting.
	Cursor c = gridArea.getCursor();
	gridArea.setCursor(new Cursor(Cursor.WAIT_CURSOR));

	SortGrid sg = new SortGrid(this, false);

	sg.sortColumn(node, row, new SortData(cellFormatName, sortDirection));
	gridArea.setCursor(c);
	((HiGridData)getDataModel()).resetSummaryDataTables(this, false);

	refreshChildrenRows(row);
}

//
// implements JCValidateListener
//
public void stateIsInvalid(JCValidateEvent e)
{
	for (Enumeration v = JCListenerList.elements(hiGridValidateListeners); v.hasMoreElements();)
	{
		HiGridValidateListener vl = (HiGridValidateListener) v.nextElement();
		HiGridValidateEvent hgVE = makeValidateEvent(HiGridValidateEvent.STATE_IS_INVALID, e);
		if (hgVE != null)
			vl.stateIsInvalid(hgVE);
	}

	// The grid beeps only if its own beep flag is set, the event asks for a beep, and the state is
	// invalid.
	if (isBeepOnInvalid() && e.getBeep() && !e.isValid())
	{
		getToolkit().beep();
	}
}
//
// end implements JCValidateListener
//

/**
 * Choose a RowNode and manage the row selection.
 * @param rowNode the row to select
 * @param control if true, then do not reset the selected RowNode's
 */
public void toggleRowSelection(RowNode rowNode, boolean control)
{
	toggleRowSelection(rowNode, control, true);
}

public void toggleRowSelection(RowNode rowNode, boolean control, boolean repaint)
{
	// Without control, the old selection is cleared first. repaint is passed on as fireEvents.
	if (!control)
	{
		resetRowSelection(repaint);
	}

	controller.doRowSelection(rowNode, rowSelectionMode, false, repaint);
}

/**
 * Update the data in the current RowNode in the database.  This does NOT requery
 * the database to get the selected RowNode.
 */
public void updateRow(RowNode currentRowNode)
{
	if (isEditable() == false)
	{
		return;
	}

	if (currentRowNode != null)
	{
		DataTableModel dataTable = currentRowNode.getDataTableModel();
		if (dataTable != null)
		{
			try
			{
				dataTable.commitRow(getDataModelListener(), currentRowNode.getBookmark());
			}
			catch (Exception e)
			{
				HiGridErrorEvent hiGridError = new HiGridErrorEvent(this,e);
				fireHiGridErrorEvent(hiGridError);
			}
			resetRowSelection();
		}
	}
}

/**
 * Update the data in the selected rows in the database.  This does NOT requery
 * the database to get the selected rows.
 */
public void updateRows(int selectType)
{
	if (isEditable() == false)
	{
		return;
	}

	if (popupMenu == null)
	{
		return;
	}

	String command = null;
	switch (selectType)
	{
		case UPDATE_ROWS_SELECTED :
		{
			if (controller.selectedRowNodes.isEmpty())
			{
				return;
			}
			command = popupMenu.getCommand(18);
			break;
		}

		case UPDATE_ROWS_ALL :
		{
			command = popupMenu.getCommand(19);
			break;
		}

		default :
		case UPDATE_ROWS_CURRENT :
		{
			command = popupMenu.getCommand(17);
		}
	}

	popupMenu.performCommand(command);
}

public void updateUI()
{
	setUI((HiGridUI) UIManager.getUI(this));
}

//
// implements JCValidateListener
//
public void valueChangedBegin(JCValidateEvent e)
{
	HiGridValidateEvent hgVE;

	// A new event is made for each listener. Notification stops once the wrapped validate event
	// reports invalid, so later listeners are not told.
	for (Enumeration v = JCListenerList.elements(hiGridValidateListeners); v.hasMoreElements();)
	{
		HiGridValidateListener vl = (HiGridValidateListener) v.nextElement();
		hgVE = makeValidateEvent(HiGridValidateEvent.VALUE_CHANGED_BEGIN, e);
		if (hgVE == null)
			return;
		vl.valueChangedBegin(hgVE);

		if (!hgVE.getValidateEvent().isValid())
			return;
	}
}

public void valueChangedEnd(JCValidateEvent e)
{
    for (Enumeration v = JCListenerList.elements(hiGridValidateListeners); v.hasMoreElements();)
	{
		HiGridValidateListener vl = (HiGridValidateListener) v.nextElement();
		HiGridValidateEvent hgVE = makeValidateEvent(HiGridValidateEvent.VALUE_CHANGED_END, e);
		if (hgVE != null)
			vl.valueChangedEnd(hgVE);
	}
}
//
// end implements JCValidateListener
//

/**
 * Walk the format tree below the specified node, recalculating
 * the indicator cell widths of each node.
 */
protected void walkFormatTree(FormatNode fNode, int cell)
{
	// Depth first: each node is updated before its children.
	if (fNode == null)
	{
		return;
	}
	calculateWidth(fNode, cell);

	// Go through the children.
	FormatNode child;
	for (TreeIterator i = fNode.getIterator(); i.hasMoreElements();)
	{
		child = (FormatNode) i.get();
		walkFormatTree(child, cell);
		i.nextElement();
	}
}

/**
 * An index at or past the vector's size does nothing.
 */
protected void widthChanged(Vector indicator, int index)
{
	if(index < indicator.size())
		((CellFormat)indicator.elementAt(index)).widthChanged();
}
}
