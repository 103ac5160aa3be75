/*
 * Chain step that compares the app environment from Wgine with the device's runtime env. On a
 * mismatch it shows a toast and returns DEAL_OPEN_ERROR.
 */
package com.tuya.smart.panelcaller.check;

import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.app.ApiConfig;
import com.syteno.stencil.app.Wgine;

public class EnvCheck extends BaseClickDeal<DeviceBean> {

    @Override
    public int onDeal(DeviceBean data) {
        ApiConfig.EnvConfig envConfig = Wgine.getEnv();
        //非线上环境打开 prod 环境的设备时提示环境错误（gwType 为 "v" 的除外）
        if (!TextUtils.equals("v",data.getGwType()) && !ApiConfig.EnvConfig.ONLINE.equals(envConfig) && "prod".equals(data.getRuntimeEnv())) {
            ToastUtil.showToast(MicroContext.getApplication(), R.string.env_wrong_tip);
            return DEAL_OPEN_ERROR;
        }
        // A null runtime env never triggers the error, because "prod".equals handles null. A null
        // gwType counts as not "v".
        return DEAL_WAITING_NEXT;
    }

    @Override
    public void onCancel() {

    }
}
