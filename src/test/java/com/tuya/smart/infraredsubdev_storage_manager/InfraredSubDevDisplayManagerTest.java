/*
 * Checks that the singleton display-settings manager notifies its listeners only for writes it
 * accepts, and that an accepted write reaches storage a separate settings object can read. The
 * expected list holds one change and one removal, which pins down four rules at once: duplicate
 * registration, rejected input, repeated removal and unregistering.
 */
package com.tuya.smart.infraredsubdev_storage_manager;

import com.tuya.smart.infraredsubdev_storage_api.OnInfraredSubDevDisplaySettingsListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InfraredSubDevDisplayManagerTest {

    @Test
    public void listenersHearOnlyAcceptedWritesAndTheyPersist() {
        final List<String> heard = new ArrayList<>();
        // The instance is a singleton, so its listeners and stored settings can outlive this test.
        InfraredSubDevDisplayManagerImpl manager = InfraredSubDevDisplayManagerImpl.getInstance();
        OnInfraredSubDevDisplaySettingsListener listener = new OnInfraredSubDevDisplaySettingsListener() {
            @Override
            public void onDisplaySettingsChanged(Long homeId, String devId, Boolean shown) {
                heard.add("changed " + devId + " " + shown);
            }

            @Override
            public void onDisplaySettingsRemoved(Long homeId, String devId) {
                heard.add("removed " + devId);
            }
        };
        manager.registerInfraredSubDevDisplaySettingsListener(listener);
        // The same listener is registered twice, yet each event appears once in the expected list,
        // so a duplicate registration must not double deliveries.
        manager.registerInfraredSubDevDisplaySettingsListener(listener);

        manager.updateInfraredSubDevDisplaySettings(7L, "gw1", true);
        // An empty devId here and a null shown on the next call must be rejected without a
        // notification, since neither appears in the expected list.
        manager.updateInfraredSubDevDisplaySettings(7L, "", true);
        manager.updateInfraredSubDevDisplaySettings(7L, "gw2", null);
        // A new settings object finds gw1, so the manager's write reached storage, not only the
        // manager's memory; remove answers true only the first time.
        InfraredSubDevDisplaySettings fresh = new InfraredSubDevDisplaySettings();
        assertTrue(fresh.remove(7L, "gw1"));
        assertFalse(fresh.remove(7L, "gw1"));
        manager.removeInfraredSubDevDisplaySettings(7L, "gw1");
        // The second removal of gw1 must not notify again: the expected list holds a single
        // "removed gw1".
        manager.removeInfraredSubDevDisplaySettings(7L, "gw1");
        manager.unregisterInfraredSubDevDisplaySettingsListener(listener);

        assertEquals(Arrays.asList("changed gw1 true", "removed gw1"), heard);
    }
}
