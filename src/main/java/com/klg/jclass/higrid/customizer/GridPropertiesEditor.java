package com.klg.jclass.higrid.customizer;

import com.klg.jclass.datasource.ColumnModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.TreeData;
import com.klg.jclass.datasource.TreeIterator;
import com.klg.jclass.datasource.beans.DataSourceBeanInstance;
import com.klg.jclass.datasource.beans.JCDataEvent;
import com.klg.jclass.datasource.beans.JCDataListener;
import com.klg.jclass.datasource.beans.MetaDataCreator;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.datasource.beans.SerializedProperties;
import com.klg.jclass.datasource.customizer.CustomizerLauncher;
import com.klg.jclass.datasource.customizer.DataBindingDialog;
import com.klg.jclass.datasource.customizer.DataModelTabs;
import com.klg.jclass.datasource.customizer.EditorTreeNode;
import com.klg.jclass.datasource.customizer.TipsDialog;
import com.klg.jclass.datasource.customizer.TreeEditor;
import com.klg.jclass.higrid.AfterDetailsFormat;
import com.klg.jclass.higrid.BeforeDetailsFormat;
import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.CellStyleModel;
import com.klg.jclass.higrid.DefaultHeaderCellStyle;
import com.klg.jclass.higrid.DefaultRecordCellStyle;
import com.klg.jclass.higrid.FooterFormat;
import com.klg.jclass.higrid.HeaderFormat;
import com.klg.jclass.higrid.HiGridData;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.LookupTable;
import com.klg.jclass.higrid.RecordFormat;
import com.klg.jclass.higrid.RowFormat;
import com.klg.jclass.higrid.beans.ExternalGridProperties;
import com.klg.jclass.higrid.beans.GridProperties;
import com.klg.jclass.higrid.beans.JCHiGrid;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridListener;
import com.klg.jclass.higrid.beans.JCHiGridNode;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.internal.JClassInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
* This is the editor for the HiGridPro bean. This handles the treeEditor,
* manages the tabs displayed when treeEditor a node, and handles dialogs.
*/

public class GridPropertiesEditor extends TreeEditor implements ItemListener, JCHiGridListener, JCDataListener {
	JTextField dataBinding;
	JButton btnDataBinding;
	JPanel card;
	ButtonGroup sourceGroup;
	private static Thread showTipsThread;
	private static boolean tipsShowed = false;

	/*
	* This is a flag used to ignore that the itemStateChanged() events raised when
	* the radio buttons are updated.  This is necessary because stateChanged is called
	* on two radio buttons when a button in the group is enabled.
	*/
	private boolean initializing = false;

	/* Specifies the whether the internal or external bean is being customized */
	private boolean externalDS;

	/* Stores the tree received from the DS bean */
	protected TreeModel tree;
	private static int modelCounter = 0;
	private static int tempFileCounter = 0;

	private static final boolean TRACE = false;

	private static final String NONE = LocaleBundle.string("NONE");


