/*
 * Checks the menu rows DevBaseInfoUseCaseManager builds for a device: icon, name and position.
 * Each row has its localized title, the device's value as subtitle, and a click flag of 1 for
 * admins and 0 otherwise. It also checks that the manager reports icons as shown. The rows helper
 * reads results straight after the call, so it works only because the callbacks fire before
 * getDevMenuList returns.
 */
package com.tuya.device.base.info.manager;

import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.device.base.info.R;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DevBaseInfoUseCaseManagerTest {

    /**
     * Flattens each row to title|subtitle|click and skips beans without data. An error adds just
     * its code, so a failure shows as a mismatched list.
     */
    private static List<String> rows(DevBaseInfoUseCaseManager manager, String devId, boolean admin) {
        List<String> rows = new ArrayList<>();
        manager.getDevMenuList(devId, admin, new ITuyaResultCallback<List<MenuBean>>() {
            @Override
            public void onSuccess(List<MenuBean> result) {
                for (MenuBean bean : result) {
                    IMenuBean data = bean.getData();
                    if (data != null) {
                        rows.add(data.getTitle() + "|" + data.getSubTitle() + "|" + data.getClick());
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                rows.add(errorCode);
            }
        });
        // Returned at once with whatever the callback has added by then. A callback that came
        // later would leave this list empty.
        return rows;
    }

    @Test
    public void theConfiguredRowsShowTheDeviceAndOnlyAdminsMayEditThem() {
        HomeBean home = Cloud.INSTANCE.createHome("menu home");
        DeviceBean device = new DeviceBean();
        device.setDevId("menu-dev");
        device.setName("Desk lamp");
        device.setIconUrl("https://img.invalid/lamp.png");
        Cloud.INSTANCE.addDevice(home.getHomeId(), device);
        RoomBean study = new RoomBean();
        study.setRoomId(3);
        study.setName("Study");
        study.getDeviceList().add(device);
        // The position row's subtitle comes from the room holding the device, so Study must be in
        // the home's rooms.
        home.getRooms().add(study);
        DevBaseInfoUseCaseManager manager = new DevBaseInfoUseCaseManager(RuntimeEnvironment.getApplication());
        // Titles are read from the app's string resources, so the expected rows follow whatever
        // locale is configured.
        String icon = RuntimeEnvironment.getApplication().getString(R.string.ty_activator_dev_img);
        String name = RuntimeEnvironment.getApplication().getString(R.string.ty_activator_dev_name);
        String position = RuntimeEnvironment.getApplication().getString(R.string.ty_activator_dev_position);

        // Admins get every row with click 1, so each can be edited.
        assertEquals(java.util.Arrays.asList(icon + "|https://img.invalid/lamp.png|1", name + "|Desk lamp|1",
                position + "|Study|1"), rows(manager, "menu-dev", true));
        // Non-admins get the same rows and values with click 0.
        assertEquals(java.util.Arrays.asList(icon + "|https://img.invalid/lamp.png|0", name + "|Desk lamp|0",
                position + "|Study|0"), rows(manager, "menu-dev", false));
        List<Boolean> support = new ArrayList<>();
        manager.isSupportShowIcon(new ITuyaResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                support.add(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        // This call is synchronous too: the list holds exactly one true once it returns.
        assertEquals(java.util.Collections.singletonList(true), support);
    }
}
