/*
 * The id is read once from the launching intent, and the empty check runs before any subclass
 * setup that follows super.onCreate.
 */
package com.tuya.smart.camera.base.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.syteno.stencil.base.activity.BaseActivity;

/**
 * The base of the camera screens: the camera's device id comes as "extra_camera_uuid"; a screen
 * opened without one closes.
 */
public abstract class BaseCameraActivity extends BaseActivity {

    public static final String EXTRA_CAMERA_UUID = "extra_camera_uuid";

    protected String mDevId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevId = getIntent().getStringExtra(EXTRA_CAMERA_UUID);
        // finish() only schedules the close. A subclass's code after super.onCreate still runs
        // when the id is missing, so it must cope with an empty mDevId.
        checkDevId();
    }

    /**
     * Closes the screen when no device id came with it.
     */
    protected void checkDevId() {
        if (TextUtils.isEmpty(mDevId)) {
            finishActivity();
        }
    }

    public void finishActivity() {
        finish();
    }

    public void showToast(int resId) {
        com.tuya.smart.camera.uiview.view.ToastUtil.shortToast(this, resId);
    }
}
