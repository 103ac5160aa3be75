/*
 * Single entry point that sets up the WeChat and QQ helpers and forwards share requests to them.
 * init reads the platform-to-app-id map, starts the matching helper and sets the public hasWecht
 * and hasQQ flags that the picker reads. Each share method first checks connectivity and reports
 * NETWORK_ERROR when offline. It then clears both helpers before delegating, so only the latest
 * share can receive a result. The host must forward activity results and WeChat responses here so
 * they reach the helpers.
 */
package com.tuya.share.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tuya.share.core.model.ShareInfo;
import com.tuya.share.core.model.SharePlatform;

import java.util.Map;

/**
 * Share helper for WeChat and QQ
 */
public enum ShareHelper {

    INSTANCE;

    public boolean hasWecht;
    public boolean hasQQ;

    /**
     * Both flags start false; only init sets them, and nothing resets them.
     */
    ShareHelper(){
        this.hasWecht = false;
        this.hasQQ = false;
    }

    public void init(Context context, Map<SharePlatform, String> params){
        // Both WeChat keys call the same helper's init, as do both QQ keys, so a map holding both
        // keys of a pair initialises that helper twice. Any other key is skipped. An empty QQ app
        // id makes QQShareHelper.init throw a RuntimeException.
        for(Map.Entry<SharePlatform, String> param : params.entrySet()){
            switch (param.getKey()){
                case WECHAT_SESSION:
                case WECHAT_TIMELINE:
                    this.hasWecht = true;
                    WechatShareHelper.INSTANCE.init(context, param.getValue());
                    break;

                case QQ:
                case QZONE:
                    this.hasQQ = true;
                    QQShareHelper.INSTANCE.init(context, param.getValue());
                    break;
            }
        }
    }

    /**
     * 分享到第三方
     * @param activity
     * @param shareInfo
     * @param callback
     */
    public void share(Activity activity, ShareInfo shareInfo, ShareCallback callback) {
        // Picks the helper by platform; any other platform does nothing and never calls back.
        switch (shareInfo.getPlatform()) {
            case WECHAT_SESSION:
            case WECHAT_TIMELINE:
                shareWechat(activity, shareInfo, callback);
                break;

            case QQ:
            case QZONE:
                shareQQ(activity, shareInfo, callback);
                break;

        }
    }

    /**
     * 分享到 QQ
     * @param activity
     * @param shareInfo
     * @param callback
     */
    public void shareQQ(Activity activity, ShareInfo shareInfo, ShareCallback callback) {
        if (!Utils.isNetworkConnected(activity)) {
            if (callback != null) callback.onError(ErrorCode.NETWORK_ERROR, activity.getString(R.string.share_network_error));
            return;
        }
        // Clearing first drops any listener left over from an earlier share, so a stale result
        // cannot reach the new callback.
        clear();
        QQShareHelper.INSTANCE.share(activity, shareInfo, callback);
    }

    /**
     * 分享到微信
     * @param activity
     * @param shareInfo
     * @param callback
     */
    public void shareWechat(Activity activity, ShareInfo shareInfo, ShareCallback callback) {
        if (!Utils.isNetworkConnected(activity)) {
            if (callback != null) callback.onError(ErrorCode.NETWORK_ERROR, activity.getString(R.string.share_network_error));
            return;
        }
        clear();
        WechatShareHelper.INSTANCE.share(activity, shareInfo, callback);
    }

    /**
     * 不通过SDK分享单张图片到微信。
     * @param context    上下文
     * @param shareInfo 分享信息
     * @param callback  回调
     */
    public void shareWechatSingleImageWithoutSDK(Context context, ShareInfo shareInfo,
                                                 ShareCallback callback) {
        // The callback is used only for the offline error; it is not passed to the WeChat helper,
        // so this path reports no share result.
        if (!Utils.isNetworkConnected(context)) {
            if (callback != null) callback.onError(ErrorCode.NETWORK_ERROR, context.getString(R.string.share_network_error));
            return;
        }
        clear();
        WechatShareHelper.INSTANCE.shareSingleImageWithoutSDK(context, shareInfo);
    }

    /**
     * 不通过SDK分享多张图片到微信。
     * @param context    上下文
     * @param shareInfo 分享信息
     * @param callback  回调
     */
    public void shareWechatMultipleImageWithoutSDK(Context context, ShareInfo shareInfo,
                                                   ShareCallback callback) {
        if (!Utils.isNetworkConnected(context)) {
            if (callback != null) callback.onError(ErrorCode.NETWORK_ERROR, context.getString(R.string.share_network_error));
            return;
        }
        clear();
        WechatShareHelper.INSTANCE.shareMultipleImagesWithoutSDK(context, shareInfo);
    }

    /**
     * 销毁当前分享
     */
    public void clear(){
        // Each helper's onDestroy discards its pending state; for QQ that means dropping the
        // stored listener.
        WechatShareHelper.INSTANCE.onDestroy();
        QQShareHelper.INSTANCE.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only the QQ helper uses activity results; WeChat results come in through onResponse.
        QQShareHelper.INSTANCE.onActivityResult(requestCode, resultCode, data);
    }

    @Deprecated
    public void onNewIntent(Intent intent){
    }

    /**
     * Forwards the WeChat SDK's response object; the overload below forwards only an error code.
     */
    public void onResponse(Context context, BaseResp resp){
        WechatShareHelper.INSTANCE.onResponse(context, resp);
    }

    public void onResponse(Context context, int errCode){
        WechatShareHelper.INSTANCE.onResponse(context, errCode);
    }
}
