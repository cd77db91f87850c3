package com.klg.jclass.datasource.beans;

import com.klg.jclass.util.JCListenerList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;

/**
 * Bean settings kept in an object serialization file: the file they are saved to, and the
 * resource name under which the bean's code loads them from the class path.
 */
public class SerializedProperties implements Serializable
{
	static final long serialVersionUID = 1L;

	protected String serializationFile;
	protected String resourceName;
	protected String defaultSerializationFileBase;
	private transient JCListenerList dataListeners;

	public SerializedProperties()
	{
	}

	/** The first file name base&lt;n&gt;.ser, n from counter on, that is no file in the current folder. */
	public static String getDefaultSerializationFile(String base, int counter)
	{
		String name;
		while(new File(name = base + counter + ".ser").exists())
			counter++;
		return name;
	}

	public void setDefaultSerializationFileBase(String base)
	{
		defaultSerializationFileBase = base;
	}

	/**
	 * Reads the settings from a resource next to the class (or absolute, starting with '/').
	 * @exception FileNotFoundException when there is no such resource
	 */
	public static SerializedProperties fromResource(Class cls, String resource)
		throws ClassNotFoundException, IOException
	{
		return (SerializedProperties)read(cls.getResourceAsStream(resource), resource);
	}

	/** Reads the settings from a resource of the class loader (null: the system class loader). */
	public static SerializedProperties fromResource(ClassLoader cl, String resource)
		throws ClassNotFoundException, IOException
	{
		InputStream in = cl == null ? ClassLoader.getSystemResourceAsStream(resource) : cl.getResourceAsStream(resource);
		return (SerializedProperties)read(in, resource);
	}

	public static Object fromFile(String file) throws ClassNotFoundException, IOException
	{
		return read(new FileInputStream(file), file);
	}

	static Object read(InputStream in, String name) throws ClassNotFoundException, IOException
	{
		if(in == null)
			throw new FileNotFoundException(name);
		ObjectInputStream oin;
		try {
			oin = new ObjectInputStream(in);
		} catch(IOException e) {
			in.close();
			throw e;
		}
		try {
			return oin.readObject();
		} finally {
			oin.close();
		}
	}

	/** Writes these settings to the serialization file (a free default name when none is set). */
	public void save() throws IOException
	{
		if(serializationFile == null || serializationFile.trim().length() == 0)
			serializationFile = getDefaultSerializationFile(defaultSerializationFileBase, 0);
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(serializationFile));
		try {
			out.writeObject(this);
		} finally {
			out.close();
		}
	}

	public boolean isSameString(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}

	/** Called when a setting changed; subclasses that keep derived state override it. */
	protected void setChanged()
	{
	}

	public synchronized void addJCDataListener(JCDataListener l)
	{
		dataListeners = JCListenerList.add(dataListeners, l);
	}

	public synchronized void removeJCDataListener(JCDataListener l)
	{
		dataListeners = JCListenerList.remove(dataListeners, l);
	}

	/** Tells the listeners that where the settings are kept has changed. */
	protected void fireJCDataEvent()
	{
		JCDataEvent e = new JCDataEvent(this);
		for(Enumeration en = JCListenerList.elements(dataListeners); en.hasMoreElements();)
			((JCDataListener)en.nextElement()).JCDataValueChanged(e);
	}

	public String getSerializationFile()
	{
		return serializationFile;
	}

	public void setSerializationFile(String file)
	{
		if(isSameString(serializationFile, file))
			return;
		serializationFile = file;
		setChanged();
		fireJCDataEvent();
	}

	public String getResourceName()
	{
		return resourceName;
	}

	public void setResourceName(String name)
	{
		if(isSameString(resourceName, name))
			return;
		resourceName = name;
		setChanged();
		fireJCDataEvent();
	}

	public boolean isResourceNameSpecified()
	{
		return resourceName != null && resourceName.trim().length() > 0;
	}
}
