package com.klg.jclass.higrid.beans;

import com.klg.jclass.datasource.DataModelException;

/**
 * ExternalGridProperties is derived from the GridProperties class
 * and is used for external data.
 *
 */
public class ExternalGridProperties extends GridProperties {
    static final long serialVersionUID = 8295898196648158105L;

    /**
     * A different base and its own static counter number the external serialization files
     * separately from those of GridProperties.
     */
    private static final String base = "jchigriddb";
    private static final boolean TRACE = false;
    /**
     * Shared by every instance. It is static, so the GridProperties constructor can read and
     * advance it through the overridden accessors before this subclass's own initialization runs.
     */
    private static int counter = 0;

    /**
     * Construct the default the ExternalGridProperties
     */
    public ExternalGridProperties() {
        // Type 1 is the same default data source type that GridProperties uses.
        this(1, true);
    }

    /**
     * Construct the ExternalGridProperties
     *
     * @param dataSourceType JCHiGrid.STANDARD_TREE_STRUTURE or
     *                       JCHiGrid.GENERAL_GRAPH_STRUCTURE
     * @param externalDS Ignored; an external data source is always used.
     */
    public ExternalGridProperties(int dataSourceType, boolean externalDS) {
        // The externalDS argument is ignored, and true is always passed on.
        super(dataSourceType, true);
    }

    /**
     * Construct the ExternalGridProperties
     *
     * @param resource String name of the resource
     */
    public ExternalGridProperties(String resource,
                                  Class  cls) throws DataModelException {
        this(resource, cls, null, null);
    }

    /**
     * Contruct the ExternalGridProperties
     *
     * @param resource String name of the resource
     * @param cls Class object for extra information
     * @param databinding String name of the databinding
     */
    public ExternalGridProperties(String resource,
                                  Class  cls,
                                  String databinding) throws DataModelException {
        // Delegates to the five-argument Class form with no data source names or sources.
        this(resource, cls, databinding, null, null);
    }

    /**
     * Construct the ExternalGridProperties.
     *
     * @param resource        String name of resource
     * @param cls             Class object for extra information
     * @param databinding     String name of databinding
     * @param dataSourceNames Array of data source names
     * @param dataSources     Array of data sources
     */
    public ExternalGridProperties(String    resource,
                                  Class     cls,
                                  String    databinding,
                                  String[]  dataSourceNames,
                                  Object[]  dataSources) throws DataModelException {
        super(resource, cls, databinding, dataSourceNames, dataSources, true);
    }

    public ExternalGridProperties(String resource,
                                  Class  cls,
                                  String[]  dataSourceNames,
                                  Object[]  dataSources) throws DataModelException {
        super(resource, cls, dataSourceNames, dataSources, true);
    }

    public ExternalGridProperties(String resource,
                                  ClassLoader  cls) throws DataModelException {
        // Resolves to the ClassLoader form below, with no data source names or sources.
        this(resource, cls, null, null);
    }

    public ExternalGridProperties(String resource,
                                  ClassLoader  cls,
                                  String[]  dataSourceNames,
                                  Object[]  dataSources) throws DataModelException {
        super(resource, cls, dataSourceNames, dataSources, true);
    }

    /**
     * Construct the ExternalGridProperties.
     *
     */
    public ExternalGridProperties(boolean toolBox) {
        // toolBox is ignored; this always builds the default type with an external source.
        super(1, true);
    }

    /**
     * Overridden so that file names built in GridProperties use this class's base and counter.
     */
    protected String getBase() {
        return(base);
    }

    protected int getCounter() {
        return(counter);
    }

    protected void setCounter(int c) {
        counter = c;
    }
}
