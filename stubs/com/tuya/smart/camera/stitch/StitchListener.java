/*
 * Stand-in for the camera stitching library's result callback.
 */
package com.tuya.smart.camera.stitch;

import java.nio.ByteBuffer;

public interface StitchListener {
    void onResult(ByteBuffer rgbData, int width, int height, int error, int channelNum, String tag);
}