	int rootDataSourceType = 1;
	// models for header and data cells created once on request by user
	// and reused for each column within a grid
	CellStyleModel defaultHeaderCellStyle = null;
	CellStyleModel defaultRecordCellStyle = null;

/**
* Creates a new instance of GridPropertiesEditor.
*/
public GridPropertiesEditor() {
	this(false); // internal data mode
}
/**
* Creates a new instance of GridPropertiesEditor.
* @param external Determines whether the DataSourceBean is being
* customized, or the ExternalDataSourceBean
*/
public GridPropertiesEditor(boolean external) {
	super(LocaleBundle.string("Data Model"), external);
	externalDS = external;

	CustomizerLauncher.setDefaultFont(this, new Font( "Dialog", Font.PLAIN, 9));

	boolean showTips = true;
	String val = JClassInfo.getProperty("higrid", "higrid_bean_component.customizer.show_tips_at_start");
	// Falls back to true when the stored property is missing.
	showTips = JCTypeConverter.toBoolean(val, true);

	if (showTips) {
		// Both fields are static, so tips are shown at most once for all editors. Later editors
		// start no thread.
		if (!tipsShowed && showTipsThread == null) {
			showTipsThread = new Thread(new ThreadTipsDialog());
			showTipsThread.start();

		}
	}
}
public void JCDataValueChanged(JCDataEvent evt)
{
	GridProperties p = (GridProperties) (evt.getSource());
	// A data event is turned into a grid event with code 2 and no node. Since this editor listens
	// for both on the same grid properties, grid event listeners are notified of data changes too.
	p.fireJCHiGridEvent( new JCHiGridEvent(p, 2, null, null));
}
/**
* This method pushes the new GridPropertiesBean
* property to any PropertyChangeListeners.  If the
* event was caused by a data source connection, meta data query,
* or data fetch this method sets up
* information related to that data source, as well as the treeEditor.
* @param evt JCHiGridEvent with event detials
*/
public void JCHiGridValueChanged(JCHiGridEvent evt) {
	GridProperties grid = (GridProperties) (evt.getSource());
	try {
		// With a null old value, PropertyChangeSupport always fires, even when the same grid
		// object is passed again. Only an IOException is reported. Other exceptions are ignored.
		support.firePropertyChange((grid.isExternalDS() ? "ExternalGridProperties" : "GridProperties"), null, grid);
	} catch (Exception e) {
		if (e instanceof IOException) {
			ErrorDialog.showError(this, e + System.getProperty("line.separator") + LocaleBundle.string("Failed to serialize"));
		}
	}

	// If the root node has changed datasource types (i.e. it used to be internal -
	// now it is external), forget any current running bean and build a new bean in the appropriate way
	int type = 1;

	if (grid.getRoot() != null && grid.getRoot().getUserObject() != null) {
		type = ((JCHiGridNode) grid.getRoot().getUserObject()).getNodeProperties().getDataSourceType();
	}

	// A changed root data source type retypes the whole tree and rebuilds the editor.
	// showNewBeanComponent fires a new grid event that re-enters this method. The types then
	// match, so it does not loop, and the tab update below runs on that pass.
	if (type != rootDataSourceType) {
		rootDataSourceType = type;
		setTreeDataSourceType(grid.getRoot());
		showNewBeanComponent();
		return;
	}

	// update grid properties for new selected node
	if (evt.getJCHiGridNode() != null) {
		JCHiGridNode node = evt.getJCHiGridNode();
		// The meta data tree is rebuilt only when the event carries node properties, meaning the
		// node's source settings changed.
		if (evt.getNodeProperties() != null) {
			createMetaDataTree();
		}
		checkStartEditing(node);
		((CustomizeTabs) tabManager).setJCHiGridNode(node, (evt.getNodeProperties() != null));
	} else if (outliner.getModel() == null) {
		checkStartEditing(null);
	}

	((CustomizeTabs) tabManager).serializationPage.setSerializedProperties(grid);
}
private void addBeanEventListeners(GridProperties grid) {
	grid.addJCHiGridListener(this);
	grid.addJCDataListener(this);
}
/**
* Add node data.
*
* @param parent Parent Tree Node
* @param node Tree Node
* @param description node description for new node
*/
public void addNodeData(DataSourceTreeNode parent, DataSourceTreeNode node, String description) {

	GridProperties grid = (GridProperties) target;
	// Only a message is shown here. The node is still added.
	if (!grid.isResourceNameSpecified()) {
		ErrorDialog.showError( this, com.klg.jclass.datasource.LocaleBundle.string( "Please enter a resource name and save the bean component to a file." ));
	}

	// An existing user object is reused. A new grid node is created only when none is set.
	if (node.getUserObject() == null) {
		JCHiGridNode gridNode = createJCHiGridNode(grid);
		gridNode.getNodeProperties().setDescription(description);
		node.setUserObject(gridNode);
	}

	JCHiGridNode gridNode = (JCHiGridNode) node.getUserObject();
	// Child nodes take the root's data source type and reuse the parent's connection. The root
	// keeps its own connection.
	if (parent != null) {
		gridNode.getNodeProperties().setDataSourceType(rootDataSourceType);
		gridNode.getNodeProperties().setParentNodeProperties(((JCHiGridNode) parent.getUserObject()).getNodeProperties());
		gridNode.getNodeProperties().setUseParentConnection(true);
		parent.add(node);
	} else {
		gridNode.getNodeProperties().setUseParentConnection(false);
		grid.setRoot(node);
	}

	tabManager.setSelectedIndex(1); // tab selection
}



/**
* Use the DataModel's meta data, along with the complete default
* styles, to initialize a record colum and a header column. The header
* cell style is derived from the default header cell style, and the record
* cell style is derived from the default record style. The only additional set
* properties are the maximum size, and the cell editor and renderer if applicable.
* @see com.klg.jclass.higrid.LookupTable
*/
void addRecordAndHeader(Vector recordDatas, Vector headerDatas, JCHiGridNode node, MetaDataModel meta, int col) {
	CellFormat header = new CellFormat(); // header of one field in grid
	header.copyFromCellStyle(getDefaultHeaderCellStyle());
	CellFormat record = new CellFormat(); // record of one field in grid
	record.copyFromCellStyle(getDefaultRecordCellStyle());

	// Header cells belong to slot 0 and record cells to slot 2.
	header.setParent(node.getRowFormat(JCHiGridNode.SECTION_HEADER));
	record.setParent(node.getRowFormat(JCHiGridNode.SECTION_RECORD));
	// If a lookup fails, for example Class.forName finding no class for the column type, the cell
	// is still added with whatever was set before the failure.
	try {
		// Header
		header.setName(meta.getColumnIdentifier(col));
		header.setText(header.getName());
		header.setCellRenderer(LookupTable.getDefaultHeaderRenderer());
		// Record
		record.setName(header.getName());
		record.setType(meta.getJavaColumnType(record.getName()));
		record.setCellRenderer(Class.forName(LookupTable.getCellRendererName(record.getType())));
		record.setCellEditor(Class.forName(LookupTable.getCellEditorName(record.getType())));
		ColumnModel cMeta = meta.getColumnObject( record.getName() );
		// A column without a ColumnModel is treated as editable.
		record.setEditable(! ((cMeta != null) && cMeta.isReadOnly()));
	} catch (Exception e) {
		e.printStackTrace();
	}
	header.setDefaultSize(this, true);
	record.setDefaultSize(this, true);

	recordDatas.addElement(record);
	headerDatas.addElement(header);
}
/**
* Enables the buttons and tabs that fit the given node.
* @param node the selected node, or null
*/
public void checkStartEditing(JCHiGridNode node) {
	GridProperties grid = (GridProperties) target;
	boolean resName = grid.isResourceNameSpecified();
	setSourceEnabled(resName);
	// Structural editing needs a resource name and is never allowed in external mode, where the
	// tree follows the external meta data.
	btnAdd.setEnabled(resName && !externalDS);
	btnDelete.setEnabled(node != null && resName && !externalDS);
	btnDescription.setEnabled(node != null && resName && !externalDS);
	btnClear.setEnabled(resName && !externalDS);
	tabManager.setEnabledAt(1, resName && !externalDS);

	boolean metaFound = false;
	TreeModel tree = getMetaDataTree();
	MetaDataModel dmodel = null;
	if (tree != null && node != null) {
		dmodel = getMetaData(node, grid.getRoot(), (DataSourceTreeNode) tree.getRoot());
		int colCount = 0;
		if (dmodel != null) 
		{
			try {
				colCount =  dmodel.getColumnCount();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A meta data model with zero columns counts as not found, so the format tabs stay
			// disabled.
			if (colCount > 0) {
				metaFound = true;
			}
		}
	}

	if (((CustomizeTabs)tabManager).formatTabs != null) {
		((CustomizeTabs)tabManager).formatTabs.setEnabled(metaFound);
	}
	tabManager.setEnabledAt(2, metaFound);
	int select = 0;
	// The current tab is kept only if it is still enabled; otherwise tab 0 is selected. In
	// external mode with meta data found, tab 2 is forced.
	if (tabManager.isEnabledAt(tabManager.getSelectedIndex())) {
		select = tabManager.getSelectedIndex();
	}
	if (metaFound && externalDS) {
		select = 2;
	}
	tabManager.setSelectedIndex(select);
}
/**
* Clear all the format information in the HiGridPro.  All fields
* added previously will be marked as new fields, and the format will
* be reset to include all fields by default.  This is usually only
* used when the data model has changed drastically, and the previous
* format information is invalid.
*/
public void clearAllFormat() {
	TreeModel tree = getMetaDataTree();
	if (tree == null) {
		return;
	}
	// Reset mode: every field is rebuilt and its previous formatting is lost.
	resetRecordAndHeader(((GridProperties) target).getRoot(), (DataSourceTreeNode) tree.getRoot(), true, true);
}
/**
* Clears the data for this grid properties instance.
*/
public void clearData() {
	GridProperties grid = (GridProperties) target;
	grid.removeAll();
}
/**
* Creates a meta data tree that contains the information from the
* external DS.
*/
void createExternalMetaDataTree() 
{
	GridProperties grid = (GridProperties) target;

	// the data model is the instance named before the ':' in the data binding
	String binding = grid.getDataBinding();
	// The binding has the form "instance:rest". Example: "dm1:Customers" looks up instance "dm1".
	// With no colon, no instance is found and the meta data tree becomes null.
	int idx = -1;
	if (binding != null) {
		idx = binding.indexOf(":");
	}
	DataModel dm = null;
	if (idx > -1) {
		dm = (DataModel)DataSourceBeanInstance.getInstance(binding.substring(0, idx));
	}
	if (dm == null) {
		tree = null;
	} else {
		tree = dm.getMetaDataTree();
	}
}
/**
 * Create a new instance of a GridProperties or ExternalGridProperties,
 * depending on the type of the grid.
 */
protected GridProperties createGridProperties(int dataSourceType, boolean isExternal) {
	GridProperties gridProps = null;
	if (isExternal) {
		gridProps = new ExternalGridProperties(dataSourceType, isExternal);
	}
	else {
		gridProps = new GridProperties(dataSourceType, isExternal);
	}
	return gridProps;
}
/**
 * Create a new instance of a GridProperties or ExternalGridProperties,
 * depending on the type of the grid.
 */
protected GridProperties createGridProperties(boolean isExternal) {
	GridProperties gridProps = null;
	if (isExternal) {
		gridProps = new ExternalGridProperties(isExternal);
	}
	else {
		gridProps = new GridProperties(isExternal);
	}
	return gridProps;
}
void createIndicatorFormats(RowFormat rf, JCHiGrid hiGrid) {
	rf.createIndicatorFormats(hiGrid);
	// Without a grid, indicators copy the default header style. Their selected colours equal the
	// normal ones, so selection does not change their look.
	if (hiGrid == null) {
		// without a grid, style the indicators like the default header cells
		for (Enumeration e = rf.getIndicatorFormats().elements(); e.hasMoreElements();) {
			CellFormat cf = (CellFormat) e.nextElement();
			cf.copyFromCellStyle(getDefaultHeaderCellStyle());
			cf.setSelectedBackground(cf.getBackground());
			cf.setSelectedForeground(cf.getForeground());
			cf.setHorizontalAlignment(SwingConstants.CENTER);
			cf.setVerticalAlignment(SwingConstants.CENTER);
		}
	}
}
/**
* Creates the internal meta data tree using this grid properties.
*/
void createInternalMetaDataTree() {
	HiGridData hiGridData = new HiGridData(new TreeData());
	try {
		loadModelData(hiGridData, ((GridProperties) target).getRoot(), null);
	} catch (DataModelException e) {
		tree = null;
	}
	tree = hiGridData.getMetaDataTree();
}
/**
* Creates a new JCHiGridNode object.  Sets up the
* node with the appropriate property information.
* @param grid GridProperties to include within the newly added node.
* @return Node with properties
*/
private JCHiGridNode createJCHiGridNode(GridProperties grid) {
	JCHiGridNode new_node = new JCHiGridNode(grid);
	new_node.addJCHiGridListener(grid);
	return new_node;
}
/**
* Creates the meta data tree from the DS.
*/
void createMetaDataTree() {
	if (externalDS) {
		createExternalMetaDataTree();
		synchronize();
	} else {
		createInternalMetaDataTree();
	}
}
/**
* Returns the JTabbedPane with the grid properties customization tabs.
*/
public JTabbedPane createTabs() {
	return new CustomizeTabs(this);
}
/**
* Rebuilds the treeEditor tree from the root of the grid properties.
*/
void createTree() {
	GridProperties grid = (GridProperties) target;
	// The model is cleared first. If the grid has no root, buildTree leaves the model null, and
	// JCHiGridValueChanged then calls checkStartEditing(null).
	outliner.setModel(null);
	buildTree(null, grid.getRoot());
	if (outliner.getModel() != null) {
		((DefaultTreeModel) outliner.getModel()).reload();
		expandTree();
	}

	modelName.setText(grid.getModelName());

	initializing = false;
}
/**
 * Checks to see if the mdata object is similar to the datasource
 * treenode.
 *
 * @param mdata object being checked
 * @param dsTree the DataSourceTreeNode being checked.
 * @return boolean true if they are the same data.
 */
public boolean foundData(Object mdata, DataSourceTreeNode dsTree) {
	if (mdata instanceof NodeProperties) {
		return mdata.equals(((JCHiGridNode) dsTree.getUserObject()).getNodeProperties());
	} else if (mdata instanceof JCHiGridNode) {
		return mdata.equals(dsTree.getUserObject());
	}
	return false;
}

protected MetaDataCreator getCreator() {
	return MetaDataCreator.getCreator(rootDataSourceType);
}

/**
* This creates the data model tab.  It will be used since record and detail data is
* associated with the HiGridPro bean.
* @return the created data model tab.
*/
protected DataModelTabs getDataModelTabs() {
	return new DataModelTabs( true, this );
}
void getDataSources(Vector model, DataSourceTreeNode tNode) {
	if (tNode == null || tNode.getUserObject() == null) {
		return;
	}
	NodeProperties node =((JCHiGridNode)tNode.getUserObject()).getNodeProperties();
	// Only nodes with an IDE data source type contribute. Names are collected parent first, and
	// duplicates are kept.
	if (NodeProperties.isIDEDataSourceType(node.getDataSourceType())) {
		model.addElement(node.getDataSourceName());
	}
	TreeIterator it = tNode.getIterator();
	while (it.hasMoreElements()) {
		getDataSources(model, (DataSourceTreeNode) it.nextElement());
	}
}
/**
* Gets the CellStyleModel that is used to style the default header cell.
*/
CellStyleModel getDefaultHeaderCellStyle() {
	// With a bean, the style is re-read from the bean on every call. Without one, a default style
	// is created once and reused for all columns.
	if (bean != null) {
		defaultHeaderCellStyle = ((JCHiGrid) bean).getHeaderCellStyle();
	} else {
		if (defaultHeaderCellStyle == null) {
			defaultHeaderCellStyle = new DefaultHeaderCellStyle();
		}
	}
	return defaultHeaderCellStyle;
}
/**
* Gets the cell style that defines a default record cell.
*/
CellStyleModel getDefaultRecordCellStyle() {
	if (bean != null) {
		defaultRecordCellStyle = ((JCHiGrid) bean).getRecordCellStyle();
	} else {
		if (defaultRecordCellStyle == null) {
			defaultRecordCellStyle = new DefaultRecordCellStyle();
		}
	}
	return defaultRecordCellStyle;
}
/**
 * Returns the Java code that constructs the grid properties from the
 * serialized resource, followed by the names and instances of any IDE
 * data sources used by the nodes.
 */
public String getJavaInitializationString() {
	GridProperties gp = (GridProperties) target;
	String resName;
	// The generated code passes the resource name and getClass(). Example with two IDE data
	// sources, ds1 and ds2: ("res", getClass(), new String[] {"ds1", "ds2"}, new Object[] {ds1,
	// ds2}).
	resName = new String("\"" + super.getJavaInitializationString() + "\", getClass()");

	Vector s = new Vector();
	getDataSources(s, gp.getRoot());
	if (s.size() > 0) {
		StringBuffer resName2 = new StringBuffer("new String[] {");
		StringBuffer dsName2 = new StringBuffer("new Object[] {");
		for (int i = 0; i < s.size(); i++) {
			if (i > 0) {
				resName2.append(", ");
				dsName2.append(", ");
			}
			resName2.append("\"" + s.elementAt(i) + "\"");
			// Each data source name is emitted unquoted as well, so it must also be a valid Java
			// expression in the generated code.
			dsName2.append(s.elementAt(i));
		}
		resName2.append("}");
		dsName2.append("}");
		resName += "," + new String(resName2);
		resName += "," + new String(dsName2);
	}

	if (externalDS) {
		return new String("new com.klg.jclass.higrid.beans.ExternalGridProperties(" + resName + ")");
	} else {
		return new String("new com.klg.jclass.higrid.beans.GridProperties(" + resName + ")");
	}

}
/**
 * @param obj Object to check.
 * @return the found MetaDataModel.
 */
public MetaDataModel getMetaData(Object obj, DataSourceTreeNode first, DataSourceTreeNode second) {

	if (first == null || second == null) {
		return null;
	}

	if (foundData(obj, first)) {
		// The meta data tree's nodes are cast to MetaDataModel, so every node in that tree must
		// implement it.
		return (MetaDataModel) second;
	}

	TreeIterator it1 = first.getIterator();
	TreeIterator it2 = second.getIterator();

	// The grid tree and the meta data tree are walked in parallel by child position. The meta node
	// returned is the one at the same position as the matching grid node. The walk stops at the
	// shorter child list, so nodes past that point are never matched.
	while (it1.hasMoreElements() && it2.hasMoreElements()) {
		DataSourceTreeNode jc1 = (DataSourceTreeNode) it1.nextElement();
		DataSourceTreeNode jc2 = (DataSourceTreeNode) it2.nextElement();

		MetaDataModel dmodel = getMetaData(obj, jc1, jc2);
		if (dmodel != null) {
			return dmodel;
		}
	}
	return null;
}
/**
* @return meta data for the ModelTree.
*/
public TreeModel getMetaDataTree() {
	return tree;
}
public DataSourceTreeNode getModelTreeRoot() {
	return ((GridProperties) target).getRoot();
}
/**
* Creats the north component with either text field or button depending on external or
* internal.
*
* @param external Whether the component is the external ds.
*
* @return JPanel
*/
public Component getNorthComponent(final boolean external) {
	JPanel mtmp = new JPanel();
	modelName = new JTextField("", 30);
	mtmp.setLayout(new FlowLayout(FlowLayout.LEFT));
	mtmp.add(new JLabel(com.klg.jclass.datasource.LocaleBundle.string("Model Name")));
	mtmp.add(modelName);

	JPanel dtmp = new JPanel();
	dtmp.setLayout(new FlowLayout(FlowLayout.LEFT));
	dataBinding = new JTextField(NONE, 30);
	dataBinding.setEnabled(false);
	btnDataBinding = new JButton("...");

	dtmp.add(new JLabel(com.klg.jclass.datasource.LocaleBundle.string("Data Binding")));
	dtmp.add(dataBinding);
	dtmp.add(btnDataBinding);

	JPanel ret = new JPanel();
	String name = LocaleBundle.string((external ? "External" : "Internal"));
	ret.setBorder(new TitledBorder(name));
	ret.setLayout(new BorderLayout());
	ret.add((external ? dtmp : mtmp), BorderLayout.CENTER);
	// Both modelName and btnDataBinding are created above in either mode, because this call
	// touches both.
	setSourceEnabled(false);

	/* Action listener for the button to open up the databinding dialog */
	btnDataBinding.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			GridPropertiesEditor.this.showDataBindingEditor();
		}
	});

	return ret;
}
/**
 * Return resource name used for serialization.
 *
 * @return the current resource name
 * @see com.klg.jclass.datasource.beans.SerializedProperties#getResourceName()
*/
public String getResourceName(){
  return ((CustomizeTabs)tabManager).serializationPage.getResourceName();
}
/**
* Returns the same value specified for the setValue() method.
* The return type is that of the getBean() method: either a
* com.klg.jclass.higrid.beans.GridProperties or a
* com.klg.jclass.higrid.beans.ExternalGridProperties
* Requires that setValue() has been previously called with a value
* that is a GridProperties.
*/
public Object getValue() {
	return (GridProperties) super.getValue();
}
protected boolean isExternalDS() {
	return externalDS;
}
/**
* Called when one of the radio buttons is selected.
*/
public void itemStateChanged(ItemEvent e) {
	// Selecting a radio button also deselects another. Only the selection event acts, and never
	// while initializing.
	if (!initializing && e.getStateChange() != ItemEvent.DESELECTED) {
		showNewBeanComponent();
	}
}
/**
* Connect to the meta data source, and extract headers from the meta data.
*/
void loadModelData(HiGridData model, DataSourceTreeNode ourtree, MetaDataModel meta) throws DataModelException {
	if (ourtree == null || ourtree.getUserObject() == null) {
		return;
	}
	NodeProperties node =((JCHiGridNode) ourtree.getUserObject()).getNodeProperties();
	MetaDataModel newMeta = null;
	newMeta = getCreator().createMetaData(model, meta, node);

	TreeIterator it = ourtree.getIterator();
	while (it.hasMoreElements()) {
		loadModelData(model, (DataSourceTreeNode) it.nextElement(), newMeta);
	}
}
public static void main(java.lang.String[] args) {
	JFrame fme = new JFrame("GridPropertiesEditor");
	// Runs the editor standalone in design-time mode with empty internal grid properties.
	Beans.setDesignTime(true);
	GridPropertiesEditor mta = new GridPropertiesEditor();
	mta.setValue(new GridProperties( mta.isExternalDS() ));
	fme.getContentPane().setLayout(new BorderLayout());
	fme.getContentPane().add(mta, BorderLayout.CENTER);
	fme.pack();
	fme.show();
	fme.addWindowListener( new WindowAdapter() {
		public void windowClosing( WindowEvent e ) {
			java.lang.System.exit( 0 );
		}
	} );
}
/**
* Changes the format page based on the selected node.
*
* @param node EditorTreeNode
*/
public void nodeSelected(EditorTreeNode node) {
	// selNode is true only in internal mode with no node selected. checkStartEditing below
	// overrides these buttons when a node is given.
	boolean selNode = (node == null && !externalDS);
    CustomizeTabs tabs = (CustomizeTabs) tabManager;
	if (tabs.formatTabs != null) {
    	tabs.setEnabledAt(0, selNode);
    }
	btnClear.setEnabled(!selNode);
	btnDelete.setEnabled(!selNode);
	btnDescription.setEnabled(!selNode);

	GridProperties grid = (GridProperties) target;
	((CustomizeTabs) tabManager).serializationPage.setSerializedProperties(grid);

	if (node != null) {
		// Two levels of user objects as in showNewBeanComponent. A missing inner object yields
		// null, and checkStartEditing then handles it as no node.
		JCHiGridNode gridnode = (JCHiGridNode) (node.getUserObject() == null ? null : ((DataSourceTreeNode) node.getUserObject()).getUserObject());
		if (gridnode != null) {
			((CustomizeTabs) tabManager).setJCHiGridNode(gridnode);
		}
		checkStartEditing(gridnode);
	}
}
void removeHiGridReferences( DataSourceTreeNode node ) {
}
/**
* Remove node data.
*
* @param node DataSourceTreeNode to remove.
*/
public void removeNodeData(DataSourceTreeNode node) {
	((GridProperties) target).remove(node);
}
/**
* Helper method to recursively repairs the cells.  If reset parameter
* is true, resets all fields.  Otherwise just updates each field
* in the record and header formats.
*
* @param me The my tree tree node
* @param metaTree The meta
* @param details if all formats should include all rows.
* @param reset Indicates if fields to be reset totally or repaired.
*/
void resetRecordAndHeader(DataSourceTreeNode me, DataSourceTreeNode metaTree, boolean details, boolean reset) {
	if (me == null || metaTree == null) {
		return;
	}

	if (reset) {
		resetRecordAndHeader((JCHiGridNode) me.getUserObject(), (MetaDataModel) metaTree, details);
	} else {
		updateRecordAndHeader((JCHiGridNode) me.getUserObject(), (MetaDataModel) metaTree);
	}

	TreeIterator firstIt = me.getIterator();
	TreeIterator secondIt = metaTree.getIterator();

	// The same positional pairing as in getMetaData. Children past the shorter of the two lists
	// are neither reset nor updated.
	while (firstIt.hasMoreElements() && secondIt.hasMoreElements()) {
		DataSourceTreeNode child = (DataSourceTreeNode) firstIt.nextElement();
		DataSourceTreeNode second = (DataSourceTreeNode) secondIt.nextElement();
		resetRecordAndHeader(child, second, details, reset);
	}
}
/**
* Completely resets the RecordFormat record and header information, so
* it only shows the information that is currently in the data model.
* Previous field information is lost.
* @param includeOne if true, the before details, after details and footer
* formats are recreated as well.
*/
public void resetRecordAndHeader(JCHiGridNode node, MetaDataModel meta, boolean includeOne) {

	// clear all fields, reseting the format to include
	// every field, using its header name.
	node.setRowFormat(JCHiGridNode.SECTION_RECORD, new RecordFormat());
	// Row format slots: 0 header, 1 before details, 2 record, 3 after details, 4 footer.
	node.setRowFormat(JCHiGridNode.SECTION_HEADER, new HeaderFormat());

	/* There will now be RowFormat objects for logical rows for the indicator formats,
	 * but they will be empty and not created in the RowFactory unless a row (panel) is
	 * specified for that node.
	 */
	if (includeOne) {
		node.setRowFormat(JCHiGridNode.SECTION_BEFORE_DETAILS, new BeforeDetailsFormat());
		node.setRowFormat(JCHiGridNode.SECTION_AFTER_DETAILS, new AfterDetailsFormat());
		node.setRowFormat(JCHiGridNode.SECTION_FOOTER, new FooterFormat());
		createIndicatorFormats(node.getRowFormat(JCHiGridNode.SECTION_BEFORE_DETAILS), (JCHiGrid) bean);
		createIndicatorFormats(node.getRowFormat(JCHiGridNode.SECTION_AFTER_DETAILS), (JCHiGrid) bean);
		createIndicatorFormats(node.getRowFormat(JCHiGridNode.SECTION_FOOTER), (JCHiGrid) bean);
	}

	// If the column count cannot be read, it stays 0, and the node ends up with empty header and
	// record formats.
	int colCount = 0;
	try {
		colCount = meta.getColumnCount();
	} catch (Exception e) {
		e.printStackTrace();
	}

	Vector recordDatas = new Vector(colCount);
	Vector headerDatas = new Vector(colCount);
	// build up the entire header from the meta data columns.
	for (int col = 0; col < colCount; col++) {
		addRecordAndHeader(recordDatas, headerDatas, node, meta, col);
	}

	// the RecordFormat and HeaderFormat store the CellFormats
  // for each field.
  // This will set the headerformats and recordformats,
	// that represent each field, and their formatting information.
	node.getRowFormat(JCHiGridNode.SECTION_RECORD).setDataFormats(recordDatas);
	node.getRowFormat(JCHiGridNode.SECTION_HEADER).setDataFormats(headerDatas);

	// Header and record indicator formats are always recreated. The other three slots get them
	// only when includeOne is true.
	createIndicatorFormats(node.getRowFormat(JCHiGridNode.SECTION_HEADER), (JCHiGrid) bean);
	createIndicatorFormats(node.getRowFormat(JCHiGridNode.SECTION_RECORD), (JCHiGrid) bean);

	return;
}
/**
* Completely resets the RecordFormat record and header information, so
* it only shows the information that is currently in the data model.
* <P>If "reset" is false, then the fields will be updated.  That is, only fields
* that either have been added or removed from the Meta DataModel are now
* properly repaired.)
* <P>IF "reset" is true, then the fields will either be added or reset, and
* previous field information lost.
* @param reset Indicates if the record and header is reset or updated.
*/
public void resetRecordAndHeader(JCHiGridNode node, boolean details, boolean reset) {
	GridProperties grid = (GridProperties) target;
	TreeModel tree = getMetaDataTree();
	if (tree == null) {
		return;
	}

	MetaDataModel meta = getMetaData(node, grid.getRoot(), (DataSourceTreeNode) tree.getRoot());
	if (meta != null) {
		if (reset) {
			resetRecordAndHeader(node, meta, details);
		} else {
			updateRecordAndHeader(node, meta);
		}
	}
}
/**
* Simply retrieve all fields for the given node in the source.  This keeps the
* previous formatting information, and only adds the unused fields in the
* record and header.
*/
public void retrieveAllFields() {
	TreeModel tree = getMetaDataTree();
	if (tree == null) {
		return;
	}

	// Update mode: existing fields keep their formatting, and only missing fields are added.
	resetRecordAndHeader(((GridProperties) target).getRoot(), (DataSourceTreeNode) tree.getRoot(), false, false);
}
/**
* Sets the underlying GridPropertiesBean to be a new java.bean.
*/
public void setBean(Object bean) {
	super.setBean(bean);
	if (bean instanceof JCHiGrid) {
		setValue(((JCHiGrid)bean).getGridProperties());
	}
}
/**
* Sets the model name as this data source.
*/
public void setModelName() {
	GridProperties grid = (GridProperties) target;
	// A blank name becomes "HiGridData" plus a counter, e.g. "HiGridData0", then "HiGridData1".
	// The counter is static, so all editors share it.
	if (modelName.getText() == null || modelName.getText().trim().length() == 0) {
		modelName.setText("HiGridData" + (modelCounter++));
	}
	grid.setModelName(modelName.getText());
}
/**
* Enables or disables the source information in the customizer.
* @param enable If true the source information will be enabled.
*/
void setSourceEnabled(boolean enable) {
	modelName.setEnabled(enable && !externalDS);
	btnDataBinding.setEnabled(enable && externalDS);
}
/**
 * Every node in the tree must carry a JCHiGridNode user object.
 */
