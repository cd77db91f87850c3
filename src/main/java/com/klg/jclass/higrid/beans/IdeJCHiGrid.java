/*
 * Before its metadata is built, the grid walks its node tree and gives each node's properties the
 * data source whose name matches, using the names and sources held by its GridProperties.
 * setGridProperties loads those properties from a named resource through a class loader.
 */
package com.klg.jclass.higrid.beans;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.TreeIterator;
import com.klg.jclass.datasource.beans.NodeProperties;

public class IdeJCHiGrid extends JCHiGrid {
    static final long serialVersionUID = 619892702520906928L;

    public IdeJCHiGrid(int dataSourceType, boolean externalDS) {
        super(dataSourceType, externalDS);
    }

    protected void createMetaData() throws DataModelException {
        // Sources are assigned before super.createMetaData, so the metadata is built from nodes
        // that already carry them.
        setDataSources(comp.getRoot(), getGridProperties().getDataSourceNames(), getGridProperties().getDataSources());
        super.createMetaData();
    }

    private void setDataSources(DataSourceTreeNode node,
                                String[] dataSourceNames,
                                Object[] dataSources) {
        // A null node or user object also stops descent into its children; with no sources array
        // nothing is assigned.
        if (node == null || node.getUserObject() == null || dataSources == null) {
            return;
        }

        NodeProperties nodeProperty = ((JCHiGridNode) node.getUserObject()).getNodeProperties();
        // Names and sources pair by index, and the first match wins: a node named "B" with names
        // {"A","B"} takes dataSources[1].
        for (int j=0; j<dataSources.length; j++) {
            if (nodeProperty.getDataSourceName() != null && dataSourceNames[j] != null &&
                nodeProperty.getDataSourceName().equals(dataSourceNames[j])) {
                nodeProperty.setDataSource(dataSources[j]);
                break;
            }
        }

        TreeIterator it = node.getIterator();

        while (it.hasMoreElements()) {
            setDataSources((DataSourceTreeNode)it.nextElement(), dataSourceNames, dataSources);
        }
    }

    public void setGridProperties(String    resource,
                                  ClassLoader  cl,
                                  String[]     dataSourceNames,
                                  Object[]     dataSources) throws DataModelException {
        // Get the GridProperties out for proessing
        if (resource == null) {
            // A null resource leaves the current grid properties unchanged.
            return;
        }

        setGridProperties(
         new GridProperties(resource, cl, dataSourceNames, dataSources));
    }
}
