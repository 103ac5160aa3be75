/*
 * Sends session-bound requests about a device's offline reminder and about device updates, using
 * the request helpers inherited from Business. Each method builds one ApiParams with an API name
 * and version, adds its post fields and passes the parsed reply to the caller's listener
 * asynchronously. No instance state is kept between calls, so the methods can be called in any
 * order.
 */
package com.tuya.smart.panel.usecase.panelmore.business;

import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.usecase.panelmore.bean.IsSupportOffLineBean;
import com.tuya.smart.panel.usecase.panelmore.bean.OffLineStatusBean;
import com.tuya.smart.panel.usecase.panelmore.bean.OffLineWarnText;

import java.util.ArrayList;

public class BasePanelMoreBusiness extends Business {

    public static final String TAG = "PanelMoreBusiness";


    /**
     * 获取离线提醒s
     *
     * @param hdId
     * @param listener
     */
    public void getOffLineWarnStatus(String hdId, ResultListener<ArrayList<OffLineStatusBean>> listener) {
        // Read with asyncArrayList, so the listener receives an ArrayList of OffLineStatusBean
        // rather than a single object.
        ApiParams apiParams = new ApiParams("tuya.m.linkage.quick.function.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", hdId);
        // functionType 2 matches the value that uploadOffLineWarnStatus sends, so the read and the
        // save use the same function kind.
        apiParams.putPostData("functionType", 2);
        asyncArrayList(apiParams, OffLineStatusBean.class, listener);
    }

    /**
     * 获取离线提醒文案
     *
     * @param listener
     */
    public void getOffLineWarnText(ResultListener<OffLineWarnText> listener) {
        // No device id is posted; only the session goes with this request.
        ApiParams apiParams = new ApiParams("tuya.m.client.conf.get", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, OffLineWarnText.class, listener);
    }

    /**
     * 保存离线提醒
     *
     * @param listener
     */
    public void uploadOffLineWarnStatus(String hdid, boolean isWarn, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.quick.function.switch", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", hdid);
        apiParams.putPostData("functionType", 2);
        // dpId is fixed at 0, and enable carries the new on/off choice; the reply is parsed as a
        // Boolean.
        apiParams.putPostData("dpId", 0);
        apiParams.putPostData("enable", isWarn);
        asyncRequest(apiParams, Boolean.class, listener);
    }


    /**
     * 修改设备
     *
     * @param devId          设备ID
     * @param devName        设备名称
     * @param fileName       设备图标url
     * @param resultListener 上传结果回调
     */
    @Deprecated
    public void uploadDevice(String devId, String devName, String fileName, ResultListener<String> resultListener) {

        ApiParams apiParams = new ApiParams("tuya.m.device.update", "1.2");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // Empty or null name and icon are left out, so the request carries only the fields that
        // were given.
        if (!TextUtils.isEmpty(devName))
            apiParams.putPostData("name", devName);
        if (!TextUtils.isEmpty(fileName))
            apiParams.putPostData("icon", fileName);
        asyncRequest(apiParams, String.class, resultListener);
    }

    /*
     * 获取是否开启离线提醒
     * @param hdId
     * @param resultListener
     */
    public void getIsSupportOffLine(String hdId, ResultListener<IsSupportOffLineBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.dynamic.configuration", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("entityId", hdId);
        // Unlike the other calls here, this one keys the device by entityId with entityType 1
        // instead of devId.
        apiParams.putPostData("entityType", 1);
        asyncRequest(apiParams, IsSupportOffLineBean.class, resultListener);
    }
}
