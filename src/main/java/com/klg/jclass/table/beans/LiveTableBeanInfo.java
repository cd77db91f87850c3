package com.klg.jclass.table.beans;

import com.klg.jclass.beans.AbstractBeanLocaleInfo;
import com.klg.jclass.beans.JCPropertyDescriptor;
import com.klg.jclass.table.JCTraverseCellListener;

import java.awt.Image;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Bean info of the table beans. The bean class is the BeanInfo's class name without "BeanInfo".
 * Properties are described from the bean's accessors, with the display names and descriptions of
 * the locale-info bundle (named relative to the BeanInfo's package) and the editors whose classes
 * can be loaded; a listed property without accessors on the bean is left out.
 */
public class LiveTableBeanInfo extends SimpleBeanInfo {

    /** Listener types of the table's event sets; addXListener/removeXListener drop a "JC" prefix. */
    public static final Class[] events = { JCTraverseCellListener.class };

    protected JCPropertyDescriptor[] propertyList;
    protected Class[] eventList;
    protected String localeInfo;
    protected String[] icons;

    /**
     * icons: the 16x16 colour, 16x16 mono, 32x32 colour and 32x32 mono image names, relative to
     * the BeanInfo class.
     */
    public LiveTableBeanInfo(JCPropertyDescriptor[] properties, Class[] events, String localeInfo, String[] icons) {
        this.propertyList = properties;
        this.eventList = events;
        this.localeInfo = localeInfo;
        this.icons = icons;
    }

    protected Class getBeanClass() {
        String name = getClass().getName();
        try {
            return Class.forName(name.substring(0, name.length() - "BeanInfo".length()));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        ResourceBundle bundle = null;
        try {
            bundle = ResourceBundle.getBundle(getClass().getPackage().getName() + "." + localeInfo);
        } catch (MissingResourceException e) {
        }
        Vector v = new Vector();
        for (int i = 0; i < propertyList.length; i++) {
            String name = propertyList[i].getName();
            PropertyDescriptor pd;
            try {
                pd = new PropertyDescriptor(name, getBeanClass());
            } catch (IntrospectionException e) {
                continue;
            }
            String editor = propertyList[i].getEditorClassName();
            if (editor != null && editor.length() > 0) {
                try {
                    pd.setPropertyEditorClass(Class.forName(editor));
                } catch (ClassNotFoundException e) {
                }
            }
            if (bundle != null && bundle.containsKey(name)) {
                AbstractBeanLocaleInfo.Item item = (AbstractBeanLocaleInfo.Item) bundle.getObject(name);
                pd.setDisplayName(item.displayName);
                pd.setShortDescription(item.shortDescription);
            }
            v.addElement(pd);
        }
        return (PropertyDescriptor[]) v.toArray(new PropertyDescriptor[v.size()]);
    }

    public EventSetDescriptor[] getEventSetDescriptors() {
        EventSetDescriptor[] esd = new EventSetDescriptor[eventList.length];
        try {
            for (int i = 0; i < eventList.length; i++) {
                String base = eventList[i].getSimpleName().replaceFirst("^JC", "");
                String set = base.substring(0, 1).toLowerCase() + base.substring(1, base.length() - "Listener".length());
                Method[] m = eventList[i].getMethods();
                String[] names = new String[m.length];
                for (int j = 0; j < m.length; j++) {
                    names[j] = m[j].getName();
                }
                esd[i] = new EventSetDescriptor(getBeanClass(), set, eventList[i], names, "add" + base, "remove" + base);
            }
        } catch (IntrospectionException e) {
            return null;
        }
        return esd;
    }

    public Image getIcon(int kind) {
        String name = kind >= ICON_COLOR_16x16 && kind <= ICON_MONO_32x32
            ? icons[new int[] {0, 2, 1, 3}[kind - 1]] : null;
        return name == null ? null : loadImage(name);
    }
}
