package com.klg.jclass.page;

/**
 * Thrown when text is printed into a frame that has no room left for it.
 */
public class EndOfFrameException extends Exception
{
    public EndOfFrameException(String message)
    {
        super(message);
    }
}
