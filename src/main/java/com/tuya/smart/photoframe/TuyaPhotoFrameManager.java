/*
 * Hands out the photo frame client, building a new PhotoFrameClient on each call instead of
 * sharing one instance.
 */
package com.tuya.smart.photoframe;

import photoframe.bridge.PhotoFrameClient;

import com.tuya.smart.photoframe.api.TuyaPhotoFrameInterface;

public class TuyaPhotoFrameManager {
    public static final String TAG = "PhotoFrameManager";

    public static TuyaPhotoFrameInterface getPhotoFrame() {
        return new PhotoFrameClient();
    }
}
