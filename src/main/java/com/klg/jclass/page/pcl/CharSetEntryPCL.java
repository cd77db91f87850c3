package com.klg.jclass.page.pcl;

import java.util.Hashtable;

/**
 * One character of a typeface's character set: its code, its index in the
 * font-metric file, its metrics, and the kern pairs it starts, keyed by the
 * index of the character that follows.
 */
public class CharSetEntryPCL
{
    protected short code;
    protected int index;
    CharacterPCL metrics;
    protected Hashtable kerns = new Hashtable();

    public CharSetEntryPCL(short code, int index, CharacterPCL metrics)
    {
        this.code = code;
        this.index = index;
        this.metrics = metrics;
    }

    public CharacterPCL getMetrics()
    {
        return metrics;
    }

    public int getIndex()
    {
        return index;
    }

    public Hashtable getKerns()
    {
        return kerns;
    }

    public KernPairPCL getKernPair(Integer next)
    {
        return (KernPairPCL)kerns.get(next);
    }
}
