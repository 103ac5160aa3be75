/*
 * Checks the endpoint list that the network diagnosis is built from. It reads the list the app
 * built at start, then a list rebuilt by NetDiagnosisManager.init from changed TuyaSmartNetWork
 * fields.
 */
package com.tuya.smart.netdiagnosis;

import com.tuya.netdiagnosis.NetDiagnosisConfig;
import com.tuya.netdiagnosis.model.DomainPort;
import com.tuya.smart.android.network.TuyaSmartNetWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NetDiagnosisTest {

    @Test
    public void appStartGivesTheDiagnosisTheCloudEndpoints() {
        // No init call comes before this first read, so the two default entries, MQTT on 8883 and
        // the API host on 80, come from application start.
        DomainPort[] urls = NetDiagnosisConfig.getUrls();
        assertEquals(2, urls.length);
        assertEquals("MQTT Domain0", urls[0].name);
        assertEquals(8883, urls[0].port);
        assertEquals("api.cloud.standin", urls[1].host);
        assertEquals(80, urls[1].port);

        // A missing MQTT host keeps its index; an unparsable API URL is kept whole.
        String[] mqtt = TuyaSmartNetWork.mMqttUrls;
        String api = TuyaSmartNetWork.mServiceHostUrl;
        // The finally block restores both static fields, because other tests read the same
        // process-wide values.
        try {
            TuyaSmartNetWork.mMqttUrls = new String[]{null, "m1.example"};
            TuyaSmartNetWork.mServiceHostUrl = "api.example";
            // init has to run again after the fields change, since getUrls only returns the list
            // built last.
            NetDiagnosisManager.init();
            urls = NetDiagnosisConfig.getUrls();
            assertEquals("MQTT Domain1", urls[0].name);
            assertEquals("api.example", urls[1].host);
        } finally {
            TuyaSmartNetWork.mMqttUrls = mqtt;
            TuyaSmartNetWork.mServiceHostUrl = api;
        }
    }
}
