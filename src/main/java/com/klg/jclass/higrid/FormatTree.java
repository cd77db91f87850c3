package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataSourceTreeModel;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.TreeIterator;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The data structure that holds the format information in a grid.
 */

public class FormatTree extends DataSourceTreeModel{

  static final long serialVersionUID = 8410535555861981597L;

  /**
   * Slots of the four-element MetaDataModel arrays used while building the tree: the record meta
   * node and its footer, before-details and after-details counterparts. METADATA_ARRAY_SIZE must
   * stay one past the highest slot.
   */
  protected static final int INDEX_RECORD = 0;
  protected static final int INDEX_FOOTER = 1;
  protected static final int INDEX_BEFORE_DETAILS = 2;
  protected static final int INDEX_AFTER_DETAILS = 3;
  protected static final int METADATA_ARRAY_SIZE = 4;

  /**
   * Not serialized, so it is null after deserialization. resetPlaf checks for that; the other
   * methods use it directly.
   */
  private transient HiGrid grid = null;

  /**
   * Construct an empty tree
   * @param g The grid
   */
  public FormatTree(HiGrid g){
    // The tree starts on the NullRoot placeholder; a FormatNode root is only set by
    // createFormatTreeFromDataModel.
    super(DataSourceTreeModel.NullRoot);
    grid = g;
  }

  /**
   * Construct a format tree in parallel with the data source meta tree
   * @param data for which the format tree is created
   */
  public void createFormatTreeFromDataModel(DataModel data){

    // Create tree which distributes column formatting information
    // for each type of row
    ((HiGridData)data).createSummaryMetaTree();

    // This array will be used to place MetaDataModel entries
    // that have been matched to their correct format descriptor
    MetaDataModel[] mdMembers = new MetaDataModel[METADATA_ARRAY_SIZE];

    // Initialize root format registry (for DataModel)
    MetaDataModel root = (MetaDataModel)data.getMetaDataTree().getRoot();
    // Each slot holds the root of one of four meta trees built by createSummaryMetaTree, so all
    // four can be walked together.
    mdMembers[INDEX_RECORD] = root;

    // Initialize root format registry (for FooterTree) 
    MetaDataModel rootFooter = (MetaDataModel)((HiGridData)data).getFooterMetaTree().getRoot();
    mdMembers[INDEX_FOOTER] = rootFooter;

    // Initialize root format registry (for BeforeDetailsTree) 
    MetaDataModel rootBeforeDetails = (MetaDataModel)((HiGridData)data).getBeforeDetailsMetaTree().getRoot();
    mdMembers[INDEX_BEFORE_DETAILS] = rootBeforeDetails;

    // Initialize root format registry (for AfterDetailsTree) 
    MetaDataModel rootAfterDetails = (MetaDataModel)((HiGridData)data).getAfterDetailsMetaTree().getRoot();
    mdMembers[INDEX_AFTER_DETAILS] = rootAfterDetails;

    // Add root node to tree
    FormatNode parentNode = new FormatNode(0);
    setRoot(parentNode);
    // The root gets its formats here, since the recursion below builds formats only for children.
    createFormats(parentNode, mdMembers);

    // Children are built one level deeper than this, so with the root at indent 0 its children get
    // 1 and theirs 2.
    createFormatTreeFromNode(parentNode, mdMembers, parentNode.getIndent());

    // Fired only after the whole tree is built.
    grid.fireHiGridUpdateEvent(new HiGridUpdateEvent(grid, HiGridUpdateEvent.AFTER_RESET_FORMAT_DATA));
  }

