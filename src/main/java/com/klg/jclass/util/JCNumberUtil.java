package com.klg.jclass.util;

/** Numeric helpers shared by the chart classes. */
public class JCNumberUtil
{
    public JCNumberUtil()
    {
    }

    /** Base 10 logarithm. */
    public static double log10(double d)
    {
        return Math.log10(d);
    }

    public static double abs(double d)
    {
        return Math.abs(d);
    }

    /** 10 to the power n. */
    public static double pow10(int n)
    {
        return Math.pow(10.0, n);
    }
}
