package com.klg.jclass.page.pcl;

/**
 * Metrics of one glyph in design units: the ink's left and right edges from
 * the origin, and the advance to the next origin.
 */
public class CharacterPCL
{
    protected int leftExtent;
    protected int rightExtent;
    protected int horizontalEscapement;

    public CharacterPCL(int leftExtent, int rightExtent, int horizontalEscapement)
    {
        this.leftExtent = leftExtent;
        this.rightExtent = rightExtent;
        this.horizontalEscapement = horizontalEscapement;
    }

    public int getLeftExtent()
    {
        return leftExtent;
    }

    public int getRightExtent()
    {
        return rightExtent;
    }

    public int getHorizontalEscapement()
    {
        return horizontalEscapement;
    }
}
