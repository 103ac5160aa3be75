/*
 * Exercises the device-info service found through MicroServiceManager against homes built in
 * Cloud.INSTANCE. One test looks up a room by device id and by group id. The other checks that
 * position-change listeners hear each change only once and stop hearing it once removed. Both
 * tests rely on state carried across separate service() calls.
 */
package com.tuya.device.base.info;

import com.tuya.device.base.info.api.AbsDevBaseInfoService;
import com.tuya.device.base.info.api.bean.PositionChangedModel;
import com.tuya.device.base.info.api.callback.IPositionChangedListener;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DevBaseInfoServiceTest {

    /**
     * Looks the service up by its interface's class name on every call. Registering and notifying
     * go through separate lookups, so the tests rely on each lookup reaching the same registered
     * instance.
     */
    private static AbsDevBaseInfoService service() {
        return MicroServiceManager.getInstance().findServiceByInterface(AbsDevBaseInfoService.class.getName());
    }

    @Test
    public void roomsOfDevicesAndGroupsComeFromTheirHome() {
        HomeBean home = Cloud.INSTANCE.createHome("info home");
        DeviceBean device = new DeviceBean();
        device.setDevId("info-dev");
        Cloud.INSTANCE.addDevice(home.getHomeId(), device);
        RoomBean kitchen = new RoomBean();
        kitchen.setRoomId(77);
        kitchen.setName("Kitchen");
        kitchen.getDeviceList().add(device);
        GroupBean group = new GroupBean();
        group.setId(5);
        kitchen.getGroupList().add(group);
        // The room is added to the home after the device was registered, so the service must find
        // it at query time.
        home.getRooms().add(kitchen);

        // With false and -1 the lookup goes by device id. The result is the info module's own
        // RoomBean, not the SDK one.
        com.tuya.device.base.info.api.bean.RoomBean room = service().getRoomName(false, -1, "info-dev");
        assertEquals("Kitchen", room.getName());
        assertEquals(77, room.getRoomId());
        // With true and group id 5 the lookup finds the same kitchen through its group list, with
        // no device id given.
        assertEquals("Kitchen", service().getRoomName(true, 5, null).getName());
        // An id that is in no room gives null rather than an empty room.
        assertNull(service().getRoomName(false, -1, "nowhere"));
    }

    @Test
    public void positionChangesReachEachListenerOnceUntilItLeaves() {
        List<String> heard = new ArrayList<>();
        IPositionChangedListener listener = model -> heard.add(model.getDevId() + " " + model.getRoomName());
        service().registerPositionChangedListener(listener);
        // Registering the same listener twice must not make it hear each change twice.
        service().registerPositionChangedListener(listener);
        service().notifyPositionChanged(new PositionChangedModel("d1", "Hall", -1));
        service().unRegisterPositionChangedListener(listener);
        // After unregistering, the Attic change is not heard, so heard holds only the single Hall
        // entry.
        service().notifyPositionChanged(new PositionChangedModel("d1", "Attic", -1));
        assertEquals(Collections.singletonList("d1 Hall"), heard);
    }
}
