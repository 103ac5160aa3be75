/*
 * Holds one polygon area as a list of points and redraws it on a Canvas, with edit handles and a
 * wrapped name label. Each time the points change, a closed Path, the edge midpoints and an
 * axis-aligned four-corner box are rebuilt from them. Geometry helpers test vertex drags
 * (side-of-line and edge-crossing checks) and point containment, and move the points by
 * translation, by scaling from the box's top-left corner, or through a Matrix. The point list is
 * kept by reference, and postTranslate moves the PointF objects in place. In state 2 the box is
 * not refitted from the points; it is mapped through the same matrix as the points, so it turns
 * with the shape.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.polygon.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;

import com.facebook.react.uimanager.PixelUtil;
import com.tuya.react_sweeper_common.R;
import com.tuya.reactnativesweeper.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class Sticker {
    private final String TAG = "Sticker";
    private boolean isEdit;
    private Paint mBorderPaint;
    private Paint mBoxBorderPaint;
    private Paint mSmallCirclePaint;
    private Paint mBoxPointPaint;
    private Paint mBoxBorderPointPaint;
    private Paint mBigFillCirclePaint;
    private Paint mSmallCircleBorderPaint;
    private Paint mBigCirclePaint;
    private Paint mBigCircleBorderPaint;
    private Context mContext;
    private Path mPath;
    private List<PointF> mPointList;
    /**
     * Entry i is the midpoint of the edge from point i-1 to point i; entry 0 is the closing edge
     * from the last point to the first.
     */
    private List<PointF> mMiddlePointList;
    /**
     * Corners in fixed order: top-left, top-right, bottom-right, bottom-left (min/max of the
     * points). The four corner getters and getOriginCenterPoint index into this order.
     */
    private List<PointF> auxiliaryBoxPoints;
    /**
     * -1 means no vertex is selected; draw and removeSelectedPoint both check for it.
     */
    private int selectedIndex = -1;
    /**
     * 0 by default. draw shows vertex and midpoint handles in state 1, and the dashed box in
     * states 2 to 5. Its icons are rotate for 2, scale for 3, rename for 4 and delete for 5. State
     * 2 also stops the box from being refitted to the points.
     */
    private int currentState = 0;
    /**
     * Read only by getCenterPoint(); setMatrix swaps the instance.
     */
    private Matrix mMatrix;
    private Path mBoxPath;
    private ActionIcon deleteActionIcon;
    private ActionIcon scaleActionIcon;
    private ActionIcon rotateActionIcon;
    private ActionIcon renameActionIcon;
    private Paint mBgPaint;
    private Paint mContentPaint;
    private String content;
    private float originAngle;

    /**
     * Pixels added to each line's glyph height in getAllTextHeight.
     */
    private static int TEXT_HEIGHT_SPACE = 10;

    /**
     * Builds every paint once. Stroke widths are given in dp and converted to pixels through
     * PixelUtil. The background paint gets no color here, so it keeps Paint's default until
     * setBoxColor or setContentColor sets one.
     */
    Sticker(Context context) {
        this.mContext = context;
        this.mMiddlePointList = new ArrayList<>();
        this.auxiliaryBoxPoints = new ArrayList<>();
        mMatrix = new Matrix();
        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStrokeWidth(PixelUtil.toPixelFromDIP(1));
        // Dash pattern in pixels: 10 drawn, 5 skipped, repeated.
        mBorderPaint.setPathEffect(new DashPathEffect(new float[]{10, 5, 10, 5}, 0));

        mBoxBorderPaint = new Paint();
        mBoxBorderPaint.setAntiAlias(true);
        mBoxBorderPaint.setStyle(Paint.Style.STROKE);
        mBoxBorderPaint.setColor(Color.WHITE);
        mBoxBorderPaint.setStrokeWidth(PixelUtil.toPixelFromDIP(1));
        mBoxBorderPaint.setPathEffect(new DashPathEffect(new float[]{10, 5, 10, 5}, 0));

        mSmallCirclePaint = new Paint();
        mSmallCirclePaint.setAntiAlias(true);
        mSmallCirclePaint.setStyle(Paint.Style.FILL);
        mSmallCirclePaint.setColor(Color.WHITE);

        mSmallCircleBorderPaint = new Paint();
        mSmallCircleBorderPaint.setAntiAlias(true);
        mSmallCircleBorderPaint.setStyle(Paint.Style.STROKE);
        mSmallCircleBorderPaint.setColor(Color.parseColor("#777777"));
        mSmallCircleBorderPaint.setStrokeWidth(PixelUtil.toPixelFromDIP(1));

        mBoxPointPaint = new Paint();
        mBoxPointPaint.setAntiAlias(true);
        mBoxPointPaint.setColor(Color.WHITE);
        mBoxPointPaint.setStyle(Paint.Style.FILL);

        mBoxBorderPointPaint = new Paint();
        mBoxBorderPointPaint.setAntiAlias(true);
        mBoxBorderPointPaint.setColor(Color.parseColor("#777777"));
        mBoxBorderPointPaint.setStyle(Paint.Style.STROKE);
        mBoxBorderPointPaint.setStrokeWidth(PixelUtil.toPixelFromDIP(1));

        mBigCirclePaint = new Paint();
        mBigCirclePaint.setAntiAlias(true);
        mBigCirclePaint.setStyle(Paint.Style.FILL);
        mBigCirclePaint.setColor(Color.WHITE);

        mBigCircleBorderPaint = new Paint();
        mBigCircleBorderPaint.setAntiAlias(true);
        mBigCircleBorderPaint.setStyle(Paint.Style.STROKE);
        mBigCircleBorderPaint.setColor(Color.WHITE);
        mBigCircleBorderPaint.setStrokeWidth(PixelUtil.toPixelFromDIP(2));

        mBigFillCirclePaint = new Paint();
        mBigFillCirclePaint.setAntiAlias(true);
        mBigFillCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mBigFillCirclePaint.setColor(Color.WHITE);
        mBigFillCirclePaint.setStrokeWidth(PixelUtil.toPixelFromDIP(2));

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);

        mContentPaint = new Paint();
        mContentPaint.setAntiAlias(true);
        mContentPaint.setTextAlign(Paint.Align.CENTER);

        deleteActionIcon = new ActionIcon(mContext);
        deleteActionIcon.setSrcIcon(R.drawable.panel_polygon_remove);
        scaleActionIcon = new ActionIcon(mContext);
        scaleActionIcon.setSrcIcon(R.drawable.panel_polygon_resize);
        rotateActionIcon = new ActionIcon(mContext);
        rotateActionIcon.setSrcIcon(R.drawable.sweeper_polygon_rotate);
        renameActionIcon = new ActionIcon(mContext);
        renameActionIcon.setSrcIcon(R.drawable.sweeper_polygon_edit_name);
    }

    /**
     * isEdit gates all handle and icon drawing, and every removal through removeSelectedPoint.
     */
    void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * Stores the caller's list itself, not a copy. The box is refitted here whatever the state,
     * unlike updatePointList. On a null or empty list it returns early, so the previous Path,
     * midpoints and box stay in place.
     */
    void setPointList(List<PointF> pointList) {
        this.mPointList = pointList;
        updateAuxiliaryBoxPointsByPoints();
        if (CollectionUtils.isEmpty(mPointList)) {
            return;
        }
        this.mMiddlePointList.clear();
        mPath = new Path();
        for (int index = 0; index < mPointList.size(); index++) {
            if (index == 0) {
                // On a fresh Path, setLastPoint places the starting vertex the same way moveTo
                // would.
                mPath.setLastPoint(mPointList.get(index).x, mPointList.get(index).y);
                // The first midpoint belongs to the closing edge (last point to first), so
                // midpoint indices line up with vertex indices.
                mMiddlePointList.add(getMiddlePoint(mPointList.get(mPointList.size() - 1), mPointList.get(index)));
            } else {
                mMiddlePointList.add(getMiddlePoint(mPointList.get(index - 1), mPointList.get(index)));
                mPath.lineTo(mPointList.get(index).x, mPointList.get(index).y);
            }
        }
        // close() adds the edge from the last vertex back to the first, so the fill and the dashed
        // outline form a full loop.
        mPath.close();
    }

    /**
     * Leaving state 2 refits the box to the points, which drops any rotation the box picked up
     * while rotating.
     */
    void setState(int state) {
        this.currentState = state;
        if (currentState != 2) {
            updateAuxiliaryBoxPointsByPoints();
        }
    }

    /**
     * Scales every vertex about the box's top-left corner, so that the old bottom-right corner
     * lands on the touch point. Example: box (0,0)-(100,50) dragged to (200,100) gives
     * pre=(-100,-50) and cur=(-200,-100), so both ratios are 2, and vertex (100,50) moves to
     * (200,100). A touch past the origin gives a negative ratio, which mirrors the shape. A box
     * with zero width or height returns with no change.
     */
    void scalePoints(PointF currentPosition) {
        PointF centerPointF = getLeftTopPoint();
        PointF anchorPoint = getRightBottomPoint();
        float pre_x = centerPointF.x - anchorPoint.x;
        float pre_y = centerPointF.y - anchorPoint.y;
        float cur_x = centerPointF.x - currentPosition.x;
        float cur_y = centerPointF.y - currentPosition.y;
        if (pre_x == 0 || pre_y == 0) {
            return;
        }
        float ratio_x = cur_x / pre_x;
        float ratio_y = cur_y / pre_y;
        List<PointF> newPointArray = new ArrayList<>();
        for (PointF pointF : mPointList) {
            PointF newPointF = new PointF();
            float temp_x = pointF.x - centerPointF.x;
            float temp_y = pointF.y - centerPointF.y;
            newPointF.x = centerPointF.x + temp_x * ratio_x;
            newPointF.y = centerPointF.y + temp_y * ratio_y;
            newPointArray.add(newPointF);
        }
        updatePointList(newPointArray);
    }

    /**
     * Returns the unsigned angle, 0 to 180 degrees, between the vectors from the center to the
     * current point and from the center to the old point. It comes from the dot product divided by
     * the product of their lengths.
     */
    private float getDegree(float centerPointX, float centerPointY, float currentPointX, float currentPointY, float oldPointX, float oldPointY) {
        float currentDx = currentPointX - centerPointX;
        float oldDx = oldPointX - centerPointX;
        float currentDy = currentPointY - centerPointY;
        float oldDy = oldPointY - centerPointY;
        float cosB = (float) ((currentDx * oldDx + currentDy * oldDy) / (Math.sqrt(currentDx * currentDx + currentDy * currentDy) * Math.sqrt(oldDx * oldDx + oldDy * oldDy)));
        float cosValue = (float) Math.toDegrees(Math.acos(cosB));
        return cosValue;
    }

    /**
     * Measures the angle at start, not at center: from vector start→center to vector start→end, in
     * the range 0 to 360. The cosine is clamped before acos. A negative cross product turns the
     * angle into 360 minus it. Example: start (0,0), center (1,0), end (0,1) gives 90, while end
     * (0,-1) gives 270.
     */
    public static double getAngleWith360(PointF start, PointF center, PointF end) {
        double az = center.x - start.x;
        double bz = center.y - start.y;
        double cz = end.x - start.x;
        double dz = end.y - start.y;
        double p = az * cz + bz * dz;
        double a1 = Math.sqrt(az * az + bz * bz);
        double a2 = Math.sqrt(cz * cz + dz * dz);
        double cosine = p / (a1 * a2);
        if (cosine < -1.0) {
            cosine = -1.0;
        } else if (cosine > 1.0) {
            cosine = 1.0;
        }
        double originAngle = (Math.acos(cosine) * 180) / Math.PI;
        PointF vecA = new PointF(center.x - start.x, center.y - start.y);
        PointF vecB = new PointF(end.x - start.x, end.y - start.y);
        Boolean clockwise = (vecA.x * vecB.y - vecB.x * vecA.y) < 0;
        if (clockwise) {
            originAngle = 360 - originAngle;
        }
        return originAngle;
    }

    /**
     * Wraps an index by one list length only. For a list of 5, -1 gives 4 and 6 gives 1. The valid
     * input range is -size to 2*size-1.
     */
    int getRealIndex(int index) {
        if (index < 0) {
            index += mPointList.size();
        }
        if (index > mPointList.size() - 1) {
            index -= mPointList.size();
        }
        return index;
    }


    /**
     * Uses point indexPre as the vertex and compares two angles measured from its line toward
     * point index. One angle is to the candidate (xx,yy), the other to point indexNext. The result
     * is true when both sit on the same side of 180, which means the candidate stays on the same
     * side of that line as indexNext. An exact 180 on either side counts as true. A zero angle
     * (candidate along the line toward index) is false.
     */
    boolean checkAngle(int indexPre, int index, int indexNext, float xx, float yy) {
        PointF pointFPre = mPointList.get(getRealIndex(indexPre));
        PointF pointF = mPointList.get(getRealIndex(index));
        PointF pointFNext = mPointList.get(getRealIndex(indexNext));
        PointF currentPointF = new PointF(xx, yy);
        float angle = (float) getAngleWith360(pointFPre, pointF, currentPointF);
        if (angle == 0) {
            return false;
        }
        float angleOld = (float) getAngleWith360(pointFPre, pointF, pointFNext);
        boolean result = !((angle - 180) * (angleOld - 180) < 0);
        return result;
    }

    /**
     * For a dragged vertex, checks both neighbours: the line from index-1 toward index-2, and the
     * line from index+1 toward index+2. The new position must stay on the side where the vertex
     * already was, relative to each line. Example with 4 points and index 0: the checks use
     * vertices 3→2 and 1→2.
     */
    boolean checkPolygonAngle(int index, float xx, float yy) {
        boolean pre = checkAngle(index - 1, index - 2, index, xx, yy);
        boolean next = checkAngle(index + 1, index + 2, index, xx, yy);
        return pre && next;
    }

    /**
     * 判断点是否在多边形内部
     *
     * @param point 检测点
     * @return true点在多边形内部  false点在多边形外部
     */
    public boolean isPolygonContainsPoint(PointF point) {
        // Casts a ray from the point toward +x and counts the edges it crosses; an odd count means
        // inside. The half-open y range stops a shared vertex from being counted twice. Example:
        // square (0,0),(10,0),(10,10),(0,10) with point (5,5): only the edge at x=10 lies right of
        // 5, so nCross=1 and the point is inside. An empty list gives false.
        int nCross = 0;
        for (int i = 0; i < mPointList.size(); i++) {
            PointF p1 = mPointList.get(i);
            PointF p2 = mPointList.get((i + 1) % mPointList.size());
            // 取多边形任意一个边,做点point的水平延长线,求解与当前边的交点个数
            // p1p2是水平线段,要么没交点,要么有无限个交点
            if (p1.y == p2.y)
                continue;
            // 交点在p1p2延长线上
            if (point.y < Math.min(p1.y, p2.y))
                continue;
            // 交点在p1p2延长线上
            if (point.y >= Math.max(p1.y, p2.y))
                continue;
            // 求交点的X坐标
            double x = (point.y - p1.y) * (p2.x - p1.x) / (p2.y - p1.y) + p1.x;
            if (x > point.x)
                nCross++; // 只统计单边交点
        }
        return (nCross % 2 == 1);
    }

    /**
     * With vertex index moved to (xx,yy), returns false when either new edge (to the previous or
     * the next neighbour) crosses an edge not attached to the moved vertex. Index 0 tests edges
     * 1→2 through (size-2)→(size-1). The last index tests edges 0→1 through (size-3)→(size-2). Any
     * other index skips the edges starting at index-1 and at index, and includes the wrap edge
     * last→0.
     */
    boolean checkPolygon(int index, float xx, float yy) {
        if (index == 0) {
            PointF point1 = mPointList.get(1);
            PointF point2 = mPointList.get(mPointList.size() - 1);
            for (int i = 1; i < mPointList.size() - 1; i++) {
                PointF e1 = mPointList.get(i);
                PointF e2 = mPointList.get(i + 1);
                if (intersection(xx, yy, point1.x, point1.y, e1.x, e1.y, e2.x, e2.y)) {
                    return false;
                }
                if (intersection(xx, yy, point2.x, point2.y, e1.x, e1.y, e2.x, e2.y)) {
                    return false;
                }
            }
        } else if (index == mPointList.size() - 1) {
            PointF point1 = mPointList.get(0);
            PointF point2 = mPointList.get(mPointList.size() - 2);
            for (int i = 0; i < mPointList.size() - 2; i++) {
                PointF e1 = mPointList.get(i);
                PointF e2 = mPointList.get(i + 1);
                if (intersection(xx, yy, point1.x, point1.y, e1.x, e1.y, e2.x, e2.y)) {
                    return false;
                }
                if (intersection(xx, yy, point2.x, point2.y, e1.x, e1.y, e2.x, e2.y)) {
                    return false;
                }
            }
        } else {
            PointF point1 = mPointList.get(index - 1);
            PointF point2 = mPointList.get(index + 1);
            for (int i = 0; i < mPointList.size(); i++) {
                if (i == index || i == index - 1) {
                    continue;
                }
                PointF e1 = mPointList.get(i);
                // The wrap edge from the last vertex back to vertex 0 is tested too; the two end
                // branches above exclude it because it touches their moved vertex.
                PointF e2 = i == mPointList.size() - 1 ? mPointList.get(0) : mPointList.get(i + 1);
                if (intersection(xx, yy, point1.x, point1.y, e1.x, e1.y, e2.x, e2.y)) {
                    return false;
                }
                if (intersection(xx, yy, point2.x, point2.y, e1.x, e1.y, e2.x, e2.y)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Segment test. Segments that share an endpoint exactly never count, so neighbour edges
     * meeting at a vertex pass. Next, a bounding-box overlap check rules out far-apart segments.
     * Then two cross-product tests require each segment's endpoints to lie on opposite sides of,
     * or on, the other's line. A product of 0 still counts as crossing, so touching counts.
     */
    private boolean intersection(double l1x1, double l1y1, double l1x2, double l1y2, double l2x1,
                                 double l2y1, double l2x2, double l2y2) {
        if (l1x1 == l2x1 && l1y1 == l2y1) {
            return false;
        }
        if (l1x1 == l2x2 && l1y1 == l2y2) {
            return false;
        }
        if (l1x2 == l2x1 && l1y2 == l2y1) {
            return false;
        }
        if (l1x2 == l2x2 && l1y2 == l2y2) {
            return false;
        }
        // 以一条线的两个端点为坐标值域 与另一条线的两个端点为背景比较，可以只有一个线端点与之重合
        if (Math.max(l1x1, l1x2) < Math.min(l2x1, l2x2) || Math.max(l1y1, l1y2) < Math.min(l2y1, l2y2)) {
            return false;
        }
        if (Math.max(l2x1, l2x2) < Math.min(l1x1, l1x2) || Math.max(l2y1, l2y2) < Math.min(l1y1, l1y2)) {
            return false;
        }
        // Example: (0,0)-(2,2) against (0,2)-(2,0). The two side values are 4 and -4, the product
        // is -16, which is not greater than 0, so the test goes on.
        if ((((l1x1 - l2x1) * (l2y2 - l2y1) - (l1y1 - l2y1) * (l2x2 - l2x1)) * ((l1x2 - l2x1) * (l2y2 - l2y1) - (l1y2 - l2y1) * (l2x2 - l2x1))) > 0) {
            return false;
        }

        if ((((l2x1 - l1x1) * (l1y2 - l1y1) - (l2y1 - l1y1) * (l1x2 - l1x1)) * ((l2x2 - l1x1) * (l1y2 - l1y1) - (l2y2 - l1y1) * (l1x2 - l1x1))) > 0) {
            return false;
        }

        return true;
    }

    /**
     * Same rebuild as setPointList, with two differences. The box is refitted only outside state
     * 2, so a rotated box survives. An empty list is still stored before the early return, which
     * leaves the old Path drawn.
     */
    void updatePointList(List<PointF> pointList) {
        this.mPointList = pointList;
        if (CollectionUtils.isEmpty(pointList)) {
            return;
        }
        if (getCurrentState() != 2) {
            updateAuxiliaryBoxPointsByPoints();
        }
        mPath = new Path();
        this.mMiddlePointList.clear();
        for (int i = 0; i < mPointList.size(); i++) {
            if (i == 0) {
                mPath.setLastPoint(mPointList.get(i).x, mPointList.get(i).y);
                mMiddlePointList.add(getMiddlePoint(mPointList.get(mPointList.size() - 1), mPointList.get(i)));
            } else {
                mMiddlePointList.add(getMiddlePoint(mPointList.get(i - 1), mPointList.get(i)));
                mPath.lineTo(mPointList.get(i).x, mPointList.get(i).y);
            }
        }
        mPath.close();
    }

    /**
     * Linear min/max scan over the points. Example: (3,1),(5,4),(1,2) gives corners
     * (1,1),(5,1),(5,4),(1,4).
     */
    private void updateAuxiliaryBoxPointsByPoints() {
        if (CollectionUtils.isEmpty(mPointList)) {
            return;
        }
        PointF onePoint = mPointList.get(0);
        float max_x = onePoint.x;
        float min_x = onePoint.x;
        float max_y = onePoint.y;
        float min_y = onePoint.y;
        for (PointF pointF : mPointList) {
            if (pointF.x > max_x) {
                max_x = pointF.x;
            }
            if (pointF.y > max_y) {
                max_y = pointF.y;
            }
            if (pointF.x < min_x) {
                min_x = pointF.x;
            }
            if (pointF.y < min_y) {
                min_y = pointF.y;
            }
        }
        auxiliaryBoxPoints.clear();
        auxiliaryBoxPoints.add(new PointF(min_x, min_y));
        auxiliaryBoxPoints.add(new PointF(max_x, min_y));
        auxiliaryBoxPoints.add(new PointF(max_x, max_y));
        auxiliaryBoxPoints.add(new PointF(min_x, max_y));
        updateBoxPath();
    }

    /**
     * Joins the four corners in order into a closed path. After updatePoints has mapped the
     * corners in state 2, this path can be a turned rectangle.
     */
    public void updateBoxPath() {
        mBoxPath = new Path();
        for (int index = 0; index < auxiliaryBoxPoints.size(); index++) {
            if (index == 0) {
                mBoxPath.setLastPoint(auxiliaryBoxPoints.get(index).x, auxiliaryBoxPoints.get(index).y);
            } else {
                mBoxPath.lineTo(auxiliaryBoxPoints.get(index).x, auxiliaryBoxPoints.get(index).y);
            }
        }
        mBoxPath.close();
    }

    /**
     * Returns null when either point is null, so a midpoint list can hold null entries.
     */
    PointF getMiddlePoint(PointF p1, PointF p2) {
        if (p1 == null || p2 == null) {
            return null;
        }
        PointF pointF = new PointF();
        pointF.x = (p1.x + p2.x) / 2;
        pointF.y = (p1.y + p2.y) / 2;
        return pointF;
    }

    void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * bgColor sets the fill, the dashed outline, the vertex rings and the selected-vertex dot.
     * borderColor sets only the dashed box. Color.parseColor throws IllegalArgumentException on
     * strings it cannot parse.
     */
    void setBoxColor(String bgColor, String borderColor) {
        mBgPaint.setColor(Color.parseColor(bgColor));
        mBorderPaint.setColor(Color.parseColor(bgColor));
        mBigCircleBorderPaint.setColor(Color.parseColor(bgColor));
        mBigFillCirclePaint.setColor(Color.parseColor(bgColor));
        mBoxBorderPaint.setColor(Color.parseColor(borderColor));
    }

    /**
     * size is in sp and turned into pixels for the text paint.
     */
    void setContent(String content, String color, int size) {
        this.content = content;
        mContentPaint.setTextSize(PixelUtil.toPixelFromSP(size));
        mContentPaint.setColor(Color.parseColor(color));
    }

    String getContent() {
        return this.content;
    }

    void setContent(String content) {
        this.content = content;
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * The midpoint of corners 0 and 2, which is the box center even after the corners have been
     * turned.
     */
    private PointF getOriginCenterPoint() {
        return new PointF((auxiliaryBoxPoints.get(0).x + auxiliaryBoxPoints.get(2).x) / 2,
                (auxiliaryBoxPoints.get(0).y + auxiliaryBoxPoints.get(2).y) / 2);
    }

    public List<PointF> getCurrentPointList() {
        return this.mPointList;
    }

    public List<PointF> getMiddlePointList() {
        return this.mMiddlePointList;
    }

    /**
     * A null or empty color is ignored, and only the fill color changes.
     */
    void setContentColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        mBgPaint.setColor(Color.parseColor(color));
    }

    /**
     * Paints layer by layer: outline, then fill, then the box (states 2 to 5), then handles or an
     * icon, then the name on top. The fill is drawn after the dashed outline, so where it is
     * opaque it covers the inner half of the stroke.
     */
    void draw(Canvas canvas) {
        if (mPath == null) {
            return;
        }
        Path path = new Path();
        path.addPath(mPath);
        canvas.drawPath(path, mBorderPaint);
        canvas.drawPath(path, mBgPaint);
        if (isEdit) {
            switch (currentState) {
                case 2:
                case 3:
                case 4:
                case 5:
                    drawAuxiliaryBox(canvas);
                    break;
                default:
                    break;
            }
        }
        if (currentState == 1 && isEdit) {
            drawCircles(canvas, mPointList, 5, mBigCirclePaint, mBigCircleBorderPaint);
            drawCircles(canvas, mMiddlePointList, 3, mSmallCirclePaint, mSmallCircleBorderPaint);
            // The bounds check keeps a stale selectedIndex from reading past the list, for example
            // after a vertex was removed.
            if (mPointList != null && mPointList.size() > selectedIndex && selectedIndex > -1) {
                canvas.drawCircle(mPointList.get(selectedIndex).x, mPointList.get(selectedIndex).y, PixelUtil.toPixelFromDIP(3), mBigFillCirclePaint);
            }
        }
        if (currentState == 3 && isEdit) {
            // The scale icon sits on the bottom-right corner, the corner scalePoints moves to the
            // touch. The other icons sit on the top-right corner.
            scaleActionIcon.draw(canvas, getRightBottomPoint().x, getRightBottomPoint().y);
        }
        if (currentState == 2 && isEdit) {
            rotateActionIcon.draw(canvas, getRightTopPoint().x, getRightTopPoint().y);
        }
        if (currentState == 4 && isEdit) {
            renameActionIcon.draw(canvas, getRightTopPoint().x, getRightTopPoint().y);
        }
        if (currentState == 5 && isEdit) {
            deleteActionIcon.draw(canvas, getRightTopPoint().x, getRightTopPoint().y);
        }

        if (!TextUtils.isEmpty(content)) {
            drawAreaName(canvas);
        }
    }

    /**
     * Draws each corner as a 6dp square (3dp half-size) with a white fill and a grey outline.
     */
    private void drawAuxiliaryBox(Canvas canvas) {
        if (auxiliaryBoxPoints == null || auxiliaryBoxPoints.size() == 0) {
            return;
        }
        float length = PixelUtil.toPixelFromDIP(3);
        canvas.drawPath(mBoxPath, mBoxBorderPaint);
        for (PointF pointF : auxiliaryBoxPoints) {
            canvas.drawRect(pointF.x - length, pointF.y - length, pointF.x + length, pointF.y + length, mBoxPointPaint);
            canvas.drawRect(pointF.x - length, pointF.y - length, pointF.x + length, pointF.y + length, mBoxBorderPointPaint);
        }
    }

    /**
     * Each point is drawn twice with the same radius: fill first, then the ring on top. draw uses
     * 5dp for vertices and 3dp for midpoints.
     */
    private void drawCircles(Canvas canvas, List<PointF> pointList, int radius, Paint pointPaint, Paint pointBorderPaint) {
        if (pointList != null && pointList.size() > 0) {
            for (PointF pointF : pointList) {
                canvas.drawCircle(pointF.x, pointF.y, PixelUtil.toPixelFromDIP(radius), pointPaint);
                canvas.drawCircle(pointF.x, pointF.y, PixelUtil.toPixelFromDIP(radius), pointBorderPaint);
            }
        }
    }

    /**
     * Centers the wrapped lines on the box center. The first baseline sits at centerY minus
     * (n/2-1)*fontHeight, and each later line moves down by one fontHeight. Example with
     * fontHeight 20: 2 lines put baselines at centerY and centerY+20, and 1 line puts its baseline
     * at centerY+10.
     */
    private void drawAreaName(Canvas canvas) {
        Paint.FontMetrics fontMetrics = mContentPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        RectF rectF = getBound();
        float areaWidth = rectF.right - rectF.left;
        String[] texts = newAutoSplit(content, mContentPaint, areaWidth);
        texts = clearDuplicateContent(texts);
        if (texts == null) {
            return;
        }
        float offsetY = (texts.length / 2f - 1f) * fontHeight;
        for (String text : texts) {
            if (!TextUtils.isEmpty(text)) {
                canvas.drawText(text, rectF.centerX(), rectF.centerY() - offsetY, mContentPaint);
                offsetY -= fontHeight;
            }
        }
    }

    /**
     * Midpoint of two points, like getMiddlePoint but without the null check.
     */
    PointF getCenterPoint(PointF p1, PointF p2) {
        PointF centerP = new PointF();
        centerP.x = (p1.x + p2.x) / 2;
        centerP.y = (p1.y + p2.y) / 2;
        return centerP;
    }

    /**
     * 获取单行文字高度（以首字符计算）
     */
    int getSingleLineTextHeight(String name, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(name, 0, 1, bounds);
        int height = bounds.bottom - bounds.top;
        return height;
    }

    /**
     * Multiplies the line count by the first line's glyph height plus the spacing. Example: 3
     * lines with a 14px glyph give 3*(10+14)=72. Null or empty input gives 0.
     */
    int getAllTextHeight(String[] names) {
        if (names == null || names.length == 0) {
            return 0;
        }
        int singleHeight = getSingleLineTextHeight(names[0], mContentPaint);
        return names.length * (TEXT_HEIGHT_SPACE + singleHeight);
    }

    /**
     * Horizontal gap between the top corners of the box, cut down to an int.
     */
    int getAreaWidth() {
        PointF leftTopPointF = getLeftTopPoint();
        PointF rightTopPoint = getRightTopPoint();
        return (int) Math.abs(leftTopPointF.x - rightTopPoint.x);
    }

    /**
     * Vertical gap between the left corners of the box, cut down to an int.
     */
    int getAreaHeight() {
        PointF leftTopPointF = getLeftTopPoint();
        PointF leftBottomPoint = getLeftBottomPoint();
        return (int) Math.abs(leftTopPointF.y - leftBottomPoint.y);
    }

    /**
     * Wraps text to width minus a 40px margin on each side. If the text fits in full width it
     * stays as one line. The slot count is the total width divided by the usable width, rounded
     * up. If the usable width is not larger than the first character, the first character's width
     * is used instead.
     */
    private String[] autoSplit(String content, Paint p, float width) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        int length = content.length();
        float textWidth = p.measureText(content);
        if (textWidth <= width) {
            return new String[]{content};
        }

        int index = 0;
        int end = 1;
        int i = 0;
        int margin = 40;
        char cha = content.charAt(0);
        String cahs = cha + "";
        float charWidth = p.measureText(cahs);
        float single = charWidth;
        if (width - margin * 2 > charWidth) {
            single = width - margin * 2;
        }

        int line = (int) Math.ceil(textWidth / single); // 文字长度除以单行宽度，向上取整，大于1即折行
        if (line <= 0) {
            return null;
        }
        String[] lines = new String[line];

        while (index < length) {
            // A line is cut once the span [index,end) plus both margins is wider than width. The
            // character that pushed it over stays on that line.
            if (p.measureText(content, index, end) + margin * 2 > width) {
                lines[i++] = (String) content.subSequence(index, end);

                index = end;// 上一个end的结果出现了左闭右开，所以下一行文字段落继续从这次开始

            }

            if (end == length && index < length) {
                lines[i++] = (String) content.subSequence(index, end);
                break;
            }
            end++;
        }

        return lines;
    }

    /**
     * Wraps text into lines of a fixed width of 120dp in pixels. The array size is the total text
     * width divided by that, rounded up. Example: 500px of text with a 360px line gives 2 slots.
     * Unused slots remain null, and clearDuplicateContent later drops them.
     */
    private String[] newAutoSplit(String content, Paint p, float width) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        int length = content.length();
        float textWidth = p.measureText(content);

        int index = 0;
        int end = 1;
        int i = 0;

        int oneWidth = 120;
        float singleWidth = PixelUtil.toPixelFromDIP(oneWidth);

        int line = (int) Math.ceil(textWidth / singleWidth); // 文字长度除以单行宽度，向上取整，大于1即折行
        if (line <= 0) {
            return null;
        }
        String[] lines = new String[line];

        while (index < length) {
            // The span [index,end) becomes a line as soon as it is wider than the limit. It
            // includes the last character, so a line can run one character past the limit.
            if (p.measureText(content, index, end) > singleWidth) {
                lines[i++] = (String) content.subSequence(index, end);

                index = end;// 上一个end的结果出现了左闭右开，所以下一行文字段落继续从这次开始

            }

            // Once end reaches the text length, whatever has not been emitted becomes the last
            // line. If the cut above has just used up the text, index equals length and nothing is
            // added twice.
            if (end == length && index < length) {
                lines[i++] = (String) content.subSequence(index, end);
                break;
            }
            end++;
        }

        return lines;
    }

    /**
     * Keeps the non-null, non-empty entries in order; repeated strings are not removed. Null input
     * gives an empty array, never null.
     */
    private String[] clearDuplicateContent(String[] content) {
        List<String> strings = new ArrayList<>();
        if (content != null) {
            for (String s : content) {
                if (!TextUtils.isEmpty(s)) {
                    strings.add(s);
                }
            }
        }
        return strings.toArray(new String[strings.size()]);
    }

    /**
     * Result codes: -2 if not editable or not in state 1, -1 if no vertex is selected or there are
     * no points, -3 if fewer than 4 points remain (so at least 3 are kept), and 0 on success. The
     * vertex is removed from the shared list in place, but the Path and midpoints are not rebuilt
     * here, so the old shape is drawn until the list is passed to updatePointList or setPointList.
     */
    int removeSelectedPoint() {
        // 状态为不可编辑状态，直接返回编辑本身异常
        if (!isEdit) {
            return -2;
        }

        // 当前未处于顶点编辑状态，返回非法操作
        if (currentState != 1) {
            return -2;
        }

        // 当前未选择顶点，返回非法操作
        if (selectedIndex == -1) {
            return -1;
        }

        // Point Error
        if (mPointList == null) {
            return -1;
        }

        if (mPointList.size() < 4) {
            return -3;
        }

        mPointList.remove(selectedIndex);
        selectedIndex = -1;

        return 0;
    }


    /**
     * Average of the first two pointers, so the event must carry at least two pointers.
     */
    PointF getMidPoint(MotionEvent event) {
        PointF point = new PointF();
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
        return point;
    }

    /**
     * 获得包围盒点的坐标
     */
    PointF getLeftTopPoint() {
        if (auxiliaryBoxPoints != null && auxiliaryBoxPoints.size() > 0) {
            return auxiliaryBoxPoints.get(0);
        }
        return null;
    }

    PointF getRightTopPoint() {
        if (auxiliaryBoxPoints != null && auxiliaryBoxPoints.size() > 0) {
            return auxiliaryBoxPoints.get(1);
        }
        return null;
    }

    PointF getRightBottomPoint() {
        if (auxiliaryBoxPoints != null && auxiliaryBoxPoints.size() > 0) {
            return auxiliaryBoxPoints.get(2);
        }
        return null;
    }

    PointF getLeftBottomPoint() {
        if (auxiliaryBoxPoints != null && auxiliaryBoxPoints.size() > 0) {
            return auxiliaryBoxPoints.get(3);
        }
        return null;
    }

    /**
     * Maps vertex 0 and vertex 2 through mMatrix and returns their midpoint. For a four-point
     * rectangle listed around its outline, that is its center. Needs at least three points.
     */
    public PointF getCenterPoint() {
        float[] dst = new float[4];
        PointF leftTopPointF = mPointList.get(0);
        PointF rightBottomPointF = mPointList.get(2);
        mMatrix.mapPoints(dst, new float[]{leftTopPointF.x, leftTopPointF.y, rightBottomPointF.x, rightBottomPointF.y});
        return new PointF((dst[2] + dst[0]) / 2, (dst[3] + dst[1]) / 2);
    }

    /**
     * Width is the distance from vertex 0 to vertex 1, and height is the distance from vertex 1 to
     * vertex 2. Example: (0,0),(4,0),(4,3) gives 4 by 3.
     */
    Pair<Float, Float> getWidthAndHeight(Matrix transformMatrix) {
        PointF leftTopPointF = mPointList.get(0);
        PointF rightTopPointF = mPointList.get(1);
        PointF rightBottomPointF = mPointList.get(2);
        float width = (float) Math.sqrt(Math.pow(leftTopPointF.x - rightTopPointF.x, 2) + Math.pow(leftTopPointF.y - rightTopPointF.y, 2));
        float height = (float) Math.sqrt(Math.pow(rightTopPointF.x - rightBottomPointF.x, 2) + Math.pow(rightTopPointF.y - rightBottomPointF.y, 2));
        return Pair.create(width, height);
    }

    /**
     * Same measurement as above, taken from the given list.
     */
    Pair<Float, Float> getWidthAndHeight(List<PointF> pointList) {
        PointF leftTopPointF = pointList.get(0);
        PointF rightTopPointF = pointList.get(1);
        PointF rightBottomPointF = pointList.get(2);
        float width = (float) Math.sqrt(Math.pow(leftTopPointF.x - rightTopPointF.x, 2) + Math.pow(leftTopPointF.y - rightTopPointF.y, 2));
        float height = (float) Math.sqrt(Math.pow(rightTopPointF.x - rightBottomPointF.x, 2) + Math.pow(rightTopPointF.y - rightBottomPointF.y, 2));
        return Pair.create(width, height);
    }

    /**
     * Straight-line distance between the first two pointers.
     */
    float getMultiTouchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Distance from the first pointer to the given point; the two methods below give its signed x
     * and y parts.
     */
    float getSingleTouchDistance(MotionEvent event, PointF imageMidPoint) {
        float x = event.getX(0) - imageMidPoint.x;
        float y = event.getY(0) - imageMidPoint.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    float getSingleTouchDistanceX(MotionEvent event, PointF imageMidPoint) {
        return event.getX(0) - imageMidPoint.x;
    }

    float getSingleTouchDistanceY(MotionEvent event, PointF imageMidPoint) {
        return event.getY(0) - imageMidPoint.y;
    }

    float getDistance(PointF pointOne, PointF pointTwo) {
        return (float) Math.sqrt(Math.pow(pointOne.x - pointTwo.x, 2) + Math.pow(pointOne.y - pointTwo.y, 2));
    }

    /**
     * Exact bounds of the box path, taken from a copy. After a rotation in state 2 these are the
     * upright bounds of the turned box.
     */
    RectF getBound() {
        Path transformPath = new Path();
        transformPath.addPath(mBoxPath);
        RectF box = new RectF();
        transformPath.computeBounds(box, true);
        return box;
    }

    Matrix getMatrix() {
        return this.mMatrix;
    }

    public void setMatrix(Matrix matrix) {
        this.mMatrix = matrix;
    }

    //计算旋转角度，顺时针为正
    public float calRotateAngle(PointF centerPoint, PointF initPoint, PointF rotatePoint) {
        float valueR = (float) Math.pow((centerPoint.x - initPoint.x), 2) + (float) Math.pow((centerPoint.y - initPoint.y), 2);
        float valueP = (float) Math.pow((centerPoint.x - rotatePoint.x), 2) + (float) Math.pow((centerPoint.y - rotatePoint.y), 2);
        float valueW = (float) Math.pow((initPoint.x - rotatePoint.x), 2) + (float) Math.pow((initPoint.y - rotatePoint.y), 2);
        double cos = (valueR + valueP - valueW) / (Math.sqrt(valueR) * 2 * Math.sqrt(valueP));
        if (cos > 1) {
            cos = 1;
        } else if (cos < -1) {
            cos = -1;
        }
        double radian = Math.acos(cos);
        float cross = (initPoint.x - centerPoint.x) * (rotatePoint.y - centerPoint.y) - (initPoint.y - centerPoint.y) * (rotatePoint.x - centerPoint.x);
        boolean isClockwise;
        if (cross > 0) {
            isClockwise = true;
        } else {
            isClockwise = false;
        }
        double angle = Math.toDegrees(radian);
        return (float) (isClockwise ? angle : -angle);
    }

    /**
     * The new list holds the same PointF objects, so the shift changes the points of any list that
     * shares them. Example: dx=5 moves (1,2) to (6,2). The rebuild then goes through
     * updatePointList.
     */
    public void postTranslate(float dx, float dy) {
        List<PointF> pointFList = new ArrayList<>();
        pointFList.addAll(mPointList);
        for (PointF pointF : pointFList) {
            pointF.x += dx;
            pointF.y += dy;
        }
        updatePointList(pointFList);
    }

    /**
     * Maps each vertex into a new PointF. In state 2 the box corners are mapped first, with the
     * same matrix, so they turn with the shape. The updatePointList call after that leaves them
     * alone because of that state.
     */
    public void updatePoints(Matrix matrix) {
        if (mPointList == null || mPointList.size() == 0) {
            return;
        }
        List<PointF> newPointFList = new ArrayList<>();
        for (PointF pointF : mPointList) {
            float[] dst = new float[2];
            matrix.mapPoints(dst, new float[]{pointF.x, pointF.y});
            PointF newPointF = new PointF(dst[0], dst[1]);
            newPointFList.add(newPointF);
        }

        if (getCurrentState() == 2) {
            List<PointF> newBoxPointFList = new ArrayList<>();
            for (PointF pointF : auxiliaryBoxPoints) {
                float[] dst = new float[2];
                matrix.mapPoints(dst, new float[]{pointF.x, pointF.y});
                PointF newPointF = new PointF(dst[0], dst[1]);
                newBoxPointFList.add(newPointF);
            }
            auxiliaryBoxPoints.clear();
            auxiliaryBoxPoints.addAll(newBoxPointFList);
            updateBoxPath();
        }
        updatePointList(newPointFList);
    }

    /**
     * Maps the given list, not the current points, stores the result, and refits the box whatever
     * the state. The updatePointList call after that refits it again outside state 2. A null list
     * is ignored.
     */
    public void updatePoints(Matrix matrix, List<PointF> pointFList) {
        if (pointFList == null) {
            return;
        }
        List<PointF> newPointFList = new ArrayList<>();
        for (PointF pointF : pointFList) {
            float[] dst = new float[2];
            matrix.mapPoints(dst, new float[]{pointF.x, pointF.y});
            PointF newPointF = new PointF(dst[0], dst[1]);
            newPointFList.add(newPointF);
        }
        this.mPointList = newPointFList;
        updateAuxiliaryBoxPointsByPoints();
        updatePointList(newPointFList);
    }

    public void setRotate(int angle) {

    }
}
