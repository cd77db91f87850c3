package com.klg.jclass.page;

import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Base of the printer fonts, which are read from font-metric files rather
 * than from the platform.
 */
public abstract class FontBase extends Font
{
    /** Stands for a space in the keys of the font map bundles. */
    public static final char REPLACEMENT_CHARACTER = '_';

    /** The font jars already read into a font table. */
    private static Set readJars = new HashSet();

    protected FontBase(String name, int style, int size)
    {
        super(name, style, size);
    }

    /**
     * Returns the style part of a Font.decode string: "-plain", "-bold",
     * "-italic" or "-bolditalic".
     */
    public static String getStyleString(int style)
    {
        switch (style & (BOLD | ITALIC)) {
            case BOLD:
                return "-bold";
            case ITALIC:
                return "-italic";
            case BOLD | ITALIC:
                return "-bolditalic";
        }
        return "-plain";
    }

    /**
     * Returns the Font.decode string for a name, style and size, e.g.
     * "Serif-bold-12".
     */
    public static String getDecodeString(String name, int style, int size)
    {
        return name + getStyleString(style) + "-" + size;
    }

    /**
     * Reads every file ending in fileExt from the jar (a class path resource,
     * else a file) with the parser, enters each font in fonts by name and
     * returns all fonts of the table. Once loaded, a jar already read is not
     * read again.
     */
    public static Font[] getFonts(FontParser fp, String jarLocation, String fileExt,
                                  Hashtable fonts, boolean loaded)
    {
        String key = jarLocation + "|" + fileExt;
        if (!loaded || !readJars.contains(key)) {
            String ext = fileExt.startsWith(".") ? fileExt : "." + fileExt;
            try (InputStream in = openJar(jarLocation)) {
                if (in != null) {
                    ZipInputStream zin = new ZipInputStream(in);
                    for (ZipEntry e = zin.getNextEntry(); e != null; e = zin.getNextEntry()) {
                        if (!e.isDirectory() && e.getName().toLowerCase().endsWith(ext.toLowerCase())) {
                            Font f = fp.parse(new ByteArrayInputStream(zin.readAllBytes()));
                            fonts.put(f.getName(), f);
                        }
                    }
                    readJars.add(key);
                }
            }
            catch (IOException e) {
                System.out.println(e.toString());
            }
        }
        return (Font[])fonts.values().toArray(new Font[0]);
    }

    private static InputStream openJar(String jarLocation) throws IOException
    {
        InputStream in = FontBase.class.getResourceAsStream(jarLocation);
        if (in == null && new java.io.File(jarLocation).isFile())
            in = new FileInputStream(jarLocation);
        return in;
    }
}
