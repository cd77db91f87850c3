/*
 * Checks what java.beans.Introspector reports for VCdbTable. This covers the dataBinding property
 * as a String with its description and selectionPolicy described by the table's own bundle. It
 * also covers a traverseCell event set added through addTraverseCellListener, and color 16-pixel
 * and mono 32-pixel icons.
 */
package com.klg.jclass.table.db.vcafe;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import org.junit.jupiter.api.Test;

public class VCdbTableBeanInfoTest {

    @Test
    void introspectorSeesPropertiesEventsAndIcons() throws Exception {
        BeanInfo info = Introspector.getBeanInfo(VCdbTable.class);
        PropertyDescriptor binding = null, policy = null;
        for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
            if (pd.getName().equals("dataBinding")) {
                binding = pd;
            } else if (pd.getName().equals("selectionPolicy")) {
                policy = pd;
            }
        }
        // dataBinding is described by the vcafe bundle, selectionPolicy by the table bundle it extends
        assertEquals("Specifies table data source", binding.getShortDescription());
        assertEquals(String.class, binding.getPropertyType());
        assertTrue(policy.getShortDescription().startsWith("Which cells can be selected"));
        boolean traverse = false;
        for (EventSetDescriptor esd : info.getEventSetDescriptors()) {
            // Using |= keeps the flag true once any descriptor matches, whatever order the
            // introspector lists them in.
            traverse |= esd.getName().equals("traverseCell") && esd.getAddListenerMethod().getName().equals("addTraverseCellListener");
        }
        assertTrue(traverse);
        // ImageIcon waits for the image to load, so its width is known here. Image.getWidth could
        // still return -1 at this point.
        assertEquals(16, new javax.swing.ImageIcon(info.getIcon(BeanInfo.ICON_COLOR_16x16)).getIconWidth());
        assertEquals(32, new javax.swing.ImageIcon(info.getIcon(BeanInfo.ICON_MONO_32x32)).getIconWidth());
    }
}