void setTreeDataSourceType(DataSourceTreeNode node) {
	if (node == null)
		return;
	((JCHiGridNode)node.getUserObject()).getNodeProperties().setDataSourceType(rootDataSourceType);
	TreeIterator it = node.getIterator();
	while (it.hasMoreElements()) {
		setTreeDataSourceType((DataSourceTreeNode)it.nextElement());
	}
}
/**
* Sets the grid properties to customize.
* @param newVal either a GridProperties or the name of a file holding
* serialized grid properties.
*/
public void setValue(Object newVal) {
	// A String is a serialized file path. A file for the other mode (internal vs external) is
	// rejected, and the current target is kept.
	if (newVal instanceof String) {
		try {
			Object obj = SerializedProperties.fromFile((String) newVal);
			GridProperties grid = (GridProperties) obj;
			if (externalDS != grid.isExternalDS()) {
				ErrorDialog.showError(this,  LocaleBundle.string("WrongDataSourceType"));
				return;
			}

			Object old = target;
			target = grid;
			addBeanEventListeners(grid);
			grid.setSerializationFile((String) newVal);
			support.firePropertyChange("GridProperties", old, target);
			// the tree and the tabs show the loaded settings
			showNewBeanComponent();
		} catch (Exception e) {
			// Any failure, including a file that does not hold GridProperties, is shown and then
			// rethrown as IllegalArgumentException.
			if (e instanceof FileNotFoundException) {
				ErrorDialog.showError(this, e + System.getProperty("line.separator") + LocaleBundle.string("Failed to load because file not found"));
			} else {
				ErrorDialog.showError(this, e + System.getProperty("line.separator") + LocaleBundle.string("Failed to deserialize"));
			}
			throw new IllegalArgumentException(e.toString());
		}
	} else if (newVal instanceof GridProperties) {
		GridProperties grid = (GridProperties) newVal;
		// The root's type is recorded before showNewBeanComponent fires its event. Otherwise
		// JCHiGridValueChanged would see a type change and rebuild a second time.
		if (grid.getRoot() != null && grid.getRoot().getUserObject() != null) {
			rootDataSourceType = ((JCHiGridNode) grid.getRoot().getUserObject()).getNodeProperties().getDataSourceType();
		}
		addBeanEventListeners(grid);
		try {
			target = grid;
			showNewBeanComponent();
		} catch (Exception e) {
			ErrorDialog.showError(this, e + System.getProperty("line.separator") + LocaleBundle.string("Failed to serialize"));
		}
	}
}
/**
 * This opens up a dialog to allow the user to edit the data bind property
 * string for the external grid.
 *
 */
