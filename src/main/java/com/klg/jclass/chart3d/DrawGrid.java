package com.klg.jclass.chart3d;

import java.awt.Graphics;
import java.io.Serializable;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Point4d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Tuple4d;
import javax.vecmath.Vector3d;

/**
 * Handles grid processing for the grid based chart types.
 * <P>
 * This implementation handles these tasks:
 * <UL>
 * <LI>Drawing of the grid facets
 * <LI>Ray intersection testing with grid facets for all chart types.
 * </UL>
 */
public class DrawGrid extends Draw implements Serializable
{
    public static final double AB_EPSILON = 0.000000000001;

    protected GridRegion gridRegion = new GridRegion(this);
    protected ProcessGrid processGrid = new ProcessGrid(this);
    protected DrawFacetFactory drawFacetFactory = null;

    // cached to avoid garbage
    protected Vector3d N = null;
    /**
     * Scratch vectors for rayIntersectTriangle, created together on its first call. Each call
     * overwrites them, so they hold nothing between calls.
     */
    protected Vector3d V0V1 = null;
    protected Vector3d V0V2 = null;
    protected Vector3d V0 = null;
    protected Vector3d V1 = null;
    protected Vector3d V2 = null;

    /**
     * The constructor that handles the fact this object knows how to draw but
     * does not know what type of chart we are drawing, so this full
     * construction is delayed until later.
     */
    public DrawGrid()  
    {
    }


    /**
     * This is the constructor that is called when doing the full construction.
     */
    public DrawGrid(Chart3dDataView view) 
    {
        super(view);
    }

    /**
     * Only the scale and translation terms of the matrix are used. Example: m00 = 0.5, m03 = -1
     * and x = 4 give 1.0.
     */
    protected double cubeSpace(Matrix4d abs, Chart3dGridData data,
        int offset, boolean xCoordinate) 
    {
        double test = Double.MAX_VALUE;

        if (xCoordinate) { 
            return ((abs.m00 * data.getX(offset)) + abs.m03);
        } else {
            return ((abs.m11 * data.getY(offset)) + abs.m13);
        }
    }        


    /**
     * This method handles drawing of the grid for the surface, bar and
     * scatter chart types.
     */
    protected void draw(Graphics g) 
    {
        int                 chartType = dataView.getChartType();
        JCChart3dArea       area = dataView.getChart3d().getChart3dArea();
        JCElevation         elev = dataView.getElevation();
        JCSurface           surface = area.getSurface();
        JCBar               bar = area.getBar();

        Chart3dGridData         data = getGridData();
        int                     nx  = data.getNumX();
        int                     ny  = data.getNumY();

        // Do we have enough data to draw a surface?
        if (chartType == 0) {           // surface
            // A surface cell needs at least two points in each direction.
            if (nx < 2 || ny < 2)
                return;
        } else if (chartType == 1) {    // bar
            if ((bar.getXFormat() == 2 && nx < 2) 
                || (bar.getYFormat() == 2 && ny < 2))
                return;
        } else {
            // Scatter can draw from a single point.
            if ((nx < 1) || (ny < 1)) // need at least one 
                return;
        }

        if (chartType == 0) {
            int code = dataView.getDrawCode();
            boolean mesh = surface.isXMeshShowing() || surface.isYMeshShowing();
            // The mask clears the bit worth 4, so codes 1 and 5 both match. With neither mesh
            // direction showing there is nothing to draw.
            if (((code & 0xFFFFFFFB) == 1) && !mesh) 
                return;

            // The fast mesh path needs code exactly 1, a non-solid surface, and a transparent
            // elevation whose top and bottom mesh colors match.
            if (code == 1 && !surface.isSolid()) {
                // draw with the fast mesh if all mesh lines are the same
                // color
                if (elev.isTransparent() && 
                   elev.getMeshTopColor().equals(elev.getMeshBottomColor())) {
                    processGrid.drawFastMesh(g);
                    return;
                }
            }
        } 


        FacetAbstract facet = null;

        switch(dataView.getChartType()) {
        case 0:
            // The factory is kept across surface draws and dropped when another chart type draws.
            if (drawFacetFactory == null) 
                drawFacetFactory = 
                new DrawFacetFactory();
            facet = new SurfaceFacet(this, 
                drawFacetFactory.createDrawFacet(this, g));
                break;

        case 1:
            facet = new BarFacet(this, g);
            drawFacetFactory = null;
            break;

        case 2:
            facet = new ScatterFacet(this, g);
            drawFacetFactory = null;
            break;

        default:
            return;
        }


        processGrid.setFacet(facet);
        processGrid.processGridRegion(gridRegion);
        // Solid faces are drawn only after the region pass, from the same gridRegion.
        if ((dataView.getChartType() == 0) &&
           (area.getSurface().isSolid())) {
            ((SurfaceFacet)facet).drawSolid(gridRegion);
        }
    }



