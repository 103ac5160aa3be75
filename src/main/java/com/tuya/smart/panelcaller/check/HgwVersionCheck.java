/*
 * Decides whether a device's firmware versions require an app update before its panel can open.
 * onDeal reads the gateway version from the device's HgwBean and the protocol version from getPv.
 * If neither version check passes, the device goes on to the next handler. Otherwise the update
 * check is started, a statistics event records both versions, and DEAL_WAITING_FOR is returned so
 * the chain does not continue.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.upgrade.TYRCTUpdateUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Hgw 版本检查，如果 hgw 版本低于 v3.5，则直接拉起升级，不进入面板。
 */
public class HgwVersionCheck extends BaseClickDeal<DeviceBean> {

    /**
     * Context passed to TYRCTUpdateUtil when an update check has to be started.
     */
    private Activity mActivity;

    public HgwVersionCheck(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public int onDeal(DeviceBean bean) {
        String hgwVersion = null;
        HgwBean hgwBean = bean.getHgwBean();
        if (hgwBean != null) {
            hgwVersion = hgwBean.version;
        }
        // The chain continues only when both checks return false. If either one returns true, the
        // update path below is taken. A missing HgwBean passes a null version to the first check.
        if (!TuyaUtil.checkHgwLastVersion(hgwVersion, 3.5f) && !TuyaUtil.checkPvLastVersion(bean.getPv(), 2.3f)) {
            return DEAL_WAITING_NEXT;
        } else {
            TYRCTUpdateUtil.getInstance(mActivity).check();

            statEvent(bean, hgwVersion);

            return DEAL_WAITING_FOR;
        }
    }

    @Override
    public void onCancel() {

    }

    /**
     * Sends nothing when the product bean or its UiInfo is missing, or when no StatService is
     * registered. "result" holds a JSON object with the "hgw" and "pv" values, so both versions
     * arrive in one field.
     */
    private void statEvent(DeviceBean bean, String hgwVersion) {
        ProductBean productBean = bean.getProductBean();
        if (productBean == null) {
            return;
        }

        UiInfo uiInfo = productBean.getUiInfo();
        if (uiInfo == null) {
            return;
        }

        StatService service = MicroServiceManager.getInstance().findServiceByInterface(StatService.class.getName());
        if (service != null) {
            Map<String, String> keys = new HashMap<>();
            keys.put("uiVersion", uiInfo.getUi());
            keys.put("pId", bean.getProductId());
            JSONObject object = new JSONObject();
            object.put("hgw", hgwVersion);
            object.put("pv", bean.getPv());
            keys.put("result", object.toJSONString());
            service.event("d97f4f3a949d98c95cc1f63b3215c7d4", keys);
        }
    }
}