private void showDataBindingEditor() {
	/* Show the modal data binding editor */
	DataBindingDialog dialog = new DataBindingDialog(null, true, false);
	dialog.getEditor().setValue(dataBinding.getText());
	dialog.pack();
	dialog.setVisible(true);
	if (!dialog.isCancelled()) {
		String val = (String)dialog.getEditor().getValue();
		// An empty result is stored as the NONE label text, the same text shown in the field.
		if (val == null || val.length() == 0) {
			val = NONE;
		}
		dataBinding.setText(val);
		((GridProperties) target).setDataBinding(val);
		showNewBeanComponent();
	}
}
/**
* This method fires
* treeEditor query against the data model text
* field, and sets the target variable to the returned GridPropertiesBean.
*/
public void showNewBeanComponent() {
	// This suppresses itemStateChanged while the fields and tree are rebuilt. createTree clears
	// the flag, so it must stay the last rebuilding step.
	initializing = true;
	createMetaDataTree();
	GridProperties grid = (GridProperties) target;
	if (externalDS) {
		synchronize();
		// synchronize replaces the target; the event below must come from the new one
		grid = (GridProperties) target;
		if (grid.getDataBinding() != null && grid.getDataBinding().length() != 0) {
			dataBinding.setText(grid.getDataBinding());
		} else {
			dataBinding.setText( NONE );
		}
	} else {
		modelName.setText(grid.getModelName());
	}
	createTree();

	JCHiGridNode note = null;
	// The editor node's user object is a DataSourceTreeNode, whose user object in turn is the
	// JCHiGridNode.
	EditorTreeNode node = (EditorTreeNode) outliner.getLastSelectedPathComponent();
	if (node != null) {
		note = (JCHiGridNode) (((DataSourceTreeNode) node.getUserObject()).getUserObject());
	}
	grid.fireJCHiGridEvent(new JCHiGridEvent(grid, note));
}
/**
 * Replaces the target with new grid properties whose node tree
 * follows the meta data tree, reusing the nodes of the current target.
 */