  /**
   * Recursively fill the format tree
   */
  protected void createFormatTreeFromNode(FormatNode parentFormat, 
                                          MetaDataModel[] mdMember,
                                          int indent){
    // This array will be used to place MetaDataModel entries
    // that have been matched to their correct format descriptor
    MetaDataModel[] mdMembers =
                      new MetaDataModel[METADATA_ARRAY_SIZE];
    FormatNode currentFormat = null;
    TreeIterator iter;

    // Each recursion level is one deeper than its parent.
    indent++;
    iter = ((DataSourceTreeNode)mdMember[INDEX_RECORD]).getIterator();
    // The summary iterators advance with the record iterator but are never tested themselves, so
    // each summary meta tree must have the same children, in the same order, as the record meta
    // tree.
    TreeIterator iterFooter = 
                ((DataSourceTreeNode)mdMember[INDEX_FOOTER]).getIterator();
    TreeIterator iterBeforeDetails = 
                ((DataSourceTreeNode)mdMember[INDEX_BEFORE_DETAILS]).getIterator();
    TreeIterator iterAfterDetails = 
                ((DataSourceTreeNode)mdMember[INDEX_AFTER_DETAILS]).getIterator();
    
    while (iter.hasMoreElements()){
      mdMembers[INDEX_RECORD] = (MetaDataModel)iter.get();
      mdMembers[INDEX_FOOTER] = (MetaDataModel)iterFooter.get();
      mdMembers[INDEX_BEFORE_DETAILS] = (MetaDataModel)iterBeforeDetails.get();
      mdMembers[INDEX_AFTER_DETAILS] = (MetaDataModel)iterAfterDetails.get();

      currentFormat = new FormatNode(indent);
      createFormats(currentFormat, mdMembers);
      parentFormat.add(currentFormat); 

      // Depth-first: a child's subtree is finished before the next sibling. Each call allocates
      // its own array, and the formats keep the element references, not the array, so overwriting
      // mdMembers on the next pass is harmless.
      createFormatTreeFromNode(currentFormat, mdMembers, indent);
      // All four iterators must advance together to stay aligned.
      iter.nextElement();
      iterFooter.nextElement();
      iterBeforeDetails.nextElement();
      iterAfterDetails.nextElement();
    }
  }

