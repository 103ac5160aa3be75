/*
 * Static helpers that fetch data the pairing screens need, keeping no state, so every call queries
 * again. The two URL lookups call getCommonServices and report through IUrlResponse, with code "0"
 * and the URL on success and code "1" when the config or its URL is empty. The gateway helpers
 * build a list of Zigbee-capable gateways from the relation kit with online ones first, then
 * classify that list and find names in it. The scan helpers split scanned devices by Zigbee
 * sub-device support, and the rest wrap relation-kit ID lists, the token request and the guide
 * service.
 */
package com.tuya.smart.activator.ui.kit.data.dataFetch;

import android.text.TextUtils;

import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum;
import com.tuya.smart.activator.extra.bean.CategoryLevelOneBean;
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.TyGuideDeviceService;
import com.tuya.smart.activator.guide.api.callback.IResultResponse;
import com.tuya.smart.activator.relation.api.TyActivatorRelationKit;
import com.tuya.smart.activator.relation.api.bean.TyActivatorSubRelationBean;
import com.tuya.smart.activator.relation.api.callback.IDataCallBack;
import com.tuya.smart.activator.ui.kit.bean.DeviceGatewayBean;
import com.tuya.smart.activator.ui.kit.constant.Constants;
import com.tuya.smart.activator.ui.kit.inter.IUrlResponse;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DataFetchManager {

    /**
     * Reads router_help from the common config; getWebHelpUrl below is the same except that it
     * reads method_url.
     */
    public static void getWebExplainUrl(final IUrlResponse iUrlResponse) {
        TyActivatorDeviceCoreKit.INSTANCE.getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                if (commonConfigBean != null) {
                    String url = commonConfigBean.getRouter_help();
                    if (!TextUtils.isEmpty(url)) {
                        iUrlResponse.onResponse("0", "success", url);
                        return;
                    }
                }
                // Reached both when the config is null and when its URL is empty, so callers
                // cannot tell these two cases apart.
                iUrlResponse.onResponse("1", "data null erroe", null);
            }

            @Override
            public void onError(String code, String error) {
                // The service's own code and message are passed on unchanged, with a null URL.
                iUrlResponse.onResponse(code, error, null);
            }
        });
    }

    public static void getWebHelpUrl(final IUrlResponse iUrlResponse) {
        TyActivatorDeviceCoreKit.INSTANCE.getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                if (commonConfigBean != null) {
                    String url = commonConfigBean.getMethod_url();
                    if (!TextUtils.isEmpty(url)) {
                        iUrlResponse.onResponse("0", "success", url);
                        return;
                    }
                }
                iUrlResponse.onResponse("1", "data null erroe", null);
            }

            @Override
            public void onError(String code, String error) {
                iUrlResponse.onResponse(code, error, null);
            }
        });
    }


    /**
     * Keeps only devices for which hasConfigZigbee is true; online ones are added as they are met
     * and offline ones are appended at the end, so devices [A offline, B online, C online] give
     * [B, C, A].
     */
    public static List<DeviceGatewayBean> getCurrentGatewayList() {
        List<DeviceBean> allDeviceList = TyActivatorRelationKit.INSTANCE.getRelation().getDeviceList();
        List<DeviceGatewayBean> deviceGatewayBeanList = new ArrayList<>();
        List<DeviceGatewayBean> offlineGatewayBeanList = new ArrayList<>();
        for (DeviceBean deviceBean : allDeviceList) {
            if (deviceBean.hasConfigZigbee()) {
                TyActivatorSubRelationBean subBean = TyActivatorRelationKit.INSTANCE
                        .getRelation().getDeviceSubRelationBean(deviceBean.getDevId());
                DeviceGatewayBean deviceGatewayBean = new DeviceGatewayBean();
                deviceGatewayBean.setDevId(deviceBean.getDevId());
                deviceGatewayBean.setOnline(deviceBean.getIsOnline());
                deviceGatewayBean.setDevIcon(deviceBean.getIconUrl());
                // When the device has no sub-relation entry, the room id and name stay unset.
                if (subBean != null) {
                    deviceGatewayBean.setRoomId(subBean.getId());
                    deviceGatewayBean.setRoomName(subBean.getName());
                }
                deviceGatewayBean.setDevName(deviceBean.getName());
                if (deviceBean.getIsOnline()) {
                    deviceGatewayBeanList.add(deviceGatewayBean);
                } else {
                    offlineGatewayBeanList.add(deviceGatewayBean);
                }
            }
        }
        if (offlineGatewayBeanList.size() > 0) {
            deviceGatewayBeanList.addAll(offlineGatewayBeanList);
        }
        return deviceGatewayBeanList;
    }

    /**
     * Returns the name of the first gateway whose id matches, and an empty string for a null or
     * empty list, an empty id, or no match.
     */
    public static String getGateWayNameById(List<DeviceGatewayBean> data, String id) {
        if (data == null || data.size() == 0) {
            return "";
        }
        for (DeviceGatewayBean deviceGatewayBean : data) {
            if (!TextUtils.isEmpty(id) && id.equals(deviceGatewayBean.getDevId())) {
                return deviceGatewayBean.getDevName();
            }
        }
        return "";
    }

    /**
     * 0: no gateway, 1: several gateways and none chosen, 2: several gateways and one chosen,
     * 3: single gateway online, 4: single gateway offline
     */
    public static int getGatewayState(List<DeviceGatewayBean> deviceGatewayBeanList, String curGateWayId) {
        // For two or more gateways only the emptiness of curGateWayId is checked, not whether it
        // is in the list; for example, two gateways with an empty id give 1, and a single offline
        // gateway gives 4.
        int state = 0;
        if (deviceGatewayBeanList == null || deviceGatewayBeanList.size() == 0) {
            state = 0;
        } else if (deviceGatewayBeanList.size() == 1) {
            if (deviceGatewayBeanList.get(0).isOnline()) {
                state = 3;
            } else {
                state = 4;
            }
        } else {
            if (TextUtils.isEmpty(curGateWayId)) {
                state = 1;
            } else {
                state = 2;
            }
        }
        return state;
    }

    /**
     * Counts every ZIGBEE_SUB entry across all devices' mode lists and compares the total with the
     * number of devices; for 3 devices of which 2 list ZIGBEE_SUB the count is 2, which gives
     * PART, and with all 3 it gives ALL.
     */
    public static int getZigebeeState(final List<TyActivatorScanDeviceBean> mBeans) {
        if (null == mBeans || mBeans.size() <= 0) return Constants.ZIGBEE_STATUS_NO;
        int numZigbee = 0;
        for (TyActivatorScanDeviceBean tempTis : mBeans) {
            for (TyDeviceActiveModeEnum mode : tempTis.getSupprotActivatorTypeList()) {
                if (mode == TyDeviceActiveModeEnum.ZIGBEE_SUB) {
                    numZigbee++;
                }
            }
        }
        int state = Constants.ZIGBEE_STATUS_NO;
        if (numZigbee == mBeans.size()) {
            state = Constants.ZIGBEE_STATUS_ALL;
        } else if (numZigbee >= 1) {
            state = Constants.ZIGBEE_STATUS_PART;
        } else {
            state = Constants.ZIGBEE_STATUS_NO;
        }
        return state;
    }


    /**
     * Keeps, in their original order, the devices whose mode list has no ZIGBEE_SUB entry, and
     * stops scanning a device's modes at the first match; for a null or empty input it returns a
     * new empty list.
     */
    public static List<TyActivatorScanDeviceBean> getNoZigbeeBeans(final List<TyActivatorScanDeviceBean> mBeans) {
        List<TyActivatorScanDeviceBean> tempList = new ArrayList<>();
        if (null == mBeans || mBeans.size() <= 0) return tempList;
        for (TyActivatorScanDeviceBean tempTis : mBeans) {
            boolean iszigbee = false;
            for (TyDeviceActiveModeEnum mode : tempTis.getSupprotActivatorTypeList()) {
                if (mode == TyDeviceActiveModeEnum.ZIGBEE_SUB) {
                    iszigbee = true;
                    break;
                }
            }
            if (!iszigbee) {
                tempList.add(tempTis);
            }
        }
        return tempList;
    }

    public static List<String> getLigthDevices() {
        return TyActivatorRelationKit.INSTANCE.getRelation().getLightningDeviceIds();
    }

    /**
     * The getter is called twice, so the relation kit is queried twice; the result is true only
     * when the list is non-null and not empty.
     */
    public static boolean hasLigthDevices() {
        return getLigthDevices() != null && getLigthDevices().size() > 0;
    }

    public static List<String> getGatewayRouterDeviceIds() {
        return TyActivatorRelationKit.INSTANCE.getRelation().getGatewayRouterDeviceIds();
    }

    /**
     * Same check as hasLigthDevices, applied to the gateway-router device ids.
     */
    public static boolean hasGatewayRouterDevice() {
        return getGatewayRouterDeviceIds() != null && getGatewayRouterDeviceIds().size() > 0;
    }

    public static List<String> getFreePsDeviceIds() {
        return TyActivatorRelationKit.INSTANCE.getRelation().getFreePWDDeviceIds();
    }

    /**
     * Same check, applied to the password-free device ids.
     */
    public static boolean hasFreePsDevice() {
        return getFreePsDeviceIds() != null && getFreePsDeviceIds().size() > 0;
    }

    /**
     * The token arrives asynchronously through the callback passed to the relation kit.
     */
    public static void getToken(IDataCallBack iDataCallBack) {
        TyActivatorRelationKit.INSTANCE.getRelation().getTokenByRelation(iDataCallBack);
    }

    /**
     * Hands the guide service to the callback, loading the category data first
     * when no gateway data is cached yet.
     *
     * @param iDataCallBack receives the guide service or the error
     */
    public static void getGateWayConfigData(final IDataCallBack iDataCallBack) {
        // When no guide service is registered, the callback gets error code "0", unlike the URL
        // helpers where "0" means success.
        final TyGuideDeviceService tyGuideDeviceServiceImpl = MicroServiceManager.getInstance().findServiceByInterface(TyGuideDeviceService.class.getName());
        if (tyGuideDeviceServiceImpl != null) {
            CategoryLevelThirdBean wiredGatewayBean = tyGuideDeviceServiceImpl.getCacheCableGatewayData();
            CategoryLevelThirdBean wirelessGatewayBean = tyGuideDeviceServiceImpl.getCacheWifiGatewayData();
            // Loads the first-level category data only when both the wired and the wireless
            // gateway caches are empty; if either one is cached, the callback succeeds at once.
            if (wiredGatewayBean == null && wirelessGatewayBean == null) {
                tyGuideDeviceServiceImpl.getDeviceLevelFirstData(new IResultResponse<List<CategoryLevelOneBean>>() {
                    @Override
                    public void onSuccess(List<CategoryLevelOneBean> tyDeviceGuideFirstLevelBeans) {
                        // The cache getters are called again after loading, but their results are
                        // not kept here; the callback receives the service itself, and the caller
                        // reads the gateway data from it.
                        tyGuideDeviceServiceImpl.getCacheCableGatewayData();
                        tyGuideDeviceServiceImpl.getCacheWifiGatewayData();
                        iDataCallBack.onSuccess(tyGuideDeviceServiceImpl);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // The load failure's code and message go to the callback unchanged.
                        iDataCallBack.onError(errorCode, errorMsg);
                    }
                });
            } else {
                iDataCallBack.onSuccess(tyGuideDeviceServiceImpl);
            }
        } else {
            iDataCallBack.onError("0", "get data null");
        }
    }
}
