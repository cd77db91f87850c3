package com.klg.jclass.page.pcl;

/**
 * The change in design units to the advance between two characters.
 */
public class KernPairPCL
{
    public int kernValue;

    public KernPairPCL(int kernValue)
    {
        this.kernValue = kernValue;
    }
}
