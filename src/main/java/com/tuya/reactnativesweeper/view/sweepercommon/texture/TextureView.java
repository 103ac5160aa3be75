/*
 * Draws a prebuilt texture bitmap over the map and follows the map's transform. onMatrixChanged
 * copies the map matrix, shrinks it to one tenth to match the 10x texture build, and requests a
 * redraw.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.tuya.reactnativesweeper.view.lasermap.callback.LaserMapStateListener;
import com.tuya.reactnativesweeper.view.sweepercommon.MatrixView;

public class TextureView extends View implements MatrixView, LaserMapStateListener {
    Paint paint;
    Bitmap textureBitmap;
    private Matrix currentMatrix = new Matrix();

    public TextureView(Context context) {
        super(context);
        init();
    }

    public TextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The matrix is copied, so later changes to the caller's matrix do not move the texture until
     * the next call.
     */
    public void setCurrentMatrix(Matrix matrix) {
        this.currentMatrix = new Matrix(matrix);
        // The texture bitmap is built at 10x size, so scale it back down
        this.currentMatrix.preScale(0.1f, 0.1f);
    }

    /**
     * Only stores the bitmap, and the view is redrawn on the next matrix or origin change.
     */
    public void setTextureBitmap(Bitmap bitmap) {
        this.textureBitmap = bitmap;
    }

    private void init() {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        // Bitmap filtering is off, so scaled-up texture blocks keep hard edges instead of being
        // smoothed.
        this.paint.setFilterBitmap(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.textureBitmap != null && !this.textureBitmap.isRecycled()) {
            canvas.save();
            canvas.drawBitmap(this.textureBitmap, this.currentMatrix, this.paint);
            canvas.restore();
        }
    }

    /**
     * Scale and translate requests are ignored, and position comes only from onMatrixChanged.
     */
    @Override
    public void postScale(float pre, PointF point) {
    }

    @Override
    public void postTranslate(float dx, float dy) {
    }

    @Override
    public void onOriginPointChanged(PointF originPoint) {
        postInvalidate();
    }

    @Override
    public void onMatrixChanged(Matrix matrix, Matrix outMatrix) {
        // outMatrix is not used here.
        setCurrentMatrix(matrix);
        postInvalidate();
    }
}
