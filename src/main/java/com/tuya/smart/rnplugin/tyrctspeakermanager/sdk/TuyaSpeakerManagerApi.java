/*
 * Static entry point that wires the TVS login and third-party auth SDK and runs the QQ Music
 * authorization flow for a speaker identified by a dsn. init must run once first: it stores the
 * app IDs, registers them with LoginProxy and installs a QQMusicAuthAgent. qqMusicLogin stores the
 * caller's listener and queries the bind state. If the speaker is already bound, it opens
 * TVSWebAuthActivity directly. Otherwise it runs a QQ login and then binds the device before
 * opening it. The activity later reports back through handleQQMusicAuthResult and
 * handleQQMusicUnbind, which reach that same stored listener.
 */
package com.tuya.smart.rnplugin.tyrctspeakermanager.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.account.TVSAuthDelegate;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.tskm.TVSTSKM;
import com.tencent.ai.tvs.tskm.TVSThirdPartyAuth;
import com.tencent.ai.tvs.tskm.thirdpartyauth.ThirdPartyCp;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.rnplugin.tyrctspeakermanager.R;
import com.tuya.smart.rnplugin.tyrctspeakermanager.sdk.bean.TVSOauthBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

public class TuyaSpeakerManagerApi {

    static final String TAG = "TuyaSpeakerManagerApi";

    private static String WX_APP_ID = "";
    private static String QQ_APP_ID = "";
    private static String QQ_MUSIC_APP_ID = "";

    /**
     * Used as the productID of every TVSDevice built here and in TVSWebAuthActivity, and as the
     * product in the bind-state request.
     */
    public static final String PRODUCT_ID = "YOUR_TVS_APP_KEY:YOUR_TVS_ACCESS_TOKEN";

    private static String AppPrivateKey = "";
    /**
     * init builds its callback scheme from the stored app id instead of this constant, whose text
     * keeps the placeholder as written.
     */
    public static final String QQ_MUSIC_CALLBACK_URL = "qqmusic$QQ_MUSIC_APP_ID://";
    public static final String QQ_MUSIC_DOWNLOAD_URL = "https://sj.qq.com/myapp/detail.htm?apkName=com.tencent.qqmusic";

    /**
     * Set only at the end of init, so an init that throws part-way can be attempted again.
     */
    public static boolean IS_INITED = false;
    /**
     * Single shared slot: each qqMusicLogin call replaces it, and the web activity's results reach
     * whichever caller set it last.
     */
    private static QQAuthResultListener qqAuthResultListener;


    public static void init(Context appContext, String wxAppId, String qqAppId, String qqMusicAppId, String qqMusicAppKey, String qqMusicRSAPublicKey) {

        // Later calls are ignored entirely, even when they pass different IDs or keys.
        if (IS_INITED) {
            return;
        }

        WX_APP_ID = wxAppId;
        QQ_APP_ID = qqAppId;
        QQ_MUSIC_APP_ID = qqMusicAppId;

        // A null key keeps the previous value, unlike the three IDs above, which are assigned even
        // when null.
        if (qqMusicAppKey != null) {
            AppPrivateKey = qqMusicAppKey;
        }

        if (qqMusicRSAPublicKey != null) {
            OpenIDHelper.QQ_MUSIC_PUBLIC_KEY = qqMusicRSAPublicKey;
        }

        //QQ APP ID 填在string.xml 中，有值时优先使用
        String configQQAppId = appContext.getString(R.string.qqAppKey);
        // A non-empty string resource wins over the qqAppId argument: with argument "a" and
        // resource "b", QQ_APP_ID becomes "b".
        if (!TextUtils.isEmpty(configQQAppId)) {
            QQ_APP_ID = configQQAppId;
        }

        L.d("speaker", "configQQAppId=" + QQ_APP_ID);

        LoginProxy.getInstance().registerApp(appContext, WX_APP_ID, QQ_APP_ID, new TVSAuthDelegate() {
        });


        //提供Web交互能力
        TVSThirdPartyAuth.setupWithWeb();
        //绑定QQ音乐
        TVSThirdPartyAuth.setCpAuthAgent(ThirdPartyCp.QQ_MUSIC, new QQMusicAuthAgent(
                appContext,
                QQ_MUSIC_APP_ID,
                AppPrivateKey,
                "qqmusic" + QQ_MUSIC_APP_ID + "://")
        );

        IS_INITED = true;
    }

    public static String getWxAppId() {
        return WX_APP_ID;
    }

    public static String getQqAppId() {
        return QQ_APP_ID;
    }

    public static String getQqMusicAppId() {
        return QQ_MUSIC_APP_ID;
    }

    /**
     * 查询设备的叮当授权绑定状态
     *
     * @param dsn
     * @param tvsCallback1
     */
    private static void requestDingDangAuthStatus(String dsn, TVSCallback1<String> tvsCallback1) {

        Map<String, Object> params = new HashMap<>();
        // Asks the tsk_oauth service for the bind state; the raw JSON reply is passed to the
        // callback unparsed.
        params.put("operType", "get_bind_state");
        params.put("skillId", "caabf231-e655-11e7-8130-68cc6ea8c1f8");
        JSONObject jsonObject = new JSONObject(params);

        TVSTSKM.requestTSKMUniAccess(
                TuyaSpeakerManagerApi.PRODUCT_ID,
                dsn,
                null,
                "tsk_oauth",
                "get_bind_state",
                jsonObject.toJSONString(),
                tvsCallback1
        );
    }

