package com.klg.jclass.chart3d;

import java.io.Serializable;

/** Scatter properties: whether each point has a line dropped to the base. */
public class JCScatter implements Serializable
{
    protected boolean dropLines = false;

    public boolean hasDropLines()
    {
        return dropLines;
    }

    public void setDropLines(boolean dropLines)
    {
        this.dropLines = dropLines;
    }
}