private void synchronize() {
	// This local shadows the field, and this.target below refers to the same object until the
	// swap.
	GridProperties target = (GridProperties)this.target;
	GridProperties grid = createGridProperties(externalDS);
	// These settings must be copied before target is replaced at the end of this method.
	grid.setSerializationFile(target.getSerializationFile());
	grid.setResourceName( target.getResourceName() );
	grid.setDataSourceType( target.getDataSourceType() );
	grid.setModelName( target.getModelName() );
	grid.setDataBinding(target.getDataBinding());

	// Without a meta data tree, the new grid properties get no root, and every node of the old
	// tree is dropped.
	if (tree != null && tree.getRoot() != null) {
		DataSourceTreeNode newTree = new DataSourceTreeNode();
		// When the old tree has a root, the recursive call replaces this user object with the old
		// root's node.
		newTree.setUserObject(createJCHiGridNode(grid));
		grid.setRoot(newTree);
		synchronize(grid,(DataSourceTreeNode)tree.getRoot(), newTree, ((GridProperties)this.target).getRoot() );
	}
	addBeanEventListeners(grid);
	this.target = grid;
}
/**
 * Builds the new node tree from the meta data tree, reusing the
 * matching nodes of the old tree.
 *
 * @param grid GridProperties owning the new nodes
 * @param meta The meta
 * @param newtree DataSourceTreeNode
 * @param oldTree DataSourceTreeNode
 */