  /**
   * This method creates formats: RowFormat, HeaderFormat, 
   * RecordFormat, FooterFormat, BeforeDetailsFormat, and AfterDetailsFormat.
   */
  protected void createFormats(FormatNode parentNode, 
                               MetaDataModel[] mdMembers) {

    // Fire event for format node
    MetaDataModel mdm = mdMembers[INDEX_RECORD];
    // Fired before any format of the node exists; a second event with another type follows once
    // all formats are set.
    grid.fireHiGridFormatNodeEvent(new HiGridFormatNodeEvent(grid, 
            HiGridFormatNodeEvent.BEFORE_CREATE_FORMAT_NODE_CONTENTS, parentNode, mdm));

    // If the column count cannot be read, the error is reported and cols stays 0, so the node
    // still gets empty header and record formats instead of aborting the build.
    int cols = 0; // number of columns
    try{
      cols = mdm.getColumnCount(); // number of columns on this node
    } catch(Exception e){
      grid.fireHiGridErrorEvent(
              new HiGridErrorEvent(grid, e));
    }
    HeaderFormat headerFmt = new HeaderFormat();
    headerFmt.createIndicatorFormats(grid);
    Vector headerData = new Vector(cols);

    //PART I: Create the HeaderFormat

    String cellName;
    for (int i = 0; i < cols; i++){
      
      // construct CellFormat containing column header information
      CellFormat classicCellFormat = new CellFormat(
                                         grid.getHeaderCellStyle());

      classicCellFormat.setParent(headerFmt);

      cellName = null;
      // set CellFormat colName
      try{
        // A failed lookup leaves the name null. The label lookup still runs, and any failure there
        // is reported and leaves the label null.
        cellName = mdm.getColumnIdentifier(i);
      } catch(Exception e){
        grid.fireHiGridErrorEvent(
             new HiGridErrorEvent(grid, e));
      }
      classicCellFormat.setName(cellName);


      // set CellFormat colLabel
      String colLabel = null;
      try{
        colLabel = mdm.getColumnObject(cellName).getColumnLabel();
      } catch(Exception e){
        grid.fireHiGridErrorEvent(
             new HiGridErrorEvent(grid, e));
      }
      classicCellFormat.setText(colLabel);

      // set HeaderFormat's geometric properties
      // using this CellFormat's information
      classicCellFormat.setDefaultSize(grid, true);

      // Store renderer
      classicCellFormat.setCellRenderer(grid.lookupTable.getHeaderRenderer().getClass());

      // add CellFormat to collection of CellFormats for this ColumnHeader
      headerData.addElement(classicCellFormat);
    }
    headerFmt.setMetaData(mdm);
    headerFmt.setDataFormats(headerData);
    // add this ColumnHeader to collection of ColumnHeaders for this node
    parentNode.setHeaderFormat(headerFmt);

    //PART II: Create the RecordFormat

    RecordFormat recordFmt = new RecordFormat();
    recordFmt.createIndicatorFormats(grid);
    Vector cellData = new Vector(cols);

    for (int i = 0; i < cols; i++){
      // construct CellFormat containing column information
      CellFormat classicCellFormat2 = new CellFormat(
                                          grid.getRecordCellStyle());
      classicCellFormat2.setParent(recordFmt);

      cellName = null;
      // set CellFormat colName 
      try{
        // setEditable(true) is reached only if both the identifier and column object lookups
        // succeed; the column object is discarded and serves only as that check.
        cellName = mdm.getColumnIdentifier(i);
        mdm.getColumnObject(cellName);
        classicCellFormat2.setEditable(true);

      } catch (Exception e) {
        grid.fireHiGridErrorEvent(
                         new HiGridErrorEvent(grid, e));
      }
      classicCellFormat2.setName(cellName);

      // set DetailsFormat's geometric properties
      classicCellFormat2.setWidth(((CellFormat)
                        headerFmt.getDataFormats().elementAt(i)).getWidth());

      Font fnt = classicCellFormat2.getFont();
      classicCellFormat2.setFont(grid.getFontMetrics(fnt), fnt);

      try{
        // The type must be set before the renderer and editor are looked up by it below; if
        // reading it fails, the lookup uses the type the CellFormat already had.
        classicCellFormat2.setType(mdm.getJavaColumnType(cellName));
      } catch(Exception e){
        grid.fireHiGridErrorEvent(
              new HiGridErrorEvent(grid, e));
      }

      classicCellFormat2.setCellRenderer(grid.lookupTable.getDefaultCellRenderer(classicCellFormat2.getType()));
      classicCellFormat2.setCellEditor(grid.lookupTable.getDefaultCellEditor(classicCellFormat2.getType()));

      // add DetailsFormat to collection of DetailsFormats for this Details
      cellData.addElement(classicCellFormat2);
    }
    recordFmt.setMetaData(mdm);
    recordFmt.setDataFormats(cellData);
    // add this Details to collection of Details for this node
    parentNode.setRecordFormat(recordFmt);

    // Footer Format
    FooterFormat footerFmt = new FooterFormat();
    // These three formats get only metadata here; this method builds no cell formats for them.
    footerFmt.setMetaData(mdMembers[INDEX_FOOTER]);
    parentNode.setFooterFormat(footerFmt);

    // BeforeDetails Format
    BeforeDetailsFormat beforeDetailsFmt = new BeforeDetailsFormat();
    beforeDetailsFmt.setMetaData(mdMembers[INDEX_BEFORE_DETAILS]);
    parentNode.setBeforeDetailsFormat(beforeDetailsFmt);

    // AfterDetails Format
    AfterDetailsFormat afterDetailsFmt = new AfterDetailsFormat();
    afterDetailsFmt.setMetaData(mdMembers[INDEX_AFTER_DETAILS]);
    parentNode.setAfterDetailsFormat(afterDetailsFmt);

    // Fire event for format node
    grid.fireHiGridFormatNodeEvent(new HiGridFormatNodeEvent(grid, 
            HiGridFormatNodeEvent.AFTER_CREATE_FORMAT_NODE_CONTENTS, parentNode, mdm));
  }

  /**
   * Find format for a record cell or a given level of a tree.
   */
  public CellFormat findCellFormat(String colId, FormatNode level, int cType){

    // The row-type check runs only when no level is given and the search starts at the root; 0
    // means all five row formats.
    if (level == null){
      level = (FormatNode)getRoot();
      // Only row types 1..5, or 0 for all of them, are valid
      if (level == null || (cType < FormatNode.FIRST_FORMAT || cType > FormatNode.LAST_FORMAT) && cType != FormatNode.ANY_FORMAT){
        return(null);
      }
    }

    // Breadth-first, so a match on a shallower node wins over a deeper one.
    Enumeration all = level.breadthFirstEnumeration();
    CellFormat cf = null;
    while (all.hasMoreElements()){
      FormatNode child = (FormatNode)all.nextElement();
      cf = searchRowFormat(colId, child, cType);
      if (cf != null){
        return(cf);
      }
    }
    return(null);
  }

