/*
 * The presenter is built with the device id and attaches the video texture, and the picture is
 * sized for portrait at start. The pan-tilt pad shows only when the presenter reports support, and
 * its direction and stop events go straight to it. A non-empty trimmed name saves the current
 * place as a point. The full-screen button only requests an orientation; onConfigurationChanged
 * resizes the picture, sets the system full-screen flag and hides the controls in landscape. Every
 * state callback goes through showState.
 */
package com.tuya.smart.ipc.presetpoint.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.uiview.view.NewUIPTZControlView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointPreviewContract;
import com.tuya.smart.ipc.presetpoint.present.CameraPresetPointPreviewPresenter;
import com.tuya.smart.ipc.yuv.monitor.YUVMonitorTextureView;
import com.tuya.smart.utils.WidgetUtils;

/**
 * A pan-tilt camera's live view for its preset points: turned to the point it was opened for,
 * aimed with the pan-tilt pad, and the place it looks at saved as a point under a name. Its
 * state (connecting, asleep, offline, failed with a retry) shows over the picture; the picture
 * can go full screen.
 */
public class CameraPresetPointPreviewActivity extends BaseActivity implements CameraPresetPointPreviewContract.ICameraPresetPointPreviewView {
    /**
     * Protected, like the layout and orientation hooks below, so subclasses can reach it.
     */
    protected CameraPresetPointPreviewPresenter mPresenter;
    private YUVMonitorTextureView mMonitor;
    private TextView mStatus;
    private TextView mRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_preset_point_preview);
        String devId = getIntent().getStringExtra(CameraPresetPointActivity.EXTRA_CAMERA_UUID);
        mMonitor = findViewById(R.id.camera_preset_monitor);
        mStatus = findViewById(R.id.camera_preset_status);
        mRetry = findViewById(R.id.camera_preset_retry);
        // The arguments are context, device id, then view; the list screen's presenter takes the
        // view before the id.
        mPresenter = new CameraPresetPointPreviewPresenter(this, devId, this);
        mPresenter.generateMonitor(mMonitor);
        // Portrait sizing at start; only onConfigurationChanged switches the picture to full
        // screen.
        mMonitor.setLayoutParams(getLayoutParamsForVideoView(true));
        // The retry shows only when an error callback passes a non-zero button text, so this click
        // is reachable only then.
        mRetry.setOnClickListener(v -> mPresenter.doRetry());

        NewUIPTZControlView ptz = findViewById(R.id.camera_preset_ptz);
        // Support is read once here and not checked again later.
        ptz.setVisibility(mPresenter.isSupportPTZ() ? View.VISIBLE : View.GONE);
        ptz.setOnPTZListener(new NewUIPTZControlView.OnPTZListener() {
            @Override
            public void onDirection(PTZDirection direction) {
                mPresenter.setPointDirection(direction);
            }

            @Override
            public void onStop() {
                // The pad's stop maps to stopPTZ, while each direction event passes one
                // PTZDirection.
                mPresenter.stopPTZ();
            }
        });
        EditText name = findViewById(R.id.camera_preset_name);
        findViewById(R.id.camera_preset_save).setOnClickListener(v -> {
            // Trimmed, so "  Door  " is saved as "Door", and input of only spaces becomes empty
            // and is ignored.
            String text = name.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                mPresenter.setPresetSet(text);
            }
        });
        findViewById(R.id.camera_preset_full_screen).setOnClickListener(v -> {
            // Reads the current orientation so the button toggles: landscape goes to portrait,
            // anything else goes to landscape.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                switchToPortrait();
            } else {
                // Only the orientation is requested here; picture size and controls are set in
                // onConfigurationChanged.
                switchToLandscape();
            }
        });

        // Set only when opened from a saved point's row; add opens without it, so no rotation is
        // asked for.
        String point = getIntent().getStringExtra(CameraPresetPointActivity.EXTRA_PRESET_POINT);
        if (point != null) {
            mPresenter.rotatePoint(point);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter gets resume and pause after the base class has handled them.
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Square or undefined orientations count as portrait; only LANDSCAPE gets full screen.
        boolean portrait = newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE;
        // A subclass returning false leaves the system UI flags untouched.
        if (operateWindowFullScreenFlag()) {
            // In portrait, 0 clears every system UI flag, not only the full-screen one.
            getWindow().getDecorView().setSystemUiVisibility(portrait ? 0 : View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        mMonitor.setLayoutParams(getLayoutParamsForVideoView(portrait));
        // The controls container is hidden in landscape and shown again in portrait.
        findViewById(R.id.camera_preset_controls).setVisibility(portrait ? View.VISIBLE : View.GONE);
    }

    /** The picture at 16:9 over the screen's width in portrait, over the whole screen in landscape. */
    protected RelativeLayout.LayoutParams getLayoutParamsForVideoView(boolean portrait) {
        if (!portrait) {
            return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        // A width of 1080 gives a height of 1080 * 9 / 16 = 607, since integer division drops the
        // .5.
        int width = getScreenWidth();
        return new RelativeLayout.LayoutParams(width, width * 9 / 16);
    }

    /**
     * Always true here, so onConfigurationChanged sets the flags; an override can opt out.
     */
    protected boolean operateWindowFullScreenFlag() {
        return true;
    }

    protected void switchToLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    protected void switchToPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected int getScreenWidth() {
        return WidgetUtils.getScreenWidth(this);
    }

    protected int getScreenHeight() {
        return WidgetUtils.getScreenHeight(this);
    }

    /**
     * A buttonResId of 0 hides the retry, and any other id shows it with that text; the status
     * text is always made visible.
     */
    private void showState(int textResId, int buttonResId) {
        mStatus.setVisibility(View.VISIBLE);
        mStatus.setText(textResId);
        if (buttonResId == 0) {
            mRetry.setVisibility(View.GONE);
        } else {
            mRetry.setVisibility(View.VISIBLE);
            mRetry.setText(buttonResId);
        }
    }

    @Override
    public void showVideoLoading(int state, int textResId) {
        // Loading shows its text with no retry button.
        showState(textResId, 0);
    }

    @Override
    public void showCameraLiveUI() {
        // Live video hides both the status and the retry.
        mStatus.setVisibility(View.GONE);
        mRetry.setVisibility(View.GONE);
    }

    @Override
    public void errorCameraLiveUI(int textResId, int buttonResId) {
        showState(textResId, buttonResId);
    }

    @Override
    public void errorMonitorUI(int textResId, int buttonResId) {
        showState(textResId, buttonResId);
    }

    @Override
    public void noDeviceOnline() {
        // Offline uses a fixed text and shows no retry.
        showState(R.string.ipc_multi_camera_offline, 0);
    }
}
