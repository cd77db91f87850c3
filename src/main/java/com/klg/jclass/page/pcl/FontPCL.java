package com.klg.jclass.page.pcl;

import com.klg.jclass.page.FontBase;
import com.klg.jclass.page.FontParser;
import com.klg.jclass.page.JCUnit;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
FontPCL defines an instance of a PCL font.
*/
public class FontPCL extends FontBase implements Cloneable {

	/**
	 * This map is shared by all instances and keyed by font name. decode looks fonts up here, so
	 * getAllFonts must already have filled it.
	 */
	protected static Hashtable fonts = new Hashtable ();
	protected static String defaultFontMap = "com.klg.jclass.page.pcl.JCPCLFontMap";
	protected static String defaultJarLocation = "/com/klg/jclass/page/pcl/fonts.jar";
	protected static String defaultFileExtension = ".tfm";
	/**
	 * Set after the first load and passed to FontBase.getFonts on later calls.
	 */
	protected static boolean loaded = false;
	public String version;
	public char processor;
	protected TypeFacePCL typeface;
	protected static ResourceBundle userFontBundle;
	protected static ResourceBundle defaultFontBundle;
    /**
      Characters per inch.
     */
	protected int cpi = -1;

	public FontPCL (String fontName, int style, int size, TypeFacePCL typeface) {

		super (fontName, style, size);
		this.typeface = typeface;

	}

	/**
	 * Object.clone is shallow, so derived fonts share this font's typeface.
	 */
	protected Object clone () {

		try {
			return super.clone ();
		} catch (CloneNotSupportedException CloneNotSupportedException) {
			// this should never happen
			throw new InternalError (CloneNotSupportedException.toString ());
		}

	}

	/**
	Returns a new GlyphVector object created with the specified FontRenderContext and the specified String.
	@param frc The FontRenderContext that is used to generate the GlyphVector.
	@param str The String that is used to generate the GlyphVector.
	@return A new GlyphVector created with those parameters.
	 */
	public GlyphVector createGlyphVector (FontRenderContext frc, String str) {

		FontMetricsPCL fm = new FontMetricsPCL (this);
		return new GlyphVectorPCL (fm, frc, str);

	}

	/**
	Returns a new Font from the specified string.
	@param str The case-insensitive description of the font to retrieve.
	@return A new Font from the specified String.
	@see #getFont
	*/
	public static Font decode (String str) {

		Font font = Font.decode (str);
		String fontName = font.getName ();
		// The key is name plus style string with spaces replaced, the same form as the keys in the
		// font map bundles.
		String fontKey = fontName + FontBase.getStyleString (font.getStyle ());
		fontKey = fontKey.replace (' ', FontBase.REPLACEMENT_CHARACTER);
		Object styleName = null;

		// Look up the font name - try the user bundle first. If that fails, revert to default bundle.
		try {
			if (userFontBundle == null) {
				// Throwing sends a missing user bundle down the same fallback path as a missing
				// key.
				throw new MissingResourceException ("lets", "try", "default, then");
			} else {
				fontName = userFontBundle.getString (fontKey);
			}
		} catch (MissingResourceException e) {
			try {
				fontName = defaultFontBundle.getString (fontKey);
			} catch (MissingResourceException mre) {
				// This is the fallback name when neither bundle maps the key.
				fontName = new String ("M Times New");
			}
		}

		FontPCL f = ((FontPCL)fonts.get (fontName));
		return f.deriveFont (font.getStyle (), font.getSize ());

	}

	public Font deriveFont (int style, float size) {

		FontPCL newFont = (FontPCL)clone ();
		newFont.style = style;
		// The size is truncated, so 10.7 becomes 10.
		newFont.size = (int)size;
		return newFont;

	}

	/**
	Returns a Font array consisting of all the available fonts.
	@return A Font array consisting of all the available fonts.
	*/
	public static Font[] getAllFonts () {

		FontParser fpHPPCL = new TFMParser ();
		// The same bundle name is given for user and default, so the default map serves both
		// lookups.
		getFontBundles (defaultFontMap, defaultFontMap);
		Font[] fontsPCL = FontBase.getFonts (fpHPPCL, defaultJarLocation, defaultFileExtension, fonts, loaded);
		loaded = true;
		return fontsPCL;

	}