    /**
     * Renders the grid points that have not been drawn yet and are not
     * holes, using either the contour styles or the chart style.
     */
    protected void draw2dPoints(Graphics g)
    {

        Chart3dGridData         data = getGridData();
        GridLimits              lim = data.getGridLimits();
        ScreenPoint[][]         pt  = data.getScreenPoints();

        Chart3dDataView         zoneView = data.getDataView();
        Chart3dGridData         zoneData = zoneView.getZoneData();
        JCContour               contour = zoneView.getContour();
        JCContourLevels         levels = contour.getContourLevels();

        // grid symbols/lines
        JCSymbolStyle           s = null;
        JCLineStyle             li = null;
        JCContourStyle          cs = null;

        if (!data.isDataOK()) 
            return;

        JCChart3dStyle chartStyle = data.getChartStyle(); 

        for (int ix=lim.getXOffset(); ix<=lim.getXLast(); ix++) {
            for (int iy=lim.getYOffset(); iy<=lim.getYLast(); iy++) {
                ScreenPoint p = pt[ix][iy];
                // Points already drawn and hole points are left alone.
                if (!p.isDrawn() && !p.isHoleValue()) { 
                    boolean contoured = contour.isContoured();
                    if (contoured || contour.isZoned()) {
                        double zone = data.getZValue(ix, iy);
                        // Zone data, when valid, picks the contour level in place of the elevation
                        // z.
                        if (zoneData.isDataOK()) {
                            zone = zoneData.getZValue(ix, iy);
                        }
                        int level = levels.getLevelFromValue(zone);
                        cs = contour.getContourStyleFromLevel(level);

                        if (cs != null) {
                            s = cs.getSymbolStyle();
                            li = cs.getLineStyle();
                        } else {
                            // A level with no contour style skips just this point.
                            continue;
                        }
                    } else {
                        // Without a chart style, no remaining point can be drawn, so the loop
                        // ends.
                        if (chartStyle == null)
                            return;
                        s = chartStyle.getSymbolStyle();
                        li = chartStyle.getLineStyle();
                    }

                    double   x = data.getX(ix);
                    double   y = data.getY(iy);
                    renderPoint(g, s, li, p, x, y);
                }
            }
        }
    }


    /**
     * Returns the grid point at the given indices in absolute coordinates.
     */
    public Point4d findAbsolutePoint(Chart3dGridData data, Matrix4d abs,
        int ix, int iy)
    {
        Point4d pt = new Point4d();
        pt.x = cubeSpace(abs, data, ix, true);
        pt.y = cubeSpace(abs, data, iy, false);
        pt.z = data.getZValue(ix, iy) * abs.m22 + abs.m23;
        pt.w = 1.0;
        return pt;
    }


    protected Chart3dGridData getGridData() 
    {
        if (dataView == null) 
            return null;
        return (Chart3dGridData)dataView.getElevationData();
    }

    protected GridRegion getGridRegion() 
    {
        return gridRegion;
    }

    protected ProcessGrid getProcessGrid() 
    {
        return processGrid;
    }



