package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;

/**
 * A doorbell that calls straight into its camera (the call's extras, its id as "devId"): its panel
 * opens with the call taken.
 */
public class DoorBellDirectCameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AbsPanelCallerService panelCaller = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsPanelCallerService.class.getName());
        Bundle extra = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        if (panelCaller != null) {
            extra.putBoolean("extra_doorbell_auto_accept", true);
            panelCaller.goPanelWithCheckAndTip(this, extra.getString("devId"), extra);
        }
        finish();
    }
}
