/*
 * Carries the FormatNode whose row formats are being created and the meta data they are made from;
 * the event type tells whether creation is about to start or has ended.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.datasource.MetaDataModel;

/**
 * Fired before and after the row formats of a FormatNode are created from its meta data.
 */
public class HiGridFormatNodeEvent extends HiGridEvent {

    static final long serialVersionUID = 6871310350264711190L;

    public static final int BEFORE_CREATE_FORMAT_NODE_CONTENTS = 1;
    public static final int AFTER_CREATE_FORMAT_NODE_CONTENTS = 2;

    protected FormatNode formatNode;
    protected MetaDataModel metaData;

    public HiGridFormatNodeEvent(HiGrid source, int eventType, FormatNode formatNode,
                                 MetaDataModel metaData) {
        // The event concerns a format level, not a row, so the row node and cell name stay null;
        // isCancelable() stays false for both types.
        super(source, eventType, null, null);
        this.formatNode = formatNode;
        this.metaData = metaData;
    }

    public FormatNode getFormatNode() {
        return formatNode;
    }

    public MetaDataModel getMetaData() {
        return metaData;
    }
}
