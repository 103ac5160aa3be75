/*
 * Checks that the scene business service feeds the scene module's providers. A location set
 * through the service is what the location provider returns. A map activity registered through the
 * service is the one the map provider starts, and map data saved later reaches the callback
 * waiting on it.
 */
package com.tuya.smart.scene;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.scene.business.api.ITuyaSceneBusinessService;
import com.tuya.smart.scene.ext.SceneBusinessManager;
import com.tuya.smart.scene.ext.api.bean.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SceneBusinessServiceTest {
    /**
     * Looked up from the service registry for each test instance.
     */
    private final ITuyaSceneBusinessService service =
            MicroContext.findServiceByInterface(ITuyaSceneBusinessService.class.getName());

    /** The app's own map screen. */
    public static class MapActivity extends Activity {
    }

    @Test
    public void theAppsLocationReachesTheScenes() {
        // The first argument is the longitude and the second the latitude, as the assertions show:
        // 13.4 comes back as lng and 52.5 as lat.
        service.setAppLocation(13.4, 52.5);
        Location location = SceneBusinessManager.getInstance().getSceneLocationProvider().getLocation();
        assertEquals(52.5, location.getLat(), 0);
        assertEquals(13.4, location.getLng(), 0);
    }

    @Test
    public void thePlacePickedOnTheAppsMapGoesBackToTheScene() {
        service.setMapActivity(MapActivity.class);
        Activity scene = Robolectric.buildActivity(Activity.class).setup().get();
        double[] picked = new double[2];
        String[] address = new String[1];
        // Opening only starts the registered activity; the callback is kept until map data is
        // saved.
        SceneBusinessManager.getInstance().getSceneMapProvider().openMapActivity(scene, (lng, lat, city, street) -> {
            picked[0] = lng;
            picked[1] = lat;
            address[0] = city + ", " + street;
        });
        Intent started = shadowOf(scene).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), started.getComponent().getClassName());

        // saveMapData takes longitude, latitude, city and street in the callback's order, and the
        // callback joins city and street with a comma.
        service.saveMapData(13.4, 52.5, "Berlin", "Unter den Linden");
        assertEquals(13.4, picked[0], 0);
        assertEquals(52.5, picked[1], 0);
        assertEquals("Berlin, Unter den Linden", address[0]);
    }
}
