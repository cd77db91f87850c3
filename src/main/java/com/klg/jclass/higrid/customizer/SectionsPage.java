/*
 * A properties page that edits one JCHiGridNode: four check boxes set which sections show, a
 * ColorEditor sets the foreground of the node indicator formats, and a read-only text field with a
 * chooser dialog and a direction combo box set the node's default SortData. showValue copies the
 * node's state into the widgets, and valueChanged writes every widget back to the node. Each
 * change and each button action ends by firing a JCHiGridEvent on the grid properties so other
 * pages can refresh. The current-level and all-levels buttons hand their work to the editor.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.NodeCellFormat;
import com.klg.jclass.higrid.SortData;
import com.klg.jclass.higrid.SortGrid;
import com.klg.jclass.higrid.beans.JCHiGridConverter;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridNode;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCGridLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/*
* SectionsPage properties page.
* This properties page customizes which sections of the Node are shown,
* the node indicator color and the default sort data. It can also
* "retrieve field"s and "clear format"s for the current or all levels.
*/
public class SectionsPage extends FormatPage
implements ActionListener, ItemListener, ChooserDialogParent {
	/**
	 * The first two buttons act on the current node only; the two "All" buttons go through the
	 * editor's all-levels methods.
	 */
	JButton btnRetrieveFields;
	JButton btnClearFormat;
	JButton btnRetrieveAllFields;
	JButton btnClearAllFormat;
	/**
	 * Check boxes built in init in labels order, so showing[i] controls section showSections[i].
	 */
	JCheckBox[] showing;
	/**
	 * Text field for the data column used for default sort
	 *
	 */
	JTextField sortDataColumn;
	/**
	 * Opens the column chooser dialog through getSortDataColumnField, since the text field cannot
	 * be typed into.
	 */
	JButton sortDataColumnButton;
	/**
	 * Combox for the sort data direction (e.g., ascending)
	 */
	JComboBox sortDataDirection;
	ColorEditor nodeIndicatorForegroundColor ;

	/**
	 * When useOwnFrame is true, getSortDataColumnField disposes this frame after the dialog and
	 * clears the flag.
	 */
	transient Frame frame;
	transient boolean useOwnFrame;
	/**
	 * Set only while showValue fills the check boxes, so itemStateChanged does not write a
	 * half-updated set of sections back to the node.
	 */
	transient boolean showingCheckboxes;

	// Check box labels and the section ids they stand for, in the same order
	static String[] labels = {
		"Header",
		"Footer",
		"Before Details",
		"After Details",
	};
	/**
	 * Index i here must match labels[i]; showValue and valueChanged both use the row number to
	 * pair a check box with its section id.
	 */
	static int[] showSections = { JCHiGridNode.SECTION_HEADER,
		JCHiGridNode.SECTION_FOOTER,
		JCHiGridNode.SECTION_BEFORE_DETAILS,
		JCHiGridNode.SECTION_AFTER_DETAILS,
	};
	/**
	 * Must not exceed the lengths of labels and showSections, or init and showValue index past
	 * them.
	 */
	static int NUM_SHOWING = 4;

	public SectionsPage() {
		super(LocaleBundle.string("Sections"));
		init();
	}

	/**
	 * Button clicks first run their own action; then every action, from a button or from the color
	 * editor, passes its source to the color editor and writes all widget values back through
	 * valueChanged.
	 */
	public void actionPerformed(ActionEvent e) {
		if (isInitializing()) {
			return;
		}

		Object source_o = e.getSource();

		if (source_o instanceof JButton) {
			JButton source = (JButton) e.getSource();

			// retrieve fields
			if (source.equals(btnRetrieveFields)) {
				retrieveFields();

				// clear format
			} else if (source.equals(btnClearFormat)) {
				clearFormat();

				// retrieve all fields
			} else if (source.equals(btnRetrieveAllFields)) {
				retrieveAllFields();

				// clear all format
			} else if (source.equals(btnClearAllFormat)) {
				clearAllFormat();
			} else if (source.equals(sortDataColumnButton)) {
				getSortDataColumnField();
			}

		}
		// The color editor sees the source before valueChanged reads its color.
		nodeIndicatorForegroundColor.checkColorSource(e.getSource());
		valueChanged();
	}

	/**
	 * Position in columnVector: 0 is the "none" entry and a negative value means nothing was
	 * chosen; valueChanged treats anything below 1 as no sort column.
	 */
	transient int columnIndex;
	transient boolean sortDataChanged;
	/**
	 * Method implemented for ChooserDialogParent interface
	 */
	public void choiceSelected(int index) {
		columnIndex = index;
		sortDataChanged = true;

		if (index < 0) {
			return;
		}
		// Index 0 is the "none" entry that getChoiceList puts first, so the field shows the
		// localized none string; for example, index 2 shows the name of the second record data
		// format.
		String selection = (index == 0) ?
				new String(LocaleBundle.string("ChoiceStringNone")) :
					new String((String) columnVector.elementAt(index));
		sortDataColumn.setText(selection);
	}

	void clearAllFormat() {

		// clear formats
		editor.clearAllFormat();

		// fire an event to let other pages to update
		getJCHiGridNode().getGridProperties().fireJCHiGridEvent(
				new JCHiGridEvent(
						getJCHiGridNode().getGridProperties(),
						getJCHiGridNode()));
	}


	/**
	 * Passes true, true to resetRecordAndHeader, whereas retrieveFields passes false, false for
	 * the same node.
	 */
	void clearFormat() {

		// clear formats
		editor.resetRecordAndHeader(getJCHiGridNode(), true, true);

		// fire an event to let other pages to update
		getJCHiGridNode().getGridProperties().fireJCHiGridEvent(
				new JCHiGridEvent(
						getJCHiGridNode().getGridProperties(),
						getJCHiGridNode()));
	}


	/**
	 * Cleared on the first firstTime call, so the check in setJCHiGridNode runs only once for this
	 * page.
	 */
	transient boolean firstTimeFlag = true;
	/**
	 * Only the first call can return true, and then only when the model is null, the record row
	 * has no indicator formats, or none of them is a NodeCellFormat; every later call returns
	 * false.
	 */
	private boolean firstTime(JCHiGridNode model) {
		if (firstTimeFlag) {
			firstTimeFlag = false;
			if (model == null) {
				return true;
			}

			Vector sdIndicators = model.getRowFormat(JCHiGridNode.SECTION_RECORD).getIndicatorFormats();
			if (sdIndicators == null) {
				return true;
			}

			for (Enumeration e = sdIndicators.elements(); e.hasMoreElements(); ) {
				Object obj = e.nextElement();
				if (obj instanceof NodeCellFormat) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the data column names for sorting, taken from the
	 * data formats of row format 2.
	 */
	transient Vector columnVector;
	/**
	 * Rebuilds columnVector with the "none" entry at index 0, followed by the name of each record
	 * data format in order. If the record row has no data formats, the vector stays empty, so a
	 * later indexOf returns -1.
	 */
	public Vector getChoiceList() {
		Vector dataFormats = getJCHiGridNode().getRowFormat(JCHiGridNode.SECTION_RECORD).getDataFormats();
		columnVector = new Vector();

		if (dataFormats != null) {
			columnVector.addElement(LocaleBundle.string("SortDataColumnNone"));
			for (Enumeration e = dataFormats.elements(); e.hasMoreElements(); ) {
				CellFormat cf = (CellFormat) e.nextElement();
				String dataColumn = new String(cf.getName());
				columnVector.addElement(dataColumn);
			}
		}
		return columnVector;
	}
	/**
	 * Returns the instance of the frame to be used as the parent.
	 * This page has none.
	 */
	public Frame getFrame() {
		return null;
	}

	/**
	 * Reads the foreground of the first NodeCellFormat among the record row's indicator formats.
	 * It returns null when there is no node, no indicator list or no such format.
	 */
	Color getNodeIndicatorForegroundColor() {
		Color color = null;
		JCHiGridNode model = getJCHiGridNode();
		if (model == null) {
			return color;
		}

		Vector sdIndicators = model.getRowFormat(JCHiGridNode.SECTION_RECORD).getIndicatorFormats();
		if (sdIndicators == null) {
			return color;
		}

		for (Enumeration e = sdIndicators.elements(); e.hasMoreElements(); ) {
			Object obj = e.nextElement();
			if (obj instanceof NodeCellFormat) {
				NodeCellFormat indicator = (NodeCellFormat) obj;
				color = indicator.getForeground();
				break;
			}
		}
		return color;
	}
	/**
	 * Does nothing until an editor is attached. The dialog is built with this page as its parent.
	 */
	void getSortDataColumnField() {
		if (editor == null) {
			return;
		}

		ChooserDialog sortDataDialog = new ChooserDialog(this);
		sortDataDialog.show();
		if (useOwnFrame) {
			useOwnFrame = false;
			frame.dispose();
		}
	}
	/**
	 * Returns the title of the column chooser dialog
	 */
	public String getTitle() {
		return LocaleBundle.string("ColumnChooser");
	}

	/**
	 * Builds the widget tree once and registers this page as listener on the check boxes, buttons
	 * and direction combo box.
	 */
	public void init() {
		setLayout(new GridLayout(1, 1));

		JPanel showPanel = new JPanel();
		showPanel.setBorder(new TitledBorder(LocaleBundle.string("Show")));
		showPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = c.NONE;
		c.anchor = c.WEST;
		c. weightx = 5;

		showing = new JCheckBox[NUM_SHOWING];
		for (int row = 0; row < NUM_SHOWING; row++) {
			int rowx = row;
			// Only the last check box row gets a 5-pixel bottom inset, so the titled border does
			// not touch it.
			c.gridy = row; c.insets = new Insets(0, 5, (rowx + 1 == NUM_SHOWING) ? 5 : 0, 0);
			showing[row] = new JCheckBox(LocaleBundle.string(labels[row]));
			showPanel.add(showing[row], c);
			showing[row].addItemListener(this);
		}

		// Focus loss and item changes in the color editor go through the same path as
		// actionPerformed: check the source, then write back.
		FocusAdapter color_edit_listener = new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (isInitializing()) {
					return;
				}
				nodeIndicatorForegroundColor.checkColorSource(e.getSource());
				valueChanged();
			}
		};

		ItemListener color_select_listener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (isInitializing()) {
					return;
				}
				nodeIndicatorForegroundColor.checkColorSource(e.getSource());
				valueChanged();
			}
		};

		nodeIndicatorForegroundColor = new ColorEditor(color_select_listener, this, color_edit_listener,
				LocaleBundle.string("NodeIndicatorFgColort"), false);

		String dataColumn = new String(LocaleBundle.string("ChoiceStringNone"));

		sortDataColumn = new JTextField(dataColumn,16);
		sortDataColumnButton = new JButton("...");
		sortDataDirection = new JComboBox();

		Container sortDataColumnPanel = new JPanel(new BorderLayout(2, 2));
		JLabel sortDataColumnLabel = new JLabel(LocaleBundle.string("SortDataColumn"));
		JLabel sortDataDirectionLabel = new JLabel(LocaleBundle.string("SortDataDirection"));

		Container SectionAppearancePanel = new JPanel(new BorderLayout());
		Container ColorIndicatorPanel = new JPanel(new BorderLayout());
		Container allSectionsPanel = new JPanel(new BorderLayout());
		btnRetrieveFields = new JButton(LocaleBundle.string("Retrieve Fields"));
		btnClearFormat = new JButton(LocaleBundle.string("Clear Format"));
		btnRetrieveAllFields = new JButton(LocaleBundle.string("Retrieve Fields"));
		btnClearAllFormat = new JButton(LocaleBundle.string("Clear Format"));

		Container currentSectionsPanel = new JPanel();
		Container mainPanel = new JPanel();

		JPanel DefaultSortDataPanel = new JPanel();
		DefaultSortDataPanel.setBorder(new TitledBorder(LocaleBundle.string("DefaultSortData")));
		JPanel currentLevelPanel = new JPanel();
		currentLevelPanel.setBorder(new TitledBorder(LocaleBundle.string("Current Level")));
		JPanel allLevelPanel = new JPanel();
		allLevelPanel.setBorder(new TitledBorder(LocaleBundle.string("All Levels")));

		// Read-only, so the column can only be set through the chooser dialog and choiceSelected.
		sortDataColumn.setEditable(false);
		sortDataColumnButton.addActionListener(this);

		// Populate the sort data direction combox with
		// the sort data direction strings

		String labels[] = JCHiGridConverter.getSortDataDirectionStrings();
		// Combo items follow getSortDataDirectionStrings in order; showValue selects by index into
		// sortDataDirectionValues, so it relies on the two arrays lining up.
		for (int i = 0; i < labels.length; i++) {
			sortDataDirection.addItem(labels[i]);
		}
		sortDataDirection.addItemListener(this);

		// Zero rows with two columns lets the grid grow by row, giving one label and its control
		// per row.
		DefaultSortDataPanel.setLayout(new JCGridLayout(0, 2, 5, 5));
		sortDataColumnPanel.add(sortDataColumn, BorderLayout.CENTER);
		sortDataColumnPanel.add(sortDataColumnButton, BorderLayout.EAST);

		DefaultSortDataPanel.add(sortDataColumnLabel);
		DefaultSortDataPanel.add(sortDataColumnPanel);
		DefaultSortDataPanel.add(sortDataDirectionLabel);
		DefaultSortDataPanel.add(sortDataDirection);

		SectionAppearancePanel.add(showPanel, BorderLayout.NORTH);
		ColorIndicatorPanel.add(nodeIndicatorForegroundColor, BorderLayout.NORTH);
		allSectionsPanel.add(ColorIndicatorPanel, BorderLayout.NORTH);
		allSectionsPanel.add(DefaultSortDataPanel, BorderLayout.SOUTH);
		SectionAppearancePanel.add(allSectionsPanel, BorderLayout.SOUTH);

		// register an event dispatcher to this list of buttons
		btnRetrieveFields.addActionListener(this);
		btnClearFormat.addActionListener(this);
		btnRetrieveAllFields.addActionListener(this);
		btnClearAllFormat.addActionListener(this);

		currentLevelPanel.setLayout(new FlowLayout());
		allLevelPanel.setLayout(new FlowLayout());

		currentLevelPanel.add(btnRetrieveFields);
		currentLevelPanel.add(btnClearFormat);
		allLevelPanel.add(btnRetrieveAllFields);
		allLevelPanel.add(btnClearAllFormat);

		currentSectionsPanel.setLayout(new GridLayout(2, 1));
		currentSectionsPanel.add(currentLevelPanel);
		currentSectionsPanel.add(allLevelPanel);

		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(SectionAppearancePanel, BorderLayout.NORTH);
		mainPanel.add(currentSectionsPanel, BorderLayout.SOUTH);

		add(mainPanel);
	}

	/**
	 * Skips events raised during initialization and while showValue sets the check boxes;
	 * otherwise it writes all values back.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (isInitializing()) {
			return;
		}
		if (showingCheckboxes) {
			return;
		}
		valueChanged();
	}

	void retrieveAllFields() {
		editor.retrieveAllFields();
		getJCHiGridNode().setChanged();
		// fire an event to let other pages to update
		getJCHiGridNode().getGridProperties().fireJCHiGridEvent(
				new JCHiGridEvent(
						getJCHiGridNode().getGridProperties(),
						getJCHiGridNode()));
	}

	void retrieveFields() {
		editor.resetRecordAndHeader(getJCHiGridNode(), false, false);
		getJCHiGridNode().setChanged();
		// fire an event to let other pages to update
		getJCHiGridNode().getGridProperties().fireJCHiGridEvent(
				new JCHiGridEvent(
						getJCHiGridNode().getGridProperties(),
						getJCHiGridNode()));
	}

	/**
	 * Clears the format the first time if needed, then shows the current values
	 */
	public void setJCHiGridNode(JCHiGridNode model) {

		// On the first call, clearFormat runs before the display is refreshed when the record row
		// has no node indicator.
		if (firstTime(model)) {
			clearFormat();
		}

		showValue();
	}

	/**
	 * Returns early for a null node or color, or when the color already matches the record row's
	 * indicator color. Otherwise it sets the first NodeCellFormat in each of row formats 0 to 4.
	 */
	void setNodeIndicatorForegroundColor(Color color) {
		JCHiGridNode grid = getJCHiGridNode();
		if (grid == null || color == null) {
			return;
		}

		if (color.equals(getNodeIndicatorForegroundColor())) {
			return;
		}

		// set the first node indicator of every row format
		for (int index = 0; index < 5; index++) {
			Vector indicatorFormats = grid.getRowFormat(index).getIndicatorFormats();
			if (indicatorFormats == null) {
				continue;
			}

			for (Enumeration e = indicatorFormats.elements(); e.hasMoreElements(); ) {
				Object obj = e.nextElement();
				if (obj instanceof NodeCellFormat) {
					((NodeCellFormat) obj).setForeground(color);
					break;
				}
			}
		}
	}

	/**
	 * Assumes a non-null node. A missing default sort is replaced by an empty one with direction
	 * UNKNOWN and stored on the node.
	 */
	public void showValue() {
		JCHiGridNode grid = getJCHiGridNode();

		// Guards the loop below from itemStateChanged, because setSelected can fire item events.
		showingCheckboxes = true;
		// show the checkbox state
		for (int row = 0; row < NUM_SHOWING; row++) {
			showing[row].setSelected(grid.isSectionShowing(showSections[row]));
		}
		showingCheckboxes = false;
		Color color = getNodeIndicatorForegroundColor();
		if (color != null) {
			nodeIndicatorForegroundColor.selectColor(color);
		}

		SortData sortData = grid.getDefaultSortData();
		if (sortData == null) {
			sortData = new SortData("", SortGrid.UNKNOWN);
			grid.setDefaultSortData(sortData);
		}

		String columnName = sortData.getColumnName();
		boolean buttonsEnabled = true;

		// An empty or null column shows the none string and disables the direction combo box.
		if (columnName == null || columnName.length() == 0) {
			columnName = new String(LocaleBundle.string("ChoiceStringNone"));
			buttonsEnabled = false;
		}
		sortDataColumn.setText(columnName);

		getChoiceList();
		// Recomputes columnIndex against a fresh choice list; a name not found gives -1, which
		// valueChanged treats as no column.
		columnIndex = columnVector.indexOf(columnName);

		int direction = sortData.getDirection();

		int index = -1;

		if (columnName.length() > 0) {
			for (int i = 0; i < JCHiGridConverter.sortDataDirectionStrings.length; i++) {
				if (direction == JCHiGridConverter.sortDataDirectionValues[i]) {
					index = i;
					break;
				}
			}
		}
		// For example, a stored direction missing from sortDataDirectionValues leaves index at -1,
		// and the first direction is selected.
		index = Math.max(0, index);  // if no direction matched, use the first one
		sortDataDirection.setSelectedIndex(index);

		sortDataDirection.setEnabled(buttonsEnabled);
	}

	/**
	 * Writes every widget into the node: section visibility, indicator color if it differs, and
	 * default sort data if the column or direction changed.
	 */
	public void valueChanged() {
		JCHiGridNode grid = getJCHiGridNode();

		for (int row = 0; row < NUM_SHOWING; row++) {
			grid.setSectionShowing(showSections[row], showing[row].isSelected());
		}

		Color color = nodeIndicatorForegroundColor.getColor();
		if (!color.equals(getNodeIndicatorForegroundColor())) {
			setNodeIndicatorForegroundColor(color);
			getJCHiGridNode().setChanged();
		}

		String directionLabel = (String) sortDataDirection.getSelectedItem();

		JCTypeConverter converter = new JCTypeConverter();
		// Converts the selected label back to its direction value, falling back to
		// SortGrid.UNKNOWN.
		int direction = JCHiGridConverter.toSortDataDirection(converter, directionLabel, SortGrid.UNKNOWN);

		// A direction that differs from the stored one counts as a change even when no column was
		// picked through the dialog.
		if (grid.getDefaultSortData() != null &&
				grid.getDefaultSortData().getDirection() != direction) {
			sortDataChanged = true;
		}

		if (sortDataChanged) {
			sortDataChanged = false;
			SortData sortData = null;
			// Below 1 means "none" or no choice, so the sort is cleared to an empty column with
			// direction UNKNOWN; for example, index 3 uses columnVector's fourth entry with the
			// selected direction.
			if (columnIndex < 1 || columnVector == null) {
				sortData = new SortData("", SortGrid.UNKNOWN);
			} else {
				String columnName = (String) columnVector.elementAt(columnIndex);
				sortData = new SortData(columnName, direction);
			}
			grid.setDefaultSortData(sortData);
		}


		// fire an event to let other pages to update
		getJCHiGridNode().getGridProperties().fireJCHiGridEvent(
				new JCHiGridEvent(
						getJCHiGridNode().getGridProperties(),
						getJCHiGridNode()));
	}
}
