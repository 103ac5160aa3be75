/*
 * Sends data-point commands for home-page items. A UI id is resolved to its device or group bean
 * through FamilyHomeDataManager, and the command is published through the device micro-service
 * found in the constructor. Each request method returns an IDpStatusModel status code instead of
 * throwing. A success code means only that publishDps was called with a null callback, not that
 * the device answered.
 */
package com.tuya.smart.homepage.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.app.ApiConfig;
import com.syteno.stencil.app.Wgine;

public class DpStatusModel extends BaseModel implements IDpStatusModel {

    private static final String TAG = "DpStatusModel";

    private AbsDeviceService mDeviceService;

    public DpStatusModel(Context context) {
        super(context);
        // Looked up once and may be null; both request methods then report their FAIL_UNKNOWN
        // code.
        mDeviceService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsDeviceService.class.getName());
    }

    @Override
    public GroupBean getOriginalData(String uiId) {
        return (GroupBean) FamilyHomeDataManager.getInstance().getOriginalDataByUIId(uiId);
    }

    @Override
    public IClientParseBean getDeviceParseBean(String uiBeanId) {
        return FamilyHomeDataManager.getInstance().getDeviceParseBean(uiBeanId);
    }

    /**
     * Expects the UI id to resolve to a group. An unknown id gives -1, a group with zero devices
     * gives -2 without publishing, and otherwise dps is published to the group id if the service
     * exists.
     */
    @Override
    public int requestDpGroupOperate(String UIId, String dps) {
        int requestFlag = REQUEST_GROUP_SUCCESS;
        GroupBean groupBean = getOriginalData(UIId);
        if (groupBean == null) {
            return REQUEST_GROUP_FAIL_UNKNOWN;
        }
        if (groupBean.getDeviceNum() == 0) {
            requestFlag = REQUEST_GROUP_FAIL_NONE_DEVICES;
        } else if (mDeviceService != null) {
            mDeviceService.publishDps(groupBean.getId(), dps, null);
        } else {
            requestFlag = REQUEST_GROUP_FAIL_UNKNOWN;
        }
        return requestFlag;
    }

    @Override
    public int requestDpOperate(String UIId, String dps) {
        int requestFlag = REQUEST_DEVICE_SUCCESS;
        DeviceBean deviceBean = (DeviceBean) FamilyHomeDataManager.getInstance().getOriginalDataByUIId(UIId);
        if (deviceBean != null) {
            ApiConfig.EnvConfig env = Wgine.getEnv();
            // Refuses control when the gateway type is not "v", the app environment is not ONLINE
            // and the device runs in "prod"; for example, a prod device on a non-online build
            // returns REQUEST_DEVICE_FAIL_ENV (-2) before anything is published.
            if (!TextUtils.equals("v", deviceBean.getGwType()) && !ApiConfig.EnvConfig.ONLINE.equals(env)
                    && "prod".equals(deviceBean.getRuntimeEnv())) {
                return REQUEST_DEVICE_FAIL_ENV;
            }
            if (mDeviceService != null) {
                mDeviceService.publishDps(deviceBean.getDevId(), dps, null);

            } else {
                L.e(TAG, "requestDpOperate REQUEST_DEVICE_FAIL_UNKNOWN...");
                requestFlag = REQUEST_DEVICE_FAIL_UNKNOWN;
            }
        } else {
            L.e(TAG, "requestDpOperate REQUEST_DEVICE_FAIL_UNKNOWN...");
            requestFlag = REQUEST_DEVICE_FAIL_UNKNOWN;
        }
        return requestFlag;

    }

    @Override
    public void onDestroy() {
    }
}
