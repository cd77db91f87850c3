/*
 * Property page that edits the general settings of one grid cell format: its text, visibility,
 * width, width sizing, alignments, margin and border insets, border style and clip hints. init
 * builds a two-column form of captions and editors. showValue copies the cell format into the
 * editors. valueChanged, run on Enter, focus loss or a selection change, parses every editor back
 * into the format. Showing, width-sizing and width edits can also be mirrored to the cell at the
 * same position in the paired header or record row. When anything counts as modified, the grid
 * node is marked changed and a grid event is fired.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.RowFormat;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.higrid.beans.JCHiGridConverter;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridNode;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCBorder;
import com.klg.jclass.util.swing.JCGridLayout;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class CellGeneralPage
	extends CellFormatPage
	implements ActionListener, ItemListener
    {
    JTextField			text;
    JTextField			width;
    JCheckBox			showing;
    JCheckBox			allowWidthSizing;
    JComboBox			horizontalAlignment;
    JComboBox			verticalAlignment;
    JTextField			marginInsets;
    JComboBox			borderStyle;
    JTextField			borderInsets;
    JComboBox			clipHints;
    /**
     * True for every section except the record section; only then is the header text editor added,
     * listened to, filled and read back.
     */
    boolean			useTextField;
    /**
     * True for footer, before-details and after-details sections; such cells get no paired cell,
     * and a label summary column is renamed when their text changes.
     */
    boolean			summaryCellPage;
//---------------------------------------------------------
    public CellGeneralPage()
	{
	super(LocaleBundle.string("General"));
	// init reads the inherited section field, so which editors appear depends on its value when
	// this constructor runs.
	init();
	}
//---------------------------------------------------------
    public void actionPerformed(ActionEvent e)
	{
	// Otherwise Enter in any text field commits the whole page, since valueChanged reads all
	// editors, not just the one that fired.
	if(isInitializing() == true)
	    return;
	valueChanged();
	}
//---------------------------------------------------------
    CellFormat getOtherCellFormat()
	{
	// the matching cell of the other section is only updated on non summary cells
	if(summaryCellPage == true)
	    return null;
	// A cell that already reports an other cell format gets no paired cell from here, so nothing
	// is mirrored to it.
	if(cellFormat.getOtherCellFormat() != null)
	    return null;
	CellFormat		otherCellFormat = null;

	JCHiGridNode		node = getJCHiGridNode();
	// The paired cell is found by position: the cell at the same index in the data formats of the
	// opposite section, section 0 with 2 and 2 with 0.
	int index = node.getRowFormat(section).getDataFormats().indexOf(cellFormat);
	RowFormat		rowFormat;
	if(section == JCHiGridNode.SECTION_HEADER)
	    rowFormat = node.getRowFormat(JCHiGridNode.SECTION_RECORD);
	else if(section == JCHiGridNode.SECTION_RECORD)
	    rowFormat = node.getRowFormat(JCHiGridNode.SECTION_HEADER);
	else
	    return null;

	// A cell not found in its own row (index -1) or a missing opposite row yields null.
	if(index != -1 && rowFormat != null)
	    {
	    otherCellFormat = (CellFormat)rowFormat.getDataFormats().elementAt(index);
	    }
	return otherCellFormat;
	}
