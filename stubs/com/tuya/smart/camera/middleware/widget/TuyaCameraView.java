/*
 * Stand-in for the camera SDK's video view. No stream reaches this machine, so the render view is
 * a plain black view (the stand-in camera paints its plain frame on it); taps on it and its
 * creation reach the view callback, and scale, rotation and fisheye settings are kept.
 */
package com.tuya.smart.camera.middleware.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderZoomListener;

public class TuyaCameraView extends FrameLayout {
    private AbsVideoViewCallback callback;
    private OnRenderZoomListener zoomListener;
    private View renderView;
    private float maxScaleFactor = 1f;
    private float scaleFactor = 1f;
    private int rotateAngle;
    private boolean autoRotation;

    public TuyaCameraView(Context context) {
        super(context);
    }

    public TuyaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewCallback(AbsVideoViewCallback callback) {
        this.callback = callback;
    }

    public void setZoomListener(OnRenderZoomListener listener) {
        zoomListener = listener;
    }

    /** Makes the render view for the given P2P provider and tells the callback. */
    public void createVideoView(int sdkProvider) {
        if (renderView == null) {
            renderView = new View(getContext());
            renderView.setBackgroundColor(Color.BLACK);
            renderView.setOnClickListener(v -> {
                if (callback != null) {
                    callback.videoViewClick();
                }
            });
            addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (callback != null) {
            callback.onCreated(renderView);
        }
    }

    public Object createdView() {
        return renderView;
    }

    public void setMaxScaleFactor(float factor) {
        maxScaleFactor = factor;
    }

    public void setExactScaleFactor(float factor) {
        scaleFactor = Math.min(factor, maxScaleFactor);
        if (zoomListener != null) {
            zoomListener.onZoomFree(scaleFactor > 1f ? 1 : 0, scaleFactor);
        }
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setRotateAngle(int angle) {
        rotateAngle = angle;
        setRotation(angle);
    }

    public void setAutoRotation(boolean auto) {
        autoRotation = auto;
    }

    public void setEapilViewTemple(String devId, int temple) {
    }

    public void setEapilViewMode(int mode) {
    }

    public void setEapilRenderType(int type) {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
