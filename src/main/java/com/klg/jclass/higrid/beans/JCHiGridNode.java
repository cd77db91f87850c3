/*
 * Holds the display settings for one level of a hierarchical grid: a data-source NodeProperties
 * together with five row formats (header, before details, record, after details, footer), a
 * summary-column list per section and a fallback format per section. Sections are indexed by the
 * SECTION_ constants, and initFormat must have filled the section vectors before any per-section
 * accessor runs. Each setter that actually changes a value calls setChanged, which forwards to the
 * owning GridProperties. Changes to the NodeProperties arrive through JCDataValueChanged and are
 * passed on to the registered listeners as a JCHiGridEvent.
 */
package com.klg.jclass.higrid.beans;

import com.klg.jclass.datasource.beans.JCDataEvent;
import com.klg.jclass.datasource.beans.JCDataListener;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.datasource.customizer.NodePropertiesWrapper;
import com.klg.jclass.higrid.AfterDetailsFormat;
import com.klg.jclass.higrid.BeforeDetailsFormat;
import com.klg.jclass.higrid.FooterFormat;
import com.klg.jclass.higrid.HeaderFormat;
import com.klg.jclass.higrid.RecordFormat;
import com.klg.jclass.higrid.RowFormat;
import com.klg.jclass.higrid.SortData;
import com.klg.jclass.util.JCListenerList;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class JCHiGridNode implements JCDataListener, NodePropertiesWrapper, Serializable {
    static final long serialVersionUID = 5262368671112968621L;

    public static final int SECTION_HEADER = 0;

    public static final int SECTION_BEFORE_DETAILS = 1;

    public static final int SECTION_RECORD = 2;

    public static final int SECTION_AFTER_DETAILS = 3;

    public static final int SECTION_FOOTER = 4;

    /**
     * Count of sections, used as the vector capacity and loop bound, so valid section indices run
     * from 0 to SECTION_MAX - 1.
     */
    public static final int SECTION_MAX = 5;

    /**
     * Transient, so it is empty after deserialization until readObject registers the grid settings
     * again.
     */
    private transient JCListenerList JCHiGridListeners = null;

    /**
     * Reentrancy guard: a fire call made while listeners are being notified is dropped rather than
     * nested.
     */
    private transient boolean isFiringJCHiGridEvent = false;

    /**
     * Transient, so it reads false after deserialization, and its setter does not call setChanged.
     */
    private transient boolean doRetrieveAllFields = false;

    private NodeProperties dataComp;

    private GridProperties higridComp;

    private Vector sections;

    private Vector summaryColumns;

    private int autoTraverse;

    private SortData defaultSortData;

    /**
     * One EmptyRowFormat per section; the colour, font and border getters read from it whenever
     * that section's RowFormat has no data formats, so every such setter writes both places.
     */
    private Vector emptyRowFormats;

    private static final boolean TRACE = false;

    public JCHiGridNode(GridProperties higridComp) {
        // Uses the grid settings' data source type as this node's type.
        this(higridComp, higridComp.getDataSourceType());
    }

    public JCHiGridNode(GridProperties higridComp, int NODE_TYPE) {
        this.higridComp = higridComp;

        dataComp = new NodeProperties(NODE_TYPE, null);

        // Lets edits to the data settings reach JCDataValueChanged; unlike readObject, the
        // constructor does not register higridComp as a JCHiGridListener.
        dataComp.addJCDataListener(this);

        initFormat();

    }

    /*
     * Listner for Data Source Changes
     */
    @Override
	public void JCDataValueChanged(JCDataEvent evt) {
        // The grid settings are marked changed before any listener hears about it; the event
        // carries the NodeProperties that fired as its changed object.
        setChanged();
        fireJCHiGridEvent(new JCHiGridEvent(this, 2, this, (NodeProperties) evt.getSource()));
    }

    /**
     * Notifies in two passes: first only the first listener that is a GridProperties (the loop
     * breaks after it), then every listener that is not a GridProperties, so the grid settings see
     * the event before any other listener.
     */
    public void fireJCHiGridEvent(JCHiGridEvent evt) {
        if (isFiringJCHiGridEvent)
            return;

        isFiringJCHiGridEvent = true;
        try {
            for (Enumeration e = JCListenerList.elements(JCHiGridListeners); e.hasMoreElements();) {
                JCHiGridListener target = (JCHiGridListener) e.nextElement();
                if (target instanceof GridProperties) {
                    target.JCHiGridValueChanged(evt);

                    break;
                }
            }

            for (Enumeration e = JCListenerList.elements(JCHiGridListeners); e.hasMoreElements();) {
                JCHiGridListener target = (JCHiGridListener) e.nextElement();
                if (!(target instanceof GridProperties)) {
                    target.JCHiGridValueChanged(evt);

                }
            }
        } finally {
            // Cleared in finally so an exception from a listener does not block all later events.
            isFiringJCHiGridEvent = false;
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Listeners are not saved: a loaded node listens to its data settings again and tells its
        // grid settings of their changes, as a node the editor creates does.
        dataComp.addJCDataListener(this);
        addJCHiGridListener(higridComp);
    }

    /** Moves the node from the settings it was loaded with to the settings that copied them. */
    void setGridProperties(GridProperties from, GridProperties to) {
        removeJCHiGridListener(from);
        higridComp = to;
        addJCHiGridListener(to);
    }

    public synchronized void addJCHiGridListener(JCHiGridListener listener) {
        JCHiGridListeners = JCListenerList.add(JCHiGridListeners, listener);

    }

    /**
     * Compares the NodeProperties, then per section the height, resize flag, border style and
     * border insets, then the repeat-header flag; colours, fonts, summary columns, autoTraverse
     * and sort data are not compared.
     */
    public boolean equals(Object o) {
        if (!(o instanceof JCHiGridNode)) {
            return false;
        }

        JCHiGridNode other = (JCHiGridNode) o;
        boolean b = other.getNodeProperties().equals(getNodeProperties());

        if (!b)
            return b;

        for (int sect = 0; sect < SECTION_MAX; sect++) {
            b = b && (getHeight(sect) == other.getHeight(sect))
                  && (getAllowHeightResizing(sect) == other.getAllowHeightResizing(sect))
                  && (getBorderStyle(sect) == other.getBorderStyle(sect))
                  && (getBorderInsets(sect).equals(other.getBorderInsets(sect)));

            if (!b)
                return b;
        }

        return b && (isRepeatHeader() == other.isRepeatHeader());
    }

    public boolean getAllowHeightResizing(int section) {
        return getRowFormat(section).getAllowHeightSizing();
    }

    public int getAutoTraverse() {
        return autoTraverse;
    }

    public Color getBackground(int section) {
        // If the section's RowFormat has data formats its own value wins; with zero data formats
        // the value last stored in that section's EmptyRowFormat by setBackground is returned.
        return (getRowFormat(section).getDataFormats().size() != 0) ? getRowFormat(section).getBackground()
              : ((EmptyRowFormat) emptyRowFormats.elementAt(section)).background;

    }

    public Insets getBorderInsets(int section) {
        return (getRowFormat(section).getDataFormats().size() != 0) ? getRowFormat(section).getBorderInsets()
              : ((EmptyRowFormat) emptyRowFormats.elementAt(section)).borderInsets;
    }

    public int getBorderStyle(int section) {
        return (getRowFormat(section).getDataFormats().size() != 0) ? getRowFormat(section).getBorderStyle()
              : ((EmptyRowFormat) emptyRowFormats.elementAt(section)).borderStyle;
    }

    public SortData getDefaultSortData() {
        if (defaultSortData == null)
            return null;
        // Returns the stored object itself, so changes made to it by the caller change this node's
        // default sort.
        return defaultSortData;
    }

    public boolean getDoRetrieveAllFields() {
        return doRetrieveAllFields;
    }

    public String getFontName(int section) {
        return (getRowFormat(section).getDataFormats().size() != 0) ? getRowFormat(section).getFontName()
              : ((EmptyRowFormat) emptyRowFormats.elementAt(section)).fontName;
    }

    public int getFontSize(int section) {
        return (getRowFormat(section).getDataFormats().size() != 0) ? getRowFormat(section).getFontSize()
              : ((EmptyRowFormat) emptyRowFormats.elementAt(section)).fontSize;
    }

    public int getFontStyle(int section) {
        return (getRowFormat(section).getDataFormats().size() != 0) ? getRowFormat(section).getFontStyle()
              : ((EmptyRowFormat) emptyRowFormats.elementAt(section)).fontStyle;
    }

    public Color getForeground(int section) {
        return (getRowFormat(section).getDataFormats().size() != 0) ? getRowFormat(section).getForeground()
              : ((EmptyRowFormat) emptyRowFormats.elementAt(section)).foreground;
    }

    public GridProperties getGridProperties() {
        return higridComp;
    }

    public int getHeight(int section) {
        return getRowFormat(section).getHeight();
    }

    public NodeProperties getNodeProperties() {
        return dataComp;
    }

    public RowFormat getRowFormat(int section) {
        return ((RowFormat) sections.elementAt(section));
    }

    public Vector getSummaryColumns(int section) {
        return (Vector) summaryColumns.elementAt(section);
    }

    public void initFormat() {
        // Replaces all sections, summary lists and fallbacks, discarding earlier settings; the add
        // order must match the SECTION_ constants for index lookups to work.
        sections = new Vector(SECTION_MAX);
        sections.addElement(new HeaderFormat());
        sections.addElement(new BeforeDetailsFormat());
        sections.addElement(new RecordFormat());
        sections.addElement(new AfterDetailsFormat());
        sections.addElement(new FooterFormat());

        // Only the before-details, after-details and footer sections get indicator formats.
        getRowFormat(SECTION_BEFORE_DETAILS).createIndicatorFormats(null);
        getRowFormat(SECTION_AFTER_DETAILS).createIndicatorFormats(null);
        getRowFormat(SECTION_FOOTER).createIndicatorFormats(null);

        summaryColumns = new Vector(SECTION_MAX);
        emptyRowFormats = new Vector(SECTION_MAX);

        for (int sect = 0; sect < SECTION_MAX; sect++) {
            // Each section gets its own empty list, so one section's summary columns are not
            // shared with another.
            summaryColumns.addElement(new Vector(10));
            emptyRowFormats.addElement(new EmptyRowFormat());
        }
    }

    public boolean isRepeatHeader() {
        return (((HeaderFormat) getRowFormat(SECTION_HEADER)).isRepeatHeader());
    }

    public boolean isSectionShowing(int section) {
        return getRowFormat(section).isShowing();
    }

    public synchronized void removeJCHiGridListener(JCHiGridListener listener) {
        JCHiGridListeners = JCListenerList.remove(JCHiGridListeners, listener);
    }

    public void setAllowHeightResizing(int section, boolean allow) {
        if (getRowFormat(section).getAllowHeightSizing() == allow)
            return;
        getRowFormat(section).setAllowHeightSizing(allow);
        setChanged();
    }

    public void setAutoTraverse(int autoTrav) {
        if (autoTraverse == autoTrav) {
            return;
        }
        autoTraverse = autoTrav;
        setChanged();
    }

    public void setBackground(int section, Color mbg) {
        // The no-change test reads the RowFormat's background, not the fallback, and runs before
        // null is replaced.
        if (getRowFormat(section).getBackground() != null && getRowFormat(section).getBackground().equals(mbg)) {
            return;
        }

        if (mbg == null) {
            // A null colour is stored as light gray in both places.
            mbg = Color.lightGray;
        }

        ((EmptyRowFormat) emptyRowFormats.elementAt(section)).background = mbg;
        getRowFormat(section).setBackground(mbg);
        setChanged();
    }

    public void setBorderInsets(int section, Insets bi) {
        if (getRowFormat(section).getBorderInsets().equals(bi)) {
            return;
        }
        ((EmptyRowFormat) emptyRowFormats.elementAt(section)).borderInsets = new Insets(bi.top, bi.left, bi.bottom,
              bi.right);
        getRowFormat(section).setBorderInsets(bi);

        setChanged();
    }

    public void setBorderStyle(int section, int borderStyle) {
        // -1 is ignored and leaves the style unchanged.
        if ((getRowFormat(section).getBorderStyle() == borderStyle) || (borderStyle == -1)) {
            return;
        }
        ((EmptyRowFormat) emptyRowFormats.elementAt(section)).borderStyle = borderStyle;
        getRowFormat(section).setBorderStyle(borderStyle);

        setChanged();
    }

    public void setChanged() {
        // With no grid settings attached, changes are not reported anywhere.
        if (higridComp != null) {
            higridComp.setChanged();
        }

    }

    public void setDefaultSortData(SortData val) {
        if ((defaultSortData == null) && (val == null))
            return;
        if ((defaultSortData != null) && (val != null) && (defaultSortData.equals(val)))
            return;
        // Stores a new SortData built from val rather than val itself; passing null clears the
        // default.
        defaultSortData = (val == null) ? null : new SortData(val);

        setChanged();
    }

    public void setDoRetrieveAllFields(boolean doRetrieveAllFields) {
        // Does not call setChanged.
        this.doRetrieveAllFields = doRetrieveAllFields;
    }

    public void setFont(int section, String mfontName, int mfontStyle, int mfontSize, FontMetrics mfrc) {
        String oldFontName = getRowFormat(section).getFontName();
        int oldFontStyle = getRowFormat(section).getFontStyle();
        int oldFontSize = getRowFormat(section).getFontSize();
        // Returns early only when all three values match and the stored style and size are not -1,
        // so a stored -1 always leads to an update.
        if (oldFontName != null && oldFontName.equals(mfontName)
              && oldFontStyle != -1 && oldFontStyle == mfontStyle
              && oldFontSize != -1 && oldFontSize == mfontSize) {
            return;
        }

        ((EmptyRowFormat) emptyRowFormats.elementAt(section)).fontName = (mfontName == null) ? new String("serif")
              : mfontName;
        ((EmptyRowFormat) emptyRowFormats.elementAt(section)).fontStyle = (mfontStyle == -1) ? Font.PLAIN
              : mfontStyle;
        ((EmptyRowFormat) emptyRowFormats.elementAt(section)).fontSize = (mfontSize == -1) ? 12 : mfontSize;

        getRowFormat(section).setFont(mfontName, mfontStyle, mfontSize, mfrc);

        setChanged();
    }

    public void setForeground(int section, Color mfg) {
        if ((getRowFormat(section).getForeground() != null) && (getRowFormat(section).getForeground().equals(mfg))) {
            return;
        }
        if (mfg == null) {
            mfg = Color.black;
        }

        ((EmptyRowFormat) emptyRowFormats.elementAt(section)).foreground = mfg;
        getRowFormat(section).setForeground(mfg);
        setChanged();
    }

    public void setHeight(int section, int mheight) {
        if (getRowFormat(section).getHeight() == mheight)
            return;
        getRowFormat(section).setHeight(mheight);
        setChanged();
    }

    public void setRepeatHeader(boolean repeatHeader) {
        // The cast requires that the header section still holds a HeaderFormat; a different
        // RowFormat stored there by setRowFormat makes this and isRepeatHeader throw
        // ClassCastException.
        HeaderFormat rowFormat = ((HeaderFormat) getRowFormat(JCHiGridNode.SECTION_HEADER));
        if (rowFormat.isRepeatHeader() == repeatHeader) {
            return;
        }

        rowFormat.setRepeatHeader(repeatHeader);

        setChanged();

    }

    public void setRowFormat(int section, RowFormat rowFormat) {
        // Replaces the format without checking its type or touching that section's fallback or
        // summary columns.
        sections.setElementAt(rowFormat, section);
        setChanged();
    }

    public void setSectionShowing(int section, boolean showing) {
        if (getRowFormat(section).isShowing() == showing) {
            return;
        }
        getRowFormat(section).setShowing(showing);

        setChanged();
    }

    public void setSummaryColumns(int section, Vector arr) {
        // Stores the given Vector itself, so later changes to arr change this node's summary
        // columns.
        summaryColumns.setElementAt(arr, section);
        setChanged();
    }
}
