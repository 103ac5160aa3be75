/*
 * Exercises the near-unlock service that MicroContext finds, running under Robolectric. It covers
 * the system checks, lock geofence registration, the per-lock geofence switch, clean-up on logout,
 * the cancel-notification broadcast and the map picker round trip. Most calls report through the
 * shared callBack, which writes into the answer field, so each assertion reads whatever the last
 * callback left there. The asserts follow the calls with no looper idling in between, so they
 * expect the service to have answered before the call returns.
 */
package com.tuya.smart.nearunlock;

import static org.junit.Assert.assertFalse;

import static org.junit.Assert.assertTrue;

import com.tuya.smart.nearunlock.util.SettingValues;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.os.Bundle;

import com.tuya.smart.android.user.api.IUidLoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.nearunlock.manager.FindNotifyInstance;
import com.tuya.smart.nearunlock.receiver.BleUnLockIBeaconScanReceiver;
import com.tuya.smart.nearunlock.util.LockGeoFenceUtil;
import com.tuya.smart.nearunlockapi.NearUnlockService;
import com.tuya.smart.map.geofence.ui.GeoFenceActivity;
import com.tuya.smart.nearunlockapi.bean.GeoFenceBean;
import com.tuya.smart.nearunlockapi.bean.MapLocationBean;
import com.tuya.smart.nearunlockapi.callback.GeoFenceInfoCallBack;
import com.tuya.smart.nearunlockapi.callback.NearUnlockStatusCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearUnlockTest {

    /** The last answer: the error code, or 0 for success. */
    private int answer = -1;

    /**
     * One callback shared by every test; onSuc ignores its boolean and records only that the call
     * succeeded.
     */
    private final NearUnlockStatusCallBack callBack = new NearUnlockStatusCallBack() {
        @Override
        public void onSuc(boolean result) {
            answer = 0;
        }

        @Override
        public void onFail(int errorCode, String errorMsg) {
            answer = errorCode;
        }
    };

    /**
     * Looks the service up by its interface's class name on every call, so the service must be
     * registered in MicroContext for this application.
     */
    private NearUnlockService service() {
        return MicroContext.findServiceByInterface(NearUnlockService.class.getName());
    }

    @Test
    public void systemChecksReportTheFirstMissingPiece() {
        // Each check reports only the first condition it finds missing. The test meets one more
        // condition each round and watches the code move: 1006 with nothing set up, 1003 once the
        // maps package exists, 1002 once location is granted and GPS is on but Bluetooth is off,
        // then 0.
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        service().checkSystemServices(activity, callBack);
        assertEquals(1006, answer);

        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        // Installing a package with this name into the shadow package manager is the only change
        // between the 1006 and the 1003 answer.
        shadowOf(app.getPackageManager()).installPackage(maps);
        service().checkSystemServices(activity, callBack);
        assertEquals(1003, answer);

        // Both location permissions and the GPS provider are set up in one round, so the next
        // answer points only at Bluetooth being off.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        service().checkSystemServices(activity, callBack);
        assertEquals(1002, answer);

        // With Bluetooth on, every checked condition holds and onSuc sets answer to 0.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        service().checkSystemServices(activity, callBack);
        assertEquals(0, answer);
    }

    @Test
    public void lockFenceCountsUntilItsEntityIsDeleted() {
        // The uid login runs first, and the main looper is idled so its callbacks have run before
        // any fence is added.
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("49", "lock-owner", "secret", true, new IUidLoginCallback() {
            @Override
            public void onSuccess(User user, long homeId) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        ShadowLooper.idleMainLooper();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sizes are compared with the starting size rather than zero, so registrations that
        // already exist in the shared service don't affect the result.
        int before = service().getGeofenceRegistrationsSize();
        GeoFenceBean fence = new GeoFenceBean();
        fence.setDevId("lock-1");
        GeoFenceBean.GeofenceInfoBean info = new GeoFenceBean.GeofenceInfoBean();
        info.setEntityId("entity-7");
        info.setCenter(new GeoFenceBean.GeofenceInfoBean.CenterBean());
        fence.setGeofenceInfo(info);

        // With no radius set yet, the add is refused with 1005 and the registration count stays
        // the same.
        service().addGeofenceForBLELock(activity, fence, callBack);
        assertEquals(1005, answer);
        assertEquals(before, service().getGeofenceRegistrationsSize());

        // Setting a radius of 150 is enough for the same bean to be accepted, adding exactly one
        // registration; deleting by entity id entity-7 then removes it again.
        info.setRadius(150);
        service().addGeofenceForBLELock(activity, fence, callBack);
        assertEquals(before + 1, service().getGeofenceRegistrationsSize());
        service().deleteGeofenceForBLELock(activity, "entity-7", callBack);
        assertEquals(before, service().getGeofenceRegistrationsSize());
    }

    @Test
    public void fenceSwitchIsSavedForTheLock() {
        // The five-argument call passes a null context, a fence id and the lock id. The flag is
        // then read back from SettingValues for lock-2, so it is stored per lock.
        service().changeGeofenceStatus(null, "fence-1", "lock-2", true, callBack);
        assertEquals(0, answer);
        assertTrue(SettingValues.newInstance("lock-2").isOpenGeoFence());
        // The shorter overload turns the flag off without a fence id; only the stored flag is
        // checked, not the answer.
        service().changeGeofenceStatus(null, "lock-2", false, callBack);
        assertFalse(SettingValues.newInstance("lock-2").isOpenGeoFence());
    }

    @Test
    public void logoutEventClearsTheLocksNearUnlockState() {
        // Saves a mapping from uuid-1 to lock-1 so that the logout has something to clear.
        LockGeoFenceUtil.saveDevInfo("uuid-1", "lock-1");
        Bundle login = new Bundle();
        login.putBoolean("login", false);
        // A global_user_event whose login flag is false acts as the logout. The main looper is
        // idled so any handling posted to it has run before the mapping is read.
        UrlRouter.sendEvent("global_user_event", login);
        ShadowLooper.idleMainLooper();
        assertEquals("", LockGeoFenceUtil.getLocalDevId("uuid-1"));
    }

    @Test
    public void cancelNotifyActionClosesTheNearUnlockNotice() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // showNotify posts exactly one notification. The receiver, handed an ACTION_CANCEL_NOTIFY
        // intent directly, removes it and leaves the manager empty.
        FindNotifyInstance.getInstance().showNotify("near");
        assertEquals(1, shadowOf(notifications).size());
        new BleUnLockIBeaconScanReceiver().onReceive(app, new Intent(BleUnLockIBeaconScanReceiver.ACTION_CANCEL_NOTIFY));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void pickedMapPlaceComesBackToTheCaller() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapLocationBean place = new MapLocationBean();
        place.setGeotitle("Home");
        // A radius of 150.9 reaches GeoFenceActivity as the int extra 150, with the fraction
        // dropped.
        place.setRadius(150.9);
        place.setCenter(new MapLocationBean.CenterBean());
        // A one-element array holds the picked bean, because the anonymous callback can only write
        // through an effectively final local.
        MapLocationBean[] picked = new MapLocationBean[1];
        service().openMapView(activity, place, new GeoFenceInfoCallBack() {
            @Override
            public void onSuc(MapLocationBean bean) {
                picked[0] = bean;
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GeoFenceActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(150, started.intent.getIntExtra("radius", 0));

        Intent result = new Intent().putExtra("address", "Office").putExtra("lat", 52.5).putExtra("lng", 13.4).putExtra("radius", 200);
        // The result goes back through the service with the request code that started the picker.
        // The address and radius extras become the bean's geotitle and radius, so Office and 200
        // are read back.
        service().onActivityResult(activity, started.requestCode, 56789, result);
        assertEquals("Office", picked[0].getGeotitle());
        assertEquals(200, picked[0].getRadius(), 0);
    }
}
