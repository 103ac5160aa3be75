/*
 * Draws camera frames in software. Each I420 frame is converted pixel by pixel into an ARGB array,
 * copied into a bitmap kept for reuse, and drawn stretched over the whole view through the
 * TextureView's canvas. Frames are dropped while paused, while the surface is unavailable, or when
 * their input is missing or empty. The config only decides whether setMScale has any effect.
 */
package com.tuya.smart.ipc.yuv.monitor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TextureView;

import com.tuya.smart.ipc.yuv.monitor.api.MonitorConfig;

import java.nio.ByteBuffer;

/**
 * A camera monitor on a texture view: each YUV (I420) frame is converted to RGB and drawn scaled
 * to the view, while the view is resumed.
 */
public class YUVMonitorTextureView extends TextureView {
    /**
     * Set and cleared by onPause and onResume, which the owner must call; while it is set, every
     * frame is dropped.
     */
    private boolean paused;
    /**
     * Reused from frame to frame, and rebuilt with argb only when the frame size changes.
     */
    private Bitmap frame;
    private int[] argb;

    public YUVMonitorTextureView(Context context) {
        this(context, null);
    }

    public YUVMonitorTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A new MonitorConfig is not scalable, so setMScale does nothing until a config that allows
     * scaling is set.
     */
    private MonitorConfig config = new MonitorConfig();

    public void setConfig(MonitorConfig config) {
        this.config = config;
    }

    /** Scales the picture about the view's centre, when the config lets it be scaled. */
    public void setMScale(float scale) {
        // A scale of zero or less is ignored. View scaling pivots on the view's centre by default.
        if (config.isScalable() && scale > 0) {
            setScaleX(scale);
            setScaleY(scale);
        }
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    /** Draws one I420 frame of the given size. */
    public void updateFrameYUVData(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
        // Frames are dropped silently rather than queued.
        if (paused || y == null || u == null || v == null || width <= 0 || height <= 0 || !isAvailable()) {
            return;
        }
        // The bitmap and pixel array are reallocated only on a size change, so a stream of a fixed
        // size allocates once.
        if (frame == null || frame.getWidth() != width || frame.getHeight() != height) {
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            argb = new int[width * height];
        }
        // Rounds up so odd widths get a chroma sample for the last column: a width of 5 gives 3
        // samples per chroma row.
        int chromaWidth = (width + 1) / 2;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // Absolute gets read from each buffer's current position and never move it, so the
                // caller's buffers are left as they were.
                int luma = y.get(y.position() + row * width + col) & 0xff;
                // Each 2x2 pixel block shares one U and one V sample. With a width of 8, so
                // chromaWidth 4, the pixel at row 3 and column 5 reads chroma index 1*4+2 = 6.
                int c = (row / 2) * chromaWidth + col / 2;
                int cb = (u.get(u.position() + c) & 0xff) - 128;
                int cr = (v.get(v.position() + c) & 0xff) - 128;
                // Full-range BT.601 (JPEG) conversion, with the integer part kept. For example,
                // luma 100, cb 0 and cr 50 give r 170 (70 added), g 65 (35.7 becomes 35) and b
                // 100.
                int r = clamp(luma + (int) (1.402f * cr));
                int g = clamp(luma - (int) (0.344f * cb + 0.714f * cr));
                int b = clamp(luma + (int) (1.772f * cb));
                // The alpha is always opaque, with the channels packed as 0xAARRGGBB for
                // Bitmap.setPixels.
                argb[row * width + col] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        frame.setPixels(argb, 0, width, 0, 0, width, height);
        // lockCanvas returns null when the surface cannot be drawn on, and the frame is then
        // skipped.
        Canvas canvas = lockCanvas();
        if (canvas != null) {
            // Stretched to the view's full size, with no regard to the aspect ratio.
            canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), null);
            unlockCanvasAndPost(canvas);
        }
    }

    private static int clamp(int value) {
        // Keeps each channel within 0..255 so it fits its 8 bits when packed.
        return value < 0 ? 0 : Math.min(255, value);
    }
}
