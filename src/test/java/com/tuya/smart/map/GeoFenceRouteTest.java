/*
 * Checks under Robolectric that two map routes reach their screens and that those screens behave
 * as expected at startup or on a tap. The geofence route opens the map screen, which, built with
 * the routed intent, shows a missing-map-key toast and does not auto-position. The permission
 * route opens a screen whose back and settings buttons return whether location access was granted.
 * Both tests share route, which fires the router from a fresh activity and returns the intent it
 * recorded for result.
 */
package com.tuya.smart.map;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.map.geofence.ui.GeoFenceActivity;
import com.tuya.smart.map.geofence.ui.RequestLocationPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeoFenceRouteTest {

    /**
     * A fresh caller each time means getNextStartedActivityForResult can only see this routed
     * start. The request code 1003 goes in through makeBuilder and is asserted back, so a router
     * that drops the code, or starts without a result, fails here.
     */
    private Intent route(String target, Bundle bundle) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(caller, target, bundle, 1003));
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(1003, started.requestCode);
        return started.intent;
    }

    @Test
    public void geofenceRouteOpensTheMapScreenWhichWarnsWithoutAMapEngine() {
        Bundle place = new Bundle();
        // The lat, lng and radius extras travel in the bundle. The test only checks which screen
        // the route resolves to and what it shows during setup, not how these values are used.
        place.putDouble("lat", 52.52);
        place.putDouble("lng", 13.40);
        place.putInt("radius", 1500);
        Intent intent = route("map_geofence", place);
        assertEquals(GeoFenceActivity.class.getName(), intent.getComponent().getClassName());

        GeoFenceActivity map = Robolectric.buildActivity(GeoFenceActivity.class, intent).setup().get();
        // setup runs create, start and resume, so the toast must be posted somewhere in that
        // lifecycle. ShadowToast reads only the most recent one.
        assertEquals(map.getString(R.string.location_map_key_null), ShadowToast.getTextOfLatestToast());
        assertFalse(map.isAutoPositioning());
    }

    @Test
    public void permissionScreenReportsWhetherLocationWasGranted() {
        Intent intent = route("request_permission_activity", new Bundle());
        // This instance is built before any permission is granted. Back is expected to finish it
        // with code 4097 and a false flag; the default of true in getBooleanExtra makes a missing
        // extra fail the check.
        RequestLocationPermissionActivity denied = Robolectric.buildActivity(RequestLocationPermissionActivity.class, intent).setup().get();
        denied.findViewById(com.tuya.smart.map.geofence.R.id.ivBack).performClick();
        assertEquals(4097, shadowOf(denied).getResultCode());
        assertFalse(shadowOf(denied).getResultIntent().getBooleanExtra("location_permission_granted", true));

        Application app = RuntimeEnvironment.getApplication();
        // Permissions and the GPS provider are set before the second instance is built, so it sees
        // them from its first lifecycle call. The default of false below makes a missing extra
        // fail.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        RequestLocationPermissionActivity granted = Robolectric.buildActivity(RequestLocationPermissionActivity.class, intent).setup().get();
        granted.findViewById(com.tuya.smart.map.geofence.R.id.ivSetting).performClick();
        assertTrue(shadowOf(granted).getResultIntent().getBooleanExtra("location_permission_granted", false));
    }
}
