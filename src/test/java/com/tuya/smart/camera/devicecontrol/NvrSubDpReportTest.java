/*
 * Checks that an NVR's DP reports become camera notifications on the SDK event bus. The test
 * instance subscribes through its public onEvent and collects each CameraNotifyModel in order. An
 * NVR with a "sub_dp_report" DP (150) and a "basic_indicator" DP (101) is registered, and a
 * gateway-type MqttIPCCameraDeviceManager listens to it. A report of DP 150 and a publish of
 * "basic_indicator" must arrive, in that order, as NVR_SUB_DP_REPORT and INDICATOR_LIGHT. The
 * first carries DP 150's inner JSON string and the NVR's id.
 */
package com.tuya.smart.camera.devicecontrol;

import android.os.Looper;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An NVR's report of its cameras' DPs reaches the panels as a camera notification. */
@RunWith(RobolectricTestRunner.class)
public class NvrSubDpReportTest {
    /**
     * Filled by onEvent in arrival order. It is read only after the bus has been unregistered.
     */
    public final List<CameraNotifyModel> events = new ArrayList<>();

    /**
     * Public so the event bus can reach it when this instance is registered. Every
     * CameraNotifyModel posted while registered is recorded.
     */
    public void onEvent(CameraNotifyModel model) {
        events.add(model);
    }

    @Test
    public void subDpReportIsPostedByCode() {
        Map<String, SchemaBean> schemas = new HashMap<>();
        for (String[] dp : new String[][]{{"150", "sub_dp_report"}, {"101", "basic_indicator"}}) {
            SchemaBean schema = new SchemaBean();
            schema.setId(dp[0]);
            schema.setCode(dp[1]);
            schemas.put(dp[0], schema);
        }
        DeviceBean nvr = new DeviceBean();
        nvr.setDevId("nvrReport1");
        nvr.setName("NVR");
        nvr.setSchemaMap(schemas);
        // DP 101 starts as true, so publishing false to "basic_indicator" below is a change of
        // state.
        nvr.setDps(new HashMap<>(Collections.singletonMap("101", true)));
        Cloud.INSTANCE.removeDevice("nvrReport1");
        Cloud.INSTANCE.addDevice(Cloud.INSTANCE.createHome("nvr home").getHomeId(), nvr);

        MqttIPCCameraDeviceManager manager = new MqttIPCCameraDeviceManager("nvrReport1", null,
                MqttIPCCameraDeviceManager.TYPE_GATEWAY, null);
        // The listener must be in place before the NVR publishes, or the report would go unheard.
        manager.registorTuyaDeviceListener();
        TuyaSmartSdk.getEventBus().register(this);
        try {
            // After Java unescaping, the payload is {"150":"{\"node1\":{\"101\":false}}"}. DP
            // 150's value is the string {"node1":{"101":false}}, which the first event must carry
            // unchanged as its obj.
            TuyaHomeSdk.newDeviceInstance("nvrReport1").publishDps("{\"150\":\"{\\\"node1\\\":{\\\"101\\\":false}}\"}", null);
            manager.publishDP("basic_indicator", false, null);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            TuyaSmartSdk.getEventBus().unregister(this);
            manager.onDestroy();
        }
        List<CameraNotifyModel.ACTION> actions = new ArrayList<>();
        for (CameraNotifyModel event : events) {
            actions.add(event.getAction());
        }
        assertEquals(java.util.Arrays.asList(CameraNotifyModel.ACTION.NVR_SUB_DP_REPORT, CameraNotifyModel.ACTION.INDICATOR_LIGHT), actions);
        assertEquals("{\"node1\":{\"101\":false}}", events.get(0).getObj());
        assertEquals("nvrReport1", events.get(0).getDevId());
    }
}
