/*
 * Stand-in for the video widget library's zoom controller (a zoomable drawee's transform): a scale
 * between 1 and the maximum factor, with a translation.
 */
package com.tuya.smart.video.weiget.draweeview;

public class AnimatedZoomableControllerSupport {
    private float maxScaleFactor = 2f;
    private float scale = 1f;

    public static AnimatedZoomableControllerSupport newInstance() {
        return new AnimatedZoomableControllerSupport();
    }

    public void setMaxScaleFactor(float maxScaleFactor) {
        this.maxScaleFactor = maxScaleFactor;
    }

    public float getMaxScaleFactor() {
        return maxScaleFactor;
    }

    public float getScaleFactor() {
        return scale;
    }

    /** Sets the scale, kept between 1 and the maximum factor. */
    public void zoomTo(float scale) {
        this.scale = Math.max(1f, Math.min(maxScaleFactor, scale));
    }

    public boolean isZoomed() {
        return scale > 1f;
    }
}