private void synchronize(GridProperties grid, DataSourceTreeNode meta, DataSourceTreeNode newtree, DataSourceTreeNode oldTree) {

	if (meta == null) return;

	if (oldTree != null) {
		// A reused node keeps its row formats. Only its description is overwritten from the meta
		// data below.
		newtree.setUserObject(oldTree.getUserObject());
	} else {
		newtree.setUserObject(createJCHiGridNode(grid));
	}

	((JCHiGridNode) newtree.getUserObject()).getNodeProperties().setDescription(((MetaDataModel) meta).getDescription());

	TreeIterator it = meta.getIterator();
	TreeIterator it2 = (oldTree == null ? null : oldTree.getIterator());

	while (it.hasMoreElements()) {

		DataSourceTreeNode next = (DataSourceTreeNode) it.nextElement();
		DataSourceTreeNode newNext = new DataSourceTreeNode();
		DataSourceTreeNode nextTwo = null;
		// Old nodes are reused by position, not by name. Extra meta children get fresh nodes, and
		// old children beyond the meta tree's count are dropped. The new tree always has the meta
		// tree's shape.
		if (it2 != null && it2.hasMoreElements()) {
			nextTwo = (DataSourceTreeNode) it2.nextElement();
		}
		// The child is attached before recursing. The recursive call fills in its user object and
		// its own children.
		newtree.add(newNext);
		synchronize(grid, next, newNext, nextTwo);
	}
}
/**
* Updates the information in the HiGridPro bean, without changing the
* the field formatting (an update action is used when the datamodel changes,
* so some columns are added and/or removed.) If new columns are added, the model needs to be updated
* to reflect the format based on the data returned.
*/
public void updateRecordAndHeader(JCHiGridNode node, MetaDataModel meta) {

	Vector currentDatas = node.getRowFormat(JCHiGridNode.SECTION_RECORD).getDataFormats();
	int numDatas = currentDatas.size();
	// A node with no record cells gets a full reset instead. Since includeOne is false, its before
	// details, after details and footer formats are left as they are.
	if (numDatas == 0) { // not yet initialized
		resetRecordAndHeader(node, meta, false);
		return;
	}

	// create arrays to store meta data information so if looking
	// for old data, this information can be retrieved quicker and easier.
	int count = 0;
	try {
		count = meta.getColumnCount();
	} catch (Exception e) {
		e.printStackTrace();
	}
	Vector headers = node.getRowFormat(JCHiGridNode.SECTION_HEADER).getDataFormats();
	Vector newDatas = new Vector(count);
	Vector newHeaderDatas = new Vector(count);

	// update them.
	String[] metaDataColumnReference = new String[count];
	// If reading an identifier fails, the entries after it stay null and count as already used.
	// Those columns are then neither matched nor appended.
	try {
		for (int i = 0; i < count; i++) {
			metaDataColumnReference[i] = new String(meta.getColumnIdentifier(i));
		}
	} catch (Exception e) {
		e.printStackTrace();
	}

	Enumeration enumF = headers.elements();
	Enumeration enumDF = currentDatas.elements();

	// for fields found in the current format, add them
	// and mark the element in meta data as used (set to null).
	while (enumDF.hasMoreElements()) {
		CellFormat recordCell = (CellFormat) enumDF.nextElement();
		// The header list is walked in step with the record list, so both must hold the same
		// number of cells, paired by position. A shorter header list makes nextElement() throw
		// NoSuchElementException.
		CellFormat headerCell = (CellFormat) enumF.nextElement();

		// keep the field only if its name is still in the
		// retrieved meta data; otherwise it is dropped
		String name = recordCell.getName();
		// A field is kept only if its name matches a meta data column that is still unused. Each
		// matched column is then set to null, so a second field with the same name finds no match
		// and is dropped. Example: current fields A, B, C and meta columns B, D, A keep A and B in
		// their current order, drop C, and append D below.
		for (int i = 0; i < count; i++) {
			if (name.equals(metaDataColumnReference[i])) {
				metaDataColumnReference[i] = null;
				newDatas.addElement(recordCell);
				newHeaderDatas.addElement(headerCell);
				break;
			}
		}
	}

	// for fields found in the updated meta data, but not in the
	// current format, re-add them.  The fields not used have been set
	// to null (See above.)
	for (int i = 0; i < count; i++) {
		if (metaDataColumnReference[i] != null) {
			addRecordAndHeader(newDatas, newHeaderDatas, node, meta, i);
                }
        }

	// the RecordFormat and HeaderFormat store the CellFormats
  // for each field.
  // This will set the headerformats and recordformats
	// that represent each field, and their formatting information.
	node.getRowFormat(JCHiGridNode.SECTION_RECORD).setDataFormats(newDatas);
	node.getRowFormat(JCHiGridNode.SECTION_HEADER).setDataFormats(newHeaderDatas);

}
/**
* Simple thread used to show the dialog for tips.
*/
class ThreadTipsDialog implements Runnable {
	public void run() {
		// Polls every 500 ms while isClosed() reports true, and shows the dialog once it does not.
		while (!tipsShowed) {
			if (isClosed()) {
				try {
					Thread.sleep(500);
				} catch (Exception e) {
				}
			} else {
				showTipsDialog();
				break;
			}
		}
	}

	/** Shows the appropriate "Tips" dialog for this panel */
	private void showTipsDialog() {
		// Check if the dialog has already been shown.  If it has, return.
		if (tipsShowed) {
			return; // tips already displayed
		} else {
			// The flag is set before the dialog opens, so a later call returns at once.
			tipsShowed = true;
		}
		TipsDialog dialog = new TipsDialog(null, LocaleBundle.string("Tips on Property Editor/Customizer"));
		String tips = LocaleBundle.string("tips_on_customizer");
		tips += LocaleBundle.string("tips_on_customizer2");
		dialog.setShowTipsAtStart(true);
		dialog.setMessage(tips);
		// Being modal, setVisible blocks this background thread until the dialog is closed. The
		// checkbox value read afterwards is therefore the user's final choice.
		dialog.setModal(true); // suspend the thread in the meantime
		dialog.pack();
		dialog.setVisible(true);

		// Set the property depending on the "Show at start" button
		boolean showAtStart = dialog.getShowTipsAtStart();
		// The constructor reads this property on the next start.
		JClassInfo.setProperty("higrid", "higrid_bean_component.customizer.show_tips_at_start", (new Boolean(showAtStart)).toString());
		dialog.dispose();
	}
}
}
