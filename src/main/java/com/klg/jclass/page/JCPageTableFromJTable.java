package com.klg.jclass.page;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This class defines a set of utility methods that take a JTable
 * and convert it to a rather simple JCPageTable.
 */
public class JCPageTableFromJTable
{
	/**
	 * Column width in points used when there is no JTable to supply preferred widths.
	 */
	protected static int defaultColumnWidth = 75;
	protected static int[][] alignment_map =
		{
			{JTextField.LEFT, 2},
			{JTextField.RIGHT, 3},
			{JTextField.CENTER, 4},
			{JTextField.LEADING, 1},
			{JTextField.TRAILING, 1}
		};
		
	/**
	 * Any alignment not in the map yields 2, the same code as LEFT.
	 */
	protected static int convertSwingToTextStyleAlignment(int alignment)
	{
		int style_align = 2;

		//use the map to translate from Swing alignment back
		//to the TextStyle equivalents.
		for (int i = 0; i < alignment_map.length; i++)
		{
			if (alignment_map[i][0] == alignment)
				style_align = alignment_map[i][1];
		}
		return style_align;
	}
		
	/**
	 * Create a new JCPageTable based on the original JTable
	 * and model passed in.  If populate is set to true, then the
	 * table will be populated.
	 * The JCPageTable always has a fixed column width per column, taken
	 * from the preferred column widths of the table at the time of the call.
	 *
	 */
	public static JCPageTable createTable(JCDocument doc,  JTable table, boolean populate)
	{
		// The table must not be null, because its model is read first.
		return createTable(doc, table.getModel(), table, populate);
	}

	/**
	 * Create a new JCPageTable based on the original JTable
	 * and model passed in.  If populate is set to true, then the
	 * table will be populated.
	 * The JCPageTable always has a fixed column width per column, taken
	 * from the preferred column widths of the table at the time of the call.
	 *
	 */
	protected static JCPageTable createTable(JCDocument doc,  TableModel model, JTable table, boolean populate)
	{
		Vector columnArray = null;
		TableColumnModel table_columns_model = null;
		JCUnit.Measure m = null;

		//the column model supplies the column widths, if there is a table.
		if (table != null)
		{
			table_columns_model = table.getColumnModel();
		}

		// No row label column is added, so page column i is always model column i.
		columnArray = new Vector(model.getColumnCount());

		//build up the JCPageTable
		for (int i = 0; i < model.getColumnCount(); i++)
		{
			int w = defaultColumnWidth;
			if (table_columns_model != null && table.convertColumnIndexToView(i) >= 0)
				w = table_columns_model.getColumn(table.convertColumnIndexToView(i)).getPreferredWidth();
				
			m = new JCUnit.Measure(JCUnit.POINTS, w);
			columnArray.add(m);
		}

		JCPageTable page_table = new JCPageTable(doc, columnArray);
		page_table.setAlignment(4);

		//populate the table with data
		if (populate == true)
		{
			populateTable(page_table, model, table);
		}
		
		return page_table;
	}
	
	/**
	 * Create a new JCPageTable based on the model passed in.  If populate
	 * is set to true, then the table will be populated.
	 *
	 */
	public static JCPageTable createTable(JCDocument doc,  TableModel model, boolean populate)
	{
		return createTable(doc, model, null, populate);
	}
	
	/**
	 * This is a utility function to extract the label portion of a JTable's cell.
	 *
	 */
	protected static JLabel getLabelComponent(Component c)
	{
		// Searches depth-first and returns the first JLabel found in the component tree, or null
		// if none is found.
		JLabel l = null;
		if (c instanceof JLabel)
		{
			l = (JLabel)c;
		}
		else if (c instanceof Container)
		{
			Component[] c_array = ((Container)c).getComponents();
			if (c_array == null)
				return null;

			for (int i = 0; i < c_array.length; i++)
			{
				l = getLabelComponent(c_array[i]);
				if (l != null)
					return l;
			}
		}
		return l;
	}
	
	/**
	 * This method populates a JCPageTable with data that it extracts
	 * from the JTable passed in.
	 *
	 */
	public static void populateTable(JCPageTable pageTable, JTable table)
	{
		populateTable(pageTable, table.getModel(), table);
	}

