package com.klg.jclass.higrid.beans;

import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.beans.DataSourceBeanInstance;

/**
 * A JCHiGrid over an outside data model: the settings' data binding "instance:..." names the
 * registered DataModel bean whose meta data the grid shows.
 */
public class JCHiGridExternalDS extends JCHiGrid {
    static final long serialVersionUID = 1L;

    public JCHiGridExternalDS() {
        super(1, true);
    }

    protected void createMetaData() throws DataModelException {
        String binding = comp.getDataBinding();
        int idx = (binding == null) ? -1 : binding.indexOf(":");
        DataModel dm = null;
        if (idx > -1) {
            dm = (DataModel) DataSourceBeanInstance.getInstance(binding.substring(0, idx));
        }
        setDataModel(dm);
    }
}
