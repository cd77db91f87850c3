package com.borland.jb.util;

/**
 * Stand-in for the IDE's com.borland.jb.util.ErrorResponse (outside code that
 * can't be had here): the answer an edit listener gives to an error. Only the
 * type is used.
 */
public class ErrorResponse {
}
