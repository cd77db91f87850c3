package com.klg.jclass.util;

import java.awt.Graphics;

/**
 * A component that can paint itself into a given graphics without being
 * shown on screen.
 */
public interface ServerRenderable
{
    public void setGraphics(Graphics g);

    public void serverPaint(Graphics g);
}
