/*
 * Checks that the system location service turns a GPS reading into a fix with coarse and fine
 * coordinates, and that stop() ends delivery. The fix field is the callback's only output. The
 * main looper is idled after each simulated reading so the delivered update runs.
 */
package com.tuya.smart.location;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.syteno.listener.ILocation;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.location.SystemLocationService;
import com.tuya.smart.api.MicroContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private LocationBean fix;

    @Test
    public void phonesProviderHandsCoarseAndFineFixesUntilStopped() {
        Application app = RuntimeEnvironment.getApplication();
        // Fine permission and an enabled GPS provider are both in place before start, so the
        // service has a provider to listen to.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        SystemLocationService service = MicroContext.findServiceByInterface(SystemLocationService.class.getName());
        ILocation location = service.getLocationMap(app, bean -> fix = bean);
        location.start();
        Location reading = new Location(LocationManager.GPS_PROVIDER);
        reading.setLatitude(52.5200066);
        reading.setLongitude(13.4049540);
        shadowOf(system).simulateLocation(reading);
        ShadowLooper.idleMainLooper();

        // 52.5200066 rounds to 52.520 at three places and to 52.520007 at six, and 13.4049540
        // rounds to 13.405. The 1e-9 tolerance makes this rounding rather than truncation, which
        // would give 52.520006.
        assertEquals(52.52, fix.getLat(), 1e-9);
        assertEquals(13.405, fix.getLon(), 1e-9);
        assertEquals(52.520007, fix.getLocationComplianceBean().getFineLat(), 1e-9);

        // Cleared so that any callback after stop would leave a non-null fix.
        fix = null;
        location.stop();
        shadowOf(system).simulateLocation(reading);
        ShadowLooper.idleMainLooper();
        assertNull(fix);
    }
}
