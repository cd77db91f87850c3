/*
 * Describes VCdbTable to bean tools. It hands LiveTableBeanInfo its own property list, which
 * includes dataBinding with a name editor. It also passes the inherited event set, the resource
 * name used for localized property text and the icon file names.
 */
package com.klg.jclass.table.db.vcafe;

import com.klg.jclass.beans.JCPropertyDescriptor;
import com.klg.jclass.table.beans.LiveTableBeanInfo;

public class VCdbTableBeanInfo extends LiveTableBeanInfo {
  
  /**
   * Each descriptor pairs a property name with the class name of its editor. Both null and the
   * empty string occur as editor values, and JCPropertyDescriptor decides what each of them means.
   * Properties left out of this list are not described by this class.
   */
  protected static final JCPropertyDescriptor properties[] = {
    new JCPropertyDescriptor("about",		"com.klg.jclass.table.beans.AboutEditor"),
    new JCPropertyDescriptor("allowCellResize",	"com.klg.jclass.table.beans.CellResizeEditor"),
    new JCPropertyDescriptor("allowResizeBy",	"com.klg.jclass.table.beans.ResizeByEditor"),
    new JCPropertyDescriptor("autoEdit", 	null),
    new JCPropertyDescriptor("autoScroll",	"com.klg.jclass.table.beans.AutoScrollEditor"),
    new JCPropertyDescriptor("cellBorderWidth",	null),
    new JCPropertyDescriptor("cellSize",	"com.klg.jclass.table.beans.CellSizeEditor"),
    new JCPropertyDescriptor("dataBinding",	"symantec.itools.db.beans.binding.NameEditor"), 
    new JCPropertyDescriptor("editHeightPolicy","com.klg.jclass.table.beans.EditSizePolicyEditor"),
    new JCPropertyDescriptor("editWidthPolicy",	"com.klg.jclass.table.beans.EditSizePolicyEditor"),
    new JCPropertyDescriptor("focusColor", 	""),
    new JCPropertyDescriptor("focusIndicator", 	"com.klg.jclass.table.beans.FocusIndicatorEditor"),
    new JCPropertyDescriptor("frozenCellLayout","com.klg.jclass.table.beans.FrozenCellLayoutEditor"),
    new JCPropertyDescriptor("frameBorderType",	"com.klg.jclass.table.beans.BorderTypeEditor"),
    new JCPropertyDescriptor("frameBorderWidth",null),
    new JCPropertyDescriptor("ignoreContainerSize", null),
    new JCPropertyDescriptor("labelLayout",	"com.klg.jclass.table.beans.LabelLayoutEditor"),
    new JCPropertyDescriptor("leftColumn", 	null),
    new JCPropertyDescriptor("marginHeight", 	null),
    new JCPropertyDescriptor("marginWidth", 	null),
    new JCPropertyDescriptor("minCellVisibility",null),
    new JCPropertyDescriptor("popupMenuEnabled",null),
    new JCPropertyDescriptor("resizeEven",	null),
    new JCPropertyDescriptor("resizeInteractive",null),
    new JCPropertyDescriptor("selectedBackground",""),
    new JCPropertyDescriptor("selectedForeground",""),
    new JCPropertyDescriptor("selectIncludeLabels",null),
    new JCPropertyDescriptor("sBLayout",	"com.klg.jclass.table.beans.SBLayoutEditor"),
    new JCPropertyDescriptor("selectionPolicy",	"com.klg.jclass.table.beans.SelectionPolicyEditor"),
    new JCPropertyDescriptor("seriesDataSorted",null),
    new JCPropertyDescriptor("styles",		"com.klg.jclass.table.beans.StyleEditor"),
    new JCPropertyDescriptor("swingDataModel",	null),
    new JCPropertyDescriptor("topRow", 		null),
    new JCPropertyDescriptor("trackCursor",	null),
    new JCPropertyDescriptor("traverseCycle",	null)
  };

  /**
   * The 16 file fills the first two slots and the 32 file the last two; the superclass decides
   * which icon kind each slot serves.
   */
  protected static final String icons[] = {
						"VCdbTable16.gif", "VCdbTable16.gif",
						"VCdbTable32.gif", "VCdbTable32.gif"
					  };

  /**
   * The relative resource name matches the resources.LocaleInfo class next to this one, which
   * supplies the dataBinding description.
   */
  public VCdbTableBeanInfo() {
	super(properties, LiveTableBeanInfo.events, "resources.LocaleInfo", icons);
  }
}
