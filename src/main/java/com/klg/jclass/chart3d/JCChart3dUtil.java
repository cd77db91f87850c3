package com.klg.jclass.chart3d;

import com.klg.jclass.util.JCNumberUtil;

import java.awt.Rectangle;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point4d;

/**
* This class provides various utility methods for use within the JClass Chart3D
* product.
* <p>
* <b>This class is not part of the public API for JClass.</b>  It is used
* internally by other JClass components for calculations or operations
* that are too detailed or specialized to appear in these component classes.
* They do not perform rigorous error checking and will throw a
* RuntimeException if incorrectly used.  They are included in the public API
* documentation in order to allow users and maintainers of JClass to add new
* or modify existing functionality.  <b>Use these classes with caution.</b>
*/
public class JCChart3dUtil 
   extends JCNumberUtil
{
   /**
    * A constant used in validating input. 
    */
   public static final double roundOffEpsilon =  (double) 1.0e-13;

   /**
   * A function implementing Newell's method for vertex ordering test.
   * @param X array of ints for x coordinate.
   * @param Y array of ints for y coordinate.
   * @return True if the vertices are backfacing (counterclockwise).
   */
   public static boolean backfacing(int[] X, int[] Y) 
   {
      // Sum of cross products over the closed polygon, which is twice its signed area. long keeps
      // the int products from overflowing. Example: (0,0),(1,0),(0,1) gives +1, so the result is
      // false.
      long acc = 0;
      int nverts = Math.min( X.length, Y.length);
      int nv = 0;

      for (int i = 0; i < nverts; i++) 
      {
         // Wraps the last vertex back to the first. Extra entries in the longer array are ignored.
         nv = ((i < nverts-1) ? (i+1) : 0);
         acc += ((long) X[i]*Y[nv]) - ((long) X[nv]*Y[i]);
      }
      return acc < 0;
   }

   /**
   * Bi-linear interpolation to correct for linear interpolation error
   *	at corner.
   *
   * @param g The grid data.
   * @param xl Lower x index.
   * @param yl Lower y index.
   * @param x X coordinate in world coordinate.
   * @param y Y coordinate in world coordinate.
   * @return The interpolated double value.
   */
   public static double biLinearInterp(Chart3dGridData g, int xl, int yl, 
                                       double x, double y) 
   {
      // Interpolates along x on rows yl and yl+1, then between them along y. xl+1 and yl+1 must be
      // valid indices, and equal neighbouring grid values give a zero divisor. Example: unit
      // spacing, z 0 and 2 on row yl, 4 and 6 on row yl+1, and a point in the middle give 1, then
      // 5, then 3.
      double xp = g.getX(xl);
      double yp = g.getY(yl);
      double pq = g.getX(xl + 1) - xp;
      double pr = g.getY(yl + 1) - yp;
      double a = g.getZValue(xl, yl);
      double b = g.getZValue(xl, yl + 1);
      double c = g.getZValue(xl + 1, yl);
      double d = g.getZValue(xl + 1, yl + 1);

      a += ((c - a) * (x - xp) / pq);
      b += ((d - b) * (x - xp) / pq);
      a += (((b - a) * (y - yp) / pr));
      return a;
   }

   /**
   * The fast initialization to the same value of the whole array.
   *
   * @param array The array containing boolean values to be filled.
   * @param value The winning boolean value.
   */
   public static void booleanfill(boolean[] array, boolean value) 
   {
      // Doubles the filled prefix each pass, so the fill takes about log2(length) arraycopy calls.
      // Example: length 10 copies 1, 2, 4, then 2. An empty array is left unchanged.
      int length = array.length;

      /*
      * Initialize the first row.  Note: length <= 1 is ok
      */

      if (length > 0)
         array[0] = value;

      for (int next = 1; next < length; next += next) 
      {
         /*
          * Double the filled block each pass, copying only what still
          * fits on the last pass
          */

         System.arraycopy( array, 0, array, next,
            ((length - next) < next) ? (length - next) : next);
      }
   }


   /**
   * Like Math.ceil(double d) but rounded off at a small number.
   * This JCChart3dUtil.ceil(double d) function is used when the  real
   * result starts at the previous  integer but results instead on an 
   * approximation due to a long decimal number.  This method must be
   * used carefully to avoid overflows (approximation down rather than
   * up as intended.
   *
   * @param d The real number to be operated upon.
   * @return The next largest integer value
   *
   *
   */
   public static double ceil(double d) 
   {
      // Values up to 1e-13 above an integer round down to it: 3.00000000000001 gives 3, not 4. A
      // value truly that close above is therefore taken as the integer.
      return Math.ceil(d-roundOffEpsilon);
   }


   /**
   * Computes the bounding rectangle of two rectangles.
   * 
   * @param one The first Rectangle.
   * @param two The second Rectangle.
   * @return The bounding  Rectangle.
   */
   public static Rectangle computeBoundingRectangle(Rectangle one, 
                                                    Rectangle two)
   {
      // A null argument returns the other one itself, not a copy. Two nulls give null.
      if (one == null)
         return two;
      if (two == null)
         return one;
   
      // Create bounding final box
      Rectangle result = new Rectangle();
   
      result.x = Math.min(one.x, two.x);
      result.y = Math.min(one.y, two.y);
      // Spans from the leftmost left edge to the rightmost right edge. Example: (0,0,10,5) and
      // (5,2,10,10) give (0,0,15,12).
      result.width = Math.max(one.x + one.width, two.x + two.width) - result.x;
      result.height = Math.max(one.y + one.height, two.y + two.height) - 
                      result.y;
      return result;
   }


   /**
   * To take a grid point (such as (0, 0) and message it into the vertices of 
   * a bar plane.  This method is useful in finding the accumulated
   * KlgPolygon for a bar chart.
   *
   * @param g The Chart3dGridData.
   * @param x The x index of vertex.
   * @param y The y index of vertex.
   * @return A Point4d array of four corner points of the plane .
   */
   public static Point4d[] constructBarPlane(Chart3dGridData g, 
                                             int x, int y) 
   {
      // Corner layout: 1 is low x and low y, 0 is high x and low y, 3 is high x and high y, 2 is
      // low x and high y. The edges set below fill the rest.
      int dataViewType = g.getDataView().getChartType();
      Point4d[] corner = new Point4d[4];
      JCBar bar = g.getDataView().getChart3d().getChart3dArea().getBar();
      double[] xg = g.getXGrid();
      double[] yg = g.getYGrid();
   
      // Copy x and y data into corners
   
      for (int n = 0; n < 4; n++)
         corner[n] = new Point4d();
   
      if ((dataViewType == 2)||((dataViewType == 1)&&(bar.getXFormat() == 1))) 
      {
         double oneWidth = xg[x];	// position for one bar
         // Spacing is a percentage of the smallest step, then halved. Example: step 2 and spacing
         // 50 give half-width 0.5, so the bar is 1 wide.
         double halfWidth = g.getMinXStep() * bar.getXSpacing() / 200.0;
   
         corner[1].x = oneWidth - halfWidth;
         corner[3].x = oneWidth + halfWidth;
      }
      else 
      {
         // Uncentred facets run from this grid line to the next, so x must be below the last
         // index. The same holds for y below.
         corner[1].x = xg[x];
         corner[3].x = xg[x + 1];
      }
      if ((dataViewType == 2)||((dataViewType == 1)&&(bar.getYFormat() == 1))) 
      {
         double oneWidth = yg[y];	// position for one bar
         double halfWidth = g.getMinYStep() * bar.getYSpacing() / 200.0;
   
         corner[1].y = oneWidth - halfWidth;
         corner[2].y = oneWidth + halfWidth;
      }
      else 
      {
         corner[1].y = yg[y];
         corner[2].y = yg[y + 1];
      }
   
      // Fill in the remaining corner coordinates
   
      corner[0].x = corner[3].x;
      corner[0].y = corner[1].y;
      corner[2].x = corner[1].x;
      corner[3].y = corner[2].y;
   
      // finishing touches

      for (int m = 0; m < 4; m++)
         corner[m].w = (double) 1.0;
      return corner;
   }


   /**
   * Computes the distance from the eye to this point.
   * @param chart3d The JCChart3d.
   * @param x The x position of the point.
   * @param y The y position of the point.
   * @param z The z position of the point.
   * @return The distance (square root distance) from the eye to the point
   * (x,y,z).
   */
   public static double distanceToEye(JCChart3d chart3d, double x, double y, 
                                      double z) 
   {
      Transform t = chart3d.getChart3dArea().getTransform();
      // Works on a copy of the eye position, moved into object space, so x, y and z must be object
      // coordinates too.
      Point4d pe = new Point4d(t.getEyePosition());
   
      // need to work in object space
   
      Transform.transformPoint(t.getInverseAbsolute(), pe);
   
      double dx = pe.x - x;
      double dy = pe.y - y;
      double dz = pe.z - z;
   
      return Math.sqrt(dx*dx + dy*dy + dz*dz);
   }

   /**
    * Used to ensure that small rounding errors do not affect the true number.
    * <p>
    * For example,  
    * <P> <I>Math.floor(0.0000000)</I>
    * returns 0.0 but<br>
    * <P> <I>Math.floor(-0.000000000000000000001)</I> 
    * returns -1.0.  
    * <P>In both cases,  0.0 should be returned.<br>
    * A user might otherwise add 0.000000000000000000001 to a number that 
    * needs to be reworked to avoid the problem.
    * 
    * @param d The double value.
    * @return The floor value for double d, but sized for rounding errors.
    */
   public static double floor(double d) 
   {
      return Math.floor(d+roundOffEpsilon);
   }


   /**
   * Convert from world coordinates to viewport coordinates
   * JCChart3D (with origin enclosed at upper left)
   * 
   */
   public static void getScreenPoint(JCChart3d c3, double x, 
      double y, double z, double holeValue, ScreenPoint sp) 
   {
      Point4d point = new Point4d();

      // Hole points are projected at holeValue, so they still get a pixel position.
      if (sp.isHoleValue())
         z = holeValue;

      point.set(x, y, z, 1.0);
     
      Transform.transformPoint(c3.getChart3dArea().getTransform().getView(), 
                     point);
    
      sp.setXPixel( (int) Math.round(point.x) );
      sp.setYPixel( (int) Math.round(point.y) );
   }

   /**
   * Identify clockwise/counterclockwise facet.
   * @param origin The screen point as the origin (as a vector origin).
   * @param av The screen point as the second vertex (as a vector end).
   * @param bv  The screen point as the third vertex
   *
   * @return True if the vertices are backfacing (clockwise).
   */
   public static boolean gridBackfacing
      (ScreenPoint origin, ScreenPoint av, ScreenPoint bv) 
   {
      long x1 = av.getXPixel() - origin.getXPixel();
      long y1 = av.getYPixel() - origin.getYPixel();
      long x2 = bv.getXPixel() - origin.getXPixel();
      long y2 = bv.getYPixel() - origin.getYPixel();
      // The 2D cross product with its sign flipped. Longs keep the pixel products from
      // overflowing. Example: origin (0,0), av (1,0) and bv (0,1) give -1, so the result is false.
      long matrix = (y1 * x2) - (x1 * y2);
   
         return matrix > 0;// (x1,y1) by (x2,y2) is clockwise
   }

   /**
   * Determine if the facet in the axis direction is a hole or not. This is
   * useful only for the surface, not for bars  since bars will not require
   * the creation of some imaginary bar at boundaries since bars will
   * have the same number of x and y points as they have z values. A hole 
   * is detected if any one of the points which define a facet is a hole value.
   */
   public static boolean holeInFacet(Chart3dGridData g, int x, int y) {
      // Missing data, missing screen points or an index outside the grid all count as a hole.
      if (g == null)
         return true;
      ScreenPoint[][] sp = g.getScreenPoints();
      if (sp == null)
         return true;
      int numx = g.getNumX();
      int numy = g.getNumY();

      if ((x < 0) || (y < 0) || (x >= numx) || (y >= numy))
         return true;
      boolean knockout = sp[x][y].isHoleValue();

      // Neighbours past the last row or column are skipped, so an edge facet tests only the points
      // it has. Checks stop at the first hole.
      if (x+1 < numx && (knockout == false))
         knockout = sp[x+1][y].isHoleValue();
      if (y+1 < numy && (knockout == false)) {
         knockout = sp[x][y+1].isHoleValue();
         if (x+1 < numx && (knockout == false))
            knockout = sp[x+1][y+1].isHoleValue();
      }
      return knockout;
   }


   /**
    * Computes the maximum of four integer values.
    * @param n1 The first int.
    * @param n2 The second int.
    * @param n3 The third int.
    * @param n4 The fourth int.
    * @return The maximum of the four integer values.
    */

   public static int max4( int n1, int n2, int n3, int n4)
   {
      return Math.max( Math.max(n1,n2), Math.max(n3,n4) );
   }
   
   /**
    * Computes the minimum of four integer values.
    * @param n1 The first int.
    * @param n2 The second int.
    * @param n3 The third int.
    * @param n4 The fourth int.
    * @return The minimum of the four integer values.
    */
	
	public static int min4( int n1, int n2, int n3, int n4)
	{
	   return Math.min( Math.min(n1,n2), Math.min(n3,n4) );
	}
	
   /**
    * A method for counting the number of place digits in a double
    * @param d The number for which the length is desired.
    * @return The number of digits for this double.
    */

   public static int nDigits(double d) 
   {
      // log10 of zero is negative infinity, so zero returns a fixed value instead.
      if (d == (double) 0.0)
         return 1073741823;
      // Negated decimal exponent: 0.005 gives 3, and 250 gives -2. This floor adds the round-off
      // epsilon, so a log of an exact power of ten is not pushed a step down.
      return -(int) floor(log10(abs(d)));
   }
   
   /**
   * Returns a value used for increments along an axis.
   *
   * @param d The double value to be operated upon.
   * @param shouldRoundUp If true, round up the nice number.
   * @return The nice value for axis increment.
   */
   public static double niceNum(double d, boolean shouldRoundUp) 
   {
      if (d == 0)
         return 0.0;
   
      if (d < 0)
         d = -d;
   
      // Scales the magnitude into [1,10). The sign was already dropped, so the result is never
      // negative.
      double factor = pow10((int) floor(log10(d)));
   
      d /= factor;
   
      double f;
   
      if (shouldRoundUp) 
      {
         // This mode picks the nearest nice value, while the other picks the smallest one not
         // below d. Example: scaled 2.5 gives 2 here and 5 below. An f of 10 moves to the next
         // power of ten.
         if (d < 1.5)
            f = 1;
         else if (d < 3)
            f = 2;
         else if (d < 7)
            f = 5;
         else
            f = 10;
      }
      else 
      {
         if (d <= 1)
            f = 1;
         else if (d <= 2)
            f = 2;
         else if (d <= 5)
            f = 5;
         else
            f = 10;
      }
   
      return f * factor;
   }


   /**
   * Prints the extents of the axis, for debugging.
   *
   * @param axis The axis for which the range is to be examined.
   */
   protected static void printAxisExtents(JCAxis axis) {
      if (axis == null)
         return;
      switch (axis.getAxisId()) {
      case 1:
         System.out.println("X axis:");
         break;
      case 2:
         System.out.println("Y axis:");
         break;
      case 3:
         System.out.println("Z axis:");
         break;
      default:
         return;
      }
      System.out.println("minimum: " + axis.getMin() + " " + "maximum" + ": " + axis.getMax());
      System.out.println("Anno minimum:" + axis.getAnnoMin() + " Anno " + "maximum" + ": " + axis.getAnnoMax());
      System.out.println("Dataport minimum: " + axis.getDataportMin() + " Dataport " + "maximum" + ": " + axis.getDataportMax());
   } // printAxisExtents


   /**
    * For debugging help.
    */

   public static void printMatrix(Matrix4d matrix)
   {
      System.out.println("[" + matrix.m00 + ", " + matrix.m01 + ", " +
           matrix.m02 + ", " + matrix.m03 + "]");
      System.out.println("[" + matrix.m10 + ", " + matrix.m11 + ", " +
           matrix.m12 + ", " + matrix.m13 + "]");
      System.out.println("[" + matrix.m20 + ", " + matrix.m21 + ", " +
           matrix.m22 + ", " + matrix.m23 + "]");
      System.out.println("[" + matrix.m30 + ", " + matrix.m31 + ", " +
           matrix.m32 + ", " + matrix.m33 + "]");
   }
}
