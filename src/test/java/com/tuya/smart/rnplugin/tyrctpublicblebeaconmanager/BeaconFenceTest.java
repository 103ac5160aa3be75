package com.tuya.smart.rnplugin.tyrctpublicblebeaconmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.bluet.api.ITuyaBlueServicePlugin;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.TuyaBlueServicePluginStandIn;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** The beacon fence that the start pipeline sets up over the current home's beacon devices. */
@RunWith(RobolectricTestRunner.class)
public class BeaconFenceTest {

    /**
     * Delivers the same advert several times in a row, because the fence reacts to runs of
     * readings rather than to a single one; a times of zero sends nothing.
     */
    private static void adverts(TuyaBlueServicePluginStandIn scan, String uuid, int rssi, int times) {
        for (int i = 0; i < times; i++) {
            scan.receive(uuid, rssi);
        }
    }

    /**
     * Play services keeps, in statics, the application of the first test that asked it and what it
     * read from that one's manifest; the location update of an event asks it again.
     */
    private static void forgetPlayServicesApplication() throws Exception {
        // Each listed class is reset in two ways: every static boolean goes back to false, and the
        // instance held in a static field of the class's own type has all its non-static fields
        // set to null in place.
        for (String name : new String[]{"com.google.android.gms.common.wrappers.Wrappers",
                "com.google.android.gms.common.internal.zzah"}) {
            Class<?> type = Class.forName(name);
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                field.setAccessible(true);
                if (field.getType() == boolean.class) {
                    field.setBoolean(null, false);
                } else if (field.getType() == type) {
                    // The static field is read with a null receiver, and the instance found there
                    // is emptied rather than replaced.
                    Object instance = field.get(null);
                    for (java.lang.reflect.Field cached : type.getDeclaredFields()) {
                        if (!java.lang.reflect.Modifier.isStatic(cached.getModifiers())) {
                            cached.setAccessible(true);
                            cached.set(instance, null);
                        }
                    }
                }
            }
        }
    }

    @Test
    public void aBeaconTagSwitchesItsFenceDpOnApproachAndNotifiesOnLeave() throws Exception {
        // Runs before anything else, so the location update triggered by the leave event sees this
        // test's application.
        forgetPlayServicesApplication();
        // Registering with the last flag true and making the result current gives the fence a
        // signed-in user, and a home whose id is reused below.
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", "fence@test", "pw", true);
        long homeId = Cloud.INSTANCE.current.homeId;
        ((AbsFamilyService) MicroContext.findServiceByInterface(AbsFamilyService.class.getName()))
                .shiftCurrentFamily(homeId, "home");

        // The tag needs a category, a product category and a schema point coded geofence_switch
        // under id 101; every assertion below reads the switch state from dps key "101".
        DeviceBean tag = new DeviceBean();
        tag.setDevId("fence-tag1");
        tag.setUuid("fence-uuid1");
        tag.setName("Key tag");
        tag.setCategory("dcb");
        ProductBean product = new ProductBean();
        product.setCategoryCode("dcb");
        tag.setProductBean(product);
        SchemaBean fence = new SchemaBean();
        fence.setId("101");
        fence.setCode("geofence_switch");
        tag.setSchemaMap(Collections.singletonMap("101", fence));
        // Adding the device to the current home is what puts it within the poll's reach.
        Cloud.INSTANCE.addDevice(homeId, tag);

        // Out of Bluetooth reach first: the poll arms the device's enter and leave events.
        Thread.sleep(1200);
        tag.setCloudOnline(true);
        TuyaBlueServicePluginStandIn scan = (TuyaBlueServicePluginStandIn) PluginManager.service(ITuyaBlueServicePlugin.class);

        // Three strong adverts at -60 are not yet enough: dp 101 stays unset, and the dps map may
        // still be null, hence the guarded read.
        adverts(scan, "fence-uuid1", -60, 3);
        assertEquals(null, tag.getDps() == null ? null : tag.getDps().get("101"));
        // The fourth advert at -60 completes the run and switches dp 101 to true.
        scan.receive("fence-uuid1", -60);
        assertEquals(true, tag.getDps().get("101"));

        // Within the band around the -70 threshold nothing happens.
        adverts(scan, "fence-uuid1", -72, 5);
        // Four weak adverts at -80, below the band, switch the fence off; idling the main looper
        // lets the leave notification be posted before it is looked up.
        adverts(scan, "fence-uuid1", -80, 4);
        ShadowLooper.idleMainLooper();
        assertEquals(false, tag.getDps().get("101"));
        // The leave notification is posted under the hash code of the device id, and its text
        // names the device by the name set above.
        NotificationManager manager = (NotificationManager) TuyaSdk.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification left = shadowOf(manager).getNotification("fence-tag1".hashCode());
        assertEquals("You have left Key tag", shadowOf(left).getContentText().toString());

        // After the device leaves the home and its dps are cleared, four strong adverts for the
        // same uuid change nothing, so removal takes the device out of the fence.
        Cloud.INSTANCE.removeDevice("fence-tag1");
        tag.getDps().clear();
        adverts(scan, "fence-uuid1", -60, 4);
        assertTrue(tag.getDps().isEmpty());
    }
}