    /**
     * for all facet types - ray segment intersect
     */
    public boolean gridSurfaceIntersect(Point4d raySegmentStart, 
        Point4d raySegmentEnd,
        Point4d surfaceHit,
        JCData3dGridIndex gridIndex)

    {
        int     ix1, iy1;
        int     ix2, iy2;
        int     nextIx1, nextIy1;   // cell the ray moves into next
        int     xStep;              // used to step from cube to cube in x 
        int     yStep;              // used to step from cube to cube in y
        boolean firstTime;
        double  pixPerUnitX;
        double  pixPerUnitY;

        Chart3dGridData     gridData    = getGridData();
        Chart3dDataView     dataView    = gridData.getDataView();
        JCChart3dArea       area        = dataView.getChart3d().getChart3dArea();
        JCBar               bar         = area.getBar();
        GridLimits          limits      = gridData.getGridLimits();
        Matrix4d            abs         = area.getTransform().getAbsolute();

        // TMS grids - keep in normalized coordinates
        Point3d             nearPt          = new Point3d();
        Vector3d            vRay            = new Vector3d();
        Point3d             test            = new Point3d();
        Point3d             endPt           = new Point3d(); 
        Point3d             iPt             = new Point3d();

        ix1 = limits.getXOffset();
        iy1 = limits.getYOffset();
        ix2 = limits.getXLast();
        iy2 = limits.getYLast();
        nextIx1 = nextIy1 = 0;
        xStep = yStep = 1;
        firstTime = true;
        pixPerUnitX = pixPerUnitY = 0;

        if (dataView.getChartType() == 1) {
            if (bar.getXFormat() == 1) {
                // Half the smallest x step, scaled into absolute space. Example: m00 = 2.0 and a
                // minimum step of 1.5 give 1.5 on each side.
                pixPerUnitX = (abs.m00 * gridData.getMinXStep())/2.0;
                xStep = 0;
            } 

            if (bar.getYFormat() == 1) {
                pixPerUnitY = (abs.m11 * gridData.getMinYStep())/2.0;
                yStep = 0;
            } 
        } 
        double  xValue1 = 0;
        double  xValue2 = 0;
        double  yValue1 = 0;
        double  yValue2 = 0;


        // Point3d.project divides by w, so both ends become 3D points before the 2D edge tests.
        nearPt.project(raySegmentStart);
        vRay.set(0.0, 0.0, 0.0);
        test.set(nearPt);
        endPt.project(raySegmentEnd);
        Point3d  xz1 = new Point3d();
        Point3d  xz2 = new Point3d();
        Point3d  yz1 = new Point3d();
        Point3d  yz2 = new Point3d();




        while (true) {
            // bounds of the current cube in normalized coordinates
            //
            xValue1 = cubeSpace(abs, gridData, ix1, true);
            xValue2 = cubeSpace(abs, gridData, ix2, true);

            yValue1 = cubeSpace(abs, gridData, iy1, false);
            yValue2 = cubeSpace(abs, gridData, iy2, false);


            // Bars with format 1 are centred on grid points. Each cell reaches halfway to its
            // neighbours, or half the minimum step past the first and last points.
            if (xStep == 0) {
                if (ix1 <= limits.getXOffset()) {
                    xValue1 -= pixPerUnitX;
                } else {
                    xValue1 += cubeSpace(abs, gridData, ix1 - 1, true);
                    xValue1 /= 2.0;
                }

                if (ix2 >= limits.getXLast()) {
                    xValue2 += pixPerUnitX;
                } else {
                    xValue2 += cubeSpace(abs, gridData, ix2 + 1, true);
                    xValue2 /= 2.0;
                }

            }

            if (yStep == 0) {
                if (iy1 <= limits.getYOffset()) {
                    yValue1 -= pixPerUnitY;
                } else {
                    yValue1 += cubeSpace(abs, gridData, iy1 - 1, false);
                    yValue1 /= 2.0;
                }
                 
                if (iy2 >= limits.getYLast()) {
                    yValue2 += pixPerUnitY;
                } else {
                    yValue2 += cubeSpace(abs, gridData, iy2 + 1, false);
                    yValue2 /= 2.0;
                }

            }

            // edges in x run from yValue1 to yValue2, edges in y from
            // xValue1 to xValue2
            xz1.y = yValue1;
            xz2.y = yValue2;
            yz1.x = xValue1;
            yz2.x = xValue2;
             
            // find which edge is crossed by the ray segment
            //
            double  rayParam = Double.MAX_VALUE;
            double  distance = 0.0;
            int     edge = 0;

            // On the first pass vRay is still zero, so all four grid-boundary edges are tried and
            // the nearest crossing marks the entry. After that, only edges on the side the ray
            // travels toward are tried. A zero component tries both sides.
            if (vRay.x <= 0.0) {
                xz1.x = xz2.x = xValue1;
                distance = lineIntersect2D(test, endPt, xz1, xz2);
                if (rayParam > distance) {
                    rayParam = distance;
                    edge  = 1;
                }
            }

            if (vRay.x >= 0.0) {
                xz1.x = xz2.x = xValue2;
                distance = lineIntersect2D(test, endPt, xz1, xz2);
                if (rayParam > distance) {
                    rayParam = distance;
                    edge = 2;
                }
            }

            if (vRay.y <= 0.0) {
                yz1.y = yz2.y = yValue1;
                distance = lineIntersect2D(test, endPt, yz1, yz2);
                if (rayParam > distance) {
                    rayParam = distance;
                    edge = 3;
                }
            }

            if (vRay.y >= 0.0) {
                yz1.y = yz2.y = yValue2;
                distance = lineIntersect2D(test, endPt, yz1, yz2);
                if (rayParam > distance) {
                    rayParam = distance;
                    edge = 4;
                }
            }

            // Start out at the near point.  But if that point does not
            // lie inside the grid, then move it onto the boundary of
            // the grid.
            //
            if (firstTime) {
                firstTime = false;
                // vRay must be set before the shift below: test still equals nearPt here, so vRay
                // is end minus start and rayParam scales it onto the crossing point. Every later
                // distance is a fraction of this same vector, measured from nearPt.
                vRay.sub(endPt, test);

                 // numerical finesse can get the point outside the box on
                 // initial entry, so use this quick check.
                 //
                 if (edge != 0 &&
                     !(xValue1 < test.x && test.x < xValue2 &&
                        yValue1 < test.y && test.y < yValue2)) {
                    test.x += (rayParam * vRay.x);
                    test.y += (rayParam * vRay.y);
                }
                ix1 = nextIx1 = gridData.getGridIndex(test.x, true, true);
                iy1 = nextIy1 = gridData.getGridIndex(test.y, false, true);

            } else {
                switch(edge) {
                case 1:
                    nextIx1--;
                    break;

                case 2:
                    nextIx1++;
                    break;

                case 3:
                    nextIy1--;
                    break;

                case 4:
                    nextIy1++;
                    break;

                default:
                    // edge 0 means no edge was crossed within the segment, so the walk ends with
                    // no hit.
                    return false;

                }
            }

            // The cell tested is the one whose bounds were just used. The neighbour picked above
            // only becomes current after this test.
            if (testFacet(
                gridData, nearPt, vRay, ix1, iy1, iPt, gridIndex)) {
                surfaceHit.set(iPt);
                surfaceHit.w = 1.0;
                gridIndex.setX(ix1);
                gridIndex.setY(iy1);
                return true;
            }

            ix1 = nextIx1;
            iy1 = nextIy1;
            // With xStep 1 a cell spans the interval from ix1 to ix1+1. With xStep 0 it is the
            // single bar column at ix1, widened by the bound adjustment above.
            ix2 = nextIx1 + xStep; 
            iy2 = nextIy1 + yStep;
            // The walk ends once the next cell would reach past the grid limits, so a ray leaving
            // the grid returns false.
            if (ix1 < limits.getXOffset()  || ix2 > limits.getXLast() ||
               iy1 < limits.getYOffset()  || iy2 > limits.getYLast()) {
                break;
            }
        }
        return false;
    }

 
    /**
    * This routine intersects a line segment with a line.
    * @param segStart   the start point of the segment to be intersected with
    * @param segEnd     the end point of the line segment to be intersected 
    * with
    * @param lineStart  the start of the line to be intersected with the 
    * line segment 
    * @param lineEnd    the end of the line to be intersected with segment
    * @return the intersection parameter with the line segment
    */
    protected double lineIntersect2D(Point3d segStart,
        Point3d segEnd,
        Point3d lineStart, 
        Point3d lineEnd) 
    {
        double den;
        double tda, tdb;

        tda = segEnd.x - segStart.x;
        tdb = segEnd.y - segStart.y;
        // These are the edge's components, reversed (start minus end), which the signs in t and s
        // below rely on.
        double tdc = lineStart.x - lineEnd.x;
        double tdd = lineStart.y - lineEnd.y;
                den = (tdb * tdc) - (tda * tdd);

                // Treats den as zero when adding it to 1.0 leaves 1.0, about 1e-16 or less. Such
                // an edge counts as parallel and is never picked.
                if (1.0 + den == 1.0) {
                    return Double.MAX_VALUE;
        }

        double tda2 = segStart.x - lineStart.x;
        double tdb2 = segStart.y - lineStart.y;

                // t is the position along lineStart to lineEnd, 0 at lineStart and 1 at lineEnd.
                // The 0.01 slack keeps crossings at a cell corner from slipping between two edges.
                double t = ((tda*tdb2) - (tdb*tda2))/(den);
        if (t < -0.01 || t > 1.01) {
            return Double.MAX_VALUE;
        }
        // s is the position along segStart to segEnd and is not range-checked. Example: a segment
        // from (0,0) to (4,0) meeting the edge x = 1 gives s = 0.25.
        double s = ((tdd*tda2) - (tdc*tdb2))/(den);
        return s;
    }    

    
    /**
    * This routine finds whether a ray intersects a triangle.
    * @param origin    - The origin of the ray.
    * @param vRay      - The direction of the ray.
    * @param start     - The first vertex of the triangle.
    * @param end       - The second vertex of the triangle.
    * @param NDC       - The third vertex of the triangle.
    * @param hit       - The point where the ray intersects the poly.
    * @param gridIndex - Holds the distance of the closest hit so far.
    * @return true if we hit the triangle closer than before; false otherwise
    */

