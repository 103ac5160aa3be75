/*
 * Drives ConfigPositionActivity, the room picker for a device, over a home with Kitchen and Hall
 * where lamp-1 starts in Hall. Setup makes that home the current family through AbsFamilyService
 * before any activity opens, so the picker's rooms come from it. Each test opens the picker,
 * toggles a row with updateData and presses the confirm view. It then idles the main looper so
 * queued work finishes, and checks where the device ended up and what result the activity set.
 */
package com.tuya.device.base.info.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.device.base.info.R;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigPositionActivityTest {
    private RoomBean kitchen;
    private RoomBean hall;

    @Before
    public void homeWithTwoRoomsAndADevice() {
        // Rooms get their ids from Cloud.INSTANCE.newId so they never clash with rooms made by
        // other tests.
        HomeBean home = Cloud.INSTANCE.createHome("Flat");
        kitchen = room("Kitchen");
        hall = room("Hall");
        home.setRooms(new ArrayList<>(Arrays.asList(kitchen, hall)));
        DeviceBean lamp = new DeviceBean();
        lamp.setDevId("lamp-1");
        Cloud.INSTANCE.addDevice(home.getHomeId(), lamp);
        hall.getDeviceList().add(lamp);
        AbsFamilyService family = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(home.getHomeId(), home.getName());
    }

    private static RoomBean room(String name) {
        RoomBean room = new RoomBean();
        room.setRoomId(Cloud.INSTANCE.newId());
        room.setName(name);
        return room;
    }

    /**
     * The room id extra marks Hall as the device's current room, which the unchecking test depends
     * on. Idling after setup lets posted loading finish before any assertion.
     */
    private ConfigPositionActivity open() {
        Intent intent = new Intent().putExtra(ConfigPositionActivity.INTENT_ACTION_DEVICEID, "lamp-1")
                .putExtra(ConfigPositionActivity.INTENT_ACTION_ROOMID, hall.getRoomId());
        ConfigPositionActivity activity = Robolectric.buildActivity(ConfigPositionActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void aPickedRoomTakesTheDeviceAndIsReturned() {
        ConfigPositionActivity activity = open();
        RecyclerView rooms = activity.findViewById(R.id.rv_recycler_rooms);
        // Both rooms of the current home are listed, in the order of the home's room list.
        assertEquals(2, rooms.getAdapter().getItemCount());

        // Position 0 is Kitchen, so confirming moves the lamp out of Hall and into Kitchen.
        activity.updateData(0);
        activity.findViewById(R.id.tv_right_color).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("lamp-1", kitchen.getDeviceList().get(0).getDevId());
        assertTrue(hall.getDeviceList().isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The chosen room's name comes back in the result under INTENT_ACTION_ROOMNAME.
        assertEquals("Kitchen", shadowOf(activity).getResultIntent().getStringExtra(ConfigPositionActivity.INTENT_ACTION_ROOMNAME));
    }

    @Test
    public void uncheckingTheCurrentRoomTakesTheDeviceOutOfIt() {
        ConfigPositionActivity activity = open();

        // Position 1 is Hall, already the current room, so toggling it clears the choice and
        // confirming leaves the lamp in no room.
        activity.updateData(1);
        activity.findViewById(R.id.tv_right_color).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(hall.getDeviceList().isEmpty());
        assertTrue(kitchen.getDeviceList().isEmpty());
        // The activity finishes even when no room is chosen. Unlike the first test, no result code
        // is checked here.
        assertTrue(activity.isFinishing());
    }
}
