package com.klg.jclass.higrid;

import java.awt.Image;
import java.io.Serializable;

/**
 * The value drawn in a row's folder icon cell: its state (0 closed, 1 open, 2 no children) and
 * the grid's icon for that state.
 */
public class NodeStatus implements Serializable {

    static final long serialVersionUID = -2049417447014373829L;

    protected transient HiGrid grid;
    protected byte state;
    protected transient Image image;

    public NodeStatus(HiGrid grid, byte state, Image image) {
        this.grid = grid;
        this.state = state;
        this.image = image;
    }

    public HiGrid getGrid() {
        return grid;
    }

    public byte getState() {
        return state;
    }

    public Image getImage() {
        return image;
    }
}
