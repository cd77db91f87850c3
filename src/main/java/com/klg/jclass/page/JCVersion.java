/*
 * Looks up the PageKit version by handing this package's name to the inherited
 * getVersionString(String), and prints that result when run as a program.
 */
package com.klg.jclass.page;

import com.klg.jclass.util.Version;

/**
 * The version number of the JClass PageKit.
 */
public final class JCVersion extends Version
{
    /**
     * Gives the same result as getVersionString(), since both pass the identical package name.
     */
    public static String getVersionNumber()
    {
        return getVersionString("com.klg.jclass.page");
    }
    
    public static String getVersionString()
    {
        return getVersionString("com.klg.jclass.page");
    }
    
    public static final void main(String args[])
    {
        System.out.println(getVersionString());
    }
}
