package com.klg.jclass.higrid;

/**
 * The format of a level's column label row; shown by default. With repeatHeader set, the header
 * is shown again after the expanded children of a record.
 */
public class HeaderFormat extends ShowableRowFormat {

    static final long serialVersionUID = 3925263185961766232L;

    protected boolean repeatHeader = false;

    public HeaderFormat() {
        super(true);
    }

    public boolean isRepeatHeader() {
        return repeatHeader;
    }

    public void setRepeatHeader(boolean repeatHeader) {
        this.repeatHeader = repeatHeader;
    }
}
