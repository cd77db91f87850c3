package com.klg.jclass.datasource.beans;

import java.util.Hashtable;

/**
 * Named data source instances (data models, data sets) that bean settings refer to by name. A
 * name nobody registered is taken as the name of a class with a public no-argument constructor;
 * the instance made from it is kept under that name.
 */
public class DataSourceBeanInstance
{
	static Hashtable instances = new Hashtable();

	public static void setInstance(String name, Object instance)
	{
		if(instance == null)
			instances.remove(name);
		else
			instances.put(name, instance);
	}

	/** The instance of that name, or null when there is none and no class of that name. */
	public static synchronized Object getInstance(String name)
	{
		if(name == null)
			return null;
		Object o = instances.get(name);
		if(o == null) {
			try {
				o = Class.forName(name).getConstructor().newInstance();
				instances.put(name, o);
			} catch(Exception e) {
				return null;
			} catch(LinkageError e) {
				return null;
			}
		}
		return o;
	}
}
