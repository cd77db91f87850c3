package com.klg.jclass.page;

import com.klg.jclass.table.CellBorderModel;
import com.klg.jclass.table.CellStyleModel;
import com.klg.jclass.table.JCCellBorder;
import com.klg.jclass.table.JCCellRange;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.TableDataModel;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTextField;

/**
 * This class defines a set of utility methods that take a JCTable
 * and convert it to a rather simple JCPageTable.
 */

public class JCPageTableFromJCTable
{
    /**
     * Column width in points used when there is no table, or when the table reports a zero width
     * for a column.
     */
    protected static int defaultColumnWidth = 75;
    /**
     * Maps a Swing horizontal alignment constant to the text style alignment code. LEADING and
     * TRAILING both map to 1.
     */
    protected static int[][] alignment_map =
        {
            {JTextField.LEFT, 2},
            {JTextField.RIGHT, 3},
            {JTextField.CENTER, 4},
            {JTextField.LEADING, 1},
            {JTextField.TRAILING, 1}
        };
    
    /**
     * Any alignment not in the map yields 2, the same code as LEFT. The loop does not stop at the
     * first match, so if keys were repeated the last match would win.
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
     * Create a new JCPageTable based on the original JCTable
     * and model passed in.  If populate is set to true, then the
     * table will be populated.
     * The JCPageTable always has a fixed column width per column, taken
     * from the column widths of the table at the time of the call.
     *
     * @param doc JCDocument
     * @param table JCTable
     * @param populate boolean
     * @return JCPageTable
     */
    public static JCPageTable createTable(JCDocument doc, JCTable table, boolean populate)
    {
        // The table must not be null, because its data source is read before any check.
        return createTable(doc, table.getDataSource(), table, populate);
    }
    
    /**
     * Create a new JCPageTable based on the JCTable and
     * TableDataModel passed in.  If populate is set to true, then the
     * table will be populated.
     *
     */
    protected static JCPageTable createTable(JCDocument doc, TableDataModel model, JCTable table, boolean populate)
    {
        Vector columnArray = null;
        JCCellRange cell_range = null;
        Collection spanned_ranges;
        Iterator it;
        JCUnit.Measure m = null;
        int numColumns;
        
        int column_header_offset = 0;
        numColumns = model.getNumColumns();
        
        //make sure that we get a pattern that's numColumns wide.
        //add an extra column if we're displaying row headers.
        if (table == null)
        {
            // With no table, a row label column of default width is always added. This matches
            // populateTable, which shifts columns by one whenever the table is null.
            columnArray = new Vector(numColumns + 1);		//room for a row label column
            columnArray.add(new JCUnit.Measure(JCUnit.POINTS, defaultColumnWidth));
        }
        else if (table != null && table.isRowLabelDisplay())
        {
            columnArray = new Vector(numColumns + 1);
            //column -1 is the row label column
            int w = table.getColumnPixelWidth(JCTable.LABEL);
            // A zero width falls back to the default unless getPixelWidth reports 33000. In that
            // case the zero width is kept.
            if (table.getPixelWidth(JCTable.LABEL) != JCTable.VARIABLE && w == 0)
                w = defaultColumnWidth;
            // Pixel widths are taken over as points one to one, so a 120-pixel column becomes a
            // 120-point column.
            columnArray.add(new JCUnit.Measure(JCUnit.POINTS, w));
        }
        else //no row label column
        {
            // Without row labels, page column j is table column j.
            columnArray = new Vector(numColumns);
        }
        
        //build up the JCPageTable
        for (int j = 0; j < numColumns; j++)
        {
            int w = defaultColumnWidth;
            if (table != null)
            {
                w = table.getColumnPixelWidth(j);
                if (table.getPixelWidth(j) != JCTable.VARIABLE && w == 0)
                    w = defaultColumnWidth;
            }
            m = new JCUnit.Measure(JCUnit.POINTS, w);
            columnArray.add(m);
        }
        
        // The page table has numColumns + 1 columns when row labels are shown or there is no
        // table, otherwise numColumns.
        JCPageTable page_table = new JCPageTable(doc, columnArray);
        page_table.setAlignment(2);
        
        //populate the table with data
        if (populate == true)
        {
            // Cells are filled before spanning, so spanCells works on cells that already hold
            // content.
            populateTable(page_table, model, table);
        }
        
        //span the cells if any exist on the original table
        if (table != null)
        {
            spanned_ranges = table.getSpannedRanges();
            if (spanned_ranges != null)
            {
                it = spanned_ranges.iterator();
                while (it.hasNext())
                {
                    //span the rows or columns expected, shifted past the row label column
                    column_header_offset = 0;
                    if (table.isRowLabelDisplay())
                        column_header_offset = 1;
                    
                    cell_range = (JCCellRange)it.next();
                    // JCCellRange ends are inclusive, so they become counts: rows 2..4 give a row
                    // span of 3. Only columns shift past the row label column. Rows are not
                    // shifted, because column labels go into the separate header table.
                    page_table.spanCells(cell_range.start_row,
                                         cell_range.start_column + column_header_offset,
                                         cell_range.end_row - cell_range.start_row + 1,
                                         cell_range.end_column - cell_range.start_column + 1);
                }
            }
        }
        
        return page_table;
    }
    
