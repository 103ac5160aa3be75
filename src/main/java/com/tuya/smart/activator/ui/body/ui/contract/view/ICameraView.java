package com.tuya.smart.activator.ui.body.ui.contract.view;

import android.graphics.Bitmap;

/**
 * The camera pairing page that shows the code the camera reads.
 */
public interface ICameraView {
    /** The code as an image; null when it could not be made. */
    void showQRCode(Bitmap bitmap);
}
