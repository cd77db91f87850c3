package com.klg.jclass.higrid;

import com.klg.jclass.cell.validate.JCValidateEvent;
import com.klg.jclass.datasource.DataModelException;

/**
 * Wraps an editor's JCValidateEvent for the grid's validate listeners, with the row and cell
 * being edited and the value the cell holds in the data model.
 */
public class HiGridValidateEvent extends HiGridEvent {

    static final long serialVersionUID = -4416227380367442014L;

    public static final int VALUE_CHANGED_BEGIN = 3001;
    public static final int VALUE_CHANGED_END = 3002;
    public static final int STATE_IS_INVALID = 3003;

    protected JCValidateEvent validateEvent;
    protected Object currentValue;

    public HiGridValidateEvent(HiGrid source, int eventType, JCValidateEvent validateEvent,
                               RowNode rowNode, String cellName) throws DataModelException {
        super(source, eventType, rowNode, cellName);
        this.validateEvent = validateEvent;
        if (rowNode != null && rowNode.getRowFormat() instanceof RecordFormat
            && cellName != null && cellName.length() > 0) {
            currentValue = rowNode.getDataTableModel().getResultData(rowNode.getBookmark(), cellName);
        }
    }

    public JCValidateEvent getValidateEvent() {
        return validateEvent;
    }

    /** The cell's value in the data model, before the edit. */
    public Object getCurrentValue() {
        return currentValue;
    }
}
