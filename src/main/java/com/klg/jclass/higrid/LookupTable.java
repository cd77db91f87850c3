package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellRenderer;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Maps the data type codes of the columns (1000 to 1014, see CellFormat.getDataType) to the
 * renderer and editor classes a cell gets by default, and keeps one instance of each renderer
 * class in use. The folder icon, edit status and header renderers are made when the table is.
 */
public class LookupTable implements Serializable {

    static final long serialVersionUID = -6893071837520045165L;

    private static final String CELL = "com.klg.jclass.cell.";
    private static final String STRING_RENDERER = CELL + "renderers.JCStringCellRenderer";
    private static final String IMAGE_RENDERER = CELL + "renderers.JCImageCellRenderer";
    private static final String CHECKBOX_RENDERER = CELL + "renderers.JCCheckBoxCellRenderer";
    private static final String STRING_EDITOR = CELL + "editors.JCStringCellEditor";
    private static final String NULL_EDITOR = "com.klg.jclass.higrid.NullCellEditor";

    /** Renderer classes that are not the default or alternate of a type. */
    private static final String[] remainingRenderers = {
        "com.klg.jclass.higrid.DefaultImageRenderer"
    };

    /** Editor classes that are not the default or alternate of a type. */
    private static final String[] remainingEditors = {
        NULL_EDITOR
    };

    protected transient HiGrid grid;
    protected HiGridNodeRenderer nodeRenderer;
    protected HiGridEditStatusRenderer editStatusRenderer;
    protected HiGridHeaderRenderer headerRenderer;
    protected Hashtable renderers = new Hashtable();

    static {
        // A header cell's default size is measured by the sort images, which the first
        // SortLabelCellRenderer makes; the customizer sizes header cells before any grid exists.
        new SortLabelCellRenderer();
    }

    public LookupTable(HiGrid grid) {
        this.grid = grid;
        nodeRenderer = new DefaultNodeRenderer();
        editStatusRenderer = new DefaultEditStatusRenderer();
        headerRenderer = new SortLabelCellRenderer();
        renderers.put(nodeRenderer.getClass(), nodeRenderer);
        renderers.put(editStatusRenderer.getClass(), editStatusRenderer);
        renderers.put(headerRenderer.getClass(), headerRenderer);
    }

    /**
     * The shared instance of a renderer class, made on first use; null if the class is null or
     * cannot be instantiated.
     */
    public JCCellRenderer getCellRendererInstance(Class c) {
        if (c == null) {
            return null;
        }
        JCCellRenderer r = (JCCellRenderer) renderers.get(c);
        if (r == null) {
            try {
                r = (JCCellRenderer) c.newInstance();
            } catch (Exception e) {
                grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, e));
                return null;
            }
            renderers.put(c, r);
        }
        return r;
    }

    public HiGridNodeRenderer getNodeRenderer() {
        return nodeRenderer;
    }

    public HiGridEditStatusRenderer getEditStatusRenderer() {
        return editStatusRenderer;
    }

    public HiGridHeaderRenderer getHeaderRenderer() {
        return headerRenderer;
    }

    public Class getDefaultCellRenderer(int type) {
        return load(getDefaultCellRendererName(type));
    }

    public Class getDefaultCellEditor(int type) {
        return load(getDefaultCellEditorName(type));
    }

    private Class load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, e));
            return null;
        }
    }

    public static Class getDefaultHeaderRenderer() {
        return SortLabelCellRenderer.class;
    }

    public static String getCellRendererName(int type) {
        return getDefaultCellRendererName(type);
    }

    public static String getCellEditorName(int type) {
        return getDefaultCellEditorName(type);
    }

    public static String getDefaultCellRendererName(int type) {
        switch (type) {
        case 1000:
            return CHECKBOX_RENDERER;
        case 1013:
            return IMAGE_RENDERER;
        default:
            return STRING_RENDERER;
        }
    }

    public static String getDefaultCellEditorName(int type) {
        switch (type) {
        case 1000:
            return CELL + "editors.JCCheckBoxCellEditor";
        case 1001:
        case 1008:
        case 1009:
        case 1014:
            return CELL + "editors.JCDateCellEditor";
        case 1002:
        case 1003:
            return CELL + "editors.JCDoubleCellEditor";
        case 1004:
        case 1011:
        case 1012:
            return CELL + "editors.JCIntegerCellEditor";
        case 1006:
            return CELL + "editors.JCBigDecimalCellEditor";
        case 1007:
            return CELL + "editors.JCLongCellEditor";
        case 1013:
            return NULL_EDITOR;
        default:
            return STRING_EDITOR;
        }
    }

    /** A second renderer that suits the type: text for check boxes and images, else none. */
    public static String getAlternateCellRendererName(int type) {
        return (type == 1000 || type == 1013) ? STRING_RENDERER : null;
    }

    /** A second editor that suits the type: plain text for any type that has a typed editor. */
    public static String getAlternateCellEditorName(int type) {
        String name = getDefaultCellEditorName(type);
        return name.equals(STRING_EDITOR) || name.equals(NULL_EDITOR) ? null : STRING_EDITOR;
    }

    /** The i-th further renderer class; null past the end. */
    public static String getRemainingCellRendererName(int i) {
        return i >= 0 && i < remainingRenderers.length ? remainingRenderers[i] : null;
    }

    /** The i-th further editor class; null past the end. */
    public static String getRemainingCellEditorName(int i) {
        return i >= 0 && i < remainingEditors.length ? remainingEditors[i] : null;
    }
}
