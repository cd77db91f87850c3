/*
 * Tests the grid settings editors: the Java initialization string written for a named resource,
 * the resource name typed into the external editor's serialization page, the cell tabs under each
 * new editor's format tab, the height-sizing check box reaching its node, and the row selection
 * enum editor. find is the shared helper that searches a component tree for the first component of
 * a given type.
 */
package com.klg.jclass.higrid.customizer;

import static org.junit.jupiter.api.Assertions.*;

import com.klg.jclass.higrid.HiGrid;
import com.klg.jclass.higrid.beans.ExternalGridProperties;
import com.klg.jclass.higrid.beans.GridProperties;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import com.klg.jclass.datasource.customizer.SerializationPage;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class GridPropertiesEditorTest {

    @Test
    void theInitializationStringLoadsTheNamedResource() {
        GridPropertiesEditor ed = new GridPropertiesEditor();
        GridProperties gp = new GridProperties(false);
        gp.setResourceName("jchigrid7.ser");
        ed.setValue(gp);
        // The generated code uses the constructor that takes a resource name and a Class, passing
        // getClass(), so the resource is looked up relative to the generated code's own class.
        assertEquals("new com.klg.jclass.higrid.beans.GridProperties(\"jchigrid7.ser\", getClass())",
                     ed.getJavaInitializationString());

        GridPropertiesEditor ext = new ExternalGridPropertiesEditor();
        ExternalGridProperties egp = new ExternalGridProperties();
        egp.setResourceName("jchigriddb2.ser");
        ext.setValue(egp);
        assertEquals("new com.klg.jclass.higrid.beans.ExternalGridProperties(\"jchigriddb2.ser\", getClass())",
                     ext.getJavaInitializationString());
    }

    @Test
    void theResourceNameTypedInTheExternalEditorIsTheEditedSettings() {
        GridPropertiesEditor ext = new ExternalGridPropertiesEditor();
        ext.setValue(new ExternalGridProperties());
        JTextField resource = (JTextField) find(find(ext, SerializationPage.class), JTextField.class);
        resource.setText("jchigriddb3.ser");
        // postActionEvent fires the field's action listeners as pressing Enter would; the name is
        // expected to reach the edited settings only through them.
        resource.postActionEvent();
        assertEquals("jchigriddb3.ser", ((GridProperties) ext.getValue()).getResourceName());
    }

    /**
     * Searches depth-first and returns the first match cast to Container, or null when there is
     * none; when a child's subtree holds a match, that subtree is searched a second time to return
     * it.
     */
    static Container find(Container c, Class type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                return (Container) k;
            }
            if (k instanceof Container && find((Container) k, type) != null) {
                return find((Container) k, type);
            }
        }
        return null;
    }

    @Test
    void everyEditorsFormatTabHasTheCellTabs() {
        // Two rounds check that every newly built editor gets its own cell tabs, not only the
        // first one.
        for (int i = 0; i < 2; i++) {
            CustomizeTabs tabs = (CustomizeTabs) find(new GridPropertiesEditor(), CustomizeTabs.class);
            tabs.setSelectedIndex(CustomizeTabs.FORMAT_PAGE);
            assertEquals(CellTabs.NUM_OF_PAGES, ((CellTabs) find(tabs.formatTabs.page, CellTabs.class)).getTabCount());
        }
    }

    @Test
    void uncheckingAllowHeightSizingReachesTheNode() {
        JCHiGridNode node = new JCHiGridNode(new GridProperties(false));
        BaseLevelPage level = new BaseLevelPage(JCHiGridNode.SECTION_RECORD);
        level.init(node);
        // Checking and then unchecking makes a real change, so the false value passes through the
        // box's change handling rather than staying at its initial state.
        level.allowHeightSizing.setSelected(true);
        level.allowHeightSizing.setSelected(false);
        assertFalse(node.getAllowHeightResizing(JCHiGridNode.SECTION_RECORD));
    }

    @Test
    void anEnumEditorTakesItsTagsAndRefusesOtherNames() {
        RowSelectionModeEditor ed = new RowSelectionModeEditor();
        // The tags are indexed by the mode's value, so the tag at this index is the one for this
        // mode.
        String tag = ed.getTags()[HiGrid.ROW_SELECT_IN_SAME_TABLE];
        ed.setAsText(tag);
        assertEquals(Integer.valueOf(HiGrid.ROW_SELECT_IN_SAME_TABLE), ed.getValue());
        assertEquals(tag, ed.getAsText());
        assertThrows(IllegalArgumentException.class, () -> ed.setAsText("no such mode"));
        // A rejected name throws and leaves the earlier value in place.
        assertEquals(Integer.valueOf(HiGrid.ROW_SELECT_IN_SAME_TABLE), ed.getValue());
    }
}