//---------------------------------------------------------
    public void init()
	{
	// Components are added below in caption, editor pairs, so each row of the two-column layout
	// pairs a caption with its control.
	setLayout(new JCGridLayout(0, 2, 5, 5));

	// listeners
	FocusAdapter	focusAdapter = new FocusAdapter()
	    {
	    // Commits text edits when a field loses focus, not only when Enter is pressed.
	    public void focusLost(FocusEvent e)
		{
		if(isInitializing() == true)
		    return;
		valueChanged();
		}
	    };

	if(section == JCHiGridNode.SECTION_RECORD)
	    useTextField = false;
	else
	    useTextField = true;
	if(section == JCHiGridNode.SECTION_FOOTER || section == JCHiGridNode.SECTION_BEFORE_DETAILS || section == JCHiGridNode.SECTION_AFTER_DETAILS)
	    summaryCellPage = true;
	else
	    summaryCellPage = false;
	text = new JTextField("", 15);
	width = new JTextField("", 15);
	showing = new JCheckBox(LocaleBundle.string("CellFormatShowing"), true);
	allowWidthSizing = new JCheckBox(LocaleBundle.string("Allow Width Sizing"), true);
	horizontalAlignment = new JComboBox();
	verticalAlignment = new JComboBox();
	marginInsets = new JTextField("", 15);
	borderStyle = new JComboBox();
	borderInsets = new JTextField("", 15);
	clipHints = new JComboBox();

	// labels
	JLabel		nullLabel = new JLabel("");
	// Like nullLabel, a blank caption that keeps the allowWidthSizing checkbox in the editor
	// column.
	JLabel		spaceLabel = new JLabel("");
	JLabel		textLabel = new JLabel(LocaleBundle.string("HeaderText"));
	JLabel		widthLabel = new JLabel(LocaleBundle.string("Width"));
	JLabel		horizontalAlignmentLabel = new JLabel(LocaleBundle.string("HorizontalAlignment"));
	JLabel		verticalAlignmentLabel = new JLabel(LocaleBundle.string("VerticalAlignment"));
	JLabel		marginInsetsLabel = new JLabel(LocaleBundle.string("MarginInsets"));
	JLabel		borderStyleLabel = new JLabel(LocaleBundle.string("Border Style"));
	JLabel		borderInsetsLabel = new JLabel(LocaleBundle.string("Border Insets"));
	JLabel		clipHintsLabel = new JLabel(LocaleBundle.string("ClipHints"));

	// set focus and action listener on edit fields
	if(useTextField == true)
	    {
	    // Only a shown text field is listened to; valueChanged likewise skips the text when
	    // useTextField is false.
	    text.addActionListener(this);
	    text.addFocusListener(focusAdapter);
	    }
	width.addActionListener(this);
	width.addFocusListener(focusAdapter);

	// set item listener on checkboxes
	showing.addItemListener(this);
	allowWidthSizing.addItemListener(this);

	// create horizontal alignment combobox 
	String[]	items = JCHiGridConverter.getCellHorizontalAlignmentStrings();
	// Items are added in converter order, so combo index i corresponds to entry i of the values
	// array that showValue searches.
	for(int i = 0 ; i < items.length; i++)
	    horizontalAlignment.addItem(items[i]);
	horizontalAlignment.addItemListener(this);

	// create vertical alignment combobox 
	items = JCHiGridConverter.getCellVerticalAlignmentStrings();
	for(int i = 0 ; i < items.length; i++)
	    verticalAlignment.addItem(items[i]);
	verticalAlignment.addItemListener(this);

	marginInsets.addActionListener(this);
	marginInsets.addFocusListener(focusAdapter);

	// create border style combobox 
	items = JCHiGridConverter.getRowFormatBorderStyleStrings();
	for(int i = 0 ; i < items.length - 1; i++) // the last style is left out
	    borderStyle.addItem(items[i]);
	// Because the last style is left out here, showValue also scans the style values one short,
	// keeping combo index i matched to value i.
	borderStyle.addItemListener(this);

	borderInsets.addActionListener(this);
	borderInsets.addFocusListener(focusAdapter);

	// create clip hints combobox 
	items = JCHiGridConverter.getCellClipHintsStrings();
	for(int i = 0 ; i < items.length; i++)
	    clipHints.addItem(items[i]);
	clipHints.addItemListener(this);

	add(nullLabel);
	add(showing);
	if(useTextField == true)
	    {
	    add(textLabel);
	    add(text);
	    }
	add(widthLabel);
	add(width);	
	add(spaceLabel);
	add(allowWidthSizing);	
	add(horizontalAlignmentLabel);
	add(horizontalAlignment);
	add(verticalAlignmentLabel);
	add(verticalAlignment);	
	add(marginInsetsLabel);
	add(marginInsets);
	add(borderStyleLabel);
	add(borderStyle);
	add(borderInsetsLabel);
	add(borderInsets);
	add(clipHintsLabel);
	add(clipHints);
	}
//---------------------------------------------------------
    public void itemStateChanged(ItemEvent e)
	{
	if(isInitializing() == true)
	    return;
	valueChanged();
	}
//---------------------------------------------------------
    public void setJCHiGridNode(JCHiGridNode node, CellFormat cellFormat, SummaryColumn column)
	{
	// The arguments are not used; it only redisplays the cellFormat the page already holds.
	showValue();
	}
//---------------------------------------------------------
    public void setSelectedColumn(CellFormat cellFormat, SummaryColumn column)
	{
	// The superclass handles the new selection first, so showValue runs afterwards.
	super.setSelectedColumn(cellFormat, column);
	showValue();
	}
