/*
 * A Swing panel of three combo boxes (family, style and size) that edits one font. The constructor
 * fills them from the system's font families, four style names and thirteen point sizes, and hangs
 * one shared ItemListener on all three. In level mode each box gets a leading localized
 * "MixedCellFonts" entry, which shifts every real item down by one. In that mode the getters
 * return null or -1 when the mixed entry is chosen. getSelectedFont joins the three getters into a
 * Font, and the select methods map a font's name, style and size back to box indices.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.util.JCTypeConverter;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class FontEditor extends JPanel {

    /**
     * getFontStyle returns this when the mixed entry is chosen, and selectFontStyle accepts it to
     * choose that entry; -1 matches no Font style constant.
     */
    static final int MIXED_STYLE = -1;
    static final int MIXED_SIZE = -1;

    JComboBox familyChoser;
    JComboBox styleChoser;
    JComboBox sizeChoser;
    private String[] fonts;
    /**
     * style_names and styles are parallel arrays: the name at index i stands for the constant at
     * index i, which both getFontStyle and selectFontStyle rely on.
     */
    private String[] style_names = { "plain", "bold", "italic", "bold and italic" };
    private int[] styles = {Font.PLAIN,
                            Font.BOLD,
                            Font.ITALIC,
                            Font.BOLD + Font.ITALIC };
    /**
     * Offered sizes; index 4 (12 points) is the non-level default in selectFontSize.
     */
    private int[] point_sizes = {3, 5, 8, 10, 12, 14, 18, 24, 28, 30, 32, 36, 48};

    /**
     * When true, index 0 of every box is the mixed entry and real items start at index 1.
     */
    boolean levelFont = false;

    public FontEditor(ItemListener il) {
        this(il, false);
    }

    public FontEditor(ItemListener il, boolean levelFont) {
        super(new FlowLayout());

        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        fonts = ge.getAvailableFontFamilyNames();
        this.levelFont = levelFont;

        familyChoser = new JComboBox();
        styleChoser = new JComboBox();
        sizeChoser = new JComboBox();

        // The mixed entry must go in before the real items so that it sits at index 0; the select
        // methods add 1 to a found index on this assumption.
        if(levelFont) {
            familyChoser.addItem(LocaleBundle.string("MixedCellFonts"));
            styleChoser.addItem(LocaleBundle.string("MixedCellFonts"));
            sizeChoser.addItem(LocaleBundle.string("MixedCellFonts"));
        }
        for(int i = 0; i < fonts.length; i++) {
            familyChoser.addItem(fonts[i]);
        }
        // The one listener hears all three boxes, including selections made by the select methods
        // through setSelectedIndex, since a changed selection fires item events.
        familyChoser.addItemListener(il);
        add(familyChoser);

        for(int i = 0; i < style_names.length; i++) {
            styleChoser.addItem(style_names[i]);
        }
        styleChoser.addItemListener(il);
        add(styleChoser);

        for(int i = 0; i < point_sizes.length; i++) {
            sizeChoser.addItem(String.valueOf(point_sizes[i]));
        }
        sizeChoser.addItemListener(il);
        add(sizeChoser);
    }

    /**
     * Return any changes in font name for this node. A return value
     * of null indicates that all selected nodes had different font names.
     */
    String getFontName() {
        // An empty box returns a null selection, which falls back to "Serif"; the mixed entry maps
        // to null.
        String fontName = (String)familyChoser.getSelectedItem();
        if(fontName == null) {
            fontName = "Serif";
        } else if(fontName.equals(LocaleBundle.string("MixedCellFonts"))) {
            fontName = null;
        }
        return fontName;
    }

    /**
     * Return any changes in font size for this node. A return value
     * of MIXED_SIZE indicates that all selected nodes had different font sizes.
     */
    int getFontSize() {
        JCTypeConverter tc = new JCTypeConverter();
        String size = (String)sizeChoser.getSelectedItem();
        int sizeParsed = MIXED_SIZE;
        // The mixed entry gives MIXED_SIZE; otherwise the text is parsed, e.g. "18" gives 18, and
        // any parse failure leaves 12.
        if(!size.equals(LocaleBundle.string("MixedCellFonts"))) {
            sizeParsed = 12;
            try {
                sizeParsed = (new Integer(size)).intValue();
            } catch (Exception e) {}
        }
        return sizeParsed;
    }

    /**
     * Return any changes in style for this node. A return value
     * of MIXED_STYLE indicates that all selected nodes
     * had different font styles.
     */
    int getFontStyle() {
        JCTypeConverter tc = new JCTypeConverter();
        String stl = (String)styleChoser.getSelectedItem();
        int styleParsed = MIXED_STYLE;
        if(!stl.equals(LocaleBundle.string("MixedCellFonts"))) {
            // Maps the chosen name to its constant, e.g. "bold and italic" to Font.BOLD +
            // Font.ITALIC (3), with Font.PLAIN passed as the default.
            styleParsed = JCTypeConverter.toEnum(stl, "cellFontStyle", style_names, styles, Font.PLAIN);
        }
        return styleParsed;
    }

    Font getSelectedFont() {
        String name = getFontName();
        int style = getFontStyle();
        int size = getFontSize();
        Font f = new Font(name, style, size);
        return f;
    }

    /**
     * A null font leaves all three selections unchanged.
     */
    void selectFont(Font f) {
        if(f == null) return;
        selectFontName(f.getName());
        selectFontStyle(f.getStyle());
        selectFontSize(f.getSize());
    }

    void selectFont(String name, int style, int size) {
        selectFontName(name);
        selectFontStyle(style);
        selectFontSize(size);
    }

    // The matching index is computed and applied to the family selection.
    void selectFontName(String name) {
        // Default when nothing matches: the mixed entry in level mode, otherwise fonts[1].
        int index = (levelFont) ? 0 : 1;

        // In level mode a null name selects the mixed entry; otherwise the name is searched, e.g.
        // a match at fonts[5] gives index 6 in level mode or 5 without.
        if(!levelFont || name != null) {
            for(int i = 0; i < fonts.length; i++) {
                if(!name.equals(fonts[i])) continue;
                index = (levelFont) ? i+1 : i;
                break;
            }
        } else {
            index = 0;
        }
        familyChoser.setSelectedIndex(index);
    }

    void selectFontSize(int size) {
        // Size 18 is point_sizes[6], so it gives index 6, or 7 in level mode; an unlisted size
        // such as 11 keeps the default (12 points, or the mixed entry).
        int index = (levelFont) ? 0 : 4;

        if(!levelFont || size != MIXED_SIZE) {
            for(int j = 0; j < point_sizes.length; j++) {
                if(size == point_sizes[j]) {
                    index = (levelFont) ? j+1 : j;
                    break;
                }
            }
        }
        sizeChoser.setSelectedIndex(index);
    }

    void selectFontStyle(int style) {
        // Font.ITALIC (2) is styles[2], giving index 2, or 3 in level mode; an unmatched style
        // keeps the default "bold" (index 1) or the mixed entry.
        int index = (levelFont) ? 0 : 1;

        if(!levelFont || style != MIXED_STYLE) {
            for(int j = 0; j < styles.length; j++) {
                if(style == styles[j]) {
                    index = (levelFont) ? j+1 : j;
                    break;
                }
            }
        }
        styleChoser.setSelectedIndex(index);
    }

}
