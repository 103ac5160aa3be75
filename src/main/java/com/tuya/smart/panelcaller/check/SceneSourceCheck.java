/*
 * Fetches scene-specific UI info before a device panel opens. If the launch bundle carries a
 * non-empty scene other than "0" and no fetch has finished yet, onDeal requests the product's UI
 * info for that scene and returns DEAL_WAITING_FOR; otherwise it returns DEAL_WAITING_NEXT. A
 * successful response is built into a UiInfo, cached in global preferences and fed back through
 * deal on a copy of the device. mIsReady, set when the request ends, stops the second pass from
 * fetching again.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

public class SceneSourceCheck extends BaseClickDeal<DeviceBean> {

    final static String SCENE_KEY = "scene";

    Business mBusinessReq;

    Activity mActivity;

    Bundle mLaunchBundle;

    /**
     * False until the request ends, whether it succeeds or fails; once true, onDeal passes
     * straight through.
     */
    boolean mIsReady;

    public SceneSourceCheck(Activity activity, Bundle launchBundle) {
        mLaunchBundle = launchBundle;
        mActivity = activity;
    }

    @Override
    public int onDeal(DeviceBean deviceBean) {
        // A device without an id cannot be matched to a product, so the user is told no device was
        // found.
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getDevId())) {
            ToastUtil.showToast(mActivity, R.string.no_device_found);
            return DEAL_OPEN_ERROR;
        }

        // Scene "3" starts a fetch, while a missing, empty or "0" scene skips this check.
        if (!mIsReady && mLaunchBundle != null && !TextUtils.isEmpty(mLaunchBundle.getString(SCENE_KEY)) && !"0".equals(mLaunchBundle.getString(SCENE_KEY))) {
            String scene = mLaunchBundle.getString(SCENE_KEY);
            updateData(deviceBean, scene, false);
            return DEAL_WAITING_FOR;
        } else {
            return DEAL_WAITING_NEXT;
        }

    }

    @Override
    public void onCancel() {
        if (null != mBusinessReq) {
            mBusinessReq.cancelAll();
        }
    }

    private void updateData(DeviceBean deviceBean, final String sceneType, final boolean hasCache) {
        mBusinessReq = new Business();
        ApiParams apiParams = new ApiParams("tuya.p.ui.info.get", "2.0");
        apiParams.putPostData("pid", deviceBean.getProductId());
        // Long.valueOf throws on a non-numeric scene. The empty catch then skips both scene and
        // extension, so the request carries only pid.
        try {
            apiParams.putPostData("scene", Long.valueOf(sceneType));
            if (mLaunchBundle.getString("extension") != null) {
                apiParams.putPostData("extension",mLaunchBundle.getString("extension"));
            }
        } catch (Exception e) {
        }

        mBusinessReq.asyncRequest(apiParams, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject businessResponse, String s) {
                // Marking the check ready on failure lets a later call to onDeal pass through
                // instead of fetching again.
                mIsReady = true;
                if (!hasCache) {
                    NetworkErrorHandler.showErrorTip(mActivity, bizResponse.getErrorCode(),
                            bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject businessResponse, String s) {
                // With no response body, nothing is cached and deal is not called again.
                if (businessResponse == null) {
                    return;
                }
                // Only non-empty strings overwrite the new UiInfo. rnFind uses fastjson
                // getBooleanValue, which gives false when the key is absent.
                UiInfo uiInfo = new UiInfo();
                String ui = businessResponse.getString("ui");
                if (!TextUtils.isEmpty(ui)) {
                    uiInfo.setUi(ui);
                } else {
                    ToastUtil.showToast(mActivity, "tuya.m.device.ui.get ui is null");
                }

                // rn 版本
                String rnVersion = businessResponse.getString("appRnVersion");
                boolean rnFind = businessResponse.getBooleanValue("rnFind");
                uiInfo.setRnFind(rnFind);
                String uiType = businessResponse.getString("type");
                if (!TextUtils.isEmpty(rnVersion)) {
                    uiInfo.setAppRnVersion(rnVersion);
                }

                if (!TextUtils.isEmpty(uiType)) {
                    uiInfo.setType(uiType);
                }

                String uiPhase = businessResponse.getString("phase");
                if (!TextUtils.isEmpty(uiPhase)) {
                    uiInfo.setPhase(uiPhase);
                }
                mIsReady = true;
                // Cached under pid_scene (for example "p1_3") and under pid_scene_appRnVersion.
                PreferencesGlobalUtil.set(deviceBean.getProductId() + "_" + sceneType, JSONObject.toJSON(uiInfo).toString());
                PreferencesGlobalUtil.set(deviceBean.getProductId() + "_" + sceneType + "_" + "appRnVersion", rnVersion);
                // onDeal always passes hasCache false, so errors are shown and the chain
                // continues; with true, both would be skipped.
                if (!hasCache) {
                    updateUIInfoToNext(deviceBean, uiInfo, rnVersion);
                }


            }
        });
    }

    public void updateUIInfoToNext(DeviceBean deviceBean, UiInfo uiInfo, String rnVersion) {
        // Copies the device through a JSON round trip so the scene UI info can be set without
        // changing the caller's bean. The copy is then rerun through deal, where mIsReady is now
        // true; the copy's product bean must be non-null.
        DeviceBean newDeviceBean = JSON.parseObject(JSONObject.toJSON(deviceBean).toString(), DeviceBean.class);
        if (!TextUtils.isEmpty(rnVersion)) {
            newDeviceBean.setAppRnVersion(rnVersion);
        }
        newDeviceBean.getProductBean().setUiInfo(uiInfo);
        deal(newDeviceBean);
    }
}
