/*
 * Lets the user pick a color either from a fixed list of named colors or by typing "r,g,b" into a
 * text field, with two radio buttons recording which source is active. getColor reads the active
 * source into a Color, and selectColor does the reverse, writing a color into the text field and
 * selecting the matching named entry and radio button. The named colors' RGB values are cached in
 * static tables shared by all instances and filled by the first constructor call. When levelColor
 * is set, a null color stands for mixed cell colors and is shown as a localized marker text.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.util.swing.JCGridLayout;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * The ColorEditor class (Border Color, Forground Color, Background
 * Color), Default Color.<br> <br>
 */
public class ColorEditor extends JPanel {
    // Name, Red, Green, Blue of the colors 

    static String colorNames[] = { "  ", "Black", "Blue", "Cyan", "DarkGray", 
                                   "Gray", "Green", "LightGray",
                                   "LightBlue", "Magenta","Orange", "Pink",
                                   "Red","Yellow", "White"}; 

    /**
     * These arrays run parallel to colorNames by index, so each length must equal
     * colorNames.length (15).
     */
    static int    colorRed[]   = new int[15];
    static int    colorGreen[] = new int[15];
    static int    colorBlue[]  = new int[15];
    /**
     * Set after the first instance fills the tables, so later instances skip setCannedColors.
     */
    static boolean colorSet = false;


    JRadioButton selectCannedColor;
    JRadioButton selectCustomColor;

    JComboBox		      cannedColor;
    JTextField		      customColor;
    ItemListener		      itemListener;

    // Whether the color is for levels
    boolean levelColor;

    public ColorEditor(ItemListener itemListener,
		       ActionListener actionListener,
		       FocusListener focusListener,
		       String border, boolean levelColor) {
    	super(new GridLayout(1, 1));
    	this.itemListener = itemListener;
    	
    	if (!colorSet) {
    	    setCannedColors();
    	     colorSet =true;
    	}
	
	this.levelColor = levelColor;
    	
    	JPanel p = new JPanel();
    	p.setBorder(new TitledBorder(border));
    	// Three columns, so the six controls form two rows: radio, combo box and blank label, then
    	// radio, text field and RGB label.
    	p.setLayout(new JCGridLayout(0, 3, 5, 5));
    	
    	ButtonGroup bg = new ButtonGroup();
    	selectCannedColor = new JRadioButton("", true);
    	cannedColor = new JComboBox();
    	selectCustomColor = new JRadioButton("", false);
    	customColor = new JTextField("", 10);
    	
    	bg.add(selectCannedColor);
    	bg.add(selectCustomColor);
    	
    	selectCannedColor.addItemListener(itemListener);
    	
    	// Index 0 is the blank entry, which getColor treats the same as choosing the custom field.
    	for (int i= 0; i < colorNames.length; i++) {
    	    cannedColor.addItem(colorNames[i]);
    	}
    	cannedColor.addItemListener(itemListener);
    	
    	selectCustomColor.addItemListener(itemListener);
    	customColor.addActionListener(actionListener);
    	// The focus listener is optional; the three- and four-argument constructors pass null.
    	if (focusListener != null) {
	    customColor.addFocusListener(focusListener);
	}	
    	
    	p.add(selectCannedColor);
    	p.add(cannedColor);
    	p.add(new JLabel());
    	
    	p.add(selectCustomColor);
    	p.add(customColor);
    	p.add(new JLabel(LocaleBundle.string("ColorEditorRGB")));
    	
    	add(p);
        }

    public ColorEditor(ItemListener itemListener,
		       ActionListener actionListener,
		       String str) {
	this(itemListener, actionListener, str, false);
    }

    public ColorEditor(ItemListener itemListener,
		       ActionListener actionListener,
		       String str, boolean levelColor) {
	this(itemListener, actionListener, null, str, levelColor);
    }

    /**
     * Returns true when the event came from the combo box or the text field, and first turns on
     * that control's radio button so that editing a source also selects it. Any other source
     * returns false and changes nothing.
     */
    boolean checkColorSource(Object source) {
	if (source.equals(cannedColor)) {
	    if (!selectCannedColor.isSelected()){
		selectCannedColor.setSelected(true);
	    }
	    return true;
	    
	} else if (source.equals(customColor)) {
	    if (!selectCustomColor.isSelected()){
		selectCustomColor.setSelected(true);
	    }
	    return true;
	}
	return false;
    }
    
    /**
     * Unknown names, including the blank entry, fall through to black.
     */
    Color getCannedColor(String colorName) {
	Color color = null;

	if (colorName.equals("Black")) {
	    color = Color.black;	
	} else if (colorName.equals("Blue")) {
	    color = Color.blue;	
	} else if (colorName.equals("Cyan")) {
	    color = Color.cyan;	
	} else if (colorName.equals("DarkGray")) {
	    color = Color.darkGray;
	} else if (colorName.equals("Gray")) {
	    color = Color.gray;	
	} else if (colorName.equals("Green")) {
	    color = Color.green;	
	} else if (colorName.equals("LightBlue")) {
	    color = JCSwingTypeConverter.lightBlue;
	} else if (colorName.equals("LightGray")) {
	    color = Color.lightGray;	
	} else if (colorName.equals("Magenta")) {
	    color = Color.magenta;	
	} else if (colorName.equals("Orange")) {
	    color =  Color.orange;	
	} else if (colorName.equals("Pink")) {
	    color = Color.pink;	
	} else if (colorName.equals("Red")) {
	    color =  Color.red;	
	} else if (colorName.equals("White")) {
	    color = Color.white;	
	} else if (colorName.equals("Yellow")) {
	    color = Color.yellow;	
	} else {
	    color = Color.black;	
        }
	return color;
    }

