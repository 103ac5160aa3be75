/*
 * Wraps the QQ SDK's Tencent object to share to QQ or Qzone and reports the SDK result to a
 * ShareCallback. init must run first, because share uses the Tencent instance it creates. Each
 * share makes a new listener and keeps it. onActivityResult passes the returned activity result to
 * that listener, which turns completion, cancel and error into callback calls. onDestroy drops the
 * listener, so any later result is ignored.
 */
package com.tuya.share.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tuya.share.core.model.ShareInfo;
import com.tuya.share.core.model.SharePlatform;

/**
 * QQ 分享
 */
enum QQShareHelper implements IShare {

    INSTANCE;

    private Tencent tencent;

    private IUiListener shareListener;

    void init(Context context, String appId) {
        if(TextUtils.isEmpty(appId)){
            throw new RuntimeException("AppId of QQ must not be empty!");
        }
        // Uses the application context, so the instance does not keep a reference to the Activity
        // that was passed in.
        tencent = Tencent.createInstance(appId, context.getApplicationContext());
    }

    @Override
    public void share(Activity activity, ShareInfo shareInfo, ShareCallback callback) {
        // If QQ is missing, the callback gets QQ_UNINSTALL and a localized message, and the SDK is
        // never called.
        if (!Utils.isQQInstalled(activity)) {
            if (callback != null) callback.onError(ErrorCode.QQ_UNINSTALL, activity.getString(R.string.share_qq_uninstall));
            return;
        }
        // Kept in a field because the result arrives later through onActivityResult, not from this
        // call.
        shareListener = new QQUIListener(callback);
        // For any platform other than QQ or QZONE, nothing is shared and the callback is never
        // called.
        if (shareInfo.getPlatform() == SharePlatform.QQ) {
            tencent.shareToQQ(activity, shareInfo.getParams(), shareListener);
        } else if (shareInfo.getPlatform() == SharePlatform.QZONE) {
            tencent.shareToQzone(activity, shareInfo.getParams(), shareListener);
        }
    }

    @Override
    public void onDestroy() {
        shareListener = null;
    }

    void onActivityResult(int requestCode, int resultCode, Intent data){
        // Results that arrive before any share or after onDestroy are dropped.
        if(shareListener != null)
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
    }

    /**
     * 分享回调监听
     */
    private static class QQUIListener implements IUiListener {

        private ShareCallback callback;

        QQUIListener(ShareCallback callback){
            this.callback = callback;
        }

        @Override
        public void onError(UiError uiError) {
            // Every SDK error is reported as OTHERS, with the SDK's own message.
            if(callback != null)
                callback.onError(ErrorCode.OTHERS, uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            if(callback != null)
                callback.onCancel();
        }

        @Override
        public void onComplete(Object o) {
            // The completion payload is ignored; only success is reported.
            if(callback != null)
                callback.onSuccess();
        }
    }



}
