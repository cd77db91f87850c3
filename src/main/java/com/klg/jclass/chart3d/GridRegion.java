package com.klg.jclass.chart3d;

import java.io.Serializable;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point4d;
import javax.vecmath.Tuple4d;

/**
*  This class provides information to help determine if the user is currently 
*  looking down at or up at the grid or facets.
* <p>
*  The class is primarily intended for use by internal classes.  The
*  GridRegion object can be accessed through the 
*  {DrawGrid} object.  Use the APIs in this class
*  with care.
*
*/
public class GridRegion implements Serializable {
   /**
   *  The facet lies in both the x and the y range of the eye.  This
   *  constant is returned by {GridRegion#getRegion(int,int)}.
   * */
   public final static int REGION_1	= 1;
   /**
   *  The facet lies in the x range of the eye and at or beyond the right
   *  y index.  This constant is returned by
   *  {GridRegion#getRegion(int,int)}.
   * */
   public final static int REGION_2 = 2;
   /**
   *  The facet lies in the x range of the eye and at or before the left
   *  y index.  This constant is returned by
   *  {GridRegion#getRegion(int,int)}.
   * */
   public final static int REGION_3 =	3;
   /**
   *  The facet lies at or beyond the right x index and in the y range of
   *  the eye.  This constant is returned by
   *  {GridRegion#getRegion(int,int)}.
   * */
   public final static int REGION_4 =	4;
   /**
   *  The facet lies at or before the left x index and in the y range of
   *  the eye.  This constant is returned by
   *  {GridRegion#getRegion(int,int)}.
   * */
   public final static int REGION_5 =	5;
   /**
   *  The facet lies at or beyond the right x index and at or beyond the
   *  right y index.  This constant is returned by
   *  {GridRegion#getRegion(int,int)}.
   * */
   public final static int REGION_6 = 6;
   /**
   *  The facet lies at or beyond the right x index and at or before the
   *  left y index.  This constant is returned by
   *  {GridRegion#getRegion(int,int)}.
   * */
   public final static int REGION_7 = 7;
   /**
   *  The facet lies at or before the left x index and at or beyond the
   *  right y index.  This constant is returned by
   *  {GridRegion#getRegion(int,int)}.
   * */
   public final static int REGION_8 = 8;
   /**
   *  The facet lies at or before the left x index and at or before the
   *  left y index; also the default region.  This constant is returned by
   *  {GridRegion#getRegion(int,int)}.
   * */
   public final static int REGION_9 = 9;
   
   protected int xEye, yEye, xBegin, yBegin, xLeft, yLeft, xRight, yRight, 
                 xEnd, yEnd;
   protected DrawGrid drawGrid = null;

   /**
   *  Constructor.  Only internal classes create this object.
   * */
   GridRegion() 
   {
   }

   GridRegion(DrawGrid drawGrid) 
   {
      this.drawGrid = drawGrid;
   }

   /**
    * Recomputes the grid extent and the eye's index window. drawGrid must be set, so an instance
    * built with the no-argument constructor needs setDrawGrid first. getRegion and the getters
    * only read what this stores, so it must run before them.
    */
   protected void calcRegions()
   {
      Chart3dDataView dv = drawGrid.getDataView();
      JCChart3dArea chart3DArea = 
                      dv.getChart3d().getChart3dArea();
      Chart3dGridData gridData = drawGrid.getGridData();
      GridLimits gl = gridData.getGridLimits();

      xBegin = gl.getXOffset();
      yBegin = gl.getYOffset();
      // Last facet index: n grid lines bound n-1 facets, so the end is one below getXLast.
      xEnd = gl.getXLast() - 1;
      yEnd = gl.getYLast() - 1;

      JCBar bar = chart3DArea.getBar();

      // Bars centred on their points (format 1 for type 1, always for type 2) have one facet per
      // point rather than per gap, so the end moves back up by one.
      if ( dv.getChartType() == 1 )		{
         if (bar.getXFormat() == 1)
            xEnd++;

         if (bar.getYFormat() == 1)
            yEnd++;
      }
      else if ( dv.getChartType() == 2 )		{
         xEnd++;
         yEnd++;
      }

      Transform trans = chart3DArea.getTransform ();
      Tuple4d eyePosition = trans.getEyePosition();

      // Grid indices of the facet under the eye position

      xEye = gridData.getGridIndex(eyePosition.x, true, true);
      yEye = gridData.getGridIndex(eyePosition.y, false, true);

      // Widen the ranges by one facet on each side, then narrow them
      // depending on where the eye lies within its facet

      xLeft = xEye - 1;
      yLeft = yEye - 1;
      xRight = xEye + 1;
      yRight = yEye + 1;
      // The eye facet's plane. For centred bars it is narrower than the grid spacing, so the eye
      // can fall outside it.
      Point4d[] corner = JCChart3dUtil.constructBarPlane(gridData, xEye, 
                        yEye);

      Matrix4d absmatrix = trans.getAbsolute ();
      // Maps the eye back into grid coordinates by undoing only the x scale (m00) and translation
      // (m03) of the absolute matrix. The y line does the same with m11 and m13.
      double ix = (eyePosition.x - absmatrix.m03) / absmatrix.m00;
      double iy = (eyePosition.y - absmatrix.m13) / absmatrix.m11;

      // With the eye below the facet's low edge, the right bound drops onto the eye index.
      // Example: xEye 5 gives window 4..6, and with the eye in the gap before the bar it becomes
      // 4..5. Past the high edge the left bound rises instead.
      if (ix < corner[1].x)
         xRight--;

      if (ix > corner[3].x)
         xLeft++;

      if (iy < corner[1].y)
         yRight--;

      // corner[2] carries the high y edge, as corner[3] carries the high x edge.
      if (iy > corner[2].y)
         yLeft++;
   }

