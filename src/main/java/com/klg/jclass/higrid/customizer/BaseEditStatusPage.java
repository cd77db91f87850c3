/*
 * Edits the background color, border insets and border style of the edit status indicator format
 * kept in one section of a node's row format. setJCHiGridNode finds the first EditStatusCellFormat
 * among that section's indicator formats, and showValue copies its values into the widgets.
 * Action, item and focus-loss events then go through valueChanged, which writes the values back
 * and fires a grid event on the node. When the node has no such format, showValue and valueChanged
 * both return at once, so the widgets change nothing. The style combo box and showValue's search
 * both leave out the last border style.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.EditStatusCellFormat;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.beans.JCHiGridConverter;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridNode;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCBorder;
import com.klg.jclass.util.swing.JCGridLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/*

Page that edits the edit status indicator format of a node's row format.

*/
public class BaseEditStatusPage extends FormatPage implements ActionListener, ItemListener {
    /**
     * Row format section passed to getRowFormat; it is only read when setJCHiGridNode looks up the
     * format, so setSection must come before setJCHiGridNode to take effect.
     */
    protected int section;

    /**
     * The format being edited; it is null before setJCHiGridNode and also after it when the node
     * has no such format, which makes showValue and valueChanged do nothing.
     */
    EditStatusCellFormat editStatusCell;

    ColorEditor cellBackgroundColor;
    JTextField borderInsets ;
    JComboBox borderStyle ;

/*

section selects the row format section that this page edits.

*/
    public BaseEditStatusPage(int section) {
        super(LocaleBundle.string("EditStatusIndicator"));
        // init does not read section, so calling it before section is stored is harmless.
        init();
        this.section = section;
    }

/*

Method for the ActionListener interface.  When a field is modified, call
valueChanged on the editor to commit the change.

*/
    public void actionPerformed(ActionEvent e) {
        if (isInitializing()) {
            return;
        }
        // The color editor sees the event source before valueChanged reads its color.
        cellBackgroundColor.checkColorSource(e.getSource());
        valueChanged();
    }

/*

Return the first EditStatusCellFormat among the indicator formats of the
given node's row format, or null if there is none.
*/

    EditStatusCellFormat getEditStatusCellFormat(JCHiGridNode node) {
	EditStatusCellFormat e = null;

	if(node == null) {
	    return e;
	}

	// Assumes getRowFormat returns a row format for this section.
	Vector v = node.getRowFormat(section).getIndicatorFormats();

	if(v == null) {
	    return e;
	}

	for(Enumeration i = v.elements();i.hasMoreElements();) {
	    CellFormat c = (CellFormat)i.nextElement();
	    // Only the first match is used; any later EditStatusCellFormat entries are never edited by
	    // this page.
	    if(c instanceof EditStatusCellFormat) {
		e = (EditStatusCellFormat)c;
		break;
	    }
	}

	return e;
    }

    public void init() {
// create the layout
        setLayout(new BorderLayout());

// border
        JPanel borderParent = new JPanel();
        borderParent.setBorder(new TitledBorder(LocaleBundle.string("Border") ));
        borderStyle = new JComboBox();
        borderInsets = new JTextField("", 15);
        JLabel borderStyleLabel = new JLabel(LocaleBundle.string("Style") );
        JLabel insetsLabel = new JLabel(LocaleBundle.string("Insets") );
        // Shared by the insets field and the color editor, so a value is committed when the field
        // loses focus even if Enter was never pressed.
        FocusAdapter focusAdapter = new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                cellBackgroundColor.checkColorSource(e.getSource());
                valueChanged();
            }
        };


// Cell
        cellBackgroundColor = new ColorEditor(this, this, focusAdapter, LocaleBundle.string("BackgroundColor"), false);
        add(cellBackgroundColor, BorderLayout.NORTH);
        borderParent.setLayout(new JCGridLayout(0, 2, 5, 5));

        String strings[] = JCHiGridConverter.getRowFormatBorderStyleStrings();