//---------------------------------------------------------
    public void showValue()
	{
	// With no cell format the editors keep their previous contents.
	if(cellFormat == null)
	    return;

	// set header text
	if(useTextField == true)
	    {
	    String	value = cellFormat.getText();
	    // A null text shows as an empty field; valueChanged turns an empty field back into null.
	    if(value == null)
		value = new String("");
	    text.setText(new String(value));
	    }

	// set showing
	showing.setSelected(cellFormat.isShowing());

	// set allow width sizing
	allowWidthSizing.setSelected(cellFormat.getAllowWidthSizing());

	// set width edit field
	int value = cellFormat.getWidth();
	String	strValue = new Integer(value).toString();
	width.setText(strValue);
	
	// set margin insets
	Insets insets = cellFormat.getMarginInsets();
	// Insets are shown as top,left,bottom,right, the order valueChanged parses them in;
	// Insets(1,2,3,4) shows as "1,2,3,4".
	String insetsValue = new String(insets.top + "," + insets.left + "," + insets.bottom + "," + insets.right);
	marginInsets.setText(insetsValue);

	// set horizontal alignment
	value = cellFormat.getHorizontalAlignment();
	int index = -1;
	for(int i = 0; i < JCHiGridConverter.cellHorizontalAlignmentStrings.length; i++)
	    if(value == JCHiGridConverter.cellHorizontalAlignmentValues[i])
		{
		index = i;
		break;
		}
	// A value not in the table selects the first entry instead of index -1, which would leave the
	// combo with no selection.
	index = Math.max(0, index);
	horizontalAlignment.setSelectedIndex(index);

	// set vertical alignment
	value = cellFormat.getVerticalAlignment();
	index = -1;
	for(int i = 0; i < JCHiGridConverter.cellVerticalAlignmentStrings.length; i++)
	    if(value == JCHiGridConverter.cellVerticalAlignmentValues[i])
		{
		index = i;
		break;
		}
	index = Math.max(0, index);
	verticalAlignment.setSelectedIndex(index);

	// set border insets
	insets = cellFormat.getBorderInsets();
	insetsValue = new String(insets.top + "," + insets.left + "," + insets.bottom + "," + insets.right);
	borderInsets.setText(insetsValue);

	// set border style
	value = cellFormat.getBorderStyle();
	index = -1;
	// If the style value is not found, defaultValue becomes the etched-in constant only when that
	// constant was met among the scanned entries, otherwise 0. It is then used directly as the
	// combo index.
	int defaultValue = 0;
	for(int i = 0; i < JCHiGridConverter.rowFormatBorderStyleValues.length - 1; i++)
	    {
	    if(JCHiGridConverter.rowFormatBorderStyleValues[i] == JCBorder.BORDER_ETCHED_IN)
		defaultValue = JCHiGridConverter.rowFormatBorderStyleValues[i];
	    if(value == JCHiGridConverter.rowFormatBorderStyleValues[i])
		{
		index = i;
		break;
		}
	    }
	if(index == -1)
	    index = defaultValue;
	borderStyle.setSelectedIndex(index);

	// set clip hints
	value = cellFormat.getClipHints();
	index = -1;
	for(int i = 0; i < JCHiGridConverter.cellClipHintsStrings.length; i++)
	    if(value == JCHiGridConverter.cellClipHintsValues[i])
		{
		index = i;
		break;
		}
	// Same fallback to the first entry as the alignments.
	index = Math.max(0, index);
	clipHints.setSelectedIndex(index);
	}
