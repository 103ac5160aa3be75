/*
 * Checks that PropertyIconManager.loadIcon calls its finish callback once per call even when there
 * is nothing to load. The cases are a room whose only property is text, a room with nothing set,
 * and an empty list. After both calls the icon map is still empty and loadFinish is set.
 */
package com.tuya.reactnativesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tuya.reactnativesweeper.bean.RoomPropertyInfo;
import com.tuya.reactnativesweeper.bean.RoomPropertyPanelBean;
import com.tuya.reactnativesweeper.view.sweepercommon.property.icon.PropertyIconManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The sweeper map's room property icons: rooms with no icon address settle at once, with nothing
 * to load (the loading itself goes through Fresco's native decoder, which the JVM lacks).
 */
@RunWith(RobolectricTestRunner.class)
public class PropertyIconManagerTest {

    /**
     * Builds a room holding exactly one property of the given type and value.
     */
    private static RoomPropertyInfo room(String type, String value) {
        RoomPropertyPanelBean.RoomPropertyBean bean = new RoomPropertyPanelBean.RoomPropertyBean();
        bean.setPropertyType(type);
        bean.setValue(value);
        RoomPropertyInfo room = new RoomPropertyInfo();
        room.setRoomProperty(Collections.singletonList(bean));
        return room;
    }

    @Test
    public void roomsWithoutIconAddressesSettleAtOnce() {
        PropertyIconManager manager = new PropertyIconManager();
        AtomicInteger finished = new AtomicInteger();
        // The second room is a bare RoomPropertyInfo with nothing set, so loadIcon must cope with
        // that as well as with a text property.
        manager.loadIcon(Arrays.asList(room("text", "Living room"), new RoomPropertyInfo()),
                RuntimeEnvironment.getApplication(), finished::incrementAndGet);
        manager.loadIcon(Collections.emptyList(), RuntimeEnvironment.getApplication(), finished::incrementAndGet);
        // The count is one per loadIcon call, so each call finishes exactly once and does so
        // before returning.
        assertEquals(2, finished.get());
        assertTrue(manager.iconMap.isEmpty());
        assertTrue(manager.loadFinish);
    }
}