// the last border style is left out
        for (int i = 0; i < strings.length-1; i++) {
            // Item i matches rowFormatBorderStyleValues[i], which lets showValue select by that
            // index.
            borderStyle.addItem(strings[i]);
        }
        // The listener is added after the items, so filling the box does not fire
        // itemStateChanged.
        borderStyle.addItemListener(this);
        borderInsets.addActionListener(this);
        borderInsets.addFocusListener(focusAdapter);

        borderParent.add(borderStyleLabel);
        borderParent.add( borderStyle );
        borderParent.add(insetsLabel);
        borderParent.add(borderInsets);

        add(borderParent, BorderLayout.CENTER);


    }

/*

Method for the ItemListener interface. When a box is modified, call
valueChanged on the editor to commit the change.

*/
    public void itemStateChanged(ItemEvent e) {
        if (isInitializing()) {
            return;
        }
        cellBackgroundColor.checkColorSource(e.getSource());
        valueChanged();
    }

    public void setJCHiGridNode(JCHiGridNode activeNode) {
	editStatusCell = getEditStatusCellFormat(activeNode);
	showValue();
    }

    public void setSection(int section) {
        this.section = section;
    }

/*

Refresh the page from the current edit status format.

*/
    public void showValue() {

	if(editStatusCell == null) {
	    return;
	}

// Background Color
        cellBackgroundColor.selectColor(editStatusCell.getBackground());

// border
	Insets insets = editStatusCell.getBorderInsets();
	// Order is top,left,bottom,right; for example Insets(1,2,3,4) gives "1,2,3,4", which
	// valueChanged parses back in the same order.
	String insetsString  = new String(insets.top + "," + insets.left + "," + insets.bottom + "," + insets.right);
        borderInsets.setText(insetsString);

        int style = editStatusCell.getBorderStyle();
        int sIndex = -1;
        int defaultIndex = 0;

        // Stops one short, like the combo box. If nothing matches, the index of BORDER_ETCHED_IN
        // is used, or 0 if that value is not in range.
        for (int i = 0; i < JCHiGridConverter.rowFormatBorderStyleValues.length - 1; i++) {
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

    }



/*
Commit the values of the page to the current edit status format.
*/
    public void valueChanged() {

	if(editStatusCell == null) {
	    return;
	}

	boolean fire = false;

// Cell
	Color c = cellBackgroundColor.getColor();
	// A null color or one equal to the current background writes nothing.
	if (!(c == null || c.equals(editStatusCell.getBackground()))) {
	    editStatusCell.setBackground(c);
	    fire = true;
	}

// cell border

	String insetsString = borderInsets.getText();
	StringTokenizer st = new StringTokenizer(insetsString, ",");
	// Missing tokens keep 2, so "5,6" becomes Insets(5,6,2,2); tokens after the fourth are
	// ignored.
	int[] borderValues = {2, 2, 2, 2};
        boolean noException = true;

	for (int i = 0; i < 4; i++) {
	    if (st.hasMoreTokens()) {
		try {
		    // One bad token, such as "5,x", leaves all four insets unwritten.
		    borderValues[i] = (new Integer(st.nextToken())).intValue();
		} catch (Exception e) { noException = false; }
	    }
	}

	if ( noException ) {
	    editStatusCell.setBorderInsets(new Insets(borderValues[0], borderValues[1],
					      borderValues[2], borderValues[3]));
	    // This is set whenever the text parses, even if the insets are unchanged, so valid insets
	    // always fire the event.
	    fire = true;
	}

	String bs = (String)borderStyle.getSelectedItem();
	JCTypeConverter tc = new JCTypeConverter();
	// A string the converter does not recognize becomes BORDER_ETCHED_IN.
	int bsInt = JCHiGridConverter.toRowFormatBorderStyle(tc, bs, JCBorder.BORDER_ETCHED_IN);

	if (editStatusCell.getBorderStyle() != bsInt) {
	    editStatusCell.setBorderStyle(bsInt);
	    fire = true;
	}

	if(fire) {
	    // Relies on FormatPage having a current node.
	    getJCHiGridNode().setChanged();
	    getJCHiGridNode().getGridProperties().fireJCHiGridEvent(
		new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));
	}

    }
}