	/**
	 * This method populates a JCPageTable with data that it extracts
	 * from the model passed in.
	 *
	 */
	public static void populateTable(JCPageTable pageTable, TableModel model)
	{
		populateTable(pageTable, model, null);
	}

	/**
	 * This method populates a JCPageTable with data that it extracts
	 * from the JTable passed in.
	 *
	 */
	protected static void populateTable(JCPageTable pageTable, TableModel model, JTable table)
	{
		JCTextStyle style = JCTextStyle.stringToStyle("default text");
		JCTextStyle orig_style = style;
		TableColumnModel table_columns_model = null;
		
		if (table != null)
			table_columns_model = table.getColumnModel();

		// Unlike the JCTable version, headers are always created when absent.
		JCPageTable header_table = pageTable.getHeaders();
		if (header_table == null)
			header_table = pageTable.createHeaders();

		{
			style.getFont();

			//Initially, first fill out the cell contents from the data model
			for (int i = 0; i < model.getColumnCount(); i++)
			{
				JCFrame cell = header_table.getCellFrame(0, i);
				TableColumn header_info = null;
				Object columnLabel = model.getColumnName(i);
				
				//traverse through the column headers off the table if there is one.
				if (table_columns_model != null && table.convertColumnIndexToView(i) >= 0)
				{
					header_info = table_columns_model.getColumn( table.convertColumnIndexToView(i));
					columnLabel = header_info.getHeaderValue();
					
					TableCellRenderer tcr = header_info.getHeaderRenderer();
					if (tcr != null)
						style = setFontAndAlignment(tcr, style, table, columnLabel, -1, i);
					else
						style = orig_style;
				}
				
				/* If a null column label was passed back, use
				 * an empty string as the frame contents
				 */
				try
				{
					cell.printWithNewlines(style, columnLabel != null ? columnLabel.toString() : "");
				}
				catch (EndOfFrameException e)
				{
					//text that does not fit is cut off; the remaining cells are still filled
				}
			}
			
			for (int i = 0; i < model.getRowCount(); i++)
			{
				for (int j = 0; j < model.getColumnCount(); j++)
				{
					JCFrame cell = pageTable.getCellFrame(i, j);
					Object data_value;
					TableCellRenderer tcr = null;

					data_value = model.getValueAt(i, j);

					if (table_columns_model != null && table.convertColumnIndexToView(j) >= 0)
					{
						//get the cell's renderer using the convert column index method-- need to call on the Table
						//model.
						TableColumn c = table_columns_model.getColumn( table.convertColumnIndexToView(j) );
						tcr = c.getCellRenderer();
						if (tcr != null)
							style = setFontAndAlignment(tcr, style, table, data_value, i, j);
						else
							style = orig_style;
					}

					/* If a null value has been passed back by the table data object
					 * set the cell value to an empty string.
					 */
					try
					{
						cell.printWithNewlines(style, data_value != null ? data_value.toString() : "");
					}
					catch (EndOfFrameException e)
					{
						//text that does not fit is cut off; the remaining cells are still filled
					}
				}
			}
		}
	}

	protected static JCTextStyle setFontAndAlignment(TableCellRenderer tcr, JCTextStyle base_style, JTable table, Object cell_value, int row, int column)
	{
		if (tcr == null || base_style == null)
			return null;

		// The renderer is asked for an unselected, unfocused cell. Row -1 is passed for a header.
		Component c = tcr.getTableCellRendererComponent(table, cell_value, false, false, row, column);
		if (c == null)
			return base_style;

		JLabel label = getLabelComponent(c);
		
		//use the horizontal alignment of the label inside the renderer component, if there is one.
		int alignment = base_style.getAlignment();
		if (label != null)
			alignment = convertSwingToTextStyleAlignment(label.getHorizontalAlignment());
				
		// The font is compared by reference. Only font and alignment are taken from the renderer,
		// not its colours.
		if (c.getFont() != base_style.getFont() || base_style.getAlignment() != alignment)
		{
			//then at this point we have to change it.
			base_style = (JCTextStyle)base_style.clone();
			if (c.getFont() != base_style.getFont())
				base_style.setFont(c.getFont());
				
			if (base_style.getAlignment() != alignment)
				base_style.setAlignment(alignment);

			base_style.makeImmutable();
		}
		return base_style;
	}
}