    public static void qqMusicLogin(final Activity activity, final String dsn, final QQAuthResultListener resultListener) {
        // Stored before any asynchronous work so that results coming later from TVSWebAuthActivity
        // reach this caller.
        qqAuthResultListener = resultListener;
        requestQQMusicAuthStatus(dsn, new QQAuthResultListener() {
            @Override
            public void onResult(boolean result, final Map<String, Object> data) {
                // When already bound, the caller first hears success with the "bindSuccess" map,
                // and the web page is still opened so the user can manage the authorization.
                if (result) {
                    if (resultListener != null) {
                        resultListener.onResult(result, data);
                    }
                    showAuthQQMusicWebview(activity, dsn);
                } else {
                    //QQ登录并绑定设备，成功后弹出webview
                    doQQLoginAndBindDeviceOp(activity, dsn, new TVSCallback() {
                        @Override
                        public void onSuccess() {
                            showAuthQQMusicWebview(activity, dsn);
                        }

                        @Override
                        public void onError(final int code) {
                            // The failure path of requestQQMusicAuthStatus always passes null
                            // data, so this reports false with null. Nothing is reported if the
                            // activity is gone or finishing.
                            if (activity != null && !activity.isFinishing()) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        L.e(TAG, "qq music auth error:" + code);
                                        if (resultListener != null) {
                                            resultListener.onResult(false, data);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }

            // requestQQMusicAuthStatus never calls onUnbind, so this is never reached.
            @Override
            public void onUnbind(boolean result, Map<String, Object> data) {

            }
        });
    }

    private static void doQQLoginAndBindDeviceOp(final Activity activity, final String dsn, final TVSCallback tvsCallback) {
        // Logs in on the QQOpen platform and binds the device only after login succeeds; either
        // error is passed straight to tvsCallback.
        LoginProxy.getInstance().tvsLogin(ELoginPlatform.QQOpen, activity, new TVSCallback() {
            @Override
            public void onSuccess() {
                bindTVSDevice(dsn, tvsCallback);
            }

            @Override
            public void onError(int code) {
                tvsCallback.onError(code);
                L.e("speaker", "code:" + code);
            }

        });
    }

    private static void bindTVSDevice(String dsn, TVSCallback callback) {
        L.e("speaker", "bindTVSDevice");
        // Same device as TVSWebAuthActivity builds, apart from the speaker bind type.
        TVSDevice device = new TVSDevice();
        device.productID = PRODUCT_ID;
        device.dsn = dsn;
        LoginProxy.getInstance().bindPushDevice(device, callback);
    }


    /**
     * 查询QQ音乐授权状态，已授权时回调 true
     */
    public static void requestQQMusicAuthStatus(String dsn, final QQAuthResultListener resultListener) {
        requestDingDangAuthStatus(dsn, new TVSCallback1<String>() {
            @Override
            public void onSuccess(String response) {
                // Exceptions are caught, so a malformed response, or an error object without
                // "code", is reported as not authorized.
                try {
                    if (resultListener == null) {
                        return;
                    }
                    TVSOauthBean tvsOauthBean = JSON.parseObject(response, TVSOauthBean.class);
                    // The error code is compared as the string "0": an error {"code":"0"} gives
                    // true with the bindSuccess map, and {"code":"1"} gives false with null data.
                    if (tvsOauthBean != null && TextUtils.equals("0", (CharSequence) tvsOauthBean.getError().get("code"))) {
                        resultListener.onResult(true, generateBindSuccessMap());
                    } else {
                        resultListener.onResult(false, null);
                    }
                    // Logged only after the listener ran, so an exception thrown inside the
                    // listener skips this log.
                    L.e("speaker", "requestDingDangAuthStatus onSuccess -- " + response);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (resultListener != null) {
                        resultListener.onResult(false, null);
                    }
                }
            }

            @Override
            public void onError(int errCode) {
                L.e("speaker", "requestDingDangAuthStatus onError -- " + errCode);
                if (resultListener != null) {
                    resultListener.onResult(false, null);
                }
            }
        });
    }

    public static Map<String, Object> generateBindSuccessMap() {
        // A fresh map is returned on each call, with the single "action" key that receivers check;
        // the other two builders follow the same shape.
        Map<String, Object> map = new HashMap<>();
        map.put("action", "bindSuccess");
        return map;
    }

    public static Map<String, Object> generateBindCancelSuccessMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "cancel");
        return map;
    }

    public static Map<String, Object> generateUnbindSuccessMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "unBindSuccess");
        return map;
    }

    /**
     * Launches on the UI thread whichever thread the callback ran on, and does nothing if the
     * activity is null or already finishing.
     */
    private static void showAuthQQMusicWebview(final Activity activity, final String dsn) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //弹出webview
                    Intent intent = new Intent(activity, TVSWebAuthActivity.class);
                    intent.putExtra("dsn", dsn);
                    ActivityUtils.startActivity(activity, intent, 0, false);
                }
            });
        }
    }

    public static Boolean handleQQLogin(int requestCode, int resultCode, Intent data) {
        // Hands the activity-result arguments to LoginProxy so it can complete a pending QQ login,
        // and returns its answer.
        return LoginProxy.getInstance().handleQQOpenIntent(requestCode, resultCode, data);
    }

    public static void handleQQMusicAuthResult(boolean result, Map<String, Object> data) {
        // Without a stored listener the result is dropped silently; the same holds for
        // handleQQMusicUnbind.
        if (qqAuthResultListener != null) {
            qqAuthResultListener.onResult(result, data);
        }
    }

    public static void handleQQMusicUnbind(boolean result, Map<String, Object> data) {
        if (qqAuthResultListener != null) {
            qqAuthResultListener.onUnbind(result, data);
        }
    }

}
