/*
 * A bitmap icon with an optional centered label. A sticker view draws it either centered on a
 * point or pinned to a corner of its parent, and then hit-tests touches against it. Each draw
 * records the drawn bounds in rect, so isInActionCheck tests against where the icon was last
 * drawn. An icon must be set with setSrcIcon before any draw.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.polygon.sticker;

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
    public static final int TYPE_LEFTTOP = 0;
    public static final int TYPE_RIGHT_TOP = 1;
    public static final int TYPE_RIGHTBOTTOM = 2;
    private float[] pointLocation = new float[2];
    private Bitmap srcIcon;
    private Context context;
    private RectF rect;
    private Matrix rotateMatrix;
    /**
     * Hidden icons return before rect is updated, so hit tests keep using the last drawn bounds.
     */
    private boolean visible = true;
    private Paint mTextPaint;
    private String text;

    public ActionIcon(Context context) {
        this.context = context;
        rect = new RectF();
        rotateMatrix = new Matrix();
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 12sp is converted to pixels so the label follows the user's font scale.
        mTextPaint.setTextSize(PixelUtil.toPixelFromSP(12));
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setSrcIcon(int drawableId) {
        srcIcon = BitmapFactory.decodeResource(context.getResources(), drawableId);
    }

    public Bitmap getSrcIcon() {
        return srcIcon;
    }

    public void setSrcIcon(Bitmap src) {
        srcIcon = src;
    }

    public void draw(Canvas canvas, float cx, float cy) {
        // Nothing is drawn or recorded while the icon is hidden.
        if (!visible) {
            return;
        }
        pointLocation[0] = cx;
        pointLocation[1] = cy;
        // The half-sizes use integer division. A 25 px wide icon at cx = 100 gets left 88 and
        // right 112, so the bitmap is scaled into a 24 px wide rect.
        rect.left = cx - srcIcon.getWidth() / 2;
        rect.right = cx + srcIcon.getWidth() / 2;
        rect.top = cy - srcIcon.getHeight() / 2;
        rect.bottom = cy + srcIcon.getHeight() / 2;
        canvas.drawBitmap(srcIcon, null, rect, null);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Paint.FontMetrics ft = mTextPaint.getFontMetrics();
        // Subtracting half of top plus bottom (top is negative) centers the glyph box vertically
        // on the icon.
        float baseline = rect.centerY() - ft.top / 2 - ft.bottom / 2;
        canvas.drawText(text, rect.centerX(), baseline, mTextPaint);
    }


    /**
     * Places the icon in a corner of a pWidth x pHeight area. A type other than the three
     * constants leaves rect as it was, and this variant ignores visible and text.
     */
    public void draw(Canvas canvas, int type, int pWidth, int pHeight) {
        if (type == TYPE_LEFTTOP) {
            rect.left = 0;
            rect.right = srcIcon.getWidth();
            rect.top = 0;
            rect.bottom = srcIcon.getHeight();
        } else if (type == TYPE_RIGHT_TOP) {
            rect.left = pWidth - srcIcon.getWidth();
            rect.right = pWidth;
            rect.top = 0;
            rect.bottom = srcIcon.getHeight();
        } else if (type == TYPE_RIGHTBOTTOM) {
            rect.left = pWidth - srcIcon.getWidth();
            rect.right = pWidth;
            rect.top = pHeight - srcIcon.getHeight();
            rect.bottom = pHeight;
        }
        canvas.drawBitmap(srcIcon, null, rect, null);
    }

    public void setMatrix(Matrix matrix) {
        // Copies the values, so later changes to the caller's matrix do not reach this icon.
        rotateMatrix.set(matrix);
    }


    public boolean isInActionCheck(MotionEvent event) {
        float left = rect.left;
        float right = rect.right;
        float top = rect.top;
        float bottom = rect.bottom;

        // Only the first pointer is tested, and the edges count as inside.
        if ((event.getX(0) >= left && event.getX(0) <= right && event.getY(0) >= top && event.getY(0) <= bottom)) {
            return true;
        } else {
            return false;
        }
    }

}
