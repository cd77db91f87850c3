package com.klg.jclass.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * Base of the per-package JCVersion classes. The version of a package is
 * the implementation version its jar manifest gives, else the entry for the
 * package name in Version.properties beside this class.
 */
public class Version
{
    public static String getVersionString(String packageName)
    {
        Package p = Version.class.getClassLoader().getDefinedPackage(packageName);
        if (p != null && p.getImplementationVersion() != null) {
            return p.getImplementationVersion();
        }
        Properties props = new Properties();
        try (InputStream in = Version.class.getResourceAsStream("Version.properties")) {
            if (in != null) {
                props.load(in);
            }
        }
        catch (java.io.IOException e) {
        }
        return props.getProperty(packageName, "unknown");
    }
}
