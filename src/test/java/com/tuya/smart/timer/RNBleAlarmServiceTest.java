/*
 * Tests the Bluetooth alarm service used by the RN timer module against devices added to the
 * signed-in user's home, and checks the command bytes that BleProtocolUtil builds. Each test signs
 * in first to get the home, creates a device with a fresh id, calls the service, then idles the
 * main looper so the callback has run before Answer is checked.
 */
package com.tuya.smart.timer;

import android.os.Looper;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.user.api.IUidLoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.timer.ui.service.RNBleAlarmCallBack;
import com.tuya.smart.timer.ui.service.RNBleAlarmService;
import com.tuya.smart.timer.usecase.util.BleProtocolUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RNBleAlarmServiceTest {
    /**
     * Filled by the login callback; devices are added to this home.
     */
    private long homeId;

    /** What the RN module's callback got: success, or an error code. */
    private static class Answer implements RNBleAlarmCallBack {
        /**
         * Stays false unless successful was called. errorCode stays 0 unless fail was called.
         */
        boolean success;
        int errorCode;

        @Override
        public void successful(List<? extends AlarmTimerBean> list) {
            success = true;
        }

        @Override
        public void fail(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
        }
    }

    @Before
    public void signIn() {
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("49", "ble-user", "secret", true, new IUidLoginCallback() {
            @Override
            public void onSuccess(User user, long homeId) {
                RNBleAlarmServiceTest.this.homeId = homeId;
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }

    /**
     * Makes a device with a fresh id in the user's home. The online flag is set both locally and
     * in the cloud, so both checks see the same state.
     */
    private String device(boolean online) {
        DeviceBean device = new DeviceBean();
        device.setDevId("ble" + Cloud.INSTANCE.newId());
        device.setIsOnline(online);
        device.setCloudOnline(online);
        Cloud.INSTANCE.addDevice(homeId, device);
        return device.getDevId();
    }

    @Test
    public void deletingAnAlarmOfAnOnlineDeviceSucceeds() {
        Answer answer = new Answer();
        // Deleting alarm "1" on an online device succeeds; only the success flag is checked, not
        // the list returned.
        new RNBleAlarmService().deleteBleAlarm(device(true), 0, "1", answer);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answer.success);
    }

    @Test
    public void anOfflineDeviceIsReportedAsNotConnected() {
        Answer answer = new Answer();
        // An offline device makes the status update fail with ERROR_UN_CONNECT.
        new RNBleAlarmService().updateBleAlarmStatus(device(false), 0, "1", true, answer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RNBleAlarmCallBack.ERROR_UN_CONNECT, answer.errorCode);
    }

    /** A device's alarms read, and one deleted, over Bluetooth: each command names its action. */
    @Test
    public void bluetoothReadAndDeleteCommandsCarryTheirAction() {
        assertArrayEquals(new byte[]{0, 0, 3, 1}, BleProtocolUtil.INSTANCE.getReadCommandBytes());
        // The delete command is the same whether the alarm id is given as the string "5" or as the
        // four bytes 0, 0, 0, 5.
        assertArrayEquals(new byte[]{0, 0, 2, 1, 0, 0, 0, 5}, BleProtocolUtil.INSTANCE.getDeleteCommandBytes("5"));
        assertArrayEquals(new byte[]{0, 0, 2, 1, 0, 0, 0, 5}, BleProtocolUtil.INSTANCE.getDeleteCommandBytes(new byte[]{0, 0, 0, 5}));
    }
}
