/*
 * Builds a form in code with two masked password fields and a save button for changing the
 * camera's ONVIF password. When the launching intent marks this as the first password, the
 * current-password field is hidden. On save the presenter pulls both values through getCurrentPwd
 * and getNewPwd instead of receiving them as arguments. On success the presenter calls changeSucc,
 * which returns RESULT_OK to the caller and closes the screen.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraOnVifChangePwdPresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraOnvifChangePwdView;

/**
 * Sets the camera's ONVIF password: the current one (unless it is the first) and the new one.
 */
public class CameraOnvifChangePwdActivity extends BaseCameraActivity implements ICameraOnvifChangePwdView {

    /**
     * This private key holds the flag that hides the current-password field; only
     * gotoOnvifChangePwdActivity writes it.
     */
    private static final String EXTRA_FIRST = "extra_onvif_first_pwd";

    private CameraOnVifChangePwdPresenter mPresenter;
    private EditText mCurrent;
    private EditText mNew;

    /**
     * Pass first as true to hide the current-password field; false shows both fields.
     */
    public static Intent gotoOnvifChangePwdActivity(Context context, String devId, boolean first) {
        Intent intent = new Intent(context, CameraOnvifChangePwdActivity.class);
        intent.putExtra(EXTRA_CAMERA_UUID, devId);
        intent.putExtra(EXTRA_FIRST, first);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ipc_settings_onvif_change_pwd);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mCurrent = new EditText(this);
        mNew = new EditText(this);
        // TYPE_TEXT_VARIATION_PASSWORD masks input only when combined with TYPE_CLASS_TEXT, as
        // done for both fields.
        mCurrent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // A missing extra reads as false, so by default the current-password field is shown.
        if (getIntent().getBooleanExtra(EXTRA_FIRST, false)) {
            // The field is hidden with GONE, so it takes no space. It still exists, and
            // getCurrentPwd still reads its text.
            mCurrent.setVisibility(android.view.View.GONE);
        }
        Button save = new Button(this);
        save.setText(R.string.save);
        root.addView(mCurrent);
        root.addView(mNew);
        root.addView(save);
        setContentView(root);
        mPresenter = new CameraOnVifChangePwdPresenter(this, this, mDevId);
        // Save passes no values; the presenter reads the fields itself through the getters below.
        save.setOnClickListener(v -> mPresenter.changePwd());
    }

    @Override
    public String getCurrentPwd() {
        return mCurrent.getText().toString();
    }

    @Override
    public String getNewPwd() {
        return mNew.getText().toString();
    }

    @Override
    public void changeSucc() {
        // The result is set before finish so the caller's onActivityResult gets RESULT_OK; leaving
        // with back gives RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
