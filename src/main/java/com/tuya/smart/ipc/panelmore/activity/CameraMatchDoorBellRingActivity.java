/*
 * Shows one button, disabled at first, that pairs a ring with the doorbell through
 * CameraDoorBellRingPresenter. The presenter answers through ICameraDoorBellRingView:
 * showNoMatchRingView enables the button, and exit closes the screen. A click calls addRing, so
 * pairing can start only after the presenter has enabled the button.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraDoorBellRingPresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraDoorBellRingView;

/**
 * Pairs a (mechanical) chime with the doorbell: shown with a pair button while none is paired.
 */
public class CameraMatchDoorBellRingActivity extends BaseCameraActivity implements ICameraDoorBellRingView {

    private CameraDoorBellRingPresenter mPresenter;
    private Button mPair;

    public static Intent gotoCameraDoorBellRingActivity(String devId, Context context) {
        Intent intent = new Intent(context, CameraMatchDoorBellRingActivity.class);
        intent.putExtra(EXTRA_CAMERA_UUID, devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ipc_settings_ring);
        mPair = new Button(this);
        mPair.setText(R.string.ipc_settings_ring);
        // The button stays disabled until showNoMatchRingView runs, so addRing cannot be triggered
        // before the presenter has reported its state.
        mPair.setEnabled(false);
        setContentView(mPair);
        // In this constructor the device id comes second, between the two references to this
        // activity, unlike the (this, this, mDevId) order of the other presenters here.
        mPresenter = new CameraDoorBellRingPresenter(this, mDevId, this);
        mPair.setOnClickListener(v -> mPresenter.addRing());
    }

    @Override
    public void showNoMatchRingView() {
        mPair.setEnabled(true);
    }

    @Override
    public void exit() {
        // This is how the presenter closes the screen; nothing else in this class calls finish.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class has handled destroy.
        mPresenter.onDestroy();
    }
}
