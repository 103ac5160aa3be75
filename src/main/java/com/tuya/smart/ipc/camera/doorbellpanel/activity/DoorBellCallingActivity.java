/*
 * Shows an incoming doorbell call and lets the user answer or reject it. The intent's "devId" is
 * copied into the camera extra before the base activity sets up, and DoorBellPresenter then fills
 * in the doorbell's name asynchronously. Both buttons end in endCall, which silences the shared
 * ring service and closes the screen. Answering first sends ANSWERED and hands a copy of the
 * extras to the panel-caller service.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellFeedbackMode;
import com.tuya.smart.camera.push.DoorBellCallService;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorBellPresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;

/**
 * A doorbell's incoming call (the call's extras: "devId", "title", "content"): the doorbell's name,
 * the call's text and the picture of the caller. Answering tells the doorbell it was answered and
 * opens its panel; either button ends the ringing.
 */
public class DoorBellCallingActivity extends BaseCameraActivity implements IDoorBellView {

    private DoorBellPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, so the base activity already finds the doorbell under
        // EXTRA_CAMERA_UUID; mDevId is first read after it.
        getIntent().putExtra(EXTRA_CAMERA_UUID, getIntent().getStringExtra("devId"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_doorbell_calling);
        ((TextView) findViewById(R.id.tv_call_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_call_content)).setText(getIntent().getStringExtra("content"));
        mPresenter = new DoorBellPresenter(this, mDevId, this);
        // The name view keeps its layout text if the lookup fails or returns no device.
        mPresenter.getDeviceBean((deviceBean, isSuccess) -> {
            if (isSuccess && deviceBean != null) {
                ((TextView) findViewById(R.id.tv_call_name)).setText(deviceBean.getName());
            }
            // The callback is a Kotlin function type that returns Unit, so a Java lambda has to
            // return Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        findViewById(R.id.tv_call_accept).setOnClickListener(v -> {
            mPresenter.sendCall(DoorBellFeedbackMode.ANSWERED);
            AbsPanelCallerService panelCaller = MicroServiceManager.getInstance()
                    .findServiceByInterface(AbsPanelCallerService.class.getName());
            // Without the panel-caller service the doorbell is still told ANSWERED and the call
            // still ends, but no panel opens.
            if (panelCaller != null) {
                Bundle extra = new Bundle(getIntent().getExtras());
                // The copy keeps devId, title and content and adds the flag that
                // DoorBellCameraPanelActivity hands to its presenter.
                extra.putBoolean("extra_doorbell_auto_accept", true);
                panelCaller.goPanelWithCheckAndTip(this, mDevId, extra);
            }
            endCall();
        });
        findViewById(R.id.tv_call_reject).setOnClickListener(v -> endCall());
    }

    private void endCall() {
        // The ring service may not be running; the screen closes either way.
        if (DoorBellCallService.getSharedInstance() != null) {
            DoorBellCallService.getSharedInstance().stopRinging();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void loadPicture(String picture) {
        // A null or empty picture leaves the image view unchanged.
        if (!TextUtils.isEmpty(picture)) {
            ((DecryptImageView) findViewById(R.id.iv_call_picture)).setImageURI(picture);
        }
    }

    @Override
    public void errorPictureStatue(String errorCode, int status) {
    }
}
