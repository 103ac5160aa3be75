/*
 * Checks which presenter PanelManagerPresenterFactory returns for a PanelConfig. A user is
 * registered with Cloud.INSTANCE and made current, a lamp device and group 81 are added to its
 * home, and open builds a config from a device id and a group id. With
 * TuyaSmartNetWork.mNewPanelSwitch on, the device gets RNDevicePanelPresenterV2 titled with the
 * device's name and the group gets RNGroupPanelPresenterV2. With the switch off, the device gets
 * RNDevicePanelPresenter.
 */
package com.tuya.smart.rnplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.panel.base.presenter.RNDevicePanelPresenter;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.base.presenter.v2.RNDevicePanelPresenterV2;
import com.tuya.smart.panel.base.presenter.v2.group.RNGroupPanelPresenterV2;
import com.tuya.smart.rnplugin.tyrctpanelmanager.PanelManagerPresenterFactory;
import com.tuya.smart.rnplugin.tyrctpanelmanager.config.PanelConfig;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PanelManagerPresenterFactoryTest {

    /**
     * mNewPanelSwitch is a static shared by every test in the run. It is set back on after each
     * test so that turning it off here cannot change the factory's choice in other tests.
     */
    @After
    public void newPanelsOn() {
        TuyaSmartNetWork.mNewPanelSwitch = true;
    }

    private static RNPanelPresenter open(Activity activity, String devId, long groupId) {
        PanelConfig config = new PanelConfig.Builder().setDeviceID(devId).setGroupID(groupId).build();
        return PanelManagerPresenterFactory.getPanelPresenter(config, activity);
    }

    @Test
    public void aDevicesPanelAndAGroupsPanelGetTheirPresenters() {
        Cloud.INSTANCE.current = Cloud.INSTANCE.register("1", "factory@test", "pw", true);
        HomeBean home = Cloud.INSTANCE.homes.get(Cloud.INSTANCE.current.homeId);
        DeviceBean lamp = new DeviceBean();
        lamp.setDevId("factoryLamp");
        lamp.setName("Lamp");
        Cloud.INSTANCE.addDevice(home.getHomeId(), lamp);
        GroupBean group = new GroupBean();
        group.setId(81);
        group.setName("Lamps");
        home.getGroupList().add(group);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        RNPanelPresenter device = open(activity, "factoryLamp", -1);
        assertTrue(device instanceof RNDevicePanelPresenterV2);
        assertEquals("Lamp", device.getTitle());
        device.onDestroy();

        // A group id other than -1 picks the group presenter even though a device id is also
        // given.
        RNPanelPresenter groupPanel = open(activity, "factoryLamp", 81);
        assertTrue(groupPanel instanceof RNGroupPanelPresenterV2);
        groupPanel.onDestroy();

        // Only the switch differs between this call and the first one.
        TuyaSmartNetWork.mNewPanelSwitch = false;
        RNPanelPresenter older = open(activity, "factoryLamp", -1);
        assertTrue(older instanceof RNDevicePanelPresenter);
        older.onDestroy();
    }
}