    protected boolean rayIntersectTriangle(
        Point3d origin, Vector3d vRay, 
        Point4d start,  Point4d end, Point4d NDC, Point3d hit,
        JCData3dGridIndex gridIndex)
    {
        double u;
        double v;
        double s;
        double x;
        double y;
        double d1;
        double d2;
        double t;

        if (N == null) {               
            N = new Vector3d();
            V0V1 = new Vector3d();
            V0V2 = new Vector3d();
            V0 = new Vector3d();
            V1 = new Vector3d();
            V2 = new Vector3d();
        }

        V0.set(start.x, start.y, start.z);       
        V1.set(end.x, end.y, end.z);         
        V2.set(NDC.x, NDC.y, NDC.z);         

        V0V1.sub(V1, V0);
        V0V2.sub(V2, V0);

        // Compute the plane normal.  Cross product between two
        // adjacent edges will give us the normal
        //
        N.cross(V0V1, V0V2);                   
        d1 = N.dot(vRay);

        // If d1 == 0.0, then we are parallel to the polygon.
        if (d1 == 0.0) {
            return false;       
        }

        // Compute d coefficient of plane equation.
        Vector3d  Porigin = new Vector3d(origin);
        // d2 / d1 is the ray parameter where the plane is met, in units of vRay's length, which
        // gridIndex stores as its distance.
        d2 = N.dot(V0) - N.dot(Porigin);

        t = d2 / d1;

        // if the plane is behind the origin, we will not hit the polygon.
        if (t <= 0.0) {
            return false;        
        }

        // hit is overwritten for every plane hit, even ones rejected below. testFacet rebuilds the
        // point from the stored distance instead.
        hit.scaleAdd(t, vRay, origin);

        // Find out which plane the poly best lies in, and then
        // project the polygon and hitpoint on to that plane.
        // We then test to see if this projected hitpoint lies
        // inside the projected polygon.
        //
        N.absolute();
        if ((N.z > N.x) && (N.z > N.y)) { 
            u  = hit.y - V0.y;
            s  = V1.y - V0.y;
            // d1 is reused here as a projected coordinate; its earlier value is no longer needed.
            d1 = V2.y - V0.y;
            v  = hit.x - V0.x;
            x  = V1.x - V0.x;
            y  = V2.x - V0.x;
        } else if (N.y > N.x) {
            u  = hit.x - V0.x;
            s  = V1.x - V0.x;
            d1 = V2.x - V0.x;
            v  = hit.z - V0.z;
            x  = V1.z - V0.z;
            y  = V2.z - V0.z;
        } else {
            u  = hit.y - V0.y;
            s  = V1.y - V0.y;
            d1 = V2.y - V0.y;
            v  = hit.z - V0.z;
            x  = V1.z - V0.z;
            y  = V2.z - V0.z;
        }

        // Compute and test for barycentric coordinates and point in poly.
        //
        double  beta  = ((u*y)-(v*d1)) / ((s*y)-(x*d1));
        double  gamma = ((s*v)-(x*u)) / ((s*y)-(x*d1));

        // AB_EPSILON lets a hit exactly on a shared edge count for both triangles, so rounding
        // cannot drop it between them.
        if (!((beta >= -AB_EPSILON) && 
           (gamma >= -AB_EPSILON) && ((beta+gamma) <= (1.0 + AB_EPSILON)))) {
            return false;        
        }

        boolean     hitUpdated = false;
        // Only a strictly closer hit updates the distance; a tie keeps the earlier one. The
        // distance must start above any real hit, or nothing counts as hit.
        if (gridIndex.getDistance() > t) {
            gridIndex.setDistance(t);
            hitUpdated = true;
        }
        return hitUpdated;
    }


