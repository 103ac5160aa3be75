/*
 * Stand-in for the camera's native panorama stitching library (JPEG to RGB888 and back, and the
 * stitcher). It does no feature matching: the frames are laid side by side, left to right, into
 * one RGB888 picture, on a worker thread, and the result goes to the callback.
 */
package com.tuya.smart.camera.stitch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class TuyaIPCStitch {
    public static final int ERROR_INPUT = -1;
    public static final int ERROR_STOPPED = -2;
    private static volatile StitchListener callback;
    private static volatile Thread worker;

    public static void setCallback(StitchListener listener) {
        callback = listener;
    }

    /** The picture's pixels as RGB888, its size in the wrappers; null if it can't be read. */
    public static ByteBuffer decodeJpegToRGB888(String path, IntWrapper width, IntWrapper height) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        width.value = bitmap.getWidth();
        height.value = bitmap.getHeight();
        int[] argb = new int[width.value * height.value];
        bitmap.getPixels(argb, 0, width.value, 0, 0, width.value, height.value);
        ByteBuffer rgb = ByteBuffer.allocateDirect(argb.length * 3);
        for (int pixel : argb) {
            rgb.put((byte) (pixel >> 16)).put((byte) (pixel >> 8)).put((byte) pixel);
        }
        rgb.flip();
        return rgb;
    }

    /** Writes RGB888 pixels as a JPEG; 0 when written, else ERROR_INPUT. */
    public static int encodeRGB888ToJpegFile(ByteBuffer rgb, int width, int height, int quality, IntWrapper size, String path) {
        if (rgb == null || width <= 0 || height <= 0 || rgb.capacity() < width * height * 3) {
            return ERROR_INPUT;
        }
        int[] argb = new int[width * height];
        for (int i = 0; i < argb.length; i++) {
            argb[i] = 0xff000000 | (rgb.get(i * 3) & 0xff) << 16 | (rgb.get(i * 3 + 1) & 0xff) << 8 | (rgb.get(i * 3 + 2) & 0xff);
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return ERROR_INPUT;
        }
        size.value = (int) new java.io.File(path).length();
        return 0;
    }

    /**
     * Starts stitching count frames of width x height; 0 when started (the result comes to the
     * callback), ERROR_INPUT for missing or short frames.
     */
    public static int StitchProc(int width, int height, int count, int a, int b, int c, int d, int e, ByteBuffer[] frames) {
        if (width <= 0 || height <= 0 || frames == null || frames.length < count || count <= 0) {
            return ERROR_INPUT;
        }
        for (int i = 0; i < count; i++) {
            if (frames[i] == null || frames[i].capacity() < width * height * 3) {
                return ERROR_INPUT;
            }
        }
        Thread thread = new Thread(() -> {
            ByteBuffer out = ByteBuffer.allocateDirect(width * count * height * 3);
            byte[] row = new byte[width * 3];
            for (int y = 0; y < height && !Thread.currentThread().isInterrupted(); y++) {
                for (int i = 0; i < count; i++) {
                    ByteBuffer frame = frames[i].duplicate();
                    frame.position(y * width * 3);
                    frame.get(row);
                    out.put(row);
                }
            }
            StitchListener listener = callback;
            if (!Thread.currentThread().isInterrupted() && listener != null) {
                out.rewind();
                listener.onResult(out, width * count, height, 0, 3, null);
            }
        }, "stitch");
        worker = thread;
        thread.start();
        return 0;
    }

    public static void StitchStop() {
        Thread thread = worker;
        if (thread != null) {
            thread.interrupt();
        }
    }
}