	/**
	Returns a Font array consisting of all the available fonts.
	@param fp The FontParser object that will parse the font files.
	@param jarLocation The location of the jar containing the font files.
	@param fileType Font file extension. Needs to match the FontParser type.
	@param userBundleName the class name of the users class found in the class path.
	@return A Font array consisting of all available fonts.
	*/
	public static Font[] getAllFonts (FontParser fp, String jarLocation, String fileType, String userBundleName) {

		getFontBundles (defaultFontMap, userBundleName);

		// Load the fonts from the provided parser and jar location.
		Font[] fontsPar = FontBase.getFonts (fp, jarLocation, fileType, fonts, loaded);

		// Load the fonts from the default jar to ensure that they are all there.
		FontBase.getFonts (fp, defaultJarLocation, defaultFileExtension, fonts, loaded);
		loaded = true;
		return fontsPar;

	}

	public CharSetEntryPCL getCharMetric (char c) {

		CharSetEntryPCL scaler = typeface.charMetrics.findEntryByCode ((short)c);
		return scaler;

	}

	public int getCharsPerInch () {

		int cpi = -1;
		// Only a typeface with style bit 0x40 gets a pitch; otherwise -1 is returned. For example,
		// 72*1000/(600*12) = 10 cpi.
		if ((typeface.getStyle () & 0x40) != 0) {
			double d = (72d * typeface.typefaceMetrics.designUnits) / (typeface.typefaceMetrics.spacing * getSize ());
			cpi = (int)(d + 0.5);
		}
		return cpi;

	}

	public String getFamily () {

		return typeface.getFamily ();

	}

	protected static void getFontBundles (String defaultBundleName, String userBundleName) {
		try {
			// If the user bundle is missing, any bundle loaded by an earlier call stays in place.
			userFontBundle = ResourceBundle.getBundle (userBundleName);
		} catch (MissingResourceException e) {
			// user specified bundles don't have to exist!
		}
		/* If we don't get a default bundle, print a warning
		 * and just continue, we can't do much else.
		 */
		try {
			defaultFontBundle = ResourceBundle.getBundle (defaultBundleName);
		} catch (MissingResourceException e) {
			System.out.println (e.toString ());
		}

	}

	/**
	Translates the specified Font so that it can be used in conjunction with native environment facilities. This method
	always gets the native font before returning it. Create a new instance of FontPCL if you want to specify the native
	PCL font to get.
	@param font The <code>Font</code> to translate into a native font for the environment.
    @return the native PCL equivalent <code>Font</code>
	*/
	public static Font getNativeFont (Font font) {

		String decodeString = FontBase.getDecodeString (font.getName (), font.getStyle (), font.getSize ());
		return decode (decodeString);

	}

	/**
	Returns the logical bounds of the specified String in the specified FontRenderContext.
	@see FontBase#getStringBounds
	*/
	public Rectangle2D getStringBounds (String str, FontRenderContext frc) {
		Rectangle r = new Rectangle (0, 0, 0, 0);
		// A null or empty string yields an all-zero rectangle. Otherwise y is the negated
		// ascender, so the box starts above the baseline.
		if (str != null && str.length () > 0) {
			FontMetricsPCL fm = new FontMetricsPCL (this);
			int fontSize = fm.getFont ().getSize ();
			double width = fm.stringWidth (JCUnit.POINTS, fontSize, str);
			r.setRect (fm.getLeadingSpace (JCUnit.POINTS, fontSize, str),
					   -fm.getAscender (JCUnit.POINTS, fontSize),
					   width,
					   fm.getHeight (JCUnit.POINTS, fontSize));
		}
		return r;
	}

	public TypeFacePCL getTypeface () {

		return typeface;

	}

	public int getXHeight () {

		return typeface.getTypefaceMetrics ().getXHeight ();

	}
}
