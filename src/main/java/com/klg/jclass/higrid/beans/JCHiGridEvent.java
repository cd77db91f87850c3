package com.klg.jclass.higrid.beans;

import com.klg.jclass.datasource.beans.NodeProperties;

import java.util.EventObject;

/**
 * A change of grid settings. The value tells what changed: 1 a format, 2 a node's data source
 * (its NodeProperties come with the event), 3 the fields of a node were retrieved again.
 */
public class JCHiGridEvent extends EventObject {
    protected int value;
    protected JCHiGridNode node;
    protected NodeProperties nodeProperties;

    public JCHiGridEvent(Object source, JCHiGridNode node) {
        this(source, 1, node, null);
    }

    public JCHiGridEvent(Object source, int value, JCHiGridNode node, NodeProperties np) {
        super(source);
        this.value = value;
        this.node = node;
        this.nodeProperties = np;
    }

    public int getValue() {
        return value;
    }

    public JCHiGridNode getJCHiGridNode() {
        return node;
    }

    public NodeProperties getNodeProperties() {
        return nodeProperties;
    }
}
