/*
 * Pairs each enumerated grid setting with a list of display names and a list of values, so that
 * the name at index i stands for the value at index i. The customizer pages show the names through
 * the get*Strings methods, and each to* method turns a chosen name back into its value by handing
 * the name, a property key, both lists and def to JCTypeConverter.toEnum. All members are static
 * and shared by every caller.
 */
package com.klg.jclass.higrid.beans;

import com.klg.jclass.higrid.FormatNode;
import com.klg.jclass.higrid.HiGrid;
import com.klg.jclass.higrid.RowFormat;
import com.klg.jclass.higrid.SortGrid;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCBorder;

import javax.swing.SwingConstants;

/**
 * The names the customizer pages show for the grid's enumerated settings, with the value of
 * each name at the same index, and the conversion of a name back to its value.
 */
public class JCHiGridConverter {

    /** SummaryColumn.AGGREGATE_TYPE_* */
    public static String[] aggregateTypeStrings = {
        "None", "Count", "Sum", "Average", "Min", "Max", "First", "Last" };
    /**
     * Must keep the length and order of aggregateTypeStrings: "Sum" at index 2 converts to
     * AGGREGATE_TYPE_SUM, and an entry added to one list only shifts every later pairing.
     */
    public static int[] aggregateTypeValues = {
        SummaryColumn.AGGREGATE_TYPE_NONE, SummaryColumn.AGGREGATE_TYPE_COUNT, SummaryColumn.AGGREGATE_TYPE_SUM,
        SummaryColumn.AGGREGATE_TYPE_AVERAGE, SummaryColumn.AGGREGATE_TYPE_MIN, SummaryColumn.AGGREGATE_TYPE_MAX,
        SummaryColumn.AGGREGATE_TYPE_FIRST, SummaryColumn.AGGREGATE_TYPE_LAST };

    /** FormatNode.AUTO_TRAVERSE_* */
    public static String[] autoTraverseStrings = {
        "None", "Expand", "Detect Children", "Callback" };
    /**
     * Index for index with autoTraverseStrings; "Detect Children" at index 2 gives
     * AUTO_TRAVERSE_DETECT_CHILDREN.
     */
    public static int[] autoTraverseValues = {
        FormatNode.AUTO_TRAVERSE_NONE, FormatNode.AUTO_TRAVERSE_EXPAND, FormatNode.AUTO_TRAVERSE_DETECT_CHILDREN,
        FormatNode.AUTO_TRAVERSE_CALLBACK };

    /** Clip hint bits: 1 shows an arrow when the contents are too wide, 2 when too high. */
    public static String[] cellClipHintsStrings = {
        "Show None", "Show Horizontal", "Show Vertical", "Show All" };
    /**
     * Each value is both the name's index and its bit mask: "Show All" at index 3 is 1 | 2, both
     * arrows.
     */
    public static int[] cellClipHintsValues = { 0, 1, 2, 3 };

    /** HiGrid.EDIT_* */
    public static String[] cellEditPolicyStrings = {
        "Size To Cell", "Ensure Minimum Size", "Ensure Preferred Size" };
    public static int[] cellEditPolicyValues = {
        HiGrid.EDIT_SIZE_TO_CELL, HiGrid.EDIT_ENSURE_MINIMUM_SIZE, HiGrid.EDIT_ENSURE_PREFERRED_SIZE };

    public static String[] cellHorizontalAlignmentStrings = { "Left", "Center", "Right" };
    /**
     * SwingConstants gives LEFT 2, CENTER 0 and RIGHT 4, so the index is not the value: "Center"
     * at index 1 converts to 0.
     */
    public static int[] cellHorizontalAlignmentValues = {
        SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT };

    public static String[] cellVerticalAlignmentStrings = { "Top", "Center", "Bottom" };
    /**
     * Here TOP is 1, CENTER 0 and BOTTOM 3; "Bottom" at index 2 converts to 3.
     */
    public static int[] cellVerticalAlignmentValues = {
        SwingConstants.TOP, SwingConstants.CENTER, SwingConstants.BOTTOM };

    /** The column type codes of the meta data (see CellFormat.getDataType). */
    public static String[] metaDataModelTypeStrings = {
        "Boolean", "Date", "Double", "Float", "Integer", "String", "BigDecimal", "Long",
        "Time", "Timestamp", "Object", "Byte", "Short", "Image", "Util Date" };
    /**
     * Index i holds 1000 + i, so the fifteen names cover codes 1000 to 1014; "Image" at index 13
     * gives 1013, the code LookupTable maps to an image renderer and the null editor.
     */
    public static int[] metaDataModelTypeValues = {
        1000, 1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009, 1010, 1011, 1012, 1013, 1014 };