    /**
     * Create a new JCPageTable based on the model passed in.  If populate
     * is set to true, then the table will also be populated.
     *
     */
    public static JCPageTable createTable(JCDocument doc, TableDataModel model, boolean populate)
    {
        // The cast selects the protected overload over the public one.
        return createTable(doc, model, null, populate);
    }
    
    /**
     * This method populates a JCPageTable with data that it extracts
     * from the JCTable passed in.
     *
     */
    public static void populateTable(JCPageTable pageTable, JCTable table)
    {
        populateTable(pageTable, table.getDataSource(), table);
    }
    
    /**
     * This method populates a JCPageTable with data that properly reflects
     * the Model passed in.
     *
     */
    public static void populateTable(JCPageTable pageTable, TableDataModel model)
    {
        populateTable(pageTable, model, null);
    }
    
    /**
     * This method populates a JCPageTable with data that it extracts
     * from the JCTable passed in.
     *
     */
    protected static void populateTable(JCPageTable pageTable,
                                        TableDataModel model,
                                        JCTable table)
    {
        JCTextStyle style = JCTextStyle.stringToStyle("default text");
        JCDrawStyle ds = JCDrawStyle.stringToStyle("default line");
        
        JCPageTable header_table = pageTable.getHeaders();
        if (header_table == null)
        {
            // Headers are created only with no table or with column labels shown. Headers that
            // already exist are filled regardless.
            if (table == null || (table != null && table.isColumnLabelDisplay()))
            {
                //now create the headers on here.
                header_table = pageTable.createHeaders();
            }
        }
        
        int numColumns;
        int numRows;
        
        {
            style.getFont();
            int col_adjust = 0;
            CellStyleModel cellStyle = null;
            
            //is table displaying row labels-- that will impact the column
            //count that we set off.
            if (table == null ||
            (table != null && table.isRowLabelDisplay()))
            {
                // The page table then has one extra leading column for row labels, matching
                // createTable.
                col_adjust = 1;
            }
            
            //Initially, first fill out the cell contents from the data model
            numColumns = model.getNumColumns();
            
            if (header_table != null)
            {
                for (int i = 0; i < numColumns; i++)
                {
                    // Header column 0 stays empty when row labels take the first column.
                    JCFrame cell = header_table.getCellFrame(0, i + col_adjust);
                    Object columnLabel = model.getTableColumnLabel(i);
                    
                    //look to see what the cell style model is for the header
                    //*IF* a cell style model exists at all for the table.
                    if (table != null)
                    {
                        //row -1 is the column label row
                        cellStyle = table.getCellStyle(JCTable.LABEL, i);
                        // The style carries over from cell to cell. A new immutable clone is made
                        // only when something differs, so consecutive alike cells share one style
                        // object.
                        style = setTextStyle(cellStyle, style);
                        ds = setDrawStyle(cellStyle, ds);
                        
                        //now, set borders and shading, based on the header model.
                        JCPageTable.Cell j_table_cell = header_table.getCell(0, i + col_adjust);
                        j_table_cell.setBackgroundColor(cellStyle.getBackground());
                        j_table_cell.setBottomBorderStyle(ds);
                        j_table_cell.setRightBorderStyle(ds);
                        
                        // This runs once per header column, so the column border ends up with the
                        // last header column's draw style.
                        pageTable.setColumnBorder(ds);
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
            }
            
            numRows = model.getNumRows();
            for (int i = 0; i < numRows; i++)
            {
                // With row labels, j_cols starts at -1, which asks the model and style for the row
                // label.
                for (int j_cols = 0 - col_adjust; j_cols < numColumns; j_cols++)
                {
                    // j_cols + col_adjust turns the table column into a page column, so -1 becomes
                    // 0.
                    JCFrame cell = pageTable.getCellFrame(i, j_cols + col_adjust);
                    Object data_value;
                    
                    //column -1 holds the row label
                    if (j_cols == JCTable.LABEL)
                    {
                        data_value = model.getTableRowLabel(i);
                    }
                    else
                    {
                        data_value = model.getTableDataItem(i, j_cols);
                    }
                    
                    //check on the cell style model for each cell with the table
                    if (table != null)
                    {
                        cellStyle = table.getCellStyle(i, j_cols);
                        
                        style = setTextStyle(cellStyle, style);
                        ds = setDrawStyle(cellStyle, ds);
                        
                        //now, set borders and shading, based on the cell style model.
                        JCPageTable.Cell j_table_cell = pageTable.getCell(i, j_cols + col_adjust);
                        j_table_cell.setBackgroundColor(cellStyle.getBackground());
                        j_table_cell.setBottomBorderStyle(ds);
                        j_table_cell.setRightBorderStyle(ds);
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
    
    /**
     * This is a utility method that returns a JCDrawStyle that has changed
     * based on the border scheme indicated through the border model.  If the
     * border model does not say otherwise, a border is drawn.
     */
    protected static JCDrawStyle setDrawStyle(CellStyleModel model, JCDrawStyle orig_ds)
    {
        // A null model or null original style yields null rather than a default.
        if (model == null || orig_ds == null)
        {
            return null;
        }
        
        //a JCCellBorder of border type 0 means no border
        boolean setBorder = true;
        // Only a JCCellBorder of type 0 turns the border off. Any other border model keeps the
        // border.
        CellBorderModel border_model = model.getCellBorder();
        if (border_model instanceof JCCellBorder)
        {
            if (((JCCellBorder)border_model).getBorderType() == JCCellBorder.BORDER_NONE)
            {
                setBorder = false;
            }
        }
        
        //border: line type 2, one point wide; no border: line type 1, zero width
        if (setBorder && orig_ds.getLineType() != 2)
        {
            // The style is cloned before it is changed, so a style already handed to other cells
            // is not altered. makeImmutable then lets the result be shared.
            orig_ds = (JCDrawStyle)orig_ds.clone();
            orig_ds.setLineType(2);
            orig_ds.setLineWidth(new JCUnit.Measure(JCUnit.POINTS, 1.000d));
            orig_ds.makeImmutable();
        }
        else if (!setBorder && orig_ds.getLineType() != 1)
        {
            orig_ds = (JCDrawStyle)orig_ds.clone();
            orig_ds.setLineType(1);
            orig_ds.setLineWidth(new JCUnit.Measure(JCUnit.POINTS, 0.000d));
            orig_ds.makeImmutable();
        }
        return orig_ds;
    }
    
    /**
     * This is a utility method to hop between the JCTextStyle and the CellStyleModel.
     */
    protected static JCTextStyle setTextStyle(CellStyleModel cellStyleModel, JCTextStyle style)
    {
        // A null model or null style yields null.
        if (cellStyleModel == null || style == null)
        {
            return null;
        }
        
        //get the alignment in terms of the JClass Style Model
        int swing_align = convertSwingToTextStyleAlignment(cellStyleModel.getHorizontalAlignment());
        
        //if the alignment, foreground, and fonts match fall out.
        if ((cellStyleModel.getFont() != style.getFont()) ||
        (swing_align != style.getAlignment()) ||
        (cellStyleModel.getForeground() != style.getColor()))
        {
            // A clone is taken because the incoming style may be shared with cells already
            // printed.
            style = (JCTextStyle)style.clone();
            
            if (cellStyleModel.getFont() != style.getFont())
            {
                style.setFont(cellStyleModel.getFont());
            }
            if (swing_align != style.getAlignment())
            {
                style.setAlignment(swing_align);
            }
            if (cellStyleModel.getForeground() != style.getColor())
            {
                style.setColor(cellStyleModel.getForeground());
            }
            style.makeImmutable();
        }
        return style;
    }
}