  /**
   * Get CellFormat from a Vector of CellFormat
   */
  protected CellFormat findCellFormat(String colId, Vector cf){

    CellFormat ca = null;
    // Exact, case-sensitive name match; the first match wins and an empty vector yields null.
    for (Enumeration en = cf.elements(); en.hasMoreElements(); ){
      ca = (CellFormat)en.nextElement();
      if (ca.getName().equals(colId)){
        return(ca);
      }
    }
    return(null);
  }

  private int getStringWidth(FontMetrics metric, Font fnt, String text){
    int extra = 0;

    // Italic text gets size / 3 + 1 extra pixels with integer division, e.g. 5 for both a 12 and a
    // 14 point font.
    if (fnt.isItalic()){
      final int offset = 3;
      extra = fnt.getSize() / offset + 1;
    }
    return(metric.stringWidth(text)  + extra);

  }

  public void resetAllEditStatusRenderers(HiGridEditStatusRenderer renderer){
    Class rendererClass = renderer.getClass();
    resetAllRenderers(rendererClass, HiGrid.EDITSTATUS_INDICATOR_CELL);
  }

  public void resetAllHeaderRenderers(HiGridHeaderRenderer renderer){
    Class rendererClass = renderer.getClass();
    // Unlike the indicator resets, this replaces the renderer of every header cell on every node.
    Enumeration all = ((FormatNode)getRoot()).breadthFirstEnumeration();
    while (all.hasMoreElements()){
      FormatNode node = (FormatNode)all.nextElement();
      Vector cellFormats = node.getHeaderFormat().getDataFormats();
      Enumeration formats = cellFormats.elements();
      while(formats.hasMoreElements()){
        ((CellFormat)formats.nextElement()).setCellRenderer(rendererClass);
      }
    }
  }

  public void resetAllNodeRenderers(HiGridNodeRenderer renderer){
    Class rendererClass = renderer.getClass();
    resetAllRenderers(rendererClass, HiGrid.NODE_INDICATOR_CELL); 
  }

  /**
   * In each of the five row formats only the indicator cell of the given type changes; a row
   * format without one (index below 0) is skipped.
   */
  protected void resetAllRenderers(Class rendererClass, int indicatorType){
    Enumeration all = ((FormatNode)getRoot()).breadthFirstEnumeration();
    while (all.hasMoreElements()){
      FormatNode node = (FormatNode)all.nextElement();
      for (int i=FormatNode.FIRST_FORMAT; i <= FormatNode.LAST_FORMAT; i++){
        int pos = grid.getIndicatorIndex(node.getRowFormat(i).getIndicatorFormats(), indicatorType);
        if (pos >= 0){
          ((CellFormat)node.getRowFormat(i).getIndicatorFormats().elementAt(pos)).
                setCellRenderer(rendererClass);
        }
      }
    }
  }

  public void resetPlaf(){
    // Fonts, Alignments, Colors, etc. will be set to properties of StyleSet
    if ( getRoot() == null || grid == null ){
      return;
    }
    Enumeration all = ((FormatNode)getRoot()).breadthFirstEnumeration();
    while (all.hasMoreElements()){
      FormatNode node = (FormatNode)all.nextElement();
      for (int i=FormatNode.FIRST_FORMAT; 
            i<= FormatNode.LAST_FORMAT; i++){
        RowFormat rowFormat = node.getRowFormat(i);
        CellStyleModel style = grid.getCellStyle(i);
        Enumeration elements = rowFormat.getIndicatorFormats().elements();
        while (elements.hasMoreElements()){
          CellFormat df = (CellFormat)elements.nextElement();
          // Indicator cells take the header style whatever the row type, and their selected colors
          // equal their normal ones, so selection leaves them unchanged.
          df.copyPlafFromCellStyle(grid.getHeaderCellStyle());
          df.setSelectedBackground(df.getBackground());
          df.setSelectedForeground(df.getForeground());
        }
        elements = rowFormat.getDataFormats().elements();
        while (elements.hasMoreElements()){
          CellFormat df = (CellFormat)elements.nextElement();
          // Data cells take the style of their own row type.
          df.copyPlafFromCellStyle(style);
        }
      }
    }
  }

  protected void resetRuntimeInfo(){
    resetRuntimeInfo((FormatNode)getRoot());
  }

