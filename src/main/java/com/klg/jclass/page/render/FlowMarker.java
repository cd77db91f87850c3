package com.klg.jclass.page.render;

/**
 * An object placed in a text flow: atomic ones are not broken across lines,
 * embedded ones sit in the text line rather than in a block of their own.
 */
public interface FlowMarker
{
    public boolean isAtomic();

    public boolean isEmbedded();
}
