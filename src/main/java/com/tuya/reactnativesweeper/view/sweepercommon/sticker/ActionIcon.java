/*
 * Draws a bitmap icon in one of two ways: centred on a point with an optional bold, centred black
 * label, or pinned to one of three corners of a view of a given size. Each draw writes the drawn
 * bounds into rect, and isInActionCheck tests touches against those bounds, so a hit test always
 * reflects the most recent draw. The visible flag only suppresses the centred draw.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.facebook.react.uimanager.PixelUtil;

public class ActionIcon {
    /**
     * Corner codes for the four-argument draw; any other value leaves rect unchanged, and the icon
     * is redrawn at its previous bounds.
     */
    public final static int TYPE_LEFTTOP = 0;
    public final static int TYPE_RIGHT_TOP = 1;
    public static final int TYPE_RIGHTBOTTOM = 2;
    private Bitmap srcIcon;
    private float[] pointLocation = new float[2];
    private RectF rect;
    private boolean visible = true;
    private Matrix rotateMatrix;
    private Context context;
    private String text;
    private Paint mTextPaint;

    public ActionIcon(Context ctx) {
        context = ctx;
        rect = new RectF();
        rotateMatrix = new Matrix();

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 12sp converted to pixels for the current display.
        mTextPaint.setTextSize(PixelUtil.toPixelFromSP(12));
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVisible(boolean b) {
        visible = b;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setSrcIcon(int source) {
        // Decodes the resource on every call; nothing is cached.
        srcIcon = BitmapFactory.decodeResource(context.getResources(), source);
    }

    public Bitmap getSrcIcon () {
        return srcIcon;
    }

    public void setSrcIcon(Bitmap bitmap) {
        srcIcon = bitmap;
    }

    /**
     * 绘制图标
     *
     * @param x
     *            相对图标中心x坐标
     * @param y
     *            相对图标中心y坐标
     */
    public void draw(Canvas canvas, float x, float y) {
        // Returning early leaves rect unchanged, so hit tests still use the bounds of the last
        // visible draw.
        if(!this.visible) {
            return ;
        }
        pointLocation[0] = x;
        pointLocation[1] = y;
        // getWidth() / 2 is integer division, so an odd width such as 31 gives a 30-pixel rect and
        // the bitmap is squeezed by one pixel.
        rect.left = x - srcIcon.getWidth() / 2;
        rect.right = x + srcIcon.getWidth() / 2;
        rect.top = y - srcIcon.getHeight() / 2;
        rect.bottom = y + srcIcon.getHeight() / 2;
        // srcIcon must be set before drawing, since it is dereferenced above.
        canvas.drawBitmap(srcIcon, null, rect, null);

        if (!TextUtils.isEmpty(text)) {
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            float top = fontMetrics.top;//为基线到字体上边框的距离
            float bottom = fontMetrics.bottom;//为基线到字体下边框的距离

            // Centres the text vertically: with top = -11 and bottom = 3, the baseline is centerY
            // + 5.5 - 1.5 = centerY + 4.
            float baseLineY = rect.centerY() - top/2 - bottom/2;//基线中间点的y轴计算公式
            canvas.drawText(text, rect.centerX(), baseLineY, mTextPaint);
        }
    }


    /**
     * 绘制图标
     *
     * @param width
     *            视图宽度
     * @param height
     *            视图高度
     */
    public void draw(Canvas canvas, int type, int width, int height) {

        // This variant ignores the visible flag.
        if (type == TYPE_LEFTTOP) {
            rect.left = 0;
            rect.right = srcIcon.getWidth();
            rect.top = 0;
            rect.bottom = srcIcon.getHeight();
        } else if (type == TYPE_RIGHT_TOP) {
            rect.left = width - srcIcon.getWidth();
            rect.right = width;
            rect.top = 0;
            rect.bottom = srcIcon.getHeight();
        } else if (type == TYPE_RIGHTBOTTOM) {
            rect.left = width - srcIcon.getWidth();
            rect.right = width;
            rect.top = height - srcIcon.getHeight();
            rect.bottom = height;
        }
        canvas.drawBitmap(srcIcon, null, rect, null);
    }

    public void setMatrix(Matrix matrix) {
        // Copies the values, so later changes to the caller's matrix do not affect this icon.
        rotateMatrix.set(matrix);
    }

    public boolean isInActionCheck(MotionEvent event) {
        float left = rect.left;
        float right = rect.right;
        float top = rect.top;
        float bottom = rect.bottom;
        // Bounds are inclusive and only pointer index 0 is checked; before the first draw rect is
        // all zeros, so only (0,0) matches.
        return event.getX(0) >= left && event.getX(0) <= right
                && event.getY(0) >= top && event.getY(0) <= bottom;
    }
}
