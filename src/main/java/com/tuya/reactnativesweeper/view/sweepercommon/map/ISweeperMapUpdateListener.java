/*
 * A single callback, called with each new picture of the picked rooms and its size.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.map;

import android.graphics.Bitmap;

/** Handed the picked rooms' picture (one pixel a cell, the rest see-through) to lay over the map. */
public interface ISweeperMapUpdateListener {
    void onMapUpdate(Bitmap bitmap, int width, int height);
}
