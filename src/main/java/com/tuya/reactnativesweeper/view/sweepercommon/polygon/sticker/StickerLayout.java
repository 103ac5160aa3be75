/*
 * Applies one change to each StickerView child in turn and redraws it, skipping any other child.
 * removeSelectedPoint asks each sticker in order and stops at the first one that removes a corner,
 * then stores that sticker's current corners as its point list.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.polygon.sticker;

import android.content.Context;
import android.widget.FrameLayout;

/** The layer of the map's polygon areas, one StickerView each. */
public class StickerLayout extends FrameLayout {
    public StickerLayout(Context context) {
        super(context);
    }

    /** Whether the areas can be edited. */
    public void setEdit(boolean edit) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof StickerView) {
                ((StickerView) getChildAt(i)).getSticker().setEdit(edit);
                getChildAt(i).invalidate();
            }
        }
    }

    /** What editing an area does: 1 moves its corners, 2 turns it, 3 resizes it, 4 renames it, 5 removes it. */
    public void setPolygonState(int state) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof StickerView) {
                ((StickerView) getChildAt(i)).getSticker().setState(state);
                getChildAt(i).invalidate();
            }
        }
    }

    /** Removes the picked corner of the area being edited: 0 when one was, else the area's code (-1 when none). */
    public int removeSelectedPoint() {
        int code = -1;
        // The loop ends once a sticker returns 0, so at most one corner is removed. When none
        // does, the last sticker's code is returned, and -1 only when there is no StickerView
        // child.
        for (int i = 0; i < getChildCount() && code != 0; i++) {
            if (getChildAt(i) instanceof StickerView) {
                Sticker sticker = ((StickerView) getChildAt(i)).getSticker();
                code = sticker.removeSelectedPoint();
                if (code == 0) {
                    sticker.setPointList(sticker.getCurrentPointList());
                    getChildAt(i).invalidate();
                }
            }
        }
        return code;
    }
}
