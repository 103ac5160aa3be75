/*
 * Owns one Sticker, built with this view's context, and draws it, then the centre icon if one is
 * set.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.polygon.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import java.util.List;

/** One polygon area on the map: its sticker, with the active icon in its middle where set. */
public class StickerView extends View {
    private final Sticker sticker;
    private ActionIcon centerIcon;

    public StickerView(Context context) {
        super(context);
        sticker = new Sticker(context);
    }

    public Sticker getSticker() {
        return sticker;
    }

    public void setCenterIcon(ActionIcon icon) {
        centerIcon = icon;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        sticker.draw(canvas);
        List<PointF> points = sticker.getCurrentPointList();
        // A centre needs a polygon, so a null list or fewer than three corners skips the icon; the
        // sticker itself is still drawn.
        if (centerIcon != null && points != null && points.size() >= 3) {
            PointF center = sticker.getCenterPoint();
            centerIcon.draw(canvas, center.x, center.y);
        }
    }
}
