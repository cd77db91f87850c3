package com.klg.jclass.chart3d;

import java.io.Serializable;

/** One annotation value of an axis, with its text. A tick-only label shows no text. */
public class JCValueLabel implements Serializable
{
    protected double value;
    protected String text;
    protected boolean tickOnly;

    public JCValueLabel(double value, String text, boolean tickOnly)
    {
        this.value = value;
        this.text = text;
        this.tickOnly = tickOnly;
    }

    public double getValue()
    {
        return value;
    }

    public String getText()
    {
        return text;
    }

    public boolean isTickOnly()
    {
        return tickOnly;
    }
}
