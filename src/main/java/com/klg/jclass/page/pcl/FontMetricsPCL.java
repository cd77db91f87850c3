package com.klg.jclass.page.pcl;

import com.klg.jclass.page.JCUnit;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.font.LineMetrics;
import java.text.CharacterIterator;

/**
FontMetricsPCL provides a special FontMetrics class for PCL fonts.
*/
public class FontMetricsPCL extends FontMetrics {

	/**
	 * Constructs a new FontMetricsPCL instance for a particular font.
	 */
	public FontMetricsPCL (FontPCL font) {
		super (font);
		// The parameter type already requires FontPCL, so this test only fails for null, which
		// becomes IllegalArgumentException.
		if (!(font instanceof FontPCL)) {
			throw new IllegalArgumentException("font must be instance of FontPCL");
		}
	}

	/**
	Returns the total advance width for showing the specified <code>char</code> in this <code>Font</code>.  This is the
	distance from the current position to the position for the next character to be displayed.
	@param char1 The <code>char</code> that will be used to test this operation.
	@return The advance width of the specified <code>char</code> in the <code>Font</code> described by this
	<code>FontMetrics</code> object.
	*/
	public int charWidth (char char1) {

		// Width is the horizontal escapement, rounded to whole points.
		return (int)(preciseCharWidth(char1) + 0.5);

	}

	protected double charWidth (JCUnit units, int fontSize, char char1) {

		return convertFromDeciPoints (units, convertToDecipoints (((FontPCL)font).getCharMetric (char1).metrics.getHorizontalEscapement (), fontSize));

	}

	/**
	Returns the total advance width for showing the specified array of <code>char</code> s in this <code>Font</code>. This
	is the distance from the current position to the position for the next character to be displayed.
	@param chars The array of <code>char</code> s that will be used to test this operation.
	@param i The starting offset of the <code>char</code> s that will be used for this operation.
	@param l The total number of <code>char</code> s in <code>chars</code> that will be used for this operation.
	@return The advance width of the specified <code>char</code> s in the <code>Font</code> described by this
	<code>FontMetrics</code> object.
	*/
	public int charsWidth (char[] chars, int i, int l) {

		// The unrounded widths are summed and rounded once. Three characters of 4.4 points each
		// give 13, not the 12 that summing per-character charWidth would give.
		double charsWidth = 0;
		for (int j = i; j < i + l; j++) {
			charsWidth += preciseCharWidth (chars[j]);
		}
		return (int)(charsWidth + 0.5);

	}

	/**
	 * Only POINTS, INCHES and CM are accepted. Any other unit throws IllegalArgumentException.
	 */
	protected double convertFromDeciPoints (JCUnit units, double deciPoints) {

		double space;
		double points = convertWorldToPoints (deciPoints);
		if (units == JCUnit.POINTS) {
			space = points;
		} else if (units == JCUnit.INCHES) {
			space = JCUnit.getAsInches (JCUnit.POINTS, points);
		} else if (units == JCUnit.CM) {
			space = JCUnit.getAsCentimeters (JCUnit.POINTS, points);
		} else {
			throw new IllegalArgumentException ("Unknown units " + units);
		}
		return space;

	}

	/**
	 * Scales design units to decipoints for the given size. With 1000 design units, a width of 500
	 * at 12 points gives 10*500*12/1000 = 60 decipoints, which is 6 points.
	 */
	double convertToDecipoints (double typefaceWidth, int fontSize) {

		return (10 * typefaceWidth * fontSize) / ((FontPCL)font).getTypeface ().getTypefaceMetrics ().getDesignUnits ();

	}

	/**
	 * There are 10 decipoints per point, so 60 decipoints give 6.0.
	 */
	double convertWorldToPoints (double decipoints) {

		return decipoints / 10.0;

	}

	protected double getAscender (JCUnit units, int fontSize) {

		double space =
			convertFromDeciPoints (units,
								   convertToDecipoints (((FontPCL)font).getTypeface ().typefaceMetrics.getLowercaseAscent (),
														fontSize));
		return space;

	}

	/**
	Gets the ascent of this font above the baseline.
	@return The ascent of the font.
	@see #getDescent
	*/
	public int getAscent () {

		// The cast truncates toward zero, so 9.8 points gives an ascent of 9.
		return (int)getAscender (JCUnit.POINTS, font.getSize ());

	}

	protected double getDescender (JCUnit units, int fontSize) {

		double space;
		space =
			convertFromDeciPoints (units,
								   convertToDecipoints (((FontPCL)font).getTypeface ().typefaceMetrics.getLowercaseDescent (),
														fontSize));
		return space;

	}

	/**
	Gets the descent of this font below the baseline.
	@return The descent of the <code>Font</code> described by this <code>FontMetrics</code> object.
	@see #getAscent
	*/
	public int getDescent () {

		// The descender is negated, so a negative design-unit descender yields a positive descent.
		return (int)-getDescender (JCUnit.POINTS, font.getSize ());

	}

