/*
 * Takes the picture as a Bitmap and the area as left, top, right and bottom edges, plus a call to
 * finish.
 */
package com.tuya.smart.ipc.panelmore.view;

import android.graphics.Bitmap;

/**
 * The detection area screen over the camera's last picture.
 */
public interface IScreenNapShotView {

    void renderBitmap(Bitmap bitmap);

    void setNapShotView(int left, int top, int right, int bottom);

    void finish();
}