   protected DrawGrid getDrawGrid()
   {	return drawGrid;
   }

   /**
   *   Get a representative region represented by this facet.
   *   @param xpos The x position of the desired facet within the grid.
   *   @param ypos The y position of the desired facet within the grid.
   *   @return The region this facet is in.
   * */
   protected int getRegion(int xpos, int ypos)
   {
      int xBefore=0, xCentral=0, xAfter=0;
      int yBefore=0, yCentral=0, yAfter=0;

      // When the window runs off the start of the grid, every facet counts as after on this axis.
      // Off the end, every facet counts as before. The central flag is never set then. Example:
      // xBegin 0 and xEye 0 give xLeft -1.
      if (xLeft < xBegin)
         xAfter = 1;
      else if (xRight > xEnd)
         xBefore = 1;
      else
      {
         // A facet at or before xLeft is before, and one at or beyond xRight is after. With a
         // narrowed window the eye facet can also be before or after.
         xBefore = (xpos > xLeft)?0:1;
         xCentral = (xpos == xEye)?1:0;
         xAfter = (xpos < xRight)?0:1;
      }
      if (yLeft < yBegin)
         yAfter = 1;
      else if (yRight > yEnd)
         yBefore = 1;
      else
      {
         yBefore = (ypos > yLeft)?0:1;
         yCentral = (ypos == yEye)?1:0;
         yAfter = (ypos < yRight)?0:1;
      }
      // Central tests come first, so an eye facet that also set before or after still reads as
      // central on that axis.
      if ((xCentral == 1) && (yCentral == 1))
         return REGION_1;
      else if ((xCentral == 1) && (yAfter == 1))
         return REGION_2;
      else if ((xCentral == 1) && (yBefore == 1))
         return REGION_3;
      else if ((xAfter == 1) && (yCentral == 1))
         return REGION_4;
      else if ((xBefore == 1) && (yCentral == 1))
         return REGION_5;
      else if ((xAfter == 1) && (yAfter == 1))
         return REGION_6;
      else if ((xAfter == 1) && (yBefore == 1))
         return REGION_7;
      else if ((xBefore == 1) && (yAfter == 1))
         return REGION_8;
      else if ((xBefore == 1) && (yBefore == 1))
         return REGION_9;
      // Reached only when no flag pair matched.
      return REGION_9;
   }

   /**
   *  Get the first x index of the grid.
   *  @return The first x index of the grid.
   * */
   protected int getXBegin()
   {
      return xBegin;
   }

   /**
   *  Get the last x index of the grid.
   *  @return The last x index of the grid.
   * */
   protected int getXEnd()
   {
      return xEnd;
   }

   /**
   *  Get the x index of the facet under the eye.
   *  @return The x index of the facet under the eye.
   * */
   protected int getXEye()
   {
      return xEye;
   }
   /**
   *  Get the x index to the left of the eye position.
   *  @return The x index to the left from the eye position.
   * */
   protected int getXLeft()
   {
      return xLeft;
   }
   /**
   *  Get the x index to the right of the eye position.
   *  @return The x index to the right from the eye position.
   * */
   protected int getXRight()
   {
      return xRight;
   }
   /**
   *  Get the first y index of the grid.
   *  @return The first y index of the grid.
   * */
   protected int getYBegin()
   {
      return yBegin;
   }
   /**
   *  Get the last y index of the grid.
   *  @return The last y index of the grid.
   * */
   protected int getYEnd()
   {
      return yEnd;
   }
   /**
   *  Get the y index of the facet under the eye.
   *  @return The y index of the facet under the eye.
   * */
   protected int getYEye()
   {
      return yEye;
   }
   /**
   *  Get the y index to the left of the eye position.
   *  @return The y index to the left from the eye position.
   * */
   protected int getYLeft()
   {
      return yLeft;
   }
   /**
   *  Get the y index to the right of the eye position.
   *  @return The y index to the right from the eye position.
   * */
   protected int getYRight()
   {
      return yRight;
   }

   protected void setDrawGrid( DrawGrid drawGrid)
   {
      this.drawGrid = drawGrid;
   }

   protected void setXBegin( int xBegin )
   {
      this.xBegin = xBegin;
   }

   protected void setXEnd(int xEnd )
   {
      this.xEnd = xEnd;
   }

   protected void setXEye( int xEye)
   {
      this.xEye = xEye;
   }
   protected void setXLeft(int xLeft )
   {
      this.xLeft = xLeft;
   }
   protected void setXRight(int xRight )
   {
      this.xRight = xRight;
   }
   protected void setYBegin(int yBegin )
   {
      this.yBegin = yBegin;
   }
   protected void setYEnd (int yEnd )
   {
      this.yEnd = yEnd;
   }
   protected void setYEye(int yEye )
   {
      this.yEye = yEye;
   }
   protected void setYLeft(int yLeft )
   {
      this.yLeft = yLeft;
   }
   protected void setYRight(int yRight )
   {
      this.yRight = yRight;
   }
}
