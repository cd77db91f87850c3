/*
 * Supplies the display name and short description of each table bean property, keyed by property
 * name. The bean info loads this as its locale bundle and applies an entry only to a property it
 * actually describes.
 */
package com.klg.jclass.table.beans.resources;

import com.klg.jclass.beans.AbstractBeanLocaleInfo;

/**
 * Locale-specific beaninfo of the table beans.
 */
public class LocaleInfo extends AbstractBeanLocaleInfo {
    /**
     * Entries are in alphabetical order of property name, and each display name repeats that name;
     * an entry whose key matches no listed property has no effect.
     */
    protected AbstractBeanLocaleInfo.Item[] items = {
        new Item("focusColor", "focusColor", "Colour of the rectangle around the current cell"),
        new Item("leftColumn", "leftColumn", "First column shown at the left"),
        new Item("popupMenuEnabled", "popupMenuEnabled", "Shows the popup menu on a right click"),
        new Item("selectedBackground", "selectedBackground", "Background of selected cells"),
        new Item("selectedForeground", "selectedForeground", "Foreground of selected cells"),
        new Item("selectIncludeLabels", "selectIncludeLabels", "Draws the labels of selected cells selected too"),
        new Item("selectionPolicy", "selectionPolicy", "Which cells can be selected: none, one cell, one range or several"),
        new Item("topRow", "topRow", "First row shown at the top")
    };
}
