/*
 * Static helpers a React Native panel module uses to reach app services. Each one looks up its
 * service by interface name and does nothing, or returns 0, when that service is absent. They wrap
 * a group as a device and read home and room ids. They also post room changes and panel navigation
 * to UI threads, stamp panel params onto requests, forward dp-code changes to the standard group
 * module, and route to the panel "more" page.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.utils;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.bean.PanelParams;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.businessinject.api.bean.SubSpaceBean;
import com.tuya.smart.commonbiz.relation.api.AbsRelationService;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.rnplugin.tyrctstandardgroupmanager.TYRCTStandardGroupManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.Map;

public class PanelUtil {
    /**
     * Wraps a group as a DeviceBean so a device panel can show it; the id becomes the group id as
     * a string, and online is forced to true. A product missing from the cache leaves the product
     * bean and panel config unset.
     */
    public static DeviceBean getDeviceBeanInstance(GroupBean data) {
        ProductBean productBeanCache = InnerDeviceCoreProxy.getProductBean(data.getProductId());
        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setDevId(data.getId() + "");
        deviceBean.setDps(data.getDps());
        deviceBean.setIsShare(data.isShare());
        deviceBean.setLocalKey(data.getLocalKey());
        deviceBean.setProductId(data.getProductId());
        deviceBean.setTime(data.getTime());
        deviceBean.setPv(data.getPv());
        deviceBean.setProductBean(productBeanCache);
        deviceBean.setIsOnline(true);
        deviceBean.setName(data.getName());
        deviceBean.setIconUrl(data.getIconUrl());
        if (productBeanCache != null) {
            deviceBean.setPanelConfig(productBeanCache.getPanelConfig());
        }
        deviceBean.setDpCodes(data.getDpCodes());
        return deviceBean;
    }

    /**
     * 获取homeid
     */
    public static long getHomeId(Activity activity) {
        AbsRelationService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
        if (familyService != null) {
            return familyService.getCurrentGid();
        }
        // Returns 0 as "no home" when the relation service is missing.
        return 0;
    }

    public static long getHomeId() {
        AbsRelationService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
        if (familyService != null) {
            return familyService.getCurrentGid();
        }
        return 0;
    }

    public static long getRoomId(String devId) {
        AbsRelationService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
        if (familyService != null) {
            long gid = familyService.getCurrentGid();
            // The room is looked up only within the current home. Without a match, or without the
            // relation service, the result is 0.
            SubSpaceBean subSpace = InnerDeviceCoreProxy.getSubSpaceByDevice(gid, devId);
            if (subSpace != null) {
                return subSpace.getSpaceId();
            }
        }
        return 0;
    }

    /**
     * notify the homepage that the room relation changed, on the UI queue thread
     */
    public static void addDeviceToRoom(ReactApplicationContext reactContext) {
        AbsHomepageService homepageService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsHomepageService.class.getName());
        if (homepageService != null) {
            // The callback runs later on React's UI queue thread, so the caller does not wait for
            // the homepage to update.
            reactContext.runOnUiQueueThread(new Runnable() {
                @Override
                public void run() {
                    homepageService.onRoomRelationChanged();
                }
            });
        }
    }

    public static void gotoNextPanel(final Activity activity, final DeviceBean deviceBean) {
        final AbsPanelCallerService service = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsPanelCallerService.class.getName());
        // All three must be present, otherwise the navigation is dropped without notice.
        if (null != deviceBean && null != activity && null != service) {
            // 面板跳转界面
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    service.goPanel(activity, deviceBean);
                }
            });
        }
    }

    public static void addPanelParams(ReactApplicationContext reactContext,
                                      ApiParams apiParams,
                                      String dId) {
        PanelParams.Builder builder = new PanelParams.Builder();
        builder.devId(dId);
        // The product id is added only when the device is in the local cache. The device id and UI
        // id are always set.
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(dId);
        if (deviceBean != null) {
            builder.pid(deviceBean.getProductId());
        }

        builder.uiId(PanelActivityParameterUtil.getUIID(reactContext));
        apiParams.setPanelParams(builder.build());
    }

    public static void publishDpCode(ReactContext reactContext, Map<String, Object> dpCodeMap) {
        // Without a live catalyst instance the native module cannot be reached, so the update is
        // dropped.
        if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
            return;
        }
        ((TYRCTStandardGroupManager) (reactContext.getNativeModule(TYRCTStandardGroupManager.class)))
                .onDpCodeChange(TYRCTCommonUtil.parseToWritableMap(dpCodeMap));
    }

    public static void gotoMoreActivity(Activity activity, boolean isTasteDeviceMoreClick,
                                        int moreType, String devId, String devName, long groupId) {
        // A taste-device click skips navigation entirely.
        if (!isTasteDeviceMoreClick) {
            Bundle mBundle = new Bundle();
            mBundle.putString("action", "gotoPanelMore");
            mBundle.putInt("extra_panel_more_type", moreType);
            mBundle.putString("extra_panel_dev_id", devId);
            mBundle.putLong("extra_panel_group_id", groupId);
            mBundle.putString("extra_panel_name", devName);
            // Builds a route to the panelAction target with the bundle and executes it at once.
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "panelAction", mBundle));
        }
    }
}