	protected double getHeight (JCUnit units, int fontSize) {

		return getAscender (units, fontSize) - getDescender (units, fontSize);

	}

	protected double getLeadingSpace (JCUnit units, int fontSize, String string) {

		// string must be non-empty, since charAt(0) throws on an empty string. Only the first
		// character's metrics are used.
		CharacterPCL cp = ((FontPCL)font).getCharMetric (string.charAt (0)).getMetrics ();
		double space = 0;
		if (cp != null) {
			// Space is added only when the glyph extends left of its origin, that is, when the
			// left extent is negative.
			if (cp.getLeftExtent () < 0) {
				space = -cp.getLeftExtent ();
				space = convertToDecipoints (space, fontSize);
			}
		}
		return convertFromDeciPoints (units, space);

	}

	public LineMetrics getLineMetrics (String str, int beginIndex, int endIndex, Graphics context) {

		// endIndex is exclusive, as in String.substring.
		String line = str.toString().substring (beginIndex, endIndex);
		return new LineMetricsPCL (this, line);

	}

	public LineMetrics getLineMetrics (String str, Graphics context) {

		return new LineMetricsPCL (this, str);

	}

	public LineMetrics getLineMetrics (CharacterIterator ci, int beginIndex, int limit, Graphics context) {

		// All of the iterator's text is collected first, so beginIndex and limit count from the
		// iterator's first character, not from its getBeginIndex value.
		StringBuffer sb = new StringBuffer ();
		char c = ci.first ();
		while (c != CharacterIterator.DONE) {
			sb.append (c);
			c = ci.next();
		}
		String line = sb.toString().substring (beginIndex, limit);
		return new LineMetricsPCL (this, line);

	}

	public LineMetrics getLineMetrics (char[] chars, int beginIndex, int limit, Graphics context) {

		// limit is exclusive, so the string holds limit - beginIndex chars.
		return new LineMetricsPCL (this, new String (chars, beginIndex, limit - beginIndex));

	}

	/**
	Get the maximum ascent of any character in this Font.
	@return The maximum ascent.
	*/
	public int getMaxAscent () {

		return (int)getAscender (JCUnit.POINTS, font.getSize ());

	}

	/**
	Get the maximum descent of any character in this Font.
	@return The maximum descent.
	*/
	public int getMaxDescent () {

		return (int)-getDescender (JCUnit.POINTS, font.getSize ());

	}

	protected double getTrailingSpace (JCUnit units, int fontSize, String string) {

		// string must be non-empty. Only the last character's overhang is measured.
		int index = string.length () - 1;
		CharacterPCL cp = ((FontPCL)font).getCharMetric (string.charAt (index)).getMetrics ();
		double space = 0;
		if (cp != null) {
			// Space is added only when the glyph's ink extends past its horizontal escapement.
			if (cp.getHorizontalEscapement () < cp.getRightExtent ()) {
				space = cp.getRightExtent () - cp.getHorizontalEscapement ();
				space = convertToDecipoints (space, fontSize);
			}
		}
		return convertFromDeciPoints (units, space);

	}

	protected double getXHeight (JCUnit units, int fontSize) {

		return convertFromDeciPoints (units, convertToDecipoints (((FontPCL)font).getXHeight (), fontSize));

	}

	protected double preciseCharWidth (char char0) {

		double charDecipoints = 
            convertToDecipoints (((FontPCL)font).getCharMetric (char0).metrics.getHorizontalEscapement (), font.getSize ());
		return convertFromDeciPoints (JCUnit.POINTS, charDecipoints);
	
    }

	protected double stringWidth (JCUnit units, int fontSize, String str) {

		double width = 0;
		CharSetEntryPCL last = null;
        ((FontPCL)font).getTypeface ();
		// A negative value means proportional spacing. Widths then come from per-character
		// escapements plus kerning.
		int cpi = ((FontPCL)font).getCharsPerInch ();
		if (cpi < 0) {
			for (int i = 0; i < str.length (); i++) {
				CharSetEntryPCL cse = ((FontPCL)font).getCharMetric (str.charAt (i));
				CharacterPCL cp = cse.getMetrics ();
				width += cp.getHorizontalEscapement ();
				// A kern pair is stored on the previous character's entry, keyed by the current
				// character's index. Kern values are added in design units before conversion.
				if (last != null) {
					// See if there are any kern pairs.
					if (last.getKerns ().size () > 0) {
						KernPairPCL kp = last.getKernPair (new Integer (cse.getIndex ()));
						if (kp != null) {
							width += kp.kernValue;
						}
					}
				}
				last = cse;
			}
            width = convertToDecipoints (width, fontSize);
			return convertFromDeciPoints (units, width);
		} else {
			// fixed pitch: 720 decipoints per inch
			width = (720.0 * str.length ()) / (double)cpi;
			return convertFromDeciPoints (units, width);
		}

	}

}
