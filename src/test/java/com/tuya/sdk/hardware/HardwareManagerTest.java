/*
 * Exercises AbstractHardwareManager through an anonymous subclass whose stub listeners and result
 * callbacks append short strings to one shared events list. Each test calls the manager in a fixed
 * order (start, control or add, stop, or raw responses) and then compares the whole recorded list,
 * which checks both which callbacks fire and in what order. The local key handed to the manager is
 * the same key the third test uses to encrypt its frames.
 */
package com.tuya.sdk.hardware;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.hardware.bean.HResponse;
import com.tuya.sdk.hardware.enums.FrameTypeEnum;
import com.tuya.smart.android.device.TuyaNetworkApi;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.interior.hardware.ILocalDpMessageRespListener;
import com.tuya.smart.interior.hardware.ILocalOnlineStatusListener;
import com.tuya.smart.interior.hardware.ILogEventListener;
import com.tuya.smart.interior.hardware.TuyaLocalControlBean;
import com.tuya.smart.sdk.api.IResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HardwareManagerTest {
    /**
     * Returned as every device's local key and also used to encrypt the test frames; if the two
     * differed, the frames could not be decrypted.
     */
    private static final String KEY = "0123456789abcdef";
    /**
     * Sink for every callback; JUnit builds a new test instance per test method, so entries never
     * carry over between tests.
     */
    private final List<String> events = new ArrayList<>();

    private AbstractHardwareManager manager() {
        // The hook is left empty because the tests use only the base class behaviour.
        AbstractHardwareManager manager = new AbstractHardwareManager() {
            @Override
            public void initHardwareComponents() {
            }
        };
        manager.setDevDpMessageListener(new ILocalDpMessageRespListener() {
            public String getLpv(String devId) {
                return "3.3";
            }

            public String getLocalKey(String devId) {
                return KEY;
            }

            public boolean isDataUpdated(String devId, int nCid, int status) {
                return true;
            }

            public boolean isDataUpdated(String devId, int dpId) {
                // Treats dp 2 as unchanged, so a frame carrying dps 1 and 2 is reported with only
                // key [1].
                return dpId != 2;
            }

            public void onLocalDpReceivedSuccess(String devId, Map<String, Object> dps, long t) {
                // Records the device id and the dp keys, for example "dps dev1 [1]".
                events.add("dps " + devId + " " + dps.keySet());
            }

            public void onLocalDpSubDeviceReceivedSuccess(String devId, String cid, int ctype, Map<String, Object> dps, long t) {
                events.add("sub " + cid + " " + dps.keySet());
            }

            public void onLocalDpZigbeeGroupReceivedSuccess(String devId, String mbId, Map<String, Object> dps) {
                events.add("group " + mbId);
            }

            public void onLocalDpReceivedError(String devId, String code, String error) {
                events.add("error " + code);
            }

            public void onLocalDataReceived(String devId, int dataType, JSONObject dataObj) {
                events.add("data " + dataType);
            }
        });
        return manager;
    }

    /**
     * Records success as "sent" and failure by its code, so the assertion can tell each send
     * apart.
     */
    private IResultCallback result() {
        return new IResultCallback() {
            public void onError(String code, String error) {
                events.add("send error " + code);
            }

            public void onSuccess() {
                events.add("sent");
            }
        };
    }

    @Test
    public void controlReachesOnlyAKnownDeviceOfARunningService() {
        AbstractHardwareManager manager = manager();
        // Assigned directly to the field; in this test only the successful send is logged, as "log
        // dev1 7", just before "sent".
        manager.logEventListener = new ILogEventListener() {
            public void recordLogCallback(String devId, int frameType, int length, long duration) {
                events.add("log " + devId + " " + frameType);
            }

            public void hardwareLogCallback(int type, String subType, int propertyType, int count) {
            }

            public void messageReceivedLogCallback(Map datum) {
            }

            public void messageSendLogCallback(String devId, int type, String lpv) {
            }
        };
        TuyaLocalControlBean bean = new TuyaLocalControlBean("dev1", FrameTypeEnum.CONTROL.type,
                Collections.<String, Object>singletonMap("1", true), KEY, "3.3");
        manager.startService(RuntimeEnvironment.getApplication());
        // The service is running but dev1 is not yet added, so this send fails with 11004.
        manager.control(bean, result());
        manager.addHgw(new HgwBean("dev1", "127.0.0.1", "3.3"), "dev1");
        // Once dev1 is added, the same bean goes through and is logged first.
        manager.control(bean, result());
        manager.stopService(RuntimeEnvironment.getApplication());
        // After stopService, the same bean fails again, now with 11003.
        manager.control(bean, result());
        assertEquals(java.util.Arrays.asList("send error 11004", "log dev1 7", "sent", "send error 11003"), events);
        // Removes dev1 once the check is done.
        manager.deleteDev("dev1");
    }

    @Test
    public void devicesComingAndGoingAreReportedOnlyWhileTheServiceRuns() {
        AbstractHardwareManager manager = manager();
        manager.setDevLocalOnlineStatusListener(new ILocalOnlineStatusListener() {
            public void onDevUpdate(HgwBean hgwBean, boolean isConnect) {
                events.add(hgwBean.getGwId() + " " + isConnect);
            }

            public void onSubDevUpdata(String devId, List<String> onlineList, List<String> offlineList) {
            }
        });
        // Only dev2 is added and deleted while the service runs, giving "dev2 true" then "dev2
        // false"; dev3's add and delete after stopService record nothing.
        manager.startService(RuntimeEnvironment.getApplication());
        manager.addHgw(new HgwBean("dev2", "127.0.0.1", "3.3"), "dev2");
        manager.deleteDev("dev2");
        manager.stopService(RuntimeEnvironment.getApplication());
        manager.addHgw(new HgwBean("dev3", "127.0.0.1", "3.3"), "dev3");
        manager.deleteDev("dev3");
        assertEquals(java.util.Arrays.asList("dev2 true", "dev2 false"), events);
    }

    @Test
    public void statusFramesAreDecryptedFilteredAndRouted() {
        AbstractHardwareManager manager = manager();
        byte[] own = TuyaNetworkApi.encryptAesData("{\"dps\":{\"1\":true,\"2\":5},\"t\":9}", KEY);
        // A frame with a cid is routed to the sub-device callback, keyed by that cid.
        byte[] sub = TuyaNetworkApi.encryptAesData("{\"cid\":\"node7\",\"dps\":{\"3\":1}}", KEY);
        // Carries ctype 2 and an mbid, so it goes to the group callback, keyed by g1.
        byte[] group = TuyaNetworkApi.encryptAesData("{\"ctype\":2,\"mbid\":\"g1\",\"dps\":{\"1\":false}}", KEY);
        int status = FrameTypeEnum.STATUS.type;
        manager.onDevResponse(new HResponse("dev1", status, 0, 1, "3.3", own));
        manager.onDevResponse(new HResponse("dev1", status, 0, 2, "3.3", sub));
        manager.onDevResponse(new HResponse("dev1", status, 0, 3, "3.3", group));
        // Same payload as the first frame but with the third argument set to 1; this is reported
        // as error 11005, not as dps.
        manager.onDevResponse(new HResponse("dev1", status, 1, 4, "3.3", own));
        // Plain bytes that are not AES-encrypted are reported as error 11006.
        manager.onDevResponse(new HResponse("dev1", status, 0, 5, "3.3", "not encrypted".getBytes()));
        // Runs the tasks queued on the main looper before asserting, so callbacks delivered
        // through it are recorded.
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Arrays.asList("dps dev1 [1]", "sub node7 [3]", "group g1",
                "error 11005", "error 11006"), events);
    }
}
