package com.klg.jclass.higrid;

/**
 * Class used for walking the rowtree and returning the correct state
 * that determines whether the header tip should be displayed or not.
 *
 */
public class HeaderTipWalk implements Walkable {

    /*
     * -----------------------------------------------------------------------
     * CLASS VARIABLES
     * -----------------------------------------------------------------------
     */

    static final long serialVersionUID = 3803023194486635795L;

    /*
     * -----------------------------------------------------------------------
     * MEMBER VARIABLES
     * -----------------------------------------------------------------------
     */

    private RowNode               topRowNode;          /* Top row of the visible rowtree.        */
    /**
     * Start of the walk. Its header and record formats are what the walk compares against.
     */
    private RowNode               startRowNode;
    private HeaderFormat          startHeaderFormat;   /* Header format of the start row node. */
    private RecordFormat          startRecordFormat;   /* Row format of the start row node.    */
    private int                   rowTipDisplay;       /* Display mode of the header tip.      */

    private boolean               done;
    private boolean               headerVisible;       /* Is there a visible header? */
    private boolean               recordsContiguous;   /* Are the records visible from start row to top of row tree? */



    /*
     * -----------------------------------------------------------------------
     * CONSTRUCTOR(S)
     * -----------------------------------------------------------------------
     */

    /*
     * The top row node is the row node that is the first row visible at the top of the row tree.
     * The start row node is the row node that is associated with a RecordFormat.
     */

    public HeaderTipWalk(RowNode topRowNode, RowNode startRowNode, int display) {
        super();
        this.topRowNode = topRowNode;
        this.startRowNode = startRowNode;
        this.rowTipDisplay = display;

        RowNode targetNode = startRowNode;
        // startRowNode must have a format node and a RecordFormat row format, or construction
        // fails.
        startHeaderFormat = targetNode.getFormatNode().getHeaderFormat();
        startRecordFormat = (RecordFormat)targetNode.getRowFormat();
        done = false;
        headerVisible = false;
        recordsContiguous = true;
    }

    /*
     * -----------------------------------------------------------------------
     * METHODS
     * -----------------------------------------------------------------------
     */


    public boolean done() {
        return(done);
    }


    /*
     * Moving from StartNode to TopNode.
     */

    public boolean find(RowNode rowNode) {
        // The walk ends once the top row node is reached.
        if (rowNode == topRowNode) {
            done = true;
        }
        return (done);
    }


    /**
     * The walk runs upward, from the start row toward the top row.
     */
    public boolean getDownward() {
        return false;
    }


    public void next(RowNode rowNode) {
        // Nodes without a parent, such as the root, are not counted.
        if (rowNode != null && rowNode.getParent() != null) {
            if (rowNode.getRowFormat() instanceof HeaderFormat && rowNode.getRowFormat().equals(startHeaderFormat)) {
                headerVisible = true;
            }
            // A record of another format seen before the matching header means the start's records
            // are not contiguous. Once the header is seen, other records no longer count.
            if (rowNode.getRowFormat() instanceof RecordFormat && !rowNode.getRowFormat().equals(startRecordFormat)) {
                if (!headerVisible) {
                    recordsContiguous = false;
                }
            }
        }
    }

    public void previous(RowNode rowNode) {
        /*
          Not used.
        */
    }

    public boolean shouldDisplay() {
        boolean display;
        // Mode 0 shows the tip only when no matching header was passed. Mode 1 also shows it when
        // the records are not contiguous. Any other value always shows it.
        switch (rowTipDisplay) {
            case HiGrid.HEADER_TIP_DISPLAY_MINIMAL: {
                /*
                 * Display only when there is NOT a visible header in the Row Tree.
                 */
                display = !headerVisible;
                break;
            }
            case HiGrid.HEADER_TIP_DISPLAY_LIKE_REPEAT_HEADER: {
                /*
                 * Display unless there is a visible header and the records are contiguous.
                 */
                display = (!headerVisible || !recordsContiguous);
                break;
            }
            default: {
                display = true;
                break;
            }
        }
        return(display);
    }

}
