/*
 * Builds fence maps the way a panel passes them and checks GeoFenceUtil's answers. A registration
 * needs a title, a centre with longitude and latitude, a radius of at least MIN_RADIUS, an entity
 * id and a kind. A removal carries only an entity id and a kind: type 2 is refused, while
 * PARAM_GEO_TYPE_ENTER passes.
 */
package com.tuya.smart.rnplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.WritableNativeMap;
import com.tuya.smart.rnplugin.tyrctofficialgeofencemanager.util.GeoFenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The official geofence manager's checks of a panel's fence before it is registered or removed. */
@RunWith(RobolectricTestRunner.class)
public class GeoFenceUtilTest {

    @Test
    public void aFenceNeedsTitleCentreRadiusEntityAndKind() {
        WritableNativeMap center = new WritableNativeMap();
        center.putDouble("longitude", 120.1);
        center.putDouble("latitude", 30.2);
        WritableNativeMap fence = new WritableNativeMap();
        fence.putString("geotitle", "Home");
        fence.putMap("center", center);
        fence.putDouble("radius", 150.9);
        fence.putString("entityId", "geo-dev-1");
        fence.putInt("type", GeoFenceUtil.PARAM_GEO_TYPE_EXIT);
        assertTrue(GeoFenceUtil.isRegisterGeoParamValid(fence));
        // getRadius drops the fraction, so 150.9 reads back as 150.
        assertEquals(150, GeoFenceUtil.getRadius(fence));

        // putInt replaces the double under the same key, and MIN_RADIUS - 1 is one below the
        // allowed minimum.
        fence.putInt("radius", GeoFenceUtil.MIN_RADIUS - 1);
        assertFalse(GeoFenceUtil.isRegisterGeoParamValid(fence));
        // The radius goes back to the bound, so the next refusal can only come from the centre,
        // which now has no longitude or latitude.
        fence.putInt("radius", GeoFenceUtil.MIN_RADIUS);
        fence.putMap("center", new WritableNativeMap());
        assertFalse(GeoFenceUtil.isRegisterGeoParamValid(fence));

        // removing names only the entity and the kind
        WritableNativeMap removal = new WritableNativeMap();
        removal.putString("entityId", "geo-dev-1");
        removal.putInt("type", 2);
        assertFalse(GeoFenceUtil.isUnregisterGeoParamValid(removal));
        removal.putInt("type", GeoFenceUtil.PARAM_GEO_TYPE_ENTER);
        assertTrue(GeoFenceUtil.isUnregisterGeoParamValid(removal));
        // With no fence registered in this test, the registration limit is not reached.
        assertFalse(GeoFenceUtil.isGeoFenceReachLimit());
    }
}
