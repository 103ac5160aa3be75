/*
 * Handles events from the TVS web controller and turns proxy data messages into bind and unbind
 * results for a subclass. onReceiveProxyData parses the JSON into a CPAuthResultBean and
 * dispatches on action type: 1 is an authorization result, reported straight away, and 2 is an
 * unbind. For an unbind with code "0", it logs out through LoginProxy, then calls
 * QQMusicBusiness.unbindQQ and reports the backend's answer. Login, token refresh, file pick and
 * close-webview events are only logged or ignored. Subclasses receive results through
 * cpAuthResultCall and cpUnbindResultCall.
 */
package com.tuya.smart.rnplugin.tyrctspeakermanager.sdk;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.web.TVSWebController;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.rnplugin.tyrctspeakermanager.sdk.bean.CPAuthResultBean;

import org.json.JSONObject;

public abstract  class QQMusicBusinessEventListener implements TVSWebController.BusinessEventListener {

    @Override
    public void onLoginResult(ELoginPlatform eLoginPlatform, int errcode) {
        L.d("QQMusicBusinessEventListener", "onLoginResult: platform = " + eLoginPlatform + ", errorCode = " + errcode);
    }

    @Override
    public void onTokenRefreshResult(ELoginPlatform eLoginPlatform, int errcode) {
        L.d("QQMusicBusinessEventListener", "onTokenRefreshResult: platform = " + eLoginPlatform + ", errorCode = " + errcode);
    }

    @Override
    public void onReceiveProxyData(JSONObject jsonObject) {
        // A null payload is ignored without any callback.
        if (jsonObject == null) return;
        Log.d("QQMusicBusinessEventListener", jsonObject.toString());
        try {
            // Any parsing or dispatch failure is caught and printed below, so a malformed message
            // never reaches the subclass.
            CPAuthResultBean cpAuthResultBean = JSON.parseObject(jsonObject.toString(), CPAuthResultBean.class);
            switch (cpAuthResultBean.getActionType()) {
                case 1:
                    handleCpAuthResult(cpAuthResultBean);
                    break;
                case 2:
                    handleCpUnbindUserDevice(cpAuthResultBean);
                    break;
                // Action types other than 1 and 2 are dropped silently.
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void handleCpAuthResult(CPAuthResultBean cpAuthResultBean){
        try {
            if(cpAuthResultBean == null || cpAuthResultBean.getData() == null) {
                L.d("QQMusicBusinessEventListener", "handleCpAuthResult  data error");
                return;
            }
            L.d("QQMusicBusinessEventListener", "handleCpAuthResult  code:" + cpAuthResultBean.getData().getCode() + "   errmsg:" + cpAuthResultBean.getData().getErrMsg());
            // A code of "0" means success, and anything else, including a null code, is reported
            // as failure.
            if (TextUtils.equals("0", cpAuthResultBean.getData().getCode())) {
                cpAuthResultCall(true,cpAuthResultBean);
            } else {
                cpAuthResultCall(false,cpAuthResultBean);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void handleCpUnbindUserDevice(final CPAuthResultBean cpAuthResultBean){
        try {
            if(cpAuthResultBean == null || cpAuthResultBean.getData() == null) {
                L.d("QQMusicBusinessEventListener", "handleCpUnbindUserDevice  data error");
                return;
            }

            // A non-"0" unbind code produces no callback at all, unlike the auth path.
            if (TextUtils.equals("0", cpAuthResultBean.getData().getCode())) {
                L.d("QQMusicBusinessEventListener", "handleCpUnbindUserDevice qq music unbind success");
                // The local QQ logout happens before the backend unbind and is not undone if the
                // backend call fails.
                LoginProxy.getInstance().logout();
                L.d("QQMusicBusinessEventListener", "handleCpUnbindUserDevice qq logout");
                // The result arrives later on the async listener, so cpUnbindResultCall runs after
                // this method has returned; the bean is final so the anonymous listener can
                // capture it.
                new QQMusicBusiness().unbindQQ(new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        L.d("QQMusicBusinessEventListener", "handleCpUnbindUserDevice unbindQQ business fail");
                        cpUnbindResultCall(false,cpAuthResultBean);
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        L.d("QQMusicBusinessEventListener", "handleCpUnbindUserDevice unbindQQ business success");
                        cpUnbindResultCall(true,cpAuthResultBean);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * File picks and close-webview requests need no handling here.
     */
    @Override
    public void onPickFile(Intent intent) {


    }

    @Override
    public void requireCloseWebView() {

    }

    /**
     * 绑定结果回调
     */
    protected abstract void cpAuthResultCall(boolean isSuccess, CPAuthResultBean cpAuthResultBean);

    /**
     * 解绑结果回调
     */
    protected abstract void cpUnbindResultCall(boolean isSuccess, CPAuthResultBean cpAuthResultBean);

}
