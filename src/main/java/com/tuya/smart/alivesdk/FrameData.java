/*
 * Immutable holder pairing a raw frame buffer with its pixel size, so the byte array can be read
 * as an image.
 */
package com.tuya.smart.alivesdk;

/**
 * The last frame of a liveness check, handed back with its result: BGR bytes, three to a pixel.
 */
public class FrameData {
    /**
     * Length is width × height × 3: a 640×480 frame holds 921,600 bytes.
     */
    private byte[] frame_data;
    private int width;
    private int height;

    public FrameData(byte[] frame_data, int width, int height) {
        this.frame_data = frame_data;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show in this object.
     */
    public byte[] getFrame_data() {
        return frame_data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
