package com.klg.jclass.datasource;

import java.util.Enumeration;

/**
 * Walks a list of tree nodes. get() gives the current element without
 * moving; nextElement() gives the current element and moves on.
 */
public interface TreeIterator extends Enumeration {

	Object get();
}
