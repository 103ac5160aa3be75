/*
 * Implements MatrixView by building one matrix per gesture step and applying it through reset to
 * every StickerView child's sticker, so zoom, pan and a whole-matrix reset all take the same path.
 * getAreaPoints gathers the stickers' current corner lists in child order, and StateBaseMap turns
 * them into map cells. currentPoint is only stored here.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.sticker;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tuya.reactnativesweeper.view.sweepercommon.MatrixView;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer of the map's rectangular areas (one StickerView each), moved with the map, and where
 * the robot now is.
 */
public class StickerLayout extends FrameLayout implements MatrixView {
    private PointF currentPoint;

    public StickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentPoint(PointF point) {
        currentPoint = point;
    }

    /** Each area's corners on the view. */
    public List<List<PointF>> getAreaPoints() {
        List<List<PointF>> areas = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof StickerView) {
                // Each sticker's own list is added as it is; nothing is copied here.
                areas.add(((StickerView) child).getSticker().getCurrentPointList());
            }
        }
        return areas;
    }

    /** Moves every area by the given matrix, as the map moves back. */
    public void reset(Matrix matrix) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof StickerView) {
                ((StickerView) child).getSticker().updatePoints(matrix);
                child.invalidate();
            }
        }
    }

    @Override
    public void postScale(float scale, PointF point) {
        Matrix matrix = new Matrix();
        // Scales about the focus: scale 2 around (100, 100) moves a corner at (150, 120) to (200,
        // 140).
        matrix.postScale(scale, scale, point.x, point.y);
        reset(matrix);
    }

    @Override
    public void postTranslate(float dx, float dy) {
        Matrix matrix = new Matrix();
        matrix.postTranslate(dx, dy);
        reset(matrix);
    }
}