    /**
    * Tests the ray against the top, base and side planes of the bar at
    * the given grid cell.
    */ 
    protected boolean rayTestBar(Chart3dGridData data,
        Point3d origin, Vector3d vRay, 
        int ix, int iy, Point3d hit, JCData3dGridIndex gridIndex)
    {
        Point4d     NDC[]               = new Point4d[4];
        Point4d     PT[];
 
        boolean  hitUpDated = false;

        JCChart3dArea      area      = data.getDataView().getChart3d().getChart3dArea();
        Matrix4d    abs     = area.getTransform().getAbsolute();

        PT = JCChart3dUtil.constructBarPlane(data, ix, iy);

        PT[0].z = PT[1].z = PT[2].z = PT[3].z = 
            data.getZValue(ix, iy);

        Transform.transformPoint(abs, PT[0]);
        Transform.transformPoint(abs, PT[1]);
        Transform.transformPoint(abs, PT[2]);
        Transform.transformPoint(abs, PT[3]);

        NDC[0] =  new Point4d(PT[0]);
        NDC[1] =  new Point4d(PT[1]);
        NDC[2] =  new Point4d(PT[2]);
        NDC[3] =  new Point4d(PT[3]);

        // compute NDC based on the abs matrix                  
        double  zBase =  
            area.getAxis(3).getOrigin();

        // The base corners reuse the transformed x and y of the top corners. Their z maps the z
        // axis origin with the same scale and offset that findAbsolutePoint uses.
        NDC[0].z = 
        NDC[1].z = 
        NDC[2].z = 
        NDC[3].z = abs.m22 * zBase + abs.m23;

         // top plane triangles
        if (rayIntersectTriangle(
            origin, vRay, PT[0], PT[1], PT[2], hit, gridIndex) | 
            rayIntersectTriangle(
            origin, vRay, PT[0], PT[3], PT[2], hit, gridIndex) | 

         // base plane triangles
            rayIntersectTriangle(
            origin, vRay, NDC[0], NDC[1], NDC[2], hit, gridIndex) | 
            rayIntersectTriangle(
            origin, vRay, NDC[0], NDC[2], NDC[3], hit, gridIndex) | 

         // side plane triangles              
            rayIntersectTriangle(
            origin, vRay, NDC[0], NDC[1], PT[1], hit, gridIndex) | 
            rayIntersectTriangle(
            origin, vRay, NDC[0], PT[0], PT[1], hit, gridIndex) | 

            rayIntersectTriangle(
            origin, vRay, NDC[1], NDC[2], PT[2], hit, gridIndex) | 
            rayIntersectTriangle(
            origin, vRay, NDC[1], PT[1], PT[2], hit, gridIndex) | 

            rayIntersectTriangle(
            origin, vRay, NDC[2], NDC[3], PT[3], hit, gridIndex) | 
            rayIntersectTriangle(
            origin, vRay, NDC[2], PT[2], PT[3], hit, gridIndex) | 

            rayIntersectTriangle(
            origin, vRay, NDC[3], NDC[0], PT[0], hit, gridIndex) | 
            rayIntersectTriangle(
            origin, vRay, NDC[3], PT[3], PT[0], hit, gridIndex) 
            ) {
            // Reached when any of the twelve faces is hit. The tests use | instead of || so every
            // face runs and the nearest one sets the distance; || would stop at the first face
            // hit.
            hitUpDated = true;
        } 
        return hitUpDated;
    }

