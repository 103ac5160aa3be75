/*
 * MQTT-backed model that reads the device's saved preset point names from the enum schema of the
 * ipc_preset_set data point; its connection checks simply return false.
 */
package com.tuya.smart.ipc.presetpoint.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseMqttModel;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CameraPresetPointModel extends BaseMqttModel implements CameraPresetPointContract.ICameraPresetPointModel {

    public CameraPresetPointModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public boolean isConnect() {
        return false;
    }

    @Override
    public boolean isInitCamera() {
        return false;
    }

    @Override
    public List<String> getPresetSetPoints() {
        // A list is built only when the MQTT camera exists; otherwise null is returned and passed
        // on to whoever asked.
        if (mMQTTCamera != null) {
            EnumSchemaExBean enumSchemaExBean = mMQTTCamera.getPTZManager().getSchemaProperty("ipc_preset_set", EnumSchemaExBean.class);
            java.util.Collection<String> ptzPresets = enumSchemaExBean.getRange();
            // The schema's enum range holds the preset names; it is copied into a new ArrayList in
            // the range's iteration order, so the caller gets its own list.
            return new ArrayList<>(ptzPresets);
        }
        return null;
    }
}
