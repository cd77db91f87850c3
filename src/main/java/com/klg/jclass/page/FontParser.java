package com.klg.jclass.page;

import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one font-metric file into a Font. FontBase.getFonts hands it each
 * file of a font jar.
 */
public interface FontParser
{
    public Font parse(InputStream in) throws IOException;
}
