/*
 * Checks the panel type PanelConfig.Builder reports for groups and devices of the current user's
 * home. A user is registered with Cloud.INSTANCE and made current, then four groups and a device
 * are added to that home. type builds a config from a device id and a group id and reads
 * getPanelType.
 */
package com.tuya.smart.rnplugin;

import static org.junit.Assert.assertEquals;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.rnplugin.tyrctpanelmanager.config.PanelConfig;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PanelConfigTest {

    private static GroupBean group(HomeBean home, long id, String meshId, int type, boolean standard) {
        GroupBean group = new GroupBean();
        group.setId(id);
        group.setMeshId(meshId);
        group.setGroupType(type);
        group.setStandard(standard);
        home.getGroupList().add(group);
        return group;
    }

    private static int type(String devId, long groupId) {
        return new PanelConfig.Builder().setDeviceID(devId).setGroupID(groupId).build().getPanelType();
    }

    @Test
    public void panelTypeTellsMeshGroupsFromOtherGroupsAndDevices() {
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", "panelconfig@test", "pw", true);
        HomeBean home = Cloud.INSTANCE.homes.get(Cloud.INSTANCE.current.homeId);
        // A new home's group list may be null, so one is created before groups are added.
        if (home.getGroupList() == null) {
            home.setGroupList(new ArrayList<>());
        }
        group(home, 71, "mesh1", 1, true);
        group(home, 72, "mesh1", 3, false);
        group(home, 73, "mesh1", 3, true);
        group(home, 74, null, 1, true);
        DeviceBean device = new DeviceBean();
        device.setDevId("configPlug");
        Cloud.INSTANCE.addDevice(home.getHomeId(), device);

        assertEquals(2, type(null, 71));
        assertEquals(2, type(null, 72));
        // A mesh id alone does not give 2: group 73 shares mesh1 but, with type 3 and standard,
        // answers 3 just like the mesh-less 74 and the unknown group 75.
        assertEquals(3, type(null, 73));
        assertEquals(3, type(null, 74));
        assertEquals(3, type(null, 75));
        // With -1 as the group id and a known device id, the device's type 4 comes back.
        assertEquals(4, type("configPlug", -1));
    }
}