//---------------------------------------------------------
    public void valueChanged()
	{
	// Every call rereads all editors, so a change in one control also reapplies the current
	// contents of all the others.
	if(cellFormat == null)
	    return;

	boolean modified = false;

	// get header text
	if(useTextField == true)
	    {
	    String value = text.getText();
	    // The comparison below treats null and empty as equal, so clearing an already empty text
	    // does not count as a modification.
	    if(value.equals("") == true)
		value = null;
	    modified = !new String(value==null?"":value).equals(new String(cellFormat.getText()==null?"":cellFormat.getText()));
	    cellFormat.setText(value);
	    // For a label summary column, the typed text also becomes the column name, and the cell's
	    // name is set to the identifier the column derives from it.
	    if(summaryCellPage == true && summaryColumn != null && summaryColumn.getColumnType() == SummaryColumn.COLUMN_TYPE_LABEL)
		{
		summaryColumn.setName(value);
		summaryColumn.setIdentifier();
		cellFormat.setName(summaryColumn.getIdentifier());
		}
	    }

	boolean showingSelected = showing.isSelected();
	boolean widthSizingSelected = allowWidthSizing.isSelected();

	CellFormat otherCellFormat = null;

	// get showing
	if(cellFormat.isShowing() != showingSelected)
	    {
	    modified = true;
	    cellFormat.setShowing(showingSelected);
	    otherCellFormat = getOtherCellFormat();
	    if(otherCellFormat != null)
		otherCellFormat.setShowing(showingSelected);
	    }

	// get allow width sizing
	if(cellFormat.getAllowWidthSizing() != widthSizingSelected)
	    {
	    modified = true;
	    cellFormat.setAllowWidthSizing(widthSizingSelected);
	    otherCellFormat = getOtherCellFormat();
	    if(otherCellFormat != null)
		otherCellFormat.setAllowWidthSizing(widthSizingSelected);
	    }

	// get width edit field
	boolean validated = true;
	String value = width.getText();
	int intValue = 0;
	try
	    {
	    intValue = Integer.valueOf(value).intValue();
	    }
	catch(Exception exc)
	    {
	    validated = false;
	    }

	// Unlike the fields above, a width that parses is always written, mirrored and counted as
	// modified, even when unchanged. Text such as "abc" or an empty field leaves the width as it
	// was.
	if(validated == true)
	    {
	    modified = true;
	    cellFormat.setWidth(intValue);
	    otherCellFormat = getOtherCellFormat();
	    if(otherCellFormat != null)
		otherCellFormat.setWidth(intValue);
	    }

	// get margin insets
	validated = true;
	value = marginInsets.getText();
	StringTokenizer parse = new StringTokenizer(value, ",");
	// Missing trailing values default to 2 and tokens past the fourth are ignored, so "5,6" gives
	// Insets(5,6,2,2) and an empty field gives all 2. Any token that is not an integer, including
	// one with spaces as in "5, 6", discards the whole entry.
	int insets[] = {2, 2, 2, 2};
	for(int i = 0; i < 4; i++)
	    {
	    if(parse.hasMoreTokens() == true)
		try
		    {
		    insets[i] = Integer.valueOf(parse.nextToken()).intValue();
		    }
		catch(Exception e)
		    {
		    validated = false;
		    }
	    }
	if(validated == true)
	    {
	    cellFormat.setMarginInsets(new Insets(insets[0], insets[1], insets[2], insets[3]));
	    modified = true;
	    }
	// get horizontal alignment
	value = (String)horizontalAlignment.getSelectedItem();
	JCTypeConverter	typeConverter = new JCTypeConverter();
	// Text not matching a known alignment falls back to the default passed here. Vertical uses
	// CENTER, border style BORDER_ETCHED_IN and clip hints 3.
	int alignment = JCHiGridConverter.toCellHorizontalAlignment(typeConverter, value, SwingConstants.LEFT);
	if(cellFormat.getHorizontalAlignment() != alignment)
	    modified = true;
	cellFormat.setHorizontalAlignment(alignment);

	// get vertical alignment
	value = (String)verticalAlignment.getSelectedItem();
	alignment = JCHiGridConverter.toCellVerticalAlignment(typeConverter, value, SwingConstants.CENTER);
	if(cellFormat.getVerticalAlignment() != alignment)
	    modified = true;
	cellFormat.setVerticalAlignment(alignment);

	// get border insets
	validated = true;
	value = borderInsets.getText();
	parse = new StringTokenizer(value, ",");
	// Parsed by the same rules as the margin insets, with the same defaults of 2.
	int borderInsetValues[] = {2, 2, 2, 2};
	for(int i = 0; i < 4; i++)
	    {
	    if(parse.hasMoreTokens() == true)
		try
		    {
		    borderInsetValues[i] = Integer.valueOf(parse.nextToken()).intValue();
		    }
		catch(Exception e)
		    {
		    validated = false;
		    }
	    }
	if(validated == true)
	    {
	    cellFormat.setBorderInsets(new Insets(borderInsetValues[0], borderInsetValues[1], borderInsetValues[2], borderInsetValues[3]));
	    modified = true;
	    }
	
	// get border style
	value = (String)borderStyle.getSelectedItem();
	typeConverter = new JCTypeConverter();
	// index holds a border style value, not a combo position.
	int index = JCHiGridConverter.toRowFormatBorderStyle(typeConverter, value, JCBorder.BORDER_ETCHED_IN);
	if(cellFormat.getBorderStyle() != index)
	    modified = true;
	cellFormat.setBorderStyle(index);

	// get clip hints
	value = (String)clipHints.getSelectedItem();
	index = JCHiGridConverter.toCellClipHints(typeConverter, value, 3);
	if(cellFormat.getClipHints() != index)
	    modified = true;
	cellFormat.setClipHints(index);

	// Listeners on the grid properties are notified only after the format holds all the new
	// values, with the node carried in the event.
	if(modified == true)
	    {
	    JCHiGridNode newNode = getJCHiGridNode();
	    newNode.setChanged();
	    newNode.getGridProperties().fireJCHiGridEvent(new JCHiGridEvent(newNode.getGridProperties(), newNode));
	    }
	}
}
