/*
 * Builds a black cell that stacks a YUV texture view filling the cell, a centred status text and a
 * name at the bottom start. initData binds a MutilCamera: the view becomes the camera's state
 * listener and hands it a frame listener that draws frames into the texture view, and the camera
 * still has to register that listener with its session. prepareFetchData and onPause resume or
 * pause the texture view together with the camera's preview; sleepStatus and enableSleep flip the
 * camera's sleep flag first. State changes are posted to the UI thread and dropped if the cell has
 * since been bound to another camera.
 */
package com.tuya.smart.ipc.camera.multipanel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.yuv.monitor.YUVMonitorTextureView;

import java.nio.ByteBuffer;

/**
 * One camera's cell in the multi-camera grid: its live picture, its name, and what keeps the
 * picture from showing (connecting, could not connect, offline, asleep). An empty cell shows
 * nothing.
 */
public class MultiCameraVideoView extends FrameLayout implements MutilCamera.OnCameraStateListener {
    private final YUVMonitorTextureView monitor;
    private final TextView name;
    private final TextView status;
    private MutilCamera camera;

    public MultiCameraVideoView(Context context) {
        this(context, null);
    }

    public MultiCameraVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        monitor = new YUVMonitorTextureView(context);
        addView(monitor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        status.setGravity(Gravity.CENTER);
        addView(status, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        name = new TextView(context);
        name.setTextColor(Color.WHITE);
        addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    public void initData(MutilCamera camera) {
        // A recycled cell first detaches its previous camera, so that camera no longer drives this
        // view. Rebinding the same camera just replaces its listeners.
        if (this.camera != null && this.camera != camera) {
            this.camera.setStateListener(null);
            this.camera.setFrameListener(null);
        }
        this.camera = camera;
        camera.setStateListener(this);
        // A new frame listener is made on each bind. It takes effect only once the camera
        // registers it with its session.
        camera.setFrameListener(new OnP2PCameraListener() {
            @Override
            public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height,
                                              int nFrameRate, int nIsKeyFrame, long timestamp, long nProgress, long nDuration, Object o) {
                // Only the planes and size are used; frame rate, key-frame flag and timestamps are
                // ignored.
                monitor.updateFrameYUVData(y, u, v, width, height);
            }
        });
        // An empty cell, or one without a device, shows no name.
        name.setText(camera.isInvalid() || camera.getDeviceBean() == null ? "" : camera.getDeviceBean().getName());
        // A sleeping camera shows its text as soon as it is bound, before any preview attempt.
        if (camera.isSleep()) {
            status.setText(R.string.ipc_errmsg_device_sleep_tip);
        } else {
            status.setText("");
        }
    }

    /** Text size for a grid of the given number of cells. */
    public void setLoadingView(int cells) {
        // Example: 9 cells give 10sp, 4 give 12sp, and 1 (or 0) gives 16sp.
        float size = cells > 4 ? 10 : cells > 1 ? 12 : 16;
        status.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /** The cell's page is shown: its live view starts. */
    public void prepareFetchData() {
        // Empty cells never resume the texture view and never connect.
        if (camera != null && !camera.isInvalid()) {
            monitor.onResume();
            camera.startPreview();
        }
    }

    public void onPause() {
        // The texture view pauses even when no camera is bound. The camera's session stays
        // connected, because stopWhenScroll only stops the preview.
        monitor.onPause();
        if (camera != null) {
            camera.stopWhenScroll();
        }
    }

    public void sleepStatus() {
        if (camera != null) {
            // Marked asleep before stopping, so a later prepareFetchData reports STATE_SLEEP
            // instead of connecting.
            camera.setSleep(true);
            camera.stopWhenScroll();
        }
        status.setText(R.string.ipc_errmsg_device_sleep_tip);
    }

    public void enableSleep() {
        if (camera != null) {
            // Sleep is cleared first so that prepareFetchData connects rather than reporting sleep
            // again.
            camera.setSleep(false);
        }
        prepareFetchData();
    }

    public CharSequence getStatusText() {
        return status.getText();
    }

    @Override
    public void onStateChanged(MutilCamera camera, int state) {
        // View.post runs the update on the UI thread, since the state may come from the camera
        // SDK's callbacks.
        post(() -> {
            // this.camera is read when the post runs, so a late event for a camera this cell no
            // longer shows is ignored.
            if (camera != this.camera) {
                return;
            }
            switch (state) {
                case MutilCamera.STATE_CONNECTING:
                    status.setText(R.string.ipc_errmsg_stream_connect);
                    break;
                case MutilCamera.STATE_PLAYING:
                    status.setText("");
                    break;
                case MutilCamera.STATE_FAILED:
                    status.setText(R.string.ipc_errmsg_stream_connectfail);
                    break;
                case MutilCamera.STATE_OFFLINE:
                    status.setText(R.string.ipc_multi_camera_offline);
                    break;
                // STATE_SLEEP and any unknown value both show the sleep text.
                default:
                    status.setText(R.string.ipc_errmsg_device_sleep_tip);
                    break;
            }
        });
    }
}
