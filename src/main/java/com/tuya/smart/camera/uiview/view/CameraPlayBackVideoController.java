/*
 * Compound view for the playback control bar that inflates its layout into itself. It sends taps
 * on play, snapshot, record, delete, download and both full-screen buttons to a single listener as
 * view ids, and lets the host reshape the bar by id. Besides the enable, hide and alpha helpers,
 * it has pairs that show and enable, or hide and disable, the horizontal and vertical full-screen
 * buttons together, plus an animation for the vertical one. The helpers look ids up on each call,
 * so each id must belong to the inflated layout.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tuya.smart.camera.uiview.utils.ThemeUtils;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.ipc.camera.ui.R;

public class CameraPlayBackVideoController extends FrameLayout implements
        RXClickUtils.IRxCallback {

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    public interface OnChildClickListener {
        void onCameraVideoControllerChildClick(int viewId);
    }

    private OnChildClickListener onChildClickListener;
    private View mCloudLayout;
    private ImageView mIvRecord;
    private ImageView VFullScreen;

    public CameraPlayBackVideoController(Context context) {
        this(context, null);
    }

    public CameraPlayBackVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraPlayBackVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root returns this view, so mCloudLayout is the controller itself
        // and lookups cover all its children.
        mCloudLayout = mInflater.inflate(R.layout.video_playback_controller_layout, this);

        mIvRecord = (ImageView) mCloudLayout.findViewById(R.id.iv_cloud_record);
        VFullScreen = (ImageView) mCloudLayout.findViewById(R.id.iv_vertical_full_screen);
        RXClickUtils.clickView(getChildView(R.id.iv_cloud_play), this);
        RXClickUtils.clickView(getChildView(R.id.iv_cloud_snapshot), this);
        RXClickUtils.clickView(getChildView(R.id.iv_cloud_record), this);
        RXClickUtils.clickView(getChildView(R.id.iv_cloud_delete), this);
        RXClickUtils.clickView(getChildView(R.id.iv_cloud_download), this);
        RXClickUtils.clickView(getChildView(R.id.iv_full_screen), this);
        RXClickUtils.clickView(getChildView(R.id.iv_vertical_full_screen), this);

    }

    public View getChildView(int id) {
        View v = mCloudLayout.findViewById(id);
        return v;
    }

    public void recordState(boolean isRecord) {
        if (isRecord) {
            mIvRecord.setImageResource(R.drawable.camera_recording);
        } else {
            // The idle icon comes from the theme attribute camera_record_video, so it follows the
            // current theme, while the recording icon is fixed.
            mIvRecord.setImageResource(
                    ThemeUtils.getTypedValueByAttribute(getContext(), R.attr.camera_record_video).resourceId);
        }
    }

    public void setChildEnabled(boolean isEnable, int... ids) {
        for (int i : ids) {
            View v = mCloudLayout.findViewById(i);
            v.setEnabled(isEnable);
            v.setAlpha(isEnable ? 1f : 0.5f);
        }
    }

    public void setChildGone(int... ids) {
        for (int i : ids) {
            View v = mCloudLayout.findViewById(i);
            v.setVisibility(GONE);
        }
    }

    public void setChildAlpha(float alpha, int... ids) {
        for (int i : ids) {
            View v = mCloudLayout.findViewById(i);
            v.setAlpha(alpha);
        }
    }

    /**
     * true shows the horizontal full-screen button and enables it at full alpha. false hides it
     * and leaves it disabled at half alpha, so it stays inert if showFull later makes it visible.
     */
    public void setHFullScreenVisibility(boolean isFull) {
        if (isFull) {
            setChildVisible(R.id.iv_full_screen);
            setHFullScreenEnable(true);
        } else {
            setChildGone(R.id.iv_full_screen);
            setHFullScreenEnable(false);
        }
    }

    public void setHFullScreenEnable(boolean enable) {
        setChildEnabled(enable, R.id.iv_full_screen);
        setChildAlpha(enable ? 1f : 0.5f, R.id.iv_full_screen);
    }

    /**
     * Same pairing as setHFullScreenVisibility but for the vertical button; its alpha comes from
     * setChildEnabled, 1 when shown and 0.5 when hidden.
     */
    public void setVFullScreenVisibility(boolean isFull) {
        if (isFull) {
            setChildVisible(R.id.iv_vertical_full_screen);
            setChildEnabled(true, R.id.iv_vertical_full_screen);
        } else {
            setChildGone(R.id.iv_vertical_full_screen);
            setChildEnabled(false,R.id.iv_vertical_full_screen);
        }
    }

    /**
     * Only visibility changes here; enabled state and alpha stay as the last calls left them.
     */
    public void showFull(){
        setChildVisible(R.id.iv_full_screen,R.id.iv_vertical_full_screen);
    }

    public void setChildVisible(int... ids) {
        for (int i : ids) {
            View v = mCloudLayout.findViewById(i);
            v.setVisibility(VISIBLE);
        }
    }

    @Override
    public void rxOnClick(View view) {
        if (onChildClickListener != null) {
            onChildClickListener.onCameraVideoControllerChildClick(view.getId());
        }
    }

    private boolean isHFullScreenClicked = false;

    /**
     * Stores the flag, then plays the down animation on the vertical full-screen button when true
     * and the up animation when false. Each call loads a fresh Animation, which replaces any
     * animation already running on that view.
     */
    public void setVFullScreenClicked(boolean isClicked) {
        isHFullScreenClicked = isClicked;
        Animation animation;
        if (isClicked) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.camera_full_down_anim);
        } else {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.camera_full_up_anim);
        }
        VFullScreen.startAnimation(animation);
    }
}
