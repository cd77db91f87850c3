package com.klg.jclass.beans;

import java.lang.reflect.Field;
import java.util.ListResourceBundle;
import java.util.Vector;

/**
 * Locale-specific bean descriptions. Each class of a bundle's hierarchy may declare its own
 * "items" field; the bundle holds the items of all of them, a subclass's entry winning over its
 * superclass's. Each entry maps a property name to its Item.
 */
public abstract class AbstractBeanLocaleInfo extends ListResourceBundle {

    /** The display name and short description of one property. */
    public static class Item {
        public String name, displayName, shortDescription;

        public Item(String name, String displayName, String shortDescription) {
            this.name = name;
            this.displayName = displayName;
            this.shortDescription = shortDescription;
        }
    }

    protected Object[][] getContents() {
        Vector v = new Vector();
        for (Class c = getClass(); c != AbstractBeanLocaleInfo.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("items");
                f.setAccessible(true);
                Item[] items = (Item[]) f.get(this);
                for (int i = items.length - 1; i >= 0; i--) {
                    v.insertElementAt(new Object[] {items[i].name, items[i]}, 0);
                }
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            }
        }
        return (Object[][]) v.toArray(new Object[v.size()][]);
    }
}
