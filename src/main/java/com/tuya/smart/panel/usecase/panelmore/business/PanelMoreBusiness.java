/*
 * Adds more device and group calls to the offline-reminder and device-update calls of
 * BasePanelMoreBusiness. These cover device info (direct or as a mesh sub-device), the third-party
 * control list, group icon upload, signal strength limits, mall access, default icon check and
 * reset, share permission and gateway transfer status. Each method builds one session-bound
 * ApiParams, adds its fields and lets the inherited async helpers parse the reply into a bean,
 * list, map or JSONObject. No fields hold state, so the calls are independent.
 */
package com.tuya.smart.panel.usecase.panelmore.business;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.usecase.panelmore.bean.DevInfoBean;
import com.tuya.smart.panel.usecase.panelmore.bean.RecommendGoodsBean;
import com.tuya.smart.panel.usecase.panelmore.bean.RssiExtremityBean;
import com.tuya.smart.panel.usecase.panelmore.bean.ThirdControlInnerBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PanelMoreBusiness extends BasePanelMoreBusiness {

    /**
     * Hides the parent's TAG with the same string, so both references give the same value.
     */
    public static final String TAG = "PanelMoreBusiness";


    public void queryDevInfo(String devId, ResultListener<DevInfoBean> listener) {
        // Uses version 4.0 of the device fetch and parses the reply into DevInfoBean, the same
        // type as the mesh sub-device query below.
        ApiParams apiParams = new ApiParams("tuya.m.device.get", "4.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, DevInfoBean.class, listener);
    }


    /**
     * 查询子设备信息
     *
     * @param meshId
     * @param listener
     */
    public void queryMeshSubDevInfo(String meshId, String devId, ResultListener<DevInfoBean> listener) {
        // Posts the mesh id and the device id together; because the reply is also a DevInfoBean,
        // callers can handle it the same way as queryDevInfo.
        ApiParams apiParams = new ApiParams("tuya.m.device.sub.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("meshId", meshId);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, DevInfoBean.class, listener);
    }

    /**
     * 查询第三方控制列表
     *
     * @param listener
     */
    public void queryThirdControlList(ResultListener<ArrayList<ThirdControlInnerBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.app.third.party.info", "2.0");
        apiParams.setSessionRequire(true);
        // Sends nothing but the session; the reply is a JSON array parsed into
        // ThirdControlInnerBean items.
        asyncArrayList(apiParams, ThirdControlInnerBean.class, listener);
    }


    /**
     * 上传群组图标
     *
     * @param groupId        群组id
     * @param fileName       设备图标url
     * @param resultListener 上传结果回调
     */
    public void uploadGroupImg(long groupId, String fileName, ResultListener<String> resultListener) {

        ApiParams apiParams = new ApiParams("tuya.m.device.group.icon.update", "1.0");
        apiParams.setSessionRequire(true);
        // fileName is posted as the icon without the emptiness check that uploadDevice in the
        // parent applies.
        apiParams.putPostData("groupId", groupId);
        apiParams.putPostData("icon", fileName);
        asyncRequest(apiParams, String.class, resultListener);
    }


    /**
     * 获取rssi 最小信号强度
     *
     * @param type           类型
     * @param devId          设备id
     * @param resultListener 上传结果回调
     */
    public void getRssiExtremity(int type, String devId, ResultListener<RssiExtremityBean> resultListener) {

        ApiParams apiParams = new ApiParams("tuya.m.device.rssi.info.query", "1.0");
        apiParams.setSessionRequire(true);
        // type and devId are sent as given, with no local range or null check.
        apiParams.putPostData("type", type);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, RssiExtremityBean.class, resultListener);
    }


    public void querySupportRecommendGoods(String site, String pid, ResultListener<RecommendGoodsBean> resultListener) {

        ApiParams apiParams = new ApiParams("tuya.mall.public.app.site.access", "1.0");
        apiParams.setSessionRequire(true);
        // Unlike the other calls, the fields are put in a map, serialized to one JSON string with
        // fastjson and posted as the single field named input. That string holds site, pid and the
        // fixed type 1.
        HashMap input = new HashMap<>();
        input.put("site", site);
        input.put("pid", pid);
        input.put("type", 1);
        apiParams.putPostData("input", JSON.toJSONString(input));
        asyncRequest(apiParams, RecommendGoodsBean.class, resultListener);
    }


    /**
     * 是否是默认图标
     *
     * @param devId
     * @param listener
     */
    public void isDefaultIcon(String devId, ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.info.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // The reply stays a raw fastjson JSONObject, so callers read its fields by key.
        asyncRequest(apiParams, JSONObject.class, listener);
    }


    /**
     * 恢复默认图标
     *
     * @param devId
     * @param listener
     */
    public void resetDefaultIcon(String devId, ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.icon.reset", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // Same request shape as isDefaultIcon, with a different API; the reply is again a raw
        // JSONObject.
        asyncRequest(apiParams, JSONObject.class, listener);
    }


    /**
     * 检查设备是否支持分享
     *
     * @param devId
     * @param listener
     */
    public void checkDeviceSupportShare(String devId, ResultListener<Integer> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.share.resources.permit", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("resId", devId);
        // resType is the number 1 here, whereas PanelShareBusiness sends string types such as
        // "device"; the reply is parsed as an Integer.
        apiParams.putPostData("resType", 1);
        asyncRequest(apiParams, Integer.class, listener);
    }

    /**
     * 获取迁移设备状态
     *
     * @param gwId
     * @param listener
     */
    public void getMigrationDeviceState(String gwId, ResultListener<Map<String, Object>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.transfer.gw.status", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gwId", gwId);
        // asyncHashMap parses the reply into a Map with Object values, so the caller must cast
        // each status value.
        asyncHashMap(apiParams, Object.class, listener);
    }

}
