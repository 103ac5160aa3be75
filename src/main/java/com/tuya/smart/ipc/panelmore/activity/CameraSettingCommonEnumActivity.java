/*
 * The caller's Bundle becomes the intent's extras without changes. The presenter builds one row
 * per value and receives each check by row id. Resume, pause and destroy are forwarded after the
 * base class.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.panelmore.contract.CameraSettingCommonEnumContract;
import com.tuya.smart.ipc.panelmore.presenter.CameraSettingCommonEnumPresenter;

/**
 * One enum DP's values to choose from (the DP code as "dpCode", its values' names as
 * "dp_language", the title as "title"); a choice is sent to the camera and the screen closes.
 */
public class CameraSettingCommonEnumActivity extends BaseListActivity
        implements CameraSettingCommonEnumContract.ICameraSettingCommonEnumView {

    private CameraSettingCommonEnumPresenter mPresenter;

    public static Intent getCameraSettingCommonEnumActivityIntent(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CameraSettingCommonEnumActivity.class);
        // The whole bundle is copied in, and no device id is added here. Anything the screen needs
        // must already be in the bundle.
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraSettingCommonEnumPresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        // A missing "title" extra gives an empty title rather than null.
        String title = getIntent().getStringExtra("title");
        return title == null ? "" : title;
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        mPresenter.onChecked(id, isChecked);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
}