    /**
    * Tests the ray against the surface facet at the given grid cell, and
    * against the sides and base of the solid column for solid surfaces.
    */
    protected boolean rayTestFacet(Chart3dGridData data, Point3d origin, 
        Vector3d vRay, int ix, int iy, Point3d hit, 
        JCData3dGridIndex gridIndex)
    {
        JCChart3dArea   area = data.getDataView().getChart3d().getChart3dArea();
        Matrix4d        abs = area.getTransform().getAbsolute();

        // NDC[4] is the mid point of the grid cell.
        Point4d         NDC[]               = new Point4d[5];
        // The tests below also use |, so all triangles run and gridIndex keeps the nearest
        // distance rather than the first one found.
        boolean         hitUpDated          = false;
        
        NDC[1]  = findAbsolutePoint(data, abs, ix, iy);
        NDC[2]  = findAbsolutePoint(data, abs, ix, iy + 1);
        NDC[3]  = findAbsolutePoint(data, abs, ix + 1, iy + 1);
        // Corners go around the cell: 1 (ix,iy), 2 (ix,iy+1), 3 (ix+1,iy+1), 0 (ix+1,iy). So
        // 0-1-2-3 traces the rectangle.
        NDC[0]  = findAbsolutePoint(data, abs, ix + 1, iy);

        // precompute a 4 point absolute surface center for the
        // piecewise check of the facet.
        NDC[4]              = new Point4d();
        NDC[4].x            = (NDC[1].x + NDC[3].x)/2.0;
        NDC[4].y            = (NDC[1].y + NDC[3].y)/2.0;
        // z is the mean of all four corners, so the four-triangle fan can follow a cell whose
        // corners are not coplanar.
        NDC[4].z            = (NDC[0].z + NDC[1].z + 
                              NDC[2].z + NDC[3].z)/4.0;
        NDC[4].w            = 1.0;


        // test the four triangles around the center
        if (rayIntersectTriangle(
            origin, vRay, NDC[0], NDC[1], NDC[4], hit, gridIndex) | 
            rayIntersectTriangle(
            origin, vRay, NDC[1], NDC[2], NDC[4], hit, gridIndex) | 
            rayIntersectTriangle(
            origin, vRay, NDC[2], NDC[3], NDC[4], hit, gridIndex) | 
            rayIntersectTriangle(
            origin, vRay, NDC[3], NDC[0], NDC[4], hit, gridIndex) 
            ) 
            hitUpDated = true;


        // Check to see if we are drawing a solid column plane.
        // If so, then we need to check the faces.
        if ((dataView.getChartType() == 0) && 
            (area.getSurface().isSolid())) {
            Point4d PTS[] = JCChart3dUtil.constructBarPlane(
                data, ix, iy);

            PTS[0].z = PTS[1].z = PTS[2].z = PTS[3].z = 0.0;

            Transform.transformPoint(abs, PTS[0]);
            Transform.transformPoint(abs, PTS[1]);
            Transform.transformPoint(abs, PTS[2]);
            Transform.transformPoint(abs, PTS[3]);

            // The base z is assigned after the transform, so it is already in absolute space and
            // replaces the 0.0 set above.
            double  zBase = 
                -area.getPlotCube().getZNormalizedScale();
            // base solid plane
            PTS[0].z = PTS[1].z = PTS[2].z = PTS[3].z = 
                zBase;     



            if (rayIntersectTriangle(
                origin, vRay, PTS[0], PTS[1], PTS[2], hit, gridIndex) | 
                rayIntersectTriangle(
                origin, vRay, PTS[0], PTS[2], PTS[3], hit, gridIndex) | 

             // side plane triangles                
                rayIntersectTriangle(
                origin, vRay, PTS[0], PTS[1], NDC[1], hit, gridIndex) | 
                rayIntersectTriangle(
                origin, vRay, PTS[0], NDC[0], NDC[1], hit, gridIndex) | 

                rayIntersectTriangle(
                origin, vRay, PTS[1], PTS[2], NDC[2], hit, gridIndex) | 
                rayIntersectTriangle(
                origin, vRay, PTS[1], NDC[1], NDC[2], hit, gridIndex) | 
                rayIntersectTriangle(
                origin, vRay, PTS[2], PTS[3], NDC[3], hit, gridIndex) | 
                rayIntersectTriangle(
                origin, vRay, PTS[2], NDC[2], NDC[3], hit, gridIndex) | 
                rayIntersectTriangle(
                origin, vRay, PTS[3], PTS[0], NDC[0], hit, gridIndex) | 
                rayIntersectTriangle(
                origin, vRay, PTS[3], NDC[3], NDC[0], hit, gridIndex) 
                ) 
                hitUpDated = true;

        }            
        return hitUpDated;

    }