    /**
     * Get the Color.
     *
     * @return Color
     */
    Color getColor() {
	Color returnVal;
	String strColor = (String)cannedColor.getSelectedItem();
	// Custom parsing runs when the custom radio is on, and also when the blank combo entry is
	// chosen while the canned radio is on.
	if (selectCustomColor.isSelected() || strColor.equals(colorNames[0])) {
	    // "Custom:" is selected.
	    boolean rgbSuccess = true;
	    String rgb = customColor.getText();
	    // The marker text is only recognised for level colors, where it yields null to mean mixed
	    // colors.
	    if (levelColor && rgb.equals(LocaleBundle.string("MixedCellColors"))){
		returnVal = null; // Mixed Cell Colors
	    } else {
		// Takes up to three comma-separated integers, and missing ones stay 0, so "255" gives
		// (255,0,0). A non-numeric token, or one with spaces, gives null. Values outside 0-255
		// also give null.
		StringTokenizer strToken = new StringTokenizer(rgb, ",");
		int []rgbColor = new int[3];
		// Only the first three tokens are read, so "1,2,3,4" gives (1,2,3).
		for (int i=0; i<3; i++) {
		    if (strToken.hasMoreTokens()) {
			try {
			    rgbColor[i] = (new Integer(strToken.nextToken())).intValue();
			    if (rgbColor[i] < 0 || rgbColor[i] > 255) rgbSuccess = false;
			} catch (Exception eColor) { rgbSuccess = false; };
		    } 
		}
		returnVal = null;  
		if (rgbSuccess) 
		    returnVal = new Color(rgbColor[0], rgbColor[1],rgbColor[2]);
		// Resets the combo to the blank entry; the index check keeps an unchanged combo from
		// firing another item event.
		if (cannedColor.getSelectedIndex() != 0) {
		    cannedColor.setSelectedIndex(0);
		}
	    }
	    
	} else {
	    returnVal = getCannedColor(strColor);
	    // Writes the chosen color back through selectColor so the text field shows its numbers;
	    // for example, Orange gives "255,200,0".
	    selectColor(returnVal);
	} 
	return returnVal;
    }

    void selectColor(Color newColor) {
	// A null color changes the controls only for level colors; otherwise nothing is updated.
	if (newColor == null) {
	    if (levelColor) {
		customColor.setText(new String(LocaleBundle.string("MixedCellColors")));
		if (cannedColor.getSelectedIndex() != 0) {
		    cannedColor.setSelectedIndex(0);
		}
		if (!selectCustomColor.isSelected()) {
		    selectCustomColor.setSelected(true);
		}
	    }
	    return;
	}
	int red = newColor.getRed();
	int green = newColor.getGreen();
	int blue = newColor.getBlue();
	
	customColor.setText(new String(String.valueOf(red)+","+green+","+blue));
			    
	int colorIndex = -1;
	// Starts at 1 to skip the blank entry, whose table values are black's. The first name whose
	// RGB matches wins, and no match leaves -1, which Math.max turns into 0.
	for (int i= 1; i < colorNames.length; i++) { 
	    if (colorRed[i] == red && colorGreen[i] == green && 
		colorBlue [i] == blue) {
		colorIndex = i;
    		break;
	    }
	}
	colorIndex = Math.max(0, colorIndex);
	if (cannedColor.getSelectedIndex() != colorIndex) {
	    cannedColor.setSelectedIndex(colorIndex);
	} 

	// Index 0 means no named color matches, so the custom radio is turned on instead.
	if (colorIndex == 0) {
	    if (!selectCustomColor.isSelected()) {
		selectCustomColor.setSelected(true);
	    }
	} else {
	    if (!selectCannedColor.isSelected()) {
		selectCannedColor.setSelected(true);
	    }
	}
    }

    void setCannedColors() {
	Color color = null;
	for (int i= 0; i < colorNames.length; i++) {
	    color = getCannedColor(colorNames[i]);
	    if(color != null){
		colorRed[i] = color.getRed();
		colorGreen[i] = color.getGreen();
		colorBlue[i] = color.getBlue();
	    }
	}
    }

    /**
     * JPanel does not pass its enabled state on to its children, so each control is set directly.
     */
    public void setEnabled(boolean tf) {
	super.setEnabled(tf);
	selectCannedColor.setEnabled(tf);
	selectCustomColor.setEnabled(tf);
	cannedColor.setEnabled(tf);
	customColor.setEnabled(tf);
    }

}
