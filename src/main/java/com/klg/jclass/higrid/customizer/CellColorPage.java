/*
 * Shows and edits the four colors of one CellFormat: normal foreground and background, plus
 * selected foreground and background, which are only enabled and written back while the page's
 * section equals JCHiGridNode.SECTION_RECORD. showValue copies colors from cellFormat into the
 * ColorEditor controls. Action, item and focus-lost events hand their source to the editors
 * through checkColorEditors or checkColorSource, then call valueChanged, which copies the editor
 * colors back. When any color differs, the node is marked changed and a JCHiGridEvent is fired
 * through its grid properties; both methods do nothing while cellFormat is null.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

public class CellColorPage extends CellFormatPage implements ActionListener, ItemListener {
    ColorEditor cellForegroundColor;
    ColorEditor cellBackgroundColor;
    /**
     * The two selected-color editors exist for every section but are only enabled, loaded and
     * written back while section equals JCHiGridNode.SECTION_RECORD.
     */
    ColorEditor cellSelectedForegroundColor;
    ColorEditor cellSelectedBackgroundColor;

    public CellColorPage() {
        super(LocaleBundle.string("Color"));
        init();
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // Events arriving while isInitializing() is true are dropped, so no editor state is
        // written into the cell format then.
        if (isInitializing()) {
            return;
        }

        // The owning editor is given the source before valueChanged reads every editor's color.
        checkColorEditors(ev.getSource());
        valueChanged();
    }

    // Offers the source to each editor in turn until one of them handles it;
    // the selected-color editors only take part for section 2.
    void checkColorEditors(Object source) {
        if (cellForegroundColor.checkColorSource(source) || cellBackgroundColor.checkColorSource(source)
                || section != JCHiGridNode.SECTION_RECORD) {
            return;
        }

        if (cellSelectedForegroundColor.checkColorSource(source) || cellSelectedBackgroundColor.checkColorSource(source)) {
            return;
        }
    }

    @Override
    public void init() {
        // Shared by all four editors; unlike the action and item paths it offers the source to
        // every editor regardless of section, and it has no initializing check before writing
        // back.
        FocusAdapter fa = new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                cellForegroundColor.checkColorSource(e.getSource());
                cellBackgroundColor.checkColorSource(e.getSource());
                cellSelectedForegroundColor.checkColorSource(e.getSource());
                cellSelectedBackgroundColor.checkColorSource(e.getSource());

                valueChanged();
            }
        };

        cellForegroundColor = new ColorEditor(this, this, fa, LocaleBundle.string("ForegroundColor"), false);
        cellBackgroundColor = new ColorEditor(this, this, fa, LocaleBundle.string("BackgroundColor"), false);

        // panel1 stacks the normal colors, panel2 the selected ones, and panel3 stacks both pairs;
        // placing panel3 at NORTH keeps the editors at their preferred height instead of
        // stretching them to fill the page.
        Container panel1 = new JPanel(new BorderLayout());
        Container panel2 = new JPanel(new BorderLayout());
        Container panel3 = new JPanel(new BorderLayout());

        cellSelectedForegroundColor = new ColorEditor(this, this, fa, LocaleBundle.string("SelectedForegroundColor"), false);
        cellSelectedBackgroundColor = new ColorEditor(this, this, fa, LocaleBundle.string("SelectedBackgroundColor"), false);

        panel1.add(cellForegroundColor, BorderLayout.NORTH);
        panel1.add(cellBackgroundColor, BorderLayout.SOUTH);

        panel2.add(cellSelectedForegroundColor, BorderLayout.NORTH);
        panel2.add(cellSelectedBackgroundColor, BorderLayout.SOUTH);

        panel3.add(panel1, BorderLayout.NORTH);
        panel3.add(panel2, BorderLayout.SOUTH);

        setLayout(new BorderLayout());
        add(panel3, BorderLayout.NORTH);
    }

    @Override
    public void itemStateChanged(ItemEvent ev) {
        if (isInitializing()) {
            return;
        }

        checkColorEditors(ev.getSource());
        valueChanged();
    }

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
        // With no cell format selected there is nothing to show, so the editors keep whatever they
        // last displayed.
        if (this.cellFormat == null) {
            return;
        }

        cellForegroundColor.selectColor(this.cellFormat.getForeground());
        cellBackgroundColor.selectColor(this.cellFormat.getBackground());

        // Outside the record section the selected-color editors are disabled and not reloaded, so
        // they keep the colors of the last record-section format shown.
        cellSelectedForegroundColor.setEnabled(section == JCHiGridNode.SECTION_RECORD);
        cellSelectedBackgroundColor.setEnabled(section == JCHiGridNode.SECTION_RECORD);

        if (section == JCHiGridNode.SECTION_RECORD) {
            cellSelectedForegroundColor.selectColor(this.cellFormat.getSelectedForeground());
            cellSelectedBackgroundColor.selectColor(this.cellFormat.getSelectedBackground());
        }
    }

    @Override
    public void valueChanged() {
        if (this.cellFormat == null) {
            return;
        }

        // Each color is written only when its editor returns a non-null value that differs from
        // the format; for example, if the foreground editor returns the format's current
        // foreground and only the background differs, just setBackground runs and changed becomes
        // true once.
        boolean changed = false;

        Color clr = cellForegroundColor.getColor();

        if (clr != null && !clr.equals(cellFormat.getForeground())) {
            cellFormat.setForeground(clr);
            changed = true;
        }

        clr = cellBackgroundColor.getColor();

        if (clr != null && !clr.equals(cellFormat.getBackground())) {
            cellFormat.setBackground(clr);
            changed = true;
        }

        if (section == JCHiGridNode.SECTION_RECORD) {
            clr = cellSelectedForegroundColor.getColor();

            if (clr != null && !clr.equals(cellFormat.getSelectedForeground())) {
                cellFormat.setSelectedForeground(clr);
                changed = true;
            }

            clr = cellSelectedBackgroundColor.getColor();

            if (clr != null && !clr.equals(cellFormat.getSelectedBackground())) {
                cellFormat.setSelectedBackground(clr);
                changed = true;
            }
        }

        // The node is marked and the grid event fired only when at least one setter ran, so
        // re-selecting the same colors produces no event.
        if (changed) {
            getJCHiGridNode().setChanged();
            getJCHiGridNode().getGridProperties()
                    .fireJCHiGridEvent(
                            new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));
        }
    }
}