    /**
     * JCBorder styles; the last entry is RowFormat.MIXED_BORDER_STYLES, which only a row whose
     * cells differ can have, so the cell pages leave it out.
     */
    public static String[] rowFormatBorderStyleStrings = {
        "None", "Etched In", "Etched Out", "In", "Out", "Plain", "Mixed" };
    /**
     * "Mixed" at index 6 pairs with RowFormat.MIXED_BORDER_STYLES, last in both lists, so dropping
     * the final entry of each keeps the other six pairings.
     */
    public static int[] rowFormatBorderStyleValues = {
        JCBorder.BORDER_NONE, JCBorder.BORDER_ETCHED_IN, JCBorder.BORDER_ETCHED_OUT, JCBorder.BORDER_IN,
        JCBorder.BORDER_OUT, JCBorder.BORDER_PLAIN, RowFormat.MIXED_BORDER_STYLES };

    /** SortGrid.UNKNOWN, ASCENDING, DESCENDING */
    public static String[] sortDataDirectionStrings = { "Unknown", "Ascending", "Descending" };
    /**
     * Same order as sortDataDirectionStrings; "Ascending" at index 1 gives SortGrid.ASCENDING.
     */
    public static int[] sortDataDirectionValues = { SortGrid.UNKNOWN, SortGrid.ASCENDING, SortGrid.DESCENDING };

    /** SummaryColumn.COLUMN_TYPE_* */
    public static String[] summaryColumnTypeStrings = {
        "Label", "Data Source", "Aggregate", "Unbound" };
    /**
     * Paired by index with summaryColumnTypeStrings; "Aggregate" at index 2 gives
     * COLUMN_TYPE_AGGREGATE.
     */
    public static int[] summaryColumnTypeValues = {
        SummaryColumn.COLUMN_TYPE_LABEL, SummaryColumn.COLUMN_TYPE_DATASOURCE, SummaryColumn.COLUMN_TYPE_AGGREGATE,
        SummaryColumn.COLUMN_TYPE_UNBOUND };

    /**
     * Each getter returns the shared static array itself, so a write into it changes what every
     * page shows and what the matching to* method accepts.
     */
    public static String[] getAggregateTypeStrings() { return aggregateTypeStrings; }
    public static String[] getAutoTraverseStrings() { return autoTraverseStrings; }
    public static String[] getCellClipHintsStrings() { return cellClipHintsStrings; }
    public static String[] getCellEditPolicyStrings() { return cellEditPolicyStrings; }
    public static String[] getCellHorizontalAlignmentStrings() { return cellHorizontalAlignmentStrings; }
    public static String[] getCellVerticalAlignmentStrings() { return cellVerticalAlignmentStrings; }
    public static String[] getMetaDataModelTypeStrings() { return metaDataModelTypeStrings; }
    public static String[] getRowFormatBorderStyleStrings() { return rowFormatBorderStyleStrings; }
    public static String[] getSortDataDirectionStrings() { return sortDataDirectionStrings; }
    public static String[] getSummaryColumnTypeStrings() { return summaryColumnTypeStrings; }

    /**
     * The string after s is the property key given to toEnum, "aggregateType" here, and def is
     * handed on unchanged.
     */
    public static int toAggregateType(JCTypeConverter tc, String s, int def) {
        return tc.toEnum(s, "aggregateType", aggregateTypeStrings, aggregateTypeValues, def);
    }

    public static int toAutoTraverse(JCTypeConverter tc, String s, int def) {
        return tc.toEnum(s, "autoTraverse", autoTraverseStrings, autoTraverseValues, def);
    }

    public static int toCellClipHints(JCTypeConverter tc, String s, int def) {
        // The key passed is "clipHints", not the method's own name; a name from
        // cellClipHintsStrings such as "Show Vertical" becomes 2.
        return tc.toEnum(s, "clipHints", cellClipHintsStrings, cellClipHintsValues, def);
    }

    public static int toCellEditPolicy(JCTypeConverter tc, String s, int def) {
        return tc.toEnum(s, "editPolicy", cellEditPolicyStrings, cellEditPolicyValues, def);
    }

    public static int toCellHorizontalAlignment(JCTypeConverter tc, String s, int def) {
        return tc.toEnum(s, "horizontalAlignment", cellHorizontalAlignmentStrings,
                         cellHorizontalAlignmentValues, def);
    }

    public static int toCellVerticalAlignment(JCTypeConverter tc, String s, int def) {
        return tc.toEnum(s, "verticalAlignment", cellVerticalAlignmentStrings,
                         cellVerticalAlignmentValues, def);
    }

    public static int toMetaDataModelType(JCTypeConverter tc, String s, int def) {
        // The key passed is "type"; a name such as "Util Date" converts to 1014.
        return tc.toEnum(s, "type", metaDataModelTypeStrings, metaDataModelTypeValues, def);
    }

    public static int toRowFormatBorderStyle(JCTypeConverter tc, String s, int def) {
        return tc.toEnum(s, "borderStyle", rowFormatBorderStyleStrings, rowFormatBorderStyleValues, def);
    }

    public static int toSortDataDirection(JCTypeConverter tc, String s, int def) {
        return tc.toEnum(s, "direction", sortDataDirectionStrings, sortDataDirectionValues, def);
    }

    public static int toSummaryColumnType(JCTypeConverter tc, String s, int def) {
        return tc.toEnum(s, "columnType", summaryColumnTypeStrings, summaryColumnTypeValues, def);
    }
}
