package com.klg.jclass.page;

/**
 * A unit of length. Values are converted between units through points,
 * at 72 points per inch.
 */
public class JCUnit
{
    public static final JCUnit POINTS = new JCUnit(1.0);
    public static final JCUnit INCHES = new JCUnit(72.0);
    public static final JCUnit CM = new JCUnit(72.0 / 2.54);

    /** Points in one of this unit. */
    protected double points;

    protected JCUnit(double points)
    {
        this.points = points;
    }

    public static double getAsPoints(JCUnit units, double value)
    {
        return value * units.points;
    }

    public static double getAsInches(JCUnit units, double value)
    {
        return getAsPoints(units, value) / INCHES.points;
    }

    public static double getAsCentimeters(JCUnit units, double value)
    {
        return getAsPoints(units, value) / CM.points;
    }

    /**
     * A length in a unit.
     */
    public static class Measure
    {
        public JCUnit units;
        public double value;

        public Measure(JCUnit units, double value)
        {
            this.units = units;
            this.value = value;
        }

        public double getAsPoints()
        {
            return JCUnit.getAsPoints(units, value);
        }

        public boolean isZero()
        {
            return value == 0;
        }
    }

    /**
     * A width and height in one unit.
     */
    public static class Dimension
    {
        public JCUnit units;
        public double width;
        public double height;

        public Dimension(JCUnit units, double width, double height)
        {
            this.units = units;
            this.width = width;
            this.height = height;
        }
    }
}
