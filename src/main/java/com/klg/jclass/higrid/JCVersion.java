package com.klg.jclass.higrid;

import com.klg.jclass.util.Version;

public final class JCVersion extends Version
{
	/** Returns the current HiGrid version string */
	public static String getVersionNumber()
	{
		// Both getters return the same string, looked up by this package's name.
		return Version.getVersionString("com.klg.jclass.higrid");
	}

        /** Returns the current HiGrid version string */
        public static String getVersionString()
        {
                return Version.getVersionString("com.klg.jclass.higrid");
        }

	/** Prints the HiGrid version string */
	public static final void main(String[] args)
	{
		System.out.println(JCVersion.getVersionString());
	}
}
