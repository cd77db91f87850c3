package com.klg.jclass.util.internal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Settings kept between runs, one properties file per product in the user's home folder
 * (.jclass/&lt;product&gt;.properties).
 */
public class JClassInfo
{
	static File file(String product)
	{
		return new File(new File(System.getProperty("user.home"), ".jclass"), product + ".properties");
	}

	static Properties load(String product)
	{
		Properties p = new Properties();
		try {
			InputStream in = new FileInputStream(file(product));
			try {
				p.load(in);
			} finally {
				in.close();
			}
		} catch(IOException e) {
		}
		return p;
	}

	/** The stored value, or null when none is stored. */
	public static String getProperty(String product, String key)
	{
		return load(product).getProperty(key);
	}

	/** Stores the value; a setting that cannot be written is lost. */
	public static void setProperty(String product, String key, String value)
	{
		Properties p = load(product);
		p.setProperty(key, value);
		File f = file(product);
		try {
			f.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(f);
			try {
				p.store(out, null);
			} finally {
				out.close();
			}
		} catch(IOException e) {
		}
	}
}