    /**
    * This method determines whether the given ray segment intersects a 
    * facet of the grid. 
    * It determines the type of chart from the data view and calls
    * rayTestBar() or rayTestFacet() to test the ray segment against
    * the grid cell.
    */
    protected boolean testFacet(Chart3dGridData data, Point3d origin, 
        Vector3d vRay, int ix, int iy, Point3d test, JCData3dGridIndex gridIndex)
    {
        Chart3dDataView dataView = data.getDataView();
        JCChart3dArea   area = dataView.getChart3d().getChart3dArea();
        int             chartType = dataView.getChartType();

        // bars and scatter points with drop lines are tested as bars
        if (chartType == 1 ||
            (chartType == 2 && 
             area.getScatter().hasDropLines())) {
            // Bar cells whose z equals the hole value are skipped outright. Facet cells are
            // skipped if any corner is a hole.
            if (data.getZValue(ix, iy) == data.getHoleValue() ||
                !rayTestBar(data, origin, vRay, ix, iy, test, gridIndex))
                return false;
        } 

        else if (chartType == 0 ||
            (chartType == 2 && 
            !area.getScatter().hasDropLines())) {
            if (JCChart3dUtil.holeInFacet(data, ix, iy) ||
                !rayTestFacet(data, origin, vRay, ix, iy, test, gridIndex))
                return false;
            

        } 

        // The hit point is rebuilt from the closest distance stored in gridIndex, not from the
        // last plane met.
        test.scaleAdd(gridIndex.getDistance(), vRay, origin); 
        return true;
    }
}
