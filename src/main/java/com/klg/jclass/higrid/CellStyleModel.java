package com.klg.jclass.higrid;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

/**
 * The look of a cell or of a whole section (header, record, footer, before and after
 * details): colours, font, border, insets, alignment, edit policies and clip hints.
 *
 * @see CellStyle
 */
public interface CellStyleModel {

    Color getBackground();
    Color getForeground();
    Color getSelectedBackground();
    Color getSelectedForeground();
    int getBorderStyle();
    Insets getBorderInsets();
    Insets getMarginInsets();
    int getVerticalAlignment();
    int getHorizontalAlignment();
    int getEditWidthPolicy();
    int getEditHeightPolicy();
    Font getFont();
    boolean getAllowWidthSizing();
    boolean getSelectAll();
    int getClipHints();

    void setBackground(Color c);
    void setForeground(Color c);
    void setSelectedBackground(Color c);
    void setSelectedForeground(Color c);
    void setBorderStyle(int style);
    void setBorderInsets(Insets i);
    void setMarginInsets(Insets i);
    void setVerticalAlignment(int a);
    void setHorizontalAlignment(int a);
    void setEditWidthPolicy(int p);
    void setEditHeightPolicy(int p);
    void setFont(Font f);
    void setAllowWidthSizing(boolean b);
    void setSelectAll(boolean b);
    void setClipHints(int h);
}