  protected void resetRuntimeInfo(FormatNode node){
    // Pre-order, depth-first; a null node ends that branch.
    if (node == null){
      return;
    }
    node.resetRuntimeInfo();
    TreeIterator iter = node.getIterator();
    while (iter.hasMoreElements()){
      FormatNode child = (FormatNode)iter.get();
      resetRuntimeInfo(child);
      iter.nextElement();
    }
  }

  /**
   * Retrieve CellFormat for a given RowFormat.
   * @param name The name of the column
   * @param rootNode The node at root
   * @param indicatorRow The row to search; 0 searches all row formats
   */
  public CellFormat searchRowFormat(String name, FormatNode rootNode, int indicatorRow){

    if (rootNode == null){
      return(null);
    }

    CellFormat cellFormat = null;
    // Row formats 1 to 5 are tried in order and the first one holding the column wins.
    if (indicatorRow == FormatNode.ANY_FORMAT){       // search every row format in turn
      for (int i=FormatNode.FIRST_FORMAT; 
             i<= FormatNode.LAST_FORMAT; i++){
        cellFormat = findCellFormat(name, 
                                    rootNode.getRowFormat(i).getDataFormats());
        if (cellFormat != null) {
          break;
        }
      }
      return(cellFormat);
    }
    else {
      cellFormat = findCellFormat(name,
                               rootNode.getRowFormat(indicatorRow).getDataFormats());
    }
    return cellFormat;
  }

  /**
   * Set the summary format for a record.
   */
  public void setSummaryFormat(RowFormat summaryRowFormat, 
                         MetaDataModel summaryMeta){
    // Defaults to the record cell style.
    setSummaryFormat(summaryRowFormat, summaryMeta, grid.getRecordCellStyle());
    return;
  }

  /**
   * Set the summary format for a record.
   */
  public void setSummaryFormat(RowFormat summaryRowFormat, 
                               MetaDataModel summaryMeta,
                               CellStyleModel style){

    int cols = 0;
    try{
      // A failed column count leaves cols 0, giving indicator formats but no cells.
      cols = summaryMeta.getColumnCount();
    } catch(Exception e){
      grid.fireHiGridErrorEvent(
              new HiGridErrorEvent(grid, e));
    }
    summaryRowFormat.createIndicatorFormats(grid);
    Vector cellData = new Vector(cols);

    String cellName;
    for (int i = 0; i < cols; i++){
      // construct CellFormat containing column information
      CellFormat classicCellFormat = new CellFormat(style);

      classicCellFormat.setParent(summaryRowFormat);
      Font fnt =  classicCellFormat.getFont();
      FontMetrics fnm =  grid.getFontMetrics(fnt);
      
      classicCellFormat.setFont(fnm, fnt);

      cellName =null;
      // set CellFormat colName 
      try{
        cellName = summaryMeta.getColumnIdentifier(i);
      } catch (Exception e){
        grid.fireHiGridErrorEvent(
                new HiGridErrorEvent(grid, e));
      }
      classicCellFormat.setName(cellName);

      // set DetailsFormat's geometric properties
      int detailsColWidth = getStringWidth(fnm, fnt, cellName);
      // Width is the column name's text width plus left and right margin and border insets, e.g.
      // 40 + 2 + 2 + 1 + 1 = 46 pixels; unlike record cells it is not copied from a header cell.
      classicCellFormat.setWidth(detailsColWidth + 
                                 classicCellFormat.getMarginInsets().left +
                                 classicCellFormat.getMarginInsets().right +
                                 classicCellFormat.getBorderInsets().left +
                                 classicCellFormat.getBorderInsets().right);

      try{
        classicCellFormat.setType(summaryMeta.getJavaColumnType(cellName));
      } catch (Exception e){
        grid.fireHiGridErrorEvent(
                   new HiGridErrorEvent(grid, e));
      }
      // Summary cells are never editable.
      classicCellFormat.setEditable(false);


      // Store renderer
      classicCellFormat.setCellRenderer(grid.lookupTable.getDefaultCellRenderer(classicCellFormat.getType()));

      // add DetailsFormat to collection of DetailsFormats for this Details
      cellData.addElement(classicCellFormat);
    }
    // Replaces whatever data formats the row format held before.
    summaryRowFormat.setDataFormats(cellData);
  }
}
