/*
 * Shows and edits the font of the selected CellFormat through a FontEditor: showValue loads the
 * format's font into the editor, item events call valueChanged, and valueChanged writes a
 * differing font back, marks the node changed and fires a JCHiGridEvent.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class CellFontPage extends CellFormatPage implements ItemListener {
    FontEditor cellFontEditor;

    public CellFontPage() {
        super(LocaleBundle.string("Font"));
        init();
    }

    @Override
    public void init() {
        setLayout(new BorderLayout());

        JPanel font = new JPanel();
        font.setBorder(new TitledBorder(LocaleBundle.string("Font")));

        cellFontEditor = new FontEditor(this);

        font.add(cellFontEditor);
        add(font, BorderLayout.NORTH);

    }

    @Override
    public void itemStateChanged(ItemEvent ev) {
        if (isInitializing()) {
            return;
        }

        valueChanged();
    }

    /**
     * Uses the cell format the page already holds; the method's arguments are not read.
     */
    @Override
    public void setJCHiGridNode(JCHiGridNode node, CellFormat whichcf, SummaryColumn sc) {
        showValue();
    }

    @Override
    public void setSelectedColumn(CellFormat whichcf, SummaryColumn sc) {
        super.setSelectedColumn(whichcf, sc);
        showValue();
    }

    @Override
    public void showValue() {
        if (this.cellFormat == null) {
            return;
        }

        cellFontEditor.selectFont(this.cellFormat.getFont());
    }

    @Override
    public void valueChanged() {
        if (this.cellFormat == null) {
            return;
        }

        Font font = cellFontEditor.getSelectedFont();

        // Only a non-null font that differs from the current one is stored, so an unchanged
        // selection fires no event; the metrics passed along come from this page's getFontMetrics
        // for that font.
        if (font != null && !font.equals(cellFormat.getFont())) {
            cellFormat.setFont(getFontMetrics(font), font);

            getJCHiGridNode().setChanged();

            getJCHiGridNode().getGridProperties()
                    .fireJCHiGridEvent(
                            new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));
        }
    }
}
