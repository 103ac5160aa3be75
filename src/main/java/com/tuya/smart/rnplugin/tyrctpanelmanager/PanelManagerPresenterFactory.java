/*
 * Chooses which RNPanelPresenter backs a panel from two inputs: a global switch read from
 * TuyaSmartNetWork, and the panel type in PanelConfig. With the switch on, the V2 presenter
 * classes are constructed directly. With it off, mesh presenters come from MeshServiceManager, and
 * plain devices and groups use the older classes. On that second path the result may be null when
 * the mesh service is not registered.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager;

import android.app.Activity;

import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.panel.base.presenter.RNDevicePanelPresenter;
import com.tuya.smart.panel.base.presenter.RNGroupPanelPresenter;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.base.presenter.v2.RNDevicePanelPresenterV2;
import com.tuya.smart.panel.base.presenter.v2.RNMeshDevicePanelPresenterV2;
import com.tuya.smart.panel.base.presenter.v2.group.RNGroupPanelPresenterV2;
import com.tuya.smart.panel.base.presenter.v2.group.RNMeshGroupPanelPresenterV2;
import com.tuya.smart.rnplugin.tyrctpanelmanager.action.MeshServiceManager;
import com.tuya.smart.rnplugin.tyrctpanelmanager.config.PanelConfig;

/**
 * 面板 Presenter 工厂
 */
public class PanelManagerPresenterFactory {

    /**
     * Type codes 1, 2 and 3 pick a mesh device, mesh group or plain group presenter. Any other
     * value, such as 0 or 7, falls through to the device presenter, which also receives
     * config.isVDevice().
     */
    public static RNPanelPresenter getPanelPresenter(PanelConfig config, Activity activity) {
        if (TuyaSmartNetWork.getNewPanelSwitch()) {
            switch (config.getPanelType()) {
                case 1://mesh 设备
                    return new RNMeshDevicePanelPresenterV2(activity, config.getDeviceID());
                case 2://mesh 群组
                    return new RNMeshGroupPanelPresenterV2(activity, config.getGroupID(), config.getDeviceID());
                case 3://普通群组
                    return new RNGroupPanelPresenterV2(activity, config.getGroupID(), config.getDeviceID());
                default://普通设备
                    return new RNDevicePanelPresenterV2(activity, config.getDeviceID(), config.isVDevice());
            }
        } else {
            switch (config.getPanelType()) {
                case 1://mesh 设备
                    // Returns null if no BlueMeshService is registered, so callers of this factory
                    // must handle a null presenter.
                    return MeshServiceManager.getMeshPanelPresenter(activity, config.getDeviceID());
                case 2://mesh 群组
                    // The helper takes the device id before the group id, the reverse of the V2
                    // group constructors above, so the arguments must stay in this order.
                    return MeshServiceManager.getMeshGroupPanelPresenter(activity, config.getDeviceID(), config.getGroupID());
                case 3://普通群组
                    return new RNGroupPanelPresenter(activity, config.getGroupID(), config.getDeviceID());
                default://普通设备
                    return new RNDevicePanelPresenter(activity, config.getDeviceID(), config.isVDevice());
            }
        }
    }
}
