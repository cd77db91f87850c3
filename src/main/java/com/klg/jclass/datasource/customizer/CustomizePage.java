package com.klg.jclass.datasource.customizer;

import javax.swing.JPanel;

/** One named page of a bean customizer; setBean hands it the bean being customized. */
public class CustomizePage extends JPanel
{
	protected String pageName;
	protected Object bean;

	public CustomizePage()
	{
		this(null);
	}

	public CustomizePage(String pageName)
	{
		this.pageName = pageName;
	}

	public String getPageName()
	{
		return pageName;
	}

	public void setBean(Object bean)
	{
		this.bean = bean;
	}
}
