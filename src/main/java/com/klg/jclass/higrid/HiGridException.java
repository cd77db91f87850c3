package com.klg.jclass.higrid;

/**
 * Thrown when the grid finds its formats or rows in a state it cannot handle.
 */
public class HiGridException extends RuntimeException {

    static final long serialVersionUID = 5262780306536281217L;

    public HiGridException(String message) {
        super(message);
    }
}
