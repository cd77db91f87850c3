package com.klg.jclass.higrid;

/**
 * The error listener the grid installs with setErrorHandler.
 */
public interface HiGridErrorHandler extends HiGridErrorListener {
}
