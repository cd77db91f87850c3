package com.klg.jclass.higrid;

import java.io.Serializable;

/**
 * A visitor RowTree.walk hands each RowNode to, downward (next) or upward (previous), until
 * done() or a node find() accepts.
 */
public interface Walkable extends Serializable {

    boolean done();

    boolean find(RowNode node);

    boolean getDownward();

    void next(RowNode node);

    void previous(RowNode node);
}
