package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCLightCellRenderer;

/**
 * A header cell renderer: draws the SortLabel values of a header row.
 */
public interface HiGridHeaderRenderer extends JCLightCellRenderer {
}
