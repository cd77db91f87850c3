/*
 * Reads a whole stream into a byte buffer and walks its chained directories, decoding each entry's
 * values by field type: strings set the name, family, version and symbol set, numbers set typeface
 * and metric fields or the per-character arrays. After the walk one CharSetEntryPCL is built per
 * character code, at that code's position, and each kern triple is attached to the entry of its
 * first character. The result is a plain 12 point FontPCL over the filled typeface.
 */
package com.klg.jclass.page.pcl;

import com.klg.jclass.page.FontParser;

import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads a tagged font-metric (.tfm) file into a FontPCL. The file has the
 * tagged layout of TIFF: "II" or "MM" for the byte order, 42, the offset of
 * the first directory; a directory is a count of 12-byte entries (tag,
 * type, count, value or offset of the values). The tags read are the
 * TAG_ constants below; others are skipped.
 */
public class TFMParser implements FontParser
{
    public static final int TAG_FONT_NAME = 400;
    public static final int TAG_FAMILY = 401;
    public static final int TAG_VERSION = 402;
    public static final int TAG_TYPEFACE_NUMBER = 403;
    public static final int TAG_STYLE = 404;
    public static final int TAG_STROKE_WEIGHT = 405;
    public static final int TAG_DESIGN_UNITS = 406;
    public static final int TAG_SPACING = 407;
    public static final int TAG_X_HEIGHT = 408;
    public static final int TAG_LOWERCASE_ASCENT = 409;
    public static final int TAG_LOWERCASE_DESCENT = 410;
    public static final int TAG_SYMBOL_SET = 411;
    public static final int TAG_CHAR_CODES = 420;
    public static final int TAG_ESCAPEMENTS = 421;
    public static final int TAG_LEFT_EXTENTS = 422;
    public static final int TAG_RIGHT_EXTENTS = 423;
    /** Triples: index of the first character, of the second, kern value. */
    public static final int TAG_KERN_PAIRS = 424;

    /** Bytes per value of the TIFF field types 1 to 10. */
    private static final int[] SIZES = {0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8};

    public Font parse(InputStream in) throws IOException
    {
        // ByteBuffer is big-endian by default, so "MM" needs no change; only absolute reads are
        // used until a string sets the position.
        ByteBuffer b = ByteBuffer.wrap(in.readAllBytes());
        if (b.get(0) == 'I' && b.get(1) == 'I')
            b.order(ByteOrder.LITTLE_ENDIAN);
        else if (b.get(0) != 'M' || b.get(1) != 'M')
            throw new IOException("not a tagged font-metric file");
        // The 42 is read in the chosen byte order, so a reversed order fails here.
        if (b.getShort(2) != 42)
            throw new IOException("not a tagged font-metric file");

        TypeFacePCL tf = new TypeFacePCL();
        String name = null, version = null;
        int[] codes = null, esc = null, left = null, right = null, kerns = null;
        // A directory's next offset follows its entries at dir + 2 + 12n; directory 8 with 3
        // entries holds it at 46, and offset 0 ends the chain.
        for (int dir = b.getInt(4); dir != 0; dir = b.getInt(dir + 2 + 12 * (b.getShort(dir) & 0xffff))) {
            int n = b.getShort(dir) & 0xffff;
            for (int i = 0; i < n; i++) {
                int e = dir + 2 + 12 * i;
                int tag = b.getShort(e) & 0xffff;
                int type = b.getShort(e + 2);
                int count = b.getInt(e + 4);
                // Unknown field types are skipped, since SIZES has no width for them.
                if (type < 1 || type >= SIZES.length)
                    continue;
                // Values that fit in 4 bytes sit in the entry itself at e+8, others at the offset
                // stored there: one short is read in place, 5 ASCII bytes from the offset.
                int at = SIZES[type] * count <= 4 ? e + 8 : b.getInt(e + 8);
                if (type == 2) {
                    byte[] s = new byte[count];
                    b.position(at);
                    b.get(s);
                    // NULs are removed, dropping the terminator and any padding.
                    String str = new String(s, "ISO-8859-1").replace("\0", "");
                    if (tag == TAG_FONT_NAME) name = str;
                    else if (tag == TAG_FAMILY) tf.family = str;
                    else if (tag == TAG_VERSION) version = str;
                    else if (tag == TAG_SYMBOL_SET) tf.symbolSet = str;
                    continue;
                }
                // Types without a case in value, the 8-byte ones included, are read as one 4-byte
                // int at the start of each value.
                int[] v = new int[count];
                for (int k = 0; k < count; k++)
                    v[k] = value(b, type, at + SIZES[type] * k);
                switch (tag) {
                    // Single-value tags take the first value only.
                    case TAG_TYPEFACE_NUMBER: tf.typefaceNumber = v[0]; break;
                    case TAG_STYLE: tf.style = v[0]; break;
                    case TAG_STROKE_WEIGHT: tf.strokeWeight = v[0]; break;
                    case TAG_DESIGN_UNITS: tf.typefaceMetrics.designUnits = v[0]; break;
                    case TAG_SPACING: tf.typefaceMetrics.spacing = v[0]; break;
                    case TAG_X_HEIGHT: tf.typefaceMetrics.xHeight = v[0]; break;
                    case TAG_LOWERCASE_ASCENT: tf.typefaceMetrics.lowercaseAscent = v[0]; break;
                    case TAG_LOWERCASE_DESCENT: tf.typefaceMetrics.lowercaseDescent = v[0]; break;
                    case TAG_CHAR_CODES: codes = v; break;
                    case TAG_ESCAPEMENTS: esc = v; break;
                    case TAG_LEFT_EXTENTS: left = v; break;
                    case TAG_RIGHT_EXTENTS: right = v; break;
                    case TAG_KERN_PAIRS: kerns = v; break;
                }
            }
        }
        // Name, codes and escapements are required; a missing left extent becomes 0 and a missing
        // right extent the escapement.
        if (name == null || codes == null || esc == null)
            throw new IOException("font-metric file lacks its name or characters");

        CharSetEntryPCL[] entries = new CharSetEntryPCL[codes.length];
        for (int i = 0; i < codes.length; i++) {
            // The index is the position in the code array, which kern triples refer to; the extent
            // and escapement arrays must be at least as long as the codes.
            entries[i] = new CharSetEntryPCL((short)codes[i], i, new CharacterPCL(
                left != null ? left[i] : 0, right != null ? right[i] : esc[i], esc[i]));
            tf.charMetrics.add(entries[i]);
        }
        // An incomplete triple at the end is ignored, and a repeated pair keeps its last value.
        for (int i = 0; kerns != null && i + 2 < kerns.length; i += 3)
            entries[kerns[i]].kerns.put(Integer.valueOf(kerns[i + 1]), new KernPairPCL(kerns[i + 2]));

        FontPCL font = new FontPCL(name, Font.PLAIN, 12, tf);
        font.version = version;
        return font;
    }

    private static int value(ByteBuffer b, int type, int at)
    {
        switch (type) {
            // Types 1 and 7 are unsigned bytes, 3 an unsigned short, 6 a signed byte, 8 a signed
            // short; all others are read as a signed 4-byte int.
            case 1: case 7: return b.get(at) & 0xff;
            case 3: return b.getShort(at) & 0xffff;
            case 6: return b.get(at);
            case 8: return b.getShort(at);
            default: return b.getInt(at);
        }
    }
}
