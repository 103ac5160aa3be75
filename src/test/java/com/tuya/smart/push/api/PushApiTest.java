/*
 * Checks the push channel table and the checks for bundled push providers. Channel 3 takes its
 * name from the app's strings. The doorbell sound path maps to CHANNEL_SOUND_DOORBELL_NUM and an
 * unknown path falls back to 1. In this build no FCM package is found, and the sender id, Umeng
 * key and Huawei app id are all empty.
 */
package com.tuya.smart.push.api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushApiTest {

    @Test
    public void channelsNameTheirSoundsFromTheAppsStrings() {
        assertEquals("Doorbell", TuyaPushChnnels.channelNames[3]);
        assertEquals(TuyaPushChnnels.CHANNEL_SOUND_DOORBELL_NUM, TuyaPushChnnels.transferSound("/raw/doorbell"));
        assertEquals(1, TuyaPushChnnels.transferSound("/raw/other"));
    }

    @Test
    public void noPushProviderShipsWithThisApp() {
        assertFalse(CheckPackageExistUtils.fcmPackageExist());
        assertTrue(CheckPackageExistUtils.senderIdEmpty());
        assertTrue(CheckPackageExistUtils.umengKeyEmpty());
        assertTrue(CheckPackageExistUtils.huaweiAppIdEmpty());
    }
}
