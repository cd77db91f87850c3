package com.klg.jclass.chart3d;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;
import java.util.ArrayList;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Point4d;

/**
* JCGridLines specifies gridlines associated with an axis.
*
*/
public class JCGridLines
    implements Serializable
{
    /**
    * Specifies that no gridlines should be rendered.
    * Set by {setPlaneMask(int)}.
    * 
    */
    public static final int NO_PLANE	= 0;
    /**
    * Specifies that gridlines should be rendered in the XY plane.
    * Set by {setPlaneMask(int)}.
    * 
    */
    public static final int XY_PLANE	= 1;
    /**
    * Specifies that gridlines should be rendered in the XZ plane.
    * Set by {setPlaneMask(int)}.
    * 
    */
    public static final int XZ_PLANE	= 2;
    /**
    * Specifies that gridlines should be rendered in the YZ plane.
    * Set by {setPlaneMask(int)}.
    * 
    */
    public static final int YZ_PLANE	= 4;
    /**
    * Specifies that gridlines should be rendered in all planes.
    * Set by {setPlaneMask(int)}.
    * 
    */
    public static final int ALL_PLANES	= 7;

    /**
     * Bit mask of XY_PLANE, XZ_PLANE and YZ_PLANE. ALL_PLANES is all three OR-ed together.
     */
    protected int planeMask = NO_PLANE;
    protected JCLineStyle lineStyle = null;
    protected JCAxis axis = null;
    // points used when drawing lines (to avoid repeated creation)
    protected Point4d data1 = null;
    protected Point4d data2 = null;

    public JCGridLines()
    {
       // sets default options
       lineStyle = new JCLineStyle( 1, Color.black, JCLineStyle.SOLID);
    }

    /**
     * creates a gridlines object for this axis
     * 
     * 
     * @param axis is the parent of this object
     * @param planes is an integer that indicates which planes should draw
     *               gridlines
     */
    public JCGridLines( JCAxis axis, int planes )
    {
       this();
       // The style's parent is pointed at this axis here, and again whenever the axis or the style
       // is replaced.
       lineStyle.parent = axis;
       this.axis = axis;
       this.planeMask = planes;
    }

    /**
     * creates a gridlines object for the specified axis
     * 
     * @param axis is the parent of this object
     * @param planes is an integer that indicates which planes should draw
     *               gridlines
     * @param ls is used for drawing the gridlines
     */
    public JCGridLines( JCAxis axis, int planes, JCLineStyle ls)
    {
       this.axis = axis;
       this.planeMask = planes;
       this.lineStyle = ls;
       // ls must not be null, since its parent is set at once.
       lineStyle.parent = axis;
    }

    protected void drawGridFace( Graphics g, Matrix4d m, int face,
               Point3d center )
    {
       // Nothing is drawn for a missing style, a width of zero or less, or pattern 0.
       if ((lineStyle == null) || 
           (lineStyle.getWidth() <= 0) || 
           (lineStyle.getPattern() == JCLineStyle.NONE)) return;
       
       double min = axis.getDataportMin();
       double max = axis.getDataportMax();

       // Skips ranges too small to change 1.0 when added to it. Such a range would also make the
       // division below blow up.
       if ((1.0+(max-min)) == 1.0)
          return;

       ArrayList vlabels = axis.getAnnoHandler().getValueLabels();
       if ((vlabels == null) || (vlabels.size() == 0)) return;
       lineStyle.updateGraphics( g );
       for ( int i = 0; i < vlabels.size(); i++ )
       {
          JCValueLabel vl = (JCValueLabel) vlabels.get(i);
          double v = vl.getValue();
          // Tick-only labels, labels on or outside the dataport ends and labels outside the
          // annotation range get no line. Lines at the box edges are thus never drawn.
          if ( vl.isTickOnly() ||
               (v <= min) ||
               (v >= max) ||
               (v < axis.getAnnoMin()) ||
               (v > axis.getAnnoMax()) )
             continue;
          // Maps v onto the unit box from -1 to 1. Example: min 0, max 10 and v 2.5 give -0.5.
          drawSingleGridLine( g, m, 
                  2.0 * ( v-min )/(max-min) - 1, face, center );
       }
       lineStyle.resetGraphics( g );
    }

    protected void drawSingleGridLine( Graphics g, Matrix4d m, double loc, 
               int face, Point3d center )
    {
       // Face bits are tested in pairs (3, 0xc, 0x30). An axis draws only on the face pairs listed
       // for it, and only in planes set in planeMask. The line spans the box from -1 to 1, at loc
       // along the axis and at center in the remaining coordinate. Only the first matching branch
       // draws.
       int axisId = axis.getAxisId();
       boolean draw = false;
       // Scratch points are made once and then overwritten for every line.
       if ( data1 == null )
       {
          data1 = new Point4d();
          data2 = new Point4d();
       }

       // X axis, gridline in the XY plane
       if ( (axisId == 1) &&
            ((face & 0xc) > 0) &&
            ((planeMask & XY_PLANE) > 0) )
       {
          data1.set( loc, -1.0, center.z, 1.0 );
          data2.set( loc, 1.0, center.z, 1.0 );
          draw = true;
       }
       // X axis, gridline in the XZ plane
       else if ( (axisId == 1) &&
                 ((face & 0x30) > 0) &&
                 ((planeMask & XZ_PLANE) > 0) )
       {
          data1.set( loc, center.y, -1.0, 1.0 );
          data2.set( loc, center.y, 1.0, 1.0 );
          draw = true;
       }
       // Y axis, gridline in the XY plane
       else if ( (axisId == 2) &&
                 ((face & 3) > 0) &&
                 ((planeMask & XY_PLANE) > 0) )
       {
          data1.set( -1.0, loc, center.z, 1.0 );
          data2.set( 1.0, loc, center.z, 1.0 );
          draw = true;
       }
       // Y axis, gridline in the YZ plane
       else if ( (axisId == 2) &&
                 ((face & 0x30) > 0) &&
                 ((planeMask & YZ_PLANE) > 0) )
       {
          data1.set( center.x, loc, -1.0, 1.0 );
          data2.set( center.x, loc, 1.0, 1.0 );
          draw = true;
       }
       // Z axis, gridline in the XZ plane
       else if ( (axisId == 3) &&
                 ((face & 3) > 0) &&
                 ((planeMask & XZ_PLANE) > 0) )
       {
          data1.set( -1.0, center.y, loc, 1.0 );
          data2.set( 1.0, center.y, loc, 1.0 );
          draw = true;
       }
       // Z axis, gridline in the YZ plane
       else if ( (axisId == 3) &&
                 ((face & 0xc) > 0) &&
                 ((planeMask & YZ_PLANE) > 0) )
       {
          data1.set(center.x, -1.0, loc, 1.0 );
          data2.set(center.x, 1.0, loc, 1.0 );
          draw = true;
       }

       if ( draw )
       {
          // Both ends go through m and are rounded to the nearest pixel.
          Transform.transformPoint( m, data1 );
          int x1 = (int)Math.round( data1.x );
          int y1 = (int)Math.round( data1.y );
          Transform.transformPoint( m, data2 );
          g.drawLine( x1, y1, (int)Math.round( data2.x ),
                              (int)Math.round( data2.y ) );
       }
    }

    /**
     * returns the axis on which this object operates
     * 
     * @return the axis
     */
    public JCAxis getAxis()
    {
       return axis;
    }

    /**
     * returns the JCLineStyle which describes this GridLines object's
     * lineStyle
     * 
     * @return the lineStyle
     */
    public JCLineStyle getLineStyle()
    {
       return lineStyle;
    }

    /**
     * returns an mask that indicates which planes this axis should draw
     * gridLines
     * @return the planes that will draw gridlines
     */
    public int getPlaneMask()
    {
       return planeMask;
    }

    /**
     * the JCAxis to which this GridLines objects belongs
     * 
     * @param ax the axis
     */
    public void setAxis(JCAxis ax)
    {
       // Identity checks skip the change notification when nothing changes. The style and plane
       // setters do the same.
       if (axis == ax)
          return;
       axis = ax;
       if (lineStyle != null)
          lineStyle.parent = axis;
       setChanged( true, 2 );
    }

    /**
     * since JCGridLines doesn't have a parent, this
     * needs to call the parent axis's version of this method to
     * propagate this event
     */
    protected void setChanged(boolean modified, int source)
    {
       // Without an axis the notification is dropped.
       if ( axis != null ) axis.callParentSetChanged( modified, source );
    }

    /**
     * sets the line style used for drawing the gridlines and signals the
     * necessary listeners
     * 
     * @param ls the lineStyle to set
     */
    public void setLineStyle(JCLineStyle ls)
    {
       if (lineStyle == ls)
          return;
       lineStyle = ls;
       if (lineStyle != null)
          lineStyle.parent = axis;
       setChanged( true, 1 );
    }

    /**
     * sets the plane GridLines should appear in and signals the
     * necessary listeners
     * 
     * @param planeMask mask of the planes that should draw gridlines
     */
    public void setPlaneMask(int planeMask)
    {
       if (this.planeMask == planeMask)
          return;
       this.planeMask = planeMask;
       setChanged( true, 1 );
    }
}
