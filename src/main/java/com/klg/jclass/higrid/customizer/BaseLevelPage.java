/*
 * Edits one section of a node: its height and height resizing, border style and insets, foreground
 * and background colors, and font. It also edits auto traverse for the record section and repeat
 * header for the header section. showValue reads everything from the node returned by
 * getJCHiGridNode into the widgets and enables only the section-specific control that applies.
 * valueChanged writes every field back without comparing and then fires a grid event. Text fields
 * commit on Enter and on focus loss, combo boxes and check boxes commit through itemStateChanged,
 * and color editors commit through actionPerformed. All events are ignored while the page is
 * initializing.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.FormatNode;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.beans.JCHiGridConverter;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridNode;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCBorder;
import com.klg.jclass.util.swing.JCGridLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/*

Page that edits the level properties of one section of a node.

*/
public class BaseLevelPage extends FormatPage implements ActionListener, ItemListener {
    /**
     * Passed to every node getter and setter. It also decides which of autoTraverse and
     * repeatHeader is shown, written and enabled.
     */
    protected int section;

    JTextField height;
    JTextField borderInsets ;
    JCheckBox allowHeightSizing;
    JComboBox borderStyle;
    JComboBox autoTraverse;
    JCheckBox repeatHeader;
    ColorEditor levelForegroundColor;
    ColorEditor levelBackgroundColor;
    FontEditor levelFontEditor;

/*

section selects the part of the node that this page edits.

*/
    public BaseLevelPage(int section) {
        super(LocaleBundle.string("Level"));
        init();
        this.section = section;
    }

/*

Commit the page when a text field or color editor fires an action.

*/
    public void actionPerformed(ActionEvent e) {
        if (isInitializing()) {
            return;
        }
        checkColorEditors(e.getSource());

        valueChanged();
    }

/*
Pass the event source to the color editors, stopping at the first one
that owns it.
*/
    void checkColorEditors(Object eventSource) {
        // The first editor that claims the source ends the check, so the background editor is not
        // asked.
        if(!levelForegroundColor.checkColorSource(eventSource)) {
            if(!levelBackgroundColor.checkColorSource(eventSource)) {

            }
        }
    }

