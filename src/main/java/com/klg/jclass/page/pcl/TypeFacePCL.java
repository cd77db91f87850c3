package com.klg.jclass.page.pcl;

import java.util.Hashtable;

/**
 * A PCL typeface as read from a font-metric file: its PCL selection values,
 * its metrics and its character set, all in design units.
 */
public class TypeFacePCL
{
    public CharSet charMetrics = new CharSet();
    public Metrics typefaceMetrics = new Metrics();
    protected String family;
    /** Style word; bit 0x40 marks a fixed pitch. */
    protected int style;
    protected int strokeWeight;
    protected int typefaceNumber;
    protected String symbolSet = "0N";

    public int getStyle()
    {
        return style;
    }

    public String getFamily()
    {
        return family;
    }

    public Metrics getTypefaceMetrics()
    {
        return typefaceMetrics;
    }

    /** Metrics of the whole typeface, in design units. */
    public static class Metrics
    {
        public int designUnits = 1000;
        /** Escapement of every character of a fixed pitch typeface. */
        public int spacing;
        protected int xHeight;
        protected int lowercaseAscent;
        /** Negative below the baseline. */
        protected int lowercaseDescent;

        public int getDesignUnits()
        {
            return designUnits;
        }

        public int getXHeight()
        {
            return xHeight;
        }

        public int getLowercaseAscent()
        {
            return lowercaseAscent;
        }

        public int getLowercaseDescent()
        {
            return lowercaseDescent;
        }
    }

    /** The characters of a typeface, found by character code. */
    public static class CharSet
    {
        protected Hashtable byCode = new Hashtable();

        void add(CharSetEntryPCL e)
        {
            byCode.put(Short.valueOf(e.code), e);
        }

        /**
         * Returns the entry for the code; a code the set does not hold is
         * printed as '?', so its entry stands in.
         */
        public CharSetEntryPCL findEntryByCode(short code)
        {
            CharSetEntryPCL e = (CharSetEntryPCL)byCode.get(Short.valueOf(code));
            return e != null ? e : (CharSetEntryPCL)byCode.get(Short.valueOf((short)'?'));
        }
    }
}
