/*
 * Builds the launch-option Bundle for a React Native device panel and passes SDK event-bus
 * messages on to that panel. The constructor stores the activity, device id and group id. It then
 * runs initData, which re-reads the taste flag and group id from the activity's intent, so intent
 * extras win over the constructor arguments. Finally it registers on the SDK event bus; onDestroy
 * unregisters it. getLaunchOptions picks the device bean, fills a DeviceLaunchOption with online
 * state, name, group and network type, and lets an optional launch-option service add extras.
 * Page-close and scene events reach the panel only when the host is a TYRCTSmartPanelActivity.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.base.event.ScenEvent;
import com.tuya.smart.panel.base.event.SceneActionEvent;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.panel.bean.DeviceLaunchOption;
import com.tuya.smart.panel.react_native.utils.PanelProfileUtil;
import com.tuya.smart.panelapi.AbsPanelLaunchOptionService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.global.model.SyteNoTasteDevice;
import com.syteno.stencil.utils.PreferencesUtil;

public class TYRCTSmartPanelPresenter extends TYRCTPanelPresenter implements PageCloseEvent {
    private static final String TAG = "TYRCTSmartPanelPresenter";

    protected final Activity mActivity;
    protected String mDeviceId;
    protected long mGroupId;
    protected boolean mIsTasteData;

    public TYRCTSmartPanelPresenter(Activity activity, boolean isVDevice, String deviceId, long groupId) {
        super();
        this.mActivity = activity;
        this.mDeviceId = deviceId;
        this.mGroupId = groupId;
        mIsTasteData = isVDevice;
        // initData replaces the isVDevice and groupId just stored; when the intent lacks those
        // extras they become false and -1.
        initData();
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Runs from the constructor before event-bus registration, so an override in a subclass runs
     * before that subclass's own field initialisers.
     */
    protected void initData() {
        mIsTasteData = mActivity.getIntent().getBooleanExtra("isVDevice", false);
        mGroupId = mActivity.getIntent().getLongExtra("extra_group_id", -1L);
    }

    @Override
    public Bundle getLaunchOptions() {
        DeviceBean bean;
        // Taste (virtual) devices are looked up in SyteNoTasteDevice, not the core cache; a
        // real device id yields null there.
        if (mIsTasteData) {
            SyteNoTasteDevice instance = SyteNoTasteDevice.getInstance();
            bean = instance.getDev(mDeviceId);
        } else {
            bean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mDeviceId);
        }
        DeviceLaunchOption option = new DeviceLaunchOption();
        boolean isBle = false;
        if (bean != null) {
            option.setBaseLaunchOption(bean);
            option.isOnline(bean.getIsOnline());
            option.isVDevice(mIsTasteData);
            option.setName(bean.getName());
            // -1 is what initData yields without extra_group_id. Any other id marks a group panel:
            // the cached group name replaces the device name when found, and the group id is set
            // even if the group bean is missing.
            if (mGroupId != -1) {
                GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(mGroupId);
                if (groupBean != null) {
                    option.setName(groupBean.getName());
                }
                option.setGroupId(mGroupId);
            }
            isBle = bean.isBluetooth();
            // Single-BLE devices report local presence through the BLE manager. Others re-read the
            // bean from the core cache, so a taste device gets local-online from that cache, and
            // it is left unset when the cache has no entry.
            if (bean.isSingleBle()) {
                option.isLocalOnline(TuyaHomeSdk.getBleManager().isBleLocalOnline(mDeviceId));
            } else {
                bean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mDeviceId);
                if (bean != null) {
                    option.isLocalOnline(bean.getIsLocalOnline());
                }
            }
        }
        // With no bean found, isBle stays false and the network type is computed from the activity
        // and device id.
        String networkType = isBle ? "BLE" : PanelProfileUtil.getNetworkType(mActivity, mDeviceId);
        option.setNetworkType(networkType);
        // The flag is stored per device under the prefix joined to the id, e.g. id abc reads key
        // tyrct_universal_panelabc; a missing key reads as false.
        option.isUniversalPanel(PreferencesUtil.getBoolean("tyrct_universal_panel" + mDeviceId, false));
        // The service is looked up by interface name on each call; with none registered the
        // options are returned without extras.
        AbsPanelLaunchOptionService panelLaunchOptionService = MicroContext.getServiceManager().findServiceByInterface(AbsPanelLaunchOptionService.class.getName());
        if (panelLaunchOptionService != null) {
            panelLaunchOptionService.addLaunchExtra(mActivity, option.getDevInfo());
        }
        return option.getBundle();
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        // Any page-close event on the bus finishes the activity, but only a
        // TYRCTSmartPanelActivity host; other hosts ignore it.
        if (mActivity instanceof TYRCTSmartPanelActivity) {
            mActivity.finish();
        }
    }

    /**
     * Sends the scene status as the single boolean field of a createScene event to the panel's
     * React context; nothing is sent for other host activities.
     */
    public void onEvent(ScenEvent scenEvent) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("creatScene", scenEvent.status);
        if (mActivity instanceof TYRCTSmartPanelActivity) {
            TYRCTCommonUtil.sendEvent(((TYRCTSmartPanelActivity) mActivity).getReactContext(), "createScene", writableMap);

        }
    }

    /**
     * Copies the scene id, type, action and result into a ty_panel_scene_create event for the
     * panel's React context.
     */
    public void onEvent(SceneActionEvent sceneActionEvent) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("sceneId", sceneActionEvent.getSceneId());
        writableMap.putString("sceneType", sceneActionEvent.getSceneType());
        writableMap.putString("sceneAction", sceneActionEvent.getSceneAction());
        writableMap.putBoolean("result", sceneActionEvent.isResult());
        if (mActivity instanceof TYRCTSmartPanelActivity) {
            TYRCTCommonUtil.sendEvent(((TYRCTSmartPanelActivity) mActivity).getReactContext(), "ty_panel_scene_create", writableMap);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the constructor's register call so bus events stop reaching this presenter
        // once the panel is destroyed.
        TuyaSdk.getEventBus().unregister(this);
    }
}
