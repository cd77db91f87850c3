package com.klg.jclass.chart3d;

import java.io.Serializable;

/** Surface properties: which mesh lines show, and whether the surface is a solid block. */
public class JCSurface implements Serializable
{
    protected boolean xMeshShowing = true;
    protected boolean yMeshShowing = true;
    protected boolean solid = false;

    public boolean isXMeshShowing()
    {
        return xMeshShowing;
    }

    public boolean isYMeshShowing()
    {
        return yMeshShowing;
    }

    public boolean isSolid()
    {
        return solid;
    }

    public void setSolid(boolean solid)
    {
        this.solid = solid;
    }
}
