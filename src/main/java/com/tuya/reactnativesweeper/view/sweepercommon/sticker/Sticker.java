/*
 * Holds one four-cornered map area and draws it as a filled, dashed-outline polygon with a
 * centred, wrapped text label. setPointList builds the closed path from the corner list and, when
 * the corners are not axis-aligned, derives a starting rotation into mMatrix. updatePointList,
 * postTranslate and the updatePoints overloads rebuild only the path and leave that rotation as it
 * was. The corner list is read by index: 0 to 3 are the left-top, right-top, right-bottom and
 * left-bottom corners as the getters return them, so most geometry methods need at least four
 * points (some only three). The remaining helpers measure distances, midpoints and angles from
 * touch events or points.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.sticker;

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
import com.tuya.reactnativesweeper.util.CollectionUtils;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.List;

public class Sticker {

    /**
     * Vertical gap in pixels added per line by getAllTextHeight.
     */
    private static int TEXT_HEIGHT_SPACE = 10;
    private final String TAG = "Sticker";
    /**
     * Closed polygon through the corners; stays null until a non-empty list is set, and draw and
     * getBound depend on it.
     */
    private Path mPath;
    private Path mNamePath;
    private Paint mBorderPaint;
    private Paint mBgPaint;
    private Paint mContentPaint;
    private String content;
    /**
     * Rotation in degrees from the unrotated box to the current corners, set only by
     * initRotateRect.
     */
    private float originAngle;
    /**
     * Identity unless setPointList detects rotation or setMatrix replaces it; getCenterPoint maps
     * corners through it.
     */
    private Matrix mMatrix;
    private List<PointF> mPointList;


    Sticker() {
        mMatrix = new Matrix();
        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStrokeWidth(PixelUtil.toPixelFromDIP(1));
        // Dashes of 10 px on and 5 px off, starting at phase 0.
        mBorderPaint.setPathEffect(new DashPathEffect(new float[]{10, 5, 10, 5}, 0));


        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);

        mContentPaint = new Paint();
        mContentPaint.setAntiAlias(true);
        mContentPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Stores the list even when it is null or empty, but in that case keeps the previous path and
     * rotation. Rotation is only checked here, so later point updates never change mMatrix.
     */
    void setPointList(List<PointF> pointFList) {
        mPointList = pointFList;
        if (CollectionUtils.isEmpty(pointFList)) return;
        mPath = new Path();
        for (int i = 0; i < mPointList.size(); i++) {
            if (i == 0) {
                // On a new empty path setLastPoint acts as the starting point, like moveTo.
                mPath.setLastPoint(mPointList.get(i).x, mPointList.get(i).y);
            } else {
                mPath.lineTo(mPointList.get(i).x, mPointList.get(i).y);
            }
        }
        mPath.close();
        // isRotated and initRotateRect read points 0 to 2, so a non-empty list needs at least
        // three points.
        if (isRotated(mPointList)) {
            initRotateRect();
        }

    }

    /**
     * Same path rebuild as setPointList but without the rotation check, so mMatrix and originAngle
     * stay as they were.
     */
    void updatePointList(List<PointF> pointFList) {
        mPointList = pointFList;
        if (CollectionUtils.isEmpty(pointFList)) return;
        mPath = new Path();
        for (int i = 0; i < mPointList.size(); i++) {
            if (i == 0) {
                mPath.setLastPoint(mPointList.get(i).x, mPointList.get(i).y);
            } else {
                mPath.lineTo(mPointList.get(i).x, mPointList.get(i).y);
            }
        }
        mPath.close();
    }

    void setBoxColor(String color, String border) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        mBgPaint.setColor(Color.parseColor(color));
        mBorderPaint.setColor(Color.parseColor(border));
    }

    void setContent(String str, String color, int size) {
        content = str;
        // The size is taken in sp and converted to pixels for the paint.
        mContentPaint.setTextSize(PixelUtil.toPixelFromSP(size));
        mContentPaint.setColor(Color.parseColor(color));

    }

    String getContent() {
        return content;
    }

    void setContent(String str) {
        content = str;
    }

    //矫正旋转矩形的坐标点
    private void initRotateRect() {
        // Compares where the left-top corner would sit if the box were unrotated with where point
        // 0 actually is; the signed angle between them, about the diagonal midpoint, becomes the
        // rotation stored in mMatrix.
        PointF leftTopPoint = getUnRotatedLeftTopPoint();
        L.d(TAG, "origin left:" + leftTopPoint.x + " y:" + leftTopPoint.y + "  now left x:" + mPointList.get(0).x + " y:" + mPointList.get(0).y);
        originAngle = calRotateAngle(getOriginCenterPoint(), leftTopPoint, mPointList.get(0));
        L.d(TAG, "orgin angle:" + originAngle);
        mMatrix.setRotate(originAngle, getOriginCenterPoint().x, getOriginCenterPoint().y);
    }


    //不规则矩形，以对角线得到中心点
    private PointF getOriginCenterPoint() {
        // Midpoint of the diagonal from point 0 to point 2, which is the centre of any
        // parallelogram.
        PointF corPointF = new PointF();
        corPointF.x = (mPointList.get(0).x + mPointList.get(2).x) / 2;
        corPointF.y = (mPointList.get(0).y + mPointList.get(2).y) / 2;
        return corPointF;

    }


    public List<PointF> getCurrentPointList() {
        return mPointList;

    }

    /**
     * True when the first edge is not horizontal, or when point 0 lies right of and below point 2
     * (a box turned by 180 degrees keeps a horizontal first edge). For example, corners
     * (0,0),(10,0),(10,5),(0,5) give false.
     */
    private boolean isRotated(List<PointF> mPointList) {
        //是否旋转
        if (mPointList.get(1).y - mPointList.get(0).y != 0 || (mPointList.get(0).x > mPointList.get(2).x && mPointList.get(0).y > mPointList.get(2).y)) {
            return true;
        }
        return false;
    }

    //获取矫正后的左上角坐标
    private PointF getUnRotatedLeftTopPoint() {
        // Side lengths are cut to int before halving, so halves use integer division: a 101 px
        // edge gives 50. Centre minus the half sizes is the left-top corner of the same box with
        // no rotation.
        PointF pointF = new PointF();

        int acrossSide = (int) getDistance(mPointList.get(0), mPointList.get(1));
        int verticalSide = (int) getDistance(mPointList.get(1), mPointList.get(2));

        PointF centerPoint = getOriginCenterPoint();
        L.d(TAG, "acrossSide:" + acrossSide + " verticalSide:" + verticalSide);
        L.d(TAG, "center:" + centerPoint.x + " y:" + centerPoint.y);
        pointF.x = centerPoint.x - acrossSide / 2;
        pointF.y = centerPoint.y - verticalSide / 2;


        return pointF;
    }

    void setContentColor(String color) {
        if (TextUtils.isEmpty(color)) return;
        mBgPaint.setColor(Color.parseColor(color));
    }

    /**
     * Works on a copy of the path. The dashed border is stroked first and the fill painted over
     * it, so the fill colour shows on the inner half of the stroke.
     */
    void draw(Canvas canvas) {
        if (mPath == null) return;
        Path dst = new Path();
        dst.addPath(mPath);
        canvas.drawPath(dst, mBorderPaint);
        canvas.drawPath(dst, mBgPaint);
        if (!TextUtils.isEmpty(content)) {
            drawAreaName(canvas);
        }
    }

    /**
     * Lines are stacked so the block is vertically centred on the path's bounding box: offsetY
     * starts at (n/2 - 1) * fontHeight and drops one line height per drawn line. For one line,
     * offsetY is -0.5h, so the baseline sits at centerY + 0.5h; for two, the baselines sit at
     * centerY and centerY + h.
     */
    private void drawAreaName(Canvas canvas) {
        Paint.FontMetrics fontMetrics = mContentPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        RectF rectF = getBound();

        //最大宽度
        float areaWidth = rectF.right - rectF.left;

        String[] texts = newAutoSplit(content, mContentPaint, areaWidth);
        // Drops the null slots the splitter can leave, and always returns an array, never null.
        texts = clearDuplicateContent(texts);

        if (texts == null) {
            return;
        }
        float offsetY = (texts.length / 2.0f - 1) * fontHeight;
        for (String text : texts) {
            if (!TextUtils.isEmpty(text)) {
                canvas.drawText(text, rectF.centerX(), rectF.centerY() - offsetY, mContentPaint);
                offsetY = offsetY - fontHeight;
            }
        }
    }

    PointF getCenterPoint(PointF pointF1, PointF pointF2) {
        PointF centerPoint = new PointF();
        centerPoint.x = (pointF1.x + pointF2.x) / 2;
        centerPoint.y = (pointF1.y + pointF2.y) / 2;
        return centerPoint;
    }

    /**
     * Measures only the first character of str, so str must not be empty.
     */
    int getSingleLineTextHeight(String str, Paint mContentPaint) {
        Rect rect = new Rect();
        mContentPaint.getTextBounds(str, 0, 1, rect);
        return rect.bottom - rect.top;
    }

    /**
     * Example: three lines whose first character is 20 px tall give 3*20 + 3*10 = 90.
     */
    int getAllTextHeight(String[] contents) {
        if (contents == null || contents.length == 0) {
            return 0;
        }
        int singleHeight = getSingleLineTextHeight(contents[0], mContentPaint);
        int allHeight = singleHeight * (contents.length) + TEXT_HEIGHT_SPACE * (contents.length);
        return allHeight;
    }

    /**
     * Horizontal distance from point 0 to point 1, which equals the edge length only when the box
     * is not rotated.
     */
    int getAreaWidth() {
        PointF leftTopPoint = getLeftTopPoint();
        PointF rightTopPoint = getRightTopPoint();
        return (int) Math.abs(leftTopPoint.x - rightTopPoint.x);

    }

    int getAreaHeight() {
        PointF leftTopPoint = getLeftTopPoint();
        PointF leftBottomPoint = getLeftBottomPoint();
        // Uses the y-difference of the left-top and left-bottom corners, which is the height of an
        // unrotated box.
        return (int) Math.abs(leftTopPoint.y - leftBottomPoint.y);
    }

    /**
     * Returns the whole string if it fits the width; otherwise lines keep 40 px padding per side
     * and hold at least one character. A line is cut as soon as adding a character makes it too
     * wide, and that character stays on the line.
     */
    private String[] autoSplit(String content, Paint p, float width) {
        if (TextUtils.isEmpty(content)) return null;

        int length = content.length();
        float textWidth = p.measureText(content);
        if (textWidth <= width) {
            return new String[]{content};
        }
        //每行最大长度
        int padding = 40;
        float maxLineWidth = width - padding * 2;

        //单个字宽度
        float singleWidth = p.measureText(content.charAt(0) + "");

        //每行至少容纳一个字
        if (maxLineWidth < singleWidth) {
            maxLineWidth = singleWidth;
        }

        int start = 0, end = 1, i = 0;
        int lines = (int) Math.ceil(textWidth / maxLineWidth);
        if (lines <= 0) return null;
        String[] lineTexts = new String[lines];

        while (start < length) {
            if (p.measureText(content, start, end) + padding * 2 > width) {
                lineTexts[i++] = (String) content.subSequence(start, end);
                start = end;
            }
            if (end == length && start < length) {
                lineTexts[i++] = (String) content.subSequence(start, end);
                break;
            }
            end += 1;
        }
        return lineTexts;
    }


    /**
     * Wraps at a fixed 120 dp line width, whatever width is passed. Characters are added one at a
     * time; once the piece exceeds the limit it becomes a line, including the character that
     * pushed it over. The rest goes into a final line when the end is reached. The array is sized
     * ceil(textWidth / limit), and slots not filled stay null.
     */
    private String[] newAutoSplit(String content, Paint p, float width) {
        if (TextUtils.isEmpty(content)) return null;

        int length = content.length();
        float textWidth = p.measureText(content);

        //每行最大长度
        int maxWidth = 120;
        float maxLineWidth = PixelUtil.toPixelFromDIP(maxWidth);

        int start = 0, end = 1, i = 0;
        int lines = (int) Math.ceil(textWidth / maxLineWidth);
        if (lines <= 0) return null;
        String[] lineTexts = new String[lines];

        while (start < length) {
            if (p.measureText(content, start, end) > maxLineWidth) {
                lineTexts[i++] = (String) content.subSequence(start, end);
                start = end;
            }
            if (end == length && start < length) {
                lineTexts[i++] = (String) content.subSequence(start, end);
                break;
            }
            end += 1;
        }
        return lineTexts;
    }

    /**
     * Removes null and empty entries only; repeated non-empty lines are kept. A null input gives
     * an empty array.
     */
    private String[] clearDuplicateContent(String[] contents) {
        List<String> list = new ArrayList<>();
        if (contents != null) {
            for (String s : contents) {
                if (!TextUtils.isEmpty(s)) {
                    list.add(s);
                }
            }
        }
        return list.toArray(new String[list.size()]);
    }


    /**
     * 计算两个手指间的中点
     *
     * @return 两个手指间的中继点。
     */
    PointF getMidPoint(MotionEvent event) {
        // Needs an event with at least two pointers; averages pointer 0 and pointer 1.
        PointF point = new PointF();
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
        return point;
    }

    PointF getLeftTopPoint() {
        return mPointList.get(0);
    }

    PointF getRightTopPoint() {
        return mPointList.get(1);
    }

    PointF getRightBottomPoint() {
        return mPointList.get(2);
    }

    PointF getLeftBottomPoint() {
        return mPointList.get(3);
    }

    /**
     * Maps points 0 and 2 through mMatrix and averages them, so the result follows any rotation
     * set in initRotateRect or by setMatrix.
     */
    public PointF getCenterPoint() {
        float[] dst = new float[4];
        PointF mleftTopPoint = mPointList.get(0);
        PointF mrightBottomPoint = mPointList.get(2);

        mMatrix.mapPoints(dst, new float[]{mleftTopPoint.x, mleftTopPoint.y, mrightBottomPoint.x, mrightBottomPoint.y});

        PointF pointCenter = new PointF((dst[2] + dst[0]) / 2, (dst[3] + dst[1]) / 2);
        return pointCenter;
    }

    /**
     * w is the length of the edge from point 0 to point 1, and h the edge from point 1 to point 2.
     */
    Pair<Float, Float> getWidthAndHeight(Matrix matrix) {
        PointF mleftTopPoint = mPointList.get(0);
        PointF mrightBottomPoint = mPointList.get(1);
        PointF mLeftBottomPoint = mPointList.get(2);

        float w = (float) Math.sqrt(Math.pow(mleftTopPoint.x - mrightBottomPoint.x, 2) + Math.pow(mleftTopPoint.y - mrightBottomPoint.y, 2));
        float h = (float) Math.sqrt(Math.pow(mrightBottomPoint.x - mLeftBottomPoint.x, 2) + Math.pow(mrightBottomPoint.y - mLeftBottomPoint.y, 2));
        return Pair.create(w, h);
    }

    Pair<Float, Float> getWidthAndHeight(List<PointF> mPointList) {
        PointF mleftTopPoint = mPointList.get(0);
        PointF mrightBottomPoint = mPointList.get(1);
        PointF mLeftBottomPoint = mPointList.get(2);

        float w = (float) Math.sqrt(Math.pow(mleftTopPoint.x - mrightBottomPoint.x, 2) + Math.pow(mleftTopPoint.y - mrightBottomPoint.y, 2));
        float h = (float) Math.sqrt(Math.pow(mrightBottomPoint.x - mLeftBottomPoint.x, 2) + Math.pow(mrightBottomPoint.y - mLeftBottomPoint.y, 2));
        return Pair.create(w, h);
    }

    /**
     * 获取两个手指间的距离
     *
     * @return 两个手指间的距离。
     */
    float getMultiTouchDistance(MotionEvent event) {
        // Needs at least two pointers in the event.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * Distance from the first pointer to the given point; only pointer 0 is read.
     */
    float getSingleTouchDistance(MotionEvent event, PointF midPoint) {
        float x = event.getX(0) - midPoint.x;
        float y = event.getY(0) - midPoint.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    float getSingleTouchDistanceX(MotionEvent event, PointF midPoint) {
        return event.getX(0) - midPoint.x;
    }

    float getSingleTouchDistanceY(MotionEvent event, PointF midPoint) {
        return event.getY(0) - midPoint.y;
    }

    float getDistance(PointF point1, PointF point2) {
        return (float) Math.sqrt(Math.pow(point1.x - point2.x, 2) + Math.pow(point1.y - point2.y, 2));
    }

    /**
     * computeBounds with exact set to true gives the tight axis-aligned rectangle, which for a
     * rotated box is larger than the box itself.
     */
    RectF getBound() {
        Path dst = new Path();
        dst.addPath(mPath);
        RectF reactF = new RectF();
        dst.computeBounds(reactF, true);
        return reactF;
    }


    /**
     * Returns the live matrix, so changes by the caller affect getCenterPoint.
     */
    Matrix getMatrix() {
        return mMatrix;
    }

    public void setMatrix(Matrix matrix) {
        mMatrix = matrix;
    }

    public void setRotate(int rotate) {
    }

    /**
     * Uses the law of cosines for the angle at the centre between the two points, clamping cosA to
     * [-1, 1] against rounding before acos. The cross product sets the sign. Example: centre
     * (0,0), point1 (1,0), point2 (0,1) gives cosA 0, cross product 1, so +90.
     */
    public float calRotateAngle(PointF centerPoint, PointF point1, PointF point2) {
        float r03 = (float) Math.pow(centerPoint.x - point1.x, 2) + (float) Math.pow(centerPoint.y - point1.y, 2);
        float r02 = (float) Math.pow(centerPoint.x - point2.x, 2) + (float) Math.pow(centerPoint.y - point2.y, 2);
        float r12 = (float) Math.pow(point1.x - point2.x, 2) + (float) Math.pow(point1.y - point2.y, 2);
        double cosA = (r03 + r02 - r12) / (2 * Math.sqrt(r03) * Math.sqrt(r02));
        if (cosA > 1) {
            cosA = 1;
        } else if (cosA < -1) {
            cosA = -1;
        }
        double angleA = Math.acos(cosA);
        boolean isClockwise = ((point1.x - centerPoint.x) * (point2.y - centerPoint.y) - (point1.y - centerPoint.y) * (point2.x - centerPoint.x)) > 0;
        angleA = Math.toDegrees(angleA);
        if (!isClockwise) {
            angleA = -angleA;
        }
        return (float) angleA;
    }

    /**
     * Copies the list but not the PointF objects, so the shift also moves the points in the
     * current list and in any list that shares them. The path is then rebuilt without recomputing
     * rotation.
     */
    public void postTranslate(float dx, float dy) {
        List<PointF> pointFList = new ArrayList<>();
        pointFList.addAll(mPointList);

        for (PointF pointF : pointFList) {
            pointF.x = pointF.x + dx;
            pointF.y = pointF.y + dy;
        }
        updatePointList(pointFList);
    }

    /**
     * Maps the first four source points through the matrix into new PointF objects, leaving the
     * source list unchanged. The source needs at least four points.
     */
    public void updatePoints(Matrix matrix, List<PointF> mSrcPointList) {
        if (mSrcPointList == null) return;
        List<PointF> pointFList = new ArrayList<>();
        float[] stickerPoint = new float[8];
        matrix.mapPoints(stickerPoint, new float[]{mSrcPointList.get(0).x, mSrcPointList.get(0).y, mSrcPointList.get(1).x, mSrcPointList.get(1).y, mSrcPointList.get(2).x, mSrcPointList.get(2).y, mSrcPointList.get(3).x, mSrcPointList.get(3).y});


        PointF point1 = new PointF(stickerPoint[0], stickerPoint[1]);
        PointF point2 = new PointF(stickerPoint[2], stickerPoint[3]);
        PointF point3 = new PointF(stickerPoint[4], stickerPoint[5]);
        PointF point4 = new PointF(stickerPoint[6], stickerPoint[7]);
        pointFList.add(point1);
        pointFList.add(point2);
        pointFList.add(point3);
        pointFList.add(point4);
        updatePointList(pointFList);
    }

    /**
     * Same as the other overload but maps the current corners, so repeated calls build up the
     * transform.
     */
    public void updatePoints(Matrix matrix) {
        List<PointF> pointFList = new ArrayList<>();
        float[] stickerPoint = new float[8];
        matrix.mapPoints(stickerPoint, new float[]{mPointList.get(0).x, mPointList.get(0).y, mPointList.get(1).x, mPointList.get(1).y, mPointList.get(2).x, mPointList.get(2).y, mPointList.get(3).x, mPointList.get(3).y});
        PointF point1 = new PointF(stickerPoint[0], stickerPoint[1]);
        PointF point2 = new PointF(stickerPoint[2], stickerPoint[3]);
        PointF point3 = new PointF(stickerPoint[4], stickerPoint[5]);
        PointF point4 = new PointF(stickerPoint[6], stickerPoint[7]);
        pointFList.add(point1);
        pointFList.add(point2);
        pointFList.add(point3);
        pointFList.add(point4);
        updatePointList(pointFList);
    }
}
