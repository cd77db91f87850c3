/*
 * Adds the display text for the dataBinding property to the table bean locale information.
 */
package com.klg.jclass.table.db.vcafe.resources;

import com.klg.jclass.beans.AbstractBeanLocaleInfo;

/**
 * Locale-specific beaninfo.
 */
public class LocaleInfo extends com.klg.jclass.table.beans.resources.LocaleInfo {
  protected AbstractBeanLocaleInfo.Item[] items = {
    new AbstractBeanLocaleInfo.Item("dataBinding","dataBinding","Specifies table data source")
  };
}
