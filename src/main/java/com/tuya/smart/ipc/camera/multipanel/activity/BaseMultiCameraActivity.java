/*
 * Shared base for the multi-camera screens: it applies the camera UI theme, registers the activity
 * with ActivityUtils from onCreate to onDestroy, and works out which device the screen is for.
 * Each resume registers a headset receiver and calls AudioUtils with one focus listener, and each
 * pause unregisters that receiver and disposes the same listener, so the two stay paired for every
 * resume. Subclasses also get orientation switching, screen sizes and layout parameters that size
 * the video area for portrait or landscape.
 */
package com.tuya.smart.ipc.camera.multipanel.activity;

import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.base.utils.StatusBarCompat;
import com.tuya.smart.camera.uiview.utils.DensityUtil;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.camera.utils.broadcast.HeadsetPlugReceiver;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.WidgetUtils;
import com.syteno.stencil.base.activity.BaseActivity;

public abstract class BaseMultiCameraActivity extends BaseActivity {
    private static final String TAG = "BaseMultiCameraActivity";
    protected String mDevId;/*当前设备id*/

    /**
     * 有线耳机插入广播
     */
    private HeadsetPlugReceiver mHeadsetPlugReceiver;
    /**
     * No-op focus listener; the same instance goes to pauseMusic in onResume and to dispose in
     * onPause.
     */
    private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.attachActivity(this);
        // Restores the device id from the saved state, if present; checkDevice may still replace
        // it.
        if (savedInstanceState != null) {
            mDevId = savedInstanceState.getString("devId");
        }
        initTheme();
    }

    protected void initTheme() {
        int theme = CameraUIThemeUtils.getCurrentThemeResId();
        setTheme(theme);
    }

    /**
     * Decides the device id and whether the home data knows it. An intent extra always wins over a
     * restored id and is then looked up. The result is false when there is no id at all, or when
     * the extra's id has no DeviceBean. A restored id with no extra returns true without any
     * lookup.
     */
    protected boolean checkDevice() {
        boolean isDeviceBeanExist = true;
        Intent intent = getIntent();
        if (mDevId == null) {
            if (intent != null && intent.getStringExtra("extra_camera_uuid") != null) {
                mDevId = intent.getStringExtra("extra_camera_uuid");
                DeviceBean deviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevId);
                if (deviceBean == null) {
                    isDeviceBeanExist = false;
                }
            } else {
                isDeviceBeanExist = false;
            }
        } else {
            if (intent != null && intent.getStringExtra("extra_camera_uuid") != null) {
                mDevId = intent.getStringExtra("extra_camera_uuid");
                DeviceBean deviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevId);
                if (deviceBean == null) {
                    isDeviceBeanExist = false;
                }
            }
        }
        return isDeviceBeanExist;
    }

    @Override
    public void initSystemBarColor() {
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"));
    }

    @Override
    protected void initToolbar() {
        // The toolbar is looked up only once; a toolbar set earlier is kept.
        if (mToolBar == null) {
            mToolBar = (Toolbar) findViewById(R.id.toolbar_top_view);
        }
    }

    @Override
    protected void setDisplayHomeAsUpEnabled(View.OnClickListener onClickListener) {
        if (mToolBar != null) {
            mToolBar.setNavigationContentDescription(getResources().getString(R.string.auto_test_toolbar_navigation));
            // With no listener given, the navigation button falls back to onBackPressed.
            if (onClickListener != null) {
                mToolBar.setNavigationOnClickListener(onClickListener);
            } else {
                mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
            }
        }
    }

    @Override
    protected boolean isAdaptTheme() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created and registered on every resume, and onPause unregisters it, so
        // registrations do not pile up across resume and pause cycles.
        registerHeadSetPlugListener();
        AudioUtils.choiceAudioModel(AppUtils.getContext(), 0);
        AudioUtils.pauseMusic(AppUtils.getContext(), afChangeListener);
        L.d("Current ClassName: ", this.getClass().getSimpleName());

    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mHeadsetPlugReceiver != null) {
            unregisterReceiver(mHeadsetPlugReceiver);
        }
        AudioUtils.dispose(AppUtils.getContext(), afChangeListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.detachActivity(this);
    }

    private void registerHeadSetPlugListener() {
        //注册广播
        mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(mHeadsetPlugReceiver, intentFilter);
    }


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
     * portrait16*9
     */
    protected RelativeLayout.LayoutParams getLayoutParamsForVideoView(boolean isPortrait) {
        if (isPortrait) {
            int screenWidth = getScreenWidth();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0,0);
            params.width = screenWidth;
            // Height is a 16:9 frame for the full width plus 88dp. Multiplying before dividing
            // keeps precision: a width of 1080 gives 9720 / 16 = 607 px with the fraction dropped,
            // plus 88dp converted to pixels.
            params.height = screenWidth * 9/16 + DensityUtil.dip2px(88);
            return params;
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            return params;
        }
    }
}
