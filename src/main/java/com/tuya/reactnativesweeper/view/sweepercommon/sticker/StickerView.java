/*
 * Draws its sticker first, then up to three icons on top, each at a point the sticker computes, so
 * the icons follow the sticker's present corners and centre.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import java.util.List;

/**
 * One rectangular area on the map: its sticker, with the remove icon at its right-top corner, the
 * resize icon at its right-bottom corner and the active icon in its middle, each where set.
 */
public class StickerView extends View {
    /**
     * Created with the view and kept for its whole life; callers change the area through
     * getSticker.
     */
    private final Sticker sticker = new Sticker();
    private ActionIcon rightTopIcon;
    private ActionIcon rightBottomIcon;
    private ActionIcon centerIcon;

    public StickerView(Context context) {
        super(context);
    }

    public Sticker getSticker() {
        return sticker;
    }

    public void setRightTopIcon(ActionIcon icon) {
        rightTopIcon = icon;
    }

    public void setRightBottomIcon(ActionIcon icon) {
        rightBottomIcon = icon;
    }

    public void setCenterIcon(ActionIcon icon) {
        centerIcon = icon;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        sticker.draw(canvas);
        List<PointF> points = sticker.getCurrentPointList();
        // The icons need all four corners, so a null list or fewer than four points draws only the
        // sticker.
        if (points == null || points.size() < 4) {
            return;
        }
        if (rightTopIcon != null) {
            rightTopIcon.draw(canvas, sticker.getRightTopPoint().x, sticker.getRightTopPoint().y);
        }
        if (rightBottomIcon != null) {
            rightBottomIcon.draw(canvas, sticker.getRightBottomPoint().x, sticker.getRightBottomPoint().y);
        }
        if (centerIcon != null) {
            PointF center = sticker.getCenterPoint();
            centerIcon.draw(canvas, center.x, center.y);
        }
    }
}
