package com.klg.jclass.higrid.beans;

import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataSourceTreeModel;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.TreeIterator;
import com.klg.jclass.datasource.beans.SerializedProperties;
import com.klg.jclass.higrid.JCVersion;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.util.JCListenerList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
* The GridProperties object is used to build grids from
* DataSource components to simplify high level use cases.
* <p>
* Internally the GridProperties object wraps a DataSourceTreeModel and
* will be populated by a tree of DataSoureTreeNodes.
* <p>
* The GridProperties object is also used to store grid settings
* and can be saved in a Object Serialization file for later reuse.
* <p>
*
* @see com.klg.jclass.datasource.DataSourceTreeModel
* @see com.klg.jclass.datasource.DataSourceTreeNode
* @see com.klg.jclass.higrid.beans.StandardGridProperties
*/

public class GridProperties extends SerializedProperties
    implements JCHiGridListener {
    static final long serialVersionUID = -8818261247530958236L;

    /**
     * 1 is the default type used by the no-argument constructors.
     */
    protected int dataSourceType = 1; // const Trees
    private DataSourceTreeModel        tree;
    /**
     * The data sources and their names are transient and never restored from a resource. Each
     * constructor takes them from its own arguments.
     */
    private transient Object[]         dataSources;
    private transient String[]         dataSourceNames;
    private String                     modelName;
    private String                     dataBinding;

    /**
     * Listeners and the firing flag are not serialized, so a deserialized instance starts with no
     * listeners and the flag false.
     */
    private transient JCListenerList   JCHiGridListeners = null;

    private transient boolean          isFiringJCHiGridEvent = false;

    /**
     * Static, so it holds the version read by the most recent readObject of any instance.
     */
    private static transient String serializedVersion = new String("");

    private static final String  base = "jchigrid";
    private static final boolean TRACE = false;

    /**
     * Shared by every GridProperties instance that does not override getCounter and setCounter.
     */
    private static int counter = 0;
    /**
     * Starts at 1, so successive instances get model names HiGridData1, HiGridData2, and so on.
     */
    private static int counterModelName = 1;

    protected boolean externalDS;  // true: ExternalJCHiGrid (GraphModel)
                                   // false: StandardJCHiGrid (BasicModel)

    /**
     * Construct the default the GridProperties
     */
    public GridProperties() {
        this(1, false);
    }

    public GridProperties(int type, boolean external) {
        super();

        dataSourceType = type;
        externalDS = external;

        tree = new DataSourceTreeModel(DataSourceTreeModel.NullRoot);

        // getBase and getCounter are overridable, so a subclass's base and counter decide the
        // default file name.
        this.setDefaultSerializationFileBase(getBase());

        this.serializationFile = SerializedProperties.getDefaultSerializationFile(getBase(), getCounter());

        // Any failure here, such as the base or ".ser" being absent or a non-numeric middle part,
        // leaves the counter as it was.
        try {
            // Init the counter based on our maximum numbers
            String tmp = serializationFile.substring(serializationFile.indexOf(getBase())+getBase().length());
            // For example, "jchigrid7.ser" leaves tmp = "7.ser", and the counter becomes 7.
            setCounter(Integer.parseInt(tmp.substring(0,tmp.indexOf(".ser")   )));
        } catch (Exception e) {
            // Do nothing - just go with what the counter was before
        }

        // Each instance consumes the next model number, even one later overwritten by
        // copyProperties.
        modelName = new StringBuffer("HiGridData").append(counterModelName++).toString();
    }

    /**
     * Construct the GridProperties
     *
     * @param resource String name of the resource
     */
    public GridProperties(String resource, Class cls)
        throws DataModelException {
        this(resource, cls, null, null);
    }

    /**
     * Contruct the GridProperties
     *
     * @param resource String name of the resource
     * @param cls Class object for extra information
     * @param databinding String name of the databinding
     */
    public GridProperties(String resource, Class cls, String databinding)
        throws DataModelException {
        this(resource, cls, databinding, null, null);
    }

    /**
     * Construct the GridProperties.
     *
     * @param resource        String name of resource
     * @param cls             Class object for extra information
     * @param databinding     String name of databinding
     * @param dataSourceNames Array of data source names
     * @param dataSources     Array of data sources
     */
    public GridProperties(String    resource,
                          Class     cls,
                          String    databinding,
                          String[]  dataSourceNames,
                          Object[]  dataSources )
        throws DataModelException {

        this(resource, cls, databinding, dataSourceNames, dataSources, false);
    }

    public GridProperties(String    resource,
                          Class     cls,
                          String    databinding,
                          String[]  dataSourceNames,
                          Object[]  dataSources,
						  boolean 	externalDS)
        throws DataModelException {

        // Every exception, including a failed resource load or a resource of the wrong type, is
        // rethrown as DataModelException 107.
        try {
            tree = new DataSourceTreeModel(DataSourceTreeModel.NullRoot);

            if (resource != null)
            {
                GridProperties gp = (GridProperties)SerializedProperties.fromResource( cls, resource );

                // All stored settings, including the externalDS flag, come from the loaded object.
                copyProperties(gp);

            }
            else
            {
                int c = getCounter();
                // For example, a counter of 4 gives "jchigrid4.ser" and leaves the counter at 5.
                serializationFile = new StringBuffer( getBase() ).append( c++ ).append(".ser").toString();
                setCounter( c );
                resourceName = serializationFile;
                // The flag is taken from the argument only for new properties, so a loaded flag
                // can differ from the argument and trigger the check below.
                this.externalDS = externalDS;
                this.dataBinding = databinding;
            }

            this.dataSources    = dataSources;
            this.dataSourceNames= dataSourceNames;

            // Check to ensure that the two models agree about whether we're using external or internal data
            if(this.externalDS != externalDS) {
                // A mismatch only shows an error dialog, and construction finishes with the loaded
                // flag.
                ErrorDialog.showError(null, LocaleBundle.string("WrongDataSourceType"));
            }

        } catch (Exception e) {
            throw(new DataModelException(107, e));
        }
    }

    public GridProperties(String       resource,
                          Class        cls,
                          String[]     dataSourceNames,
                          Object[]     dataSources )
        throws DataModelException {

        this(resource, cls, dataSourceNames, dataSources, false);
    }

    /**
     * Same steps as the databinding form above, without a data binding.
     */
    public GridProperties(String       resource,
                          Class        cls,
                          String[]     dataSourceNames,
                          Object[]     dataSources,
						  boolean 	   externalDS)
        throws DataModelException {

        try {
            tree = new DataSourceTreeModel(DataSourceTreeModel.NullRoot);

            if (resource != null)
            {
                GridProperties gp = (GridProperties)SerializedProperties.fromResource( cls, resource );

                copyProperties(gp);

            }
            else
            {
                int c = getCounter();
                serializationFile = new StringBuffer( getBase() ).append( c++ ).append(".ser").toString();
                setCounter( c );
                resourceName = serializationFile;
                this.externalDS = externalDS;
            }

            this.dataSources    = dataSources;
            this.dataSourceNames= dataSourceNames;

            // Check to ensure that the two models agree about whether we're using external or internal data
            if(this.externalDS != externalDS) {
                ErrorDialog.showError(null, LocaleBundle.string("WrongDataSourceType"));
            }

        } catch (Exception e) {
            throw(new DataModelException(107, e));
        }
    }


    public GridProperties(String resource, ClassLoader  cls)
        throws DataModelException {
        this(resource, cls, null, null);
    }
    public GridProperties(String       resource,
                          ClassLoader  cls,
                          String[]     dataSourceNames,
                          Object[]     dataSources )
        throws DataModelException {

        this(resource, cls, dataSourceNames, dataSources, false);
    }
    /**
     * Same steps as the Class forms, loading through this class's ClassLoader-based fromResource.
     */
    public GridProperties(String       resource,
                          ClassLoader  cls,
                          String[]     dataSourceNames,
                          Object[]     dataSources,
						  boolean 	   externalDS)
        throws DataModelException {

        try {
            tree = new DataSourceTreeModel(DataSourceTreeModel.NullRoot);

            if (resource != null)
            {
                GridProperties gp = (GridProperties)fromResource( cls, resource );

                copyProperties(gp);

            }
            else
            {
                int c = getCounter();
                serializationFile = new StringBuffer( getBase() ).append( c++ ).append(".ser").toString();
                setCounter( c );
                resourceName = serializationFile;
                this.externalDS = externalDS;
            }

            this.dataSources    = dataSources;
            this.dataSourceNames= dataSourceNames;

            // Check to ensure that the two models agree about whether we're using external or internal data
            if(this.externalDS != externalDS) {
                ErrorDialog.showError(null, LocaleBundle.string("WrongDataSourceType"));
            }

        } catch (Exception e) {
            throw(new DataModelException(107, e));
        }
    }

    /**
     * Construct the GridProperties with the default data source type.
     *
     */
    public GridProperties(boolean toolBox) {
        this(1, toolBox);
    }

    /**
     * Forward JCHiGridEvent to the attached JCHiGridListeners.
     *
     * @param evt The JCHiGirdEvent. The source will be changed to this prior
     *            to firing.
     */
    public void JCHiGridValueChanged(JCHiGridEvent evt) {
        // The properties are marked changed before the event is forwarded.
        setChanged();

		// An event of value 2 that carries a node makes that node retrieve all fields before the
		// event is passed on.
		if (evt.getJCHiGridNode()!= null && evt.getValue() == 2)
		{
			JCHiGridNode offendingNode = evt.getJCHiGridNode();

			offendingNode.setDoRetrieveAllFields(true);
		}
        // The event is re-fired with this object as its source, so the original source is not
        // passed on.
        fireJCHiGridEvent(new JCHiGridEvent(this, evt.getValue(), evt.getJCHiGridNode(), evt.getNodeProperties())) ;
    }

    /**
     * Add a JCHiGridListener to this GridProperties
     *
     * @param l The JCHiGridListener to add.
     */
    public synchronized void addJCHiGridListener(JCHiGridListener l) {
        JCHiGridListeners = JCListenerList.add(JCHiGridListeners, l);
    }

    /**
     * Depth-first dump of the tree. The post-increment prints the current level and passes level +
     * 1 to the children, so root 0 has children at 1.
     */
    private void buildTree(StringBuffer b, DataSourceTreeNode t, int level) {
        if (t == null) {
            return;
        }

        b.append("\n\tLEVEL: ").append(level++);
        b.append("\n");
        b.append(t);
        b.append("\n");
        b.append(t.getUserObject());
        b.append("\n");

        TreeIterator it = t.getIterator();

        while (it.hasMoreElements()) {
            buildTree(b, (DataSourceTreeNode)it.nextElement(), level);
        }
    }

    /*
     * Do a protected copy of internals.
     */
    private void copyProperties(GridProperties gp) {
        // Goes through the setters, so changed values mark this object changed, except
        // setExternalDS. Data sources and listeners are not copied.
        setRoot(gp.getRoot());
        // The nodes now belong to these settings, so they tell these of their changes.
        if (getRoot() != null) {
            for (Enumeration en = getRoot().preorderEnumeration(); en.hasMoreElements();) {
                Object node = ((DataSourceTreeNode) en.nextElement()).getUserObject();
                if (node instanceof JCHiGridNode) {
                    ((JCHiGridNode) node).setGridProperties(gp, this);
                }
            }
        }
        setSerializationFile(gp.getSerializationFile());
        setResourceName(gp.getResourceName());
        setDataSourceType(gp.getDataSourceType());
        setModelName(gp.getModelName());

        setDataBinding(gp.getDataBinding());

        setExternalDS(gp.isExternalDS());
    }

    /**
     * Fire an JCHiGridEvent to all registered JCHiGridListeners.
     * Protects against recursive Events from occurring, except for
     * events with value 3.
     *
     * @param e The JCGridEvent to send.
     */

    public void fireJCHiGridEvent(JCHiGridEvent e) {
        // Only value 3 events bypass the reentrancy guard. Any other event fired during dispatch
        // is dropped, not queued.
        boolean ignore = (e.getValue() != 3);

        if (ignore) {
            if (isFiringJCHiGridEvent) {
                return;
            } else {
                isFiringJCHiGridEvent = true;
            }
        }

        Enumeration en = JCListenerList.elements(JCHiGridListeners);

        try {
            while (en.hasMoreElements()) {
                ((JCHiGridListener)en.nextElement()).JCHiGridValueChanged(e);
            }
        } finally {
            if (ignore) {
                isFiringJCHiGridEvent = false;
            }
        }
    }

    /**
     * Get the serialized object from the specified resource.
     *
     * @param cls The class loader used to load the resource.
     * @param resource String name of the resource
     */
    public static SerializedProperties fromResource(ClassLoader    cls,
                                                    String          resource)
        throws ClassNotFoundException, IOException {
        // The cast makes a resource holding anything other than a GridProperties fail with
        // ClassCastException.
        return((GridProperties)SerializedProperties.fromResource(cls, resource));
    }

    protected String getBase() {
        return(base);
    }

    protected int getCounter() {
        return(counter);
    }

    /**
     * Get the associated data binding.
     *
     * @return String of class name to be used for databinding
     */
    public String getDataBinding() {
        return(dataBinding);
    }

    /**
     * Get the data source names.
     *
     * @return Returns all the data source names
     */
    public String[] getDataSourceNames() {
        return(dataSourceNames);
    }

    /**
     * Get the data source type.
     *
     * @return Currently STANDARD_BASIC_GRAPH_ENABILED (a simplified graph that
     *         allows Nodes to be shared) and STANDARD_TREE_STRUTURE
     *         (a tree structure)
     */
    public int getDataSourceType() {
        return(dataSourceType);
    }

    /**
     * Get the data sources.
     *
     * @return Object[] of data sources
     */
    public Object[] getDataSources() {
        return(dataSources);
    }

    /**
     * Get the model name used by StandardJCHiGrid.
     *
     * @return Model name being used
     */
    public String getModelName() {
        return(modelName);
    }

    /**
     * Get the root of the internal DataSourceTreeNode
     *
     * @return DataSourceTreeNode representing the root
     */
    public DataSourceTreeNode getRoot() {
        return((DataSourceTreeNode)tree.getRoot());
    }

    public static synchronized String getSerializedVersion() {
        return(serializedVersion);
    }

    public static String getVersion() {
        return(JCVersion.getVersionNumber());
    }

    /**
     * Check if an external data source is used or not.
     *
     * @return Returns true if an external data source is used.
     */
    public boolean isExternalDS() {
        return(externalDS);
    }

    // Reads the version written ahead of the default fields
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The version must be read before the default fields, in the same order that writeObject
        // writes them. Exceptions are printed and passed on to the caller.
        synchronized(serializedVersion) {
            try {
                serializedVersion = (String)in.readObject();
                in.defaultReadObject();
            } catch(Exception e) {
                e.printStackTrace(System.out);
                throw e;
            }
        }
    }

    /**
     * Remove the specified node from this GridProperties.
     *
     * @param dsp The specified DataSourceTreeNode to remove
     */
    public void remove(DataSourceTreeNode dsp) {
        DefaultMutableTreeNode node = (DataSourceTreeNode)dsp.getParent();

        // A node with no parent is treated as the root, and the whole tree is cleared.
        if (node == null) {
            removeAll();
        } else {
            node.remove(dsp);
        }

        setChanged();
    }

    /**
     * Remove all the nodes from this GridProperties.
     *
     */
    public void removeAll() {
        tree.setRoot(null);
        setChanged();
    }

    /**
     * Remove a JCHiGridListener from this GridProperties
     *
     * @param l The JCHiGridListener to remove
     */
    public synchronized void removeJCHiGridListener(JCHiGridListener l) {
        JCHiGridListeners = JCListenerList.remove(JCHiGridListeners, l);
    }

    protected void setChanged() {
        super.setChanged();
    }

    protected void setCounter(int c) {
        counter = c;
    }

    /**
     * Set the associated data binding.
     *
     * @param dataBinding String name of class
     */
    public void setDataBinding(String dataBinding) {
        // Setting an equal value returns early, so no change is flagged.
        if (isSameString(this.dataBinding, dataBinding)) {
            return;
        }

        this.dataBinding = dataBinding;
        setChanged();
    }

    /*
     * Set the data source type. Currently STANDARD_BASIC_GRAPH_ENABILED (a simplified graph that allows Nodes to be shared)
     * and STANDARD_TREE_STRUTURE (a tree structure)
     * @param dataSourceType int containing dataSourceType
     */
    public void setDataSourceType(int dataSourceType) {
        if (this.dataSourceType == dataSourceType) {
            return;
        }

        this.dataSourceType = dataSourceType;
        setChanged();
    }

    /**
     * Set whether the DataSource is external or internal
     * @param isExternal true if the data source is external
     */
    public void setExternalDS(boolean isExternal) {
        // Unlike the other setters, this does not mark the properties changed.
        externalDS = isExternal;
    }

    /**
     * Set the model name to be used by StandardJCHiGrid.
     *
     * @param modelName String name of model
     */
    public void setModelName(String modelName) {
        if (isSameString(this.modelName, modelName)) {
            return;
        }

        this.modelName = modelName;
        setChanged();
    }

    /**
     * Set the root node on this GridProperties.
     *
     * @param dsp The specified DataSourceTreeNode to use as root
     */
    public void setRoot(DataSourceTreeNode dsp) {
        tree.setRoot(dsp);
        setChanged();
    }

    public String toString() {
        String s = super.toString();

        System.getProperty( "line.separator" );

        return(s);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The version string is written ahead of the default fields, which readObject relies on.
        out.writeObject(getVersion());

        try {
            out.defaultWriteObject();
        } catch(Exception e) {
            e.printStackTrace(System.out);
            throw e;
        }
    }
}