    public void init() {
        setLayout(new BorderLayout());

//  Font
        JPanel fontParent = new JPanel();
        fontParent.setBorder(new TitledBorder(LocaleBundle.string("Font")) );
        levelFontEditor = new FontEditor(this, true);
        fontParent.add(levelFontEditor);

//
//  North Panel
//
// height pane
        JLabel heightLabel = new JLabel(LocaleBundle.string("Height") );
        // foo, emptyLabel and blankLabel fill the label cells next to the font panel, the sizing
        // check box and the repeat header check box, so those controls line up with the other
        // controls.
        JLabel foo = new JLabel("");
        JLabel emptyLabel = new JLabel("");
        height = new JTextField("", 15);
        allowHeightSizing = new JCheckBox(LocaleBundle.string("Allow Height Sizing"), true);
        JPanel northCenterPanel = new JPanel();

// border pane
        JPanel northEastPanel = new JPanel();

        borderInsets = new JTextField("", 15);
        borderStyle = new JComboBox();
        JLabel borderStyleLabel = new JLabel(LocaleBundle.string("Style"));
        JLabel insetsLabel = new JLabel(LocaleBundle.string("Insets"));

// auto traverse
        JLabel traverse = new JLabel(LocaleBundle.string("AutoTraverse"));
        JLabel blankLabel = new JLabel("");
        autoTraverse = new JComboBox();
	String atStrings[] = JCHiGridConverter.getAutoTraverseStrings();

        // Items are added before the listener is registered, so filling the box does not call
        // itemStateChanged.
        for (int i = 0; i < atStrings.length; i++) {
            autoTraverse.addItem(atStrings[i]);
        }

        autoTraverse.addItemListener(this);
        repeatHeader = new JCheckBox(LocaleBundle.string("Repeat Header"), false);

        JPanel nwNorthPanel = new JPanel();
        JPanel nwNorthPanelCenter = new JPanel();
        JPanel borderPanel = new JPanel();
        borderPanel.setBorder(new TitledBorder(LocaleBundle.string("Border")));

        // Children are added below in label and control pairs, one pair per row of the two-column
        // grid.
        northCenterPanel.setLayout(new JCGridLayout(0, 2, 5, 5));

        northCenterPanel.add(foo);
        northCenterPanel.add(fontParent);

        northCenterPanel.add(heightLabel);
        northCenterPanel.add(height);
        northCenterPanel.add(emptyLabel);
        northCenterPanel.add(allowHeightSizing);

        northCenterPanel.add(traverse);
        northCenterPanel.add(autoTraverse);

        northCenterPanel.add(blankLabel);
        northCenterPanel.add(repeatHeader);

        height.addActionListener(this);

        allowHeightSizing.addItemListener(this);

        northEastPanel.setLayout(new BorderLayout());
        borderPanel.setLayout(new JCGridLayout(0, 2, 5, 5));
        borderPanel.add(borderStyleLabel);
        borderPanel.add(borderStyle);
        borderPanel.add(insetsLabel);
        borderPanel.add(borderInsets);

        String bstrings[] = JCHiGridConverter.getRowFormatBorderStyleStrings();

        // Every border style is listed, so combo index i matches rowFormatBorderStyleValues[i] in
        // showValue.
        for (int i = 0; i < bstrings.length; i++) {
            borderStyle.addItem(bstrings[i]);
        }

        borderInsets.addActionListener(this);

// commit the page when a field loses focus
        FocusAdapter focusAdapter = new FocusAdapter() {
            // The color editor fields are only read when focus is lost, so it does not matter that
            // they are created after this adapter.
            public void focusLost(FocusEvent e) {
                levelForegroundColor.checkColorSource(e.getSource());
                levelBackgroundColor.checkColorSource(e.getSource());
                valueChanged();
            }
        };

        allowHeightSizing.addItemListener(this);
        borderStyle.addItemListener(this);
// Level
        levelForegroundColor = new ColorEditor(this, this, focusAdapter, LocaleBundle.string("ForegroundColor"), true);
        levelBackgroundColor = new ColorEditor(this, this, focusAdapter, LocaleBundle.string("BackgroundColor"), true);
        repeatHeader.addItemListener(this);
// border parent
        northEastPanel.add(borderPanel, BorderLayout.NORTH);
        // Nested BorderLayout NORTH slots stack the border panel, the foreground editor and the
        // background editor at their preferred heights.
        nwNorthPanel.setLayout(new BorderLayout());
        northEastPanel.add(nwNorthPanel, BorderLayout.CENTER);

//color parent
        nwNorthPanel.add(levelForegroundColor, BorderLayout.NORTH);
        nwNorthPanelCenter.setLayout(new BorderLayout());
        nwNorthPanelCenter.add(levelBackgroundColor, BorderLayout.NORTH);
        nwNorthPanel.add(nwNorthPanelCenter, BorderLayout.CENTER);

// add height pane to the center of the layout
        add(northCenterPanel, BorderLayout.CENTER);
// add border pane to the north
        add(northEastPanel, BorderLayout.NORTH);

        height.addFocusListener(focusAdapter);
        borderInsets.addFocusListener(focusAdapter);
    }

/*

Method for the ItemListener interface. When a check box is modified,
call valueChanged on the editor to commit the change.

*/
    public void itemStateChanged(ItemEvent e) {
        if (isInitializing()) {
            return;
        }

        System.out.println("ItemEvent is " + e);
        // A combo box fires DESELECTED for the old item and SELECTED for the new one. Dropping
        // DESELECTED from anything other than a check box commits once per choice. Check boxes
        // keep both states because unchecking arrives as DESELECTED.
        if (e.getStateChange() == ItemEvent.DESELECTED && !(e.getSource() instanceof JCheckBox)) {
            return;    // we're interested only for the ones being selected.
        }

        checkColorEditors(e.getSource());
        valueChanged();
    }

    public void setJCHiGridNode(JCHiGridNode activeNode) {
        // activeNode is not used here; showValue reads from getJCHiGridNode, so the page's node
        // must already be set.
        showValue();
    }

