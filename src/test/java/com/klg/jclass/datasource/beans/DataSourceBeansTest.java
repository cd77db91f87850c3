package com.klg.jclass.datasource.beans;

import static org.junit.jupiter.api.Assertions.*;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.TreeData;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataSourceBeansTest {

    @Test
    void savedSettingsLoadBackAndChangesAreTold(@TempDir File dir) throws Exception {
        SerializedProperties sp = new SerializedProperties();
        List<Object> told = new ArrayList<>();
        sp.addJCDataListener(e -> told.add(e.getSource()));
        sp.setResourceName("parts.ser");
        sp.setResourceName("parts.ser");
        assertEquals(1, told.size());
        assertTrue(sp.isResourceNameSpecified());
        sp.setSerializationFile(new File(dir, "parts.ser").getPath());
        sp.save();
        SerializedProperties back = (SerializedProperties) SerializedProperties.fromFile(sp.getSerializationFile());
        assertEquals("parts.ser", back.getResourceName());
        assertThrows(FileNotFoundException.class, () -> SerializedProperties.fromResource(getClass(), "nosuch.ser"));
        assertThrows(FileNotFoundException.class,
            () -> SerializedProperties.fromResource(getClass().getClassLoader(), "nosuch.ser"));
    }

    @Test
    void nodesBecomeMetaDataOverTheirDataSets() throws Exception {
        StorageDataSet parts = new StorageDataSet();
        parts.setColumns(new Column[] { new Column("name", "Name", Variant.STRING), new Column("qty", "Qty", Variant.INT) });
        DataSourceBeanInstance.setInstance("parts", parts);
        NodeProperties np = new NodeProperties(NodeProperties.STANDARD_TREE_STRUCTURE, null);
        np.setDataSourceName("parts");
        np.setDescription("Parts");
        TreeData model = new TreeData();
        MetaDataModel meta = MetaDataCreator.getCreator(np.getDataSourceType()).createMetaData(model, null, np);
        assertSame(meta, model.getMetaDataTree().getRoot());
        assertEquals(2, meta.getColumnCount());
        assertEquals("Parts", meta.getDescription());

        NodeProperties none = new NodeProperties(NodeProperties.STANDARD_TREE_STRUCTURE, null);
        none.setDataSourceName("no.such.DataSet");
        DataModelException e = assertThrows(DataModelException.class,
            () -> MetaDataCreator.getCreator(1).createMetaData(model, meta, none));
        assertEquals(107, e.getCode());
    }

    @Test
    void unregisteredNameIsMadeFromItsClassOnce() {
        Object o = DataSourceBeanInstance.getInstance("java.util.Vector");
        assertTrue(o instanceof java.util.Vector);
        assertSame(o, DataSourceBeanInstance.getInstance("java.util.Vector"));
        assertNull(DataSourceBeanInstance.getInstance("no.such.Class"));
    }
}