    public void setSection(int section) {
        this.section = section;
    }

/*

Refresh the page from the current node.

*/
    public void showValue() {
        height.setText(new Integer(getJCHiGridNode().getHeight(section)).toString());
        allowHeightSizing.setSelected(getJCHiGridNode().getAllowHeightResizing(section));

// border
        Insets insets = getJCHiGridNode().getBorderInsets(section);
        String insetsString  = new String(insets.top + "," + insets.left + "," + insets.bottom + "," + insets.right);
        borderInsets.setText(insetsString);

        int style = getJCHiGridNode().getBorderStyle(section);
        int sIndex = -1;
        int defaultIndex = 0;

        // Searches every style. If none matches, the index of BORDER_ETCHED_IN is selected, or 0
        // if that value is absent.
        for (int i = 0; i < JCHiGridConverter.rowFormatBorderStyleValues.length; i++) {
            if(JCHiGridConverter.rowFormatBorderStyleValues[i] == JCBorder.BORDER_ETCHED_IN) {
                defaultIndex = i;
            }

            if (style == JCHiGridConverter.rowFormatBorderStyleValues[i]) {
                sIndex = i;
                break;
            }
        }

        if (sIndex == -1) {
            sIndex = defaultIndex;
        }

        borderStyle.setSelectedIndex(sIndex);

// section specific items
        if(section == JCHiGridNode.SECTION_RECORD) {
// autoTraverse
	    int atIndex = -1;
	    int autoTraverseValue = getJCHiGridNode().getAutoTraverse();
            int defaultATIndex = 0;

            // Same search as for the border style; an unknown value falls back to the index of
            // AUTO_TRAVERSE_NONE, or 0 if that value is absent.
            for(int i = 0; i < JCHiGridConverter.autoTraverseValues.length; i++) {
		if(JCHiGridConverter.autoTraverseValues[i] == FormatNode.AUTO_TRAVERSE_NONE) {
                    defaultATIndex = i;
		}

		if(autoTraverseValue == JCHiGridConverter.autoTraverseValues[i]) {
                    atIndex = i;
                    break;
		}
	    }

// we didn't find the autoTraverse value
            if(atIndex == -1) {
                atIndex = defaultATIndex;
	    }

            autoTraverse.setSelectedIndex(atIndex);
	} else if(section == JCHiGridNode.SECTION_HEADER) {
	    repeatHeader.setSelected(getJCHiGridNode().isRepeatHeader());
	}

// Colors
        levelForegroundColor.selectColor(getJCHiGridNode().getForeground(section));
        levelBackgroundColor.selectColor(getJCHiGridNode().getBackground(section));

// Font
        levelFontEditor.selectFont(getJCHiGridNode().getFontName(section), getJCHiGridNode().getFontStyle(section), getJCHiGridNode().getFontSize(section));

        // The control for the other section stays disabled and keeps its old value; valueChanged
        // only writes it for its own section.
        autoTraverse.setEnabled(section == JCHiGridNode.SECTION_RECORD);
        repeatHeader.setEnabled(section == JCHiGridNode.SECTION_HEADER);
    }

/*
Commit the values of the page to the current node.
*/
    public void valueChanged() {
        String s = height.getText();
        int h = 0;

        try {
            // Empty or non-numeric text such as "abc" leaves h at 0, and 0 is then written as the
            // height.
            h =  new Integer(s);
        } catch (Exception e) {}

        // Every value below is written whether or not it changed, and the event is always fired at
        // the end.
        getJCHiGridNode().setHeight(section, h);
        getJCHiGridNode().setAllowHeightResizing(section, allowHeightSizing.isSelected());

/* border */
        String insetsString = borderInsets.getText();
        StringTokenizer st = new StringTokenizer(insetsString, ",");
        int[] borderValues = {2, 2, 2, 2};

        // A bad token keeps the default 2 only in its own slot, so "1,x,3" becomes
        // Insets(1,2,3,2).
        for (int i = 0; i < 4; i++) {
            if (st.hasMoreTokens()) {
                try {
                    borderValues[i] = (new Integer(st.nextToken())).intValue();
                } catch (Exception e) {}
            }
        }

        getJCHiGridNode().setBorderInsets(section, new Insets(borderValues[0], borderValues[1],
                                          borderValues[2], borderValues[3]));

        String bs = (String)borderStyle.getSelectedItem();
        JCTypeConverter tc = new JCTypeConverter();
        int borderStyleValue = JCHiGridConverter.toRowFormatBorderStyle(tc, bs, JCBorder.BORDER_ETCHED_IN);
        getJCHiGridNode().setBorderStyle(section, borderStyleValue);
// Colors

        Color c =null;
        // A null color leaves the node's color as it was.
        c = levelForegroundColor.getColor();
        if(c != null) {
            getJCHiGridNode().setForeground(section, c);
        }

        c = levelBackgroundColor.getColor();
        if(c != null) {
            getJCHiGridNode().setBackground(section, c);
        }

// Font

        getJCHiGridNode().setFont(section, levelFontEditor.getFontName(), levelFontEditor.getFontStyle(), levelFontEditor.getFontSize(),
                                  getFontMetrics( new Font(levelFontEditor.getFontName(),
                                                           levelFontEditor.getFontStyle(), levelFontEditor.getFontSize())));

// auto traverse
	if(section == JCHiGridNode.SECTION_RECORD) {
            String at  = (String) autoTraverse.getSelectedItem();
            // Text the converter does not recognize becomes AUTO_TRAVERSE_NONE.
            getJCHiGridNode().setAutoTraverse(JCHiGridConverter.toAutoTraverse(tc, at, FormatNode.AUTO_TRAVERSE_NONE));
        }

// repeat header
        if(section == JCHiGridNode.SECTION_HEADER) {
            getJCHiGridNode().setRepeatHeader(repeatHeader.isSelected());
	}

// notify any listener that we've made a change.
        getJCHiGridNode().getGridProperties().fireJCHiGridEvent( new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()) );
    }
}
