/*
 * Gives uni-app JavaScript a set of native calls: EspTouch Wi-Fi provisioning, a check of the
 * current Wi-Fi connection, a one-shot TCP request and reply, and Tuya login, home selection and
 * page launching. Provisioning runs through one EspTouchAsyncTask held in mTask. startSmartConfig
 * replaces that task, and cancel and destroy stop it. fetchNetInfo returns SSID and BSSID under
 * the same keys that startSmartConfig reads from its options. Socket work runs on a two-thread
 * pool, and every reply reaches JavaScript as a JSON object passed to a UniJSCallback.
 */
package com.pellenia.zz.elekeeper;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.espressif.iot.esptouch.util.ByteUtil;
import com.espressif.iot.esptouch.util.TouchNetUtil;
import com.tuya.smart.activator.config.api.ITuyaDeviceActiveListener;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorManager;
import com.tuya.smart.android.user.api.IUidLoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.wrapper.api.TuyaWrapper;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

import java.io.BufferedInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EternModule extends UniDestroyableModule {


    /**
     * With two worker threads, at most two send requests use sockets at the same time, and further
     * ones wait in the queue.
     */
    private final ExecutorService executorService = Executors.newFixedThreadPool(2);

    /**
     * Uses the same {"code": n} shape as EspTouchAsyncTask.callbackToJS; a null callback is
     * skipped.
     */
    public static void callbackToJS(UniJSCallback callback, int code) {
        if (callback != null) {
            JSONObject data = new JSONObject();
            data.put("code", code);
            callback.invoke(data);
        }
    }

    /**
     * When the module is torn down, any provisioning task still held is told to stop.
     */
    @Override
    public void destroy() {
        if (mTask != null) {
            mTask.cancel();
        }
    }

    public static final String TAG = "EternModule";

    /**
     * Holds the most recent provisioning task so that a new start or a cancel can stop it; it is
     * null until the first startSmartConfig.
     */
    private EspTouchAsyncTask mTask;

    @UniJSMethod
    public void cancel() {
        if (mTask != null) {
            mTask.cancel();
        }
    }

    /**
     * Reads SSID, BSSID, PWD and TYPE from options, packs them in the order
     * EspTouchAsyncTask.doInBackground indexes them, and always asks for one device. Any previous
     * task is told to stop before the new one starts.
     */
    @UniJSMethod
    public void startSmartConfig(JSONObject options, UniJSCallback callback) {
        Log.i(TAG, "startSmartConfig--" + options.getString("SSID"));
        byte[] apSsid = ByteUtil.getBytesByString(options.getString("SSID"));
        byte[] apBssid = TouchNetUtil.parseBssid2bytes(options.getString("BSSID"));
        byte[] apPassword = ByteUtil.getBytesByString(options.getString("PWD"));
        // The count is passed as decimal text because every parameter must be a byte array;
        // doInBackground parses "1" back to 1.
        byte[] deviceCount = ByteUtil.getBytesByString("1");
        // TYPE becomes the single flag byte; a value of 1 turns on broadcast mode in
        // EspTouchAsyncTask.
        byte[] broadcast = {options.getByte("TYPE")};
        if (mTask != null) {
            mTask.cancel();
        }
        mTask = new EspTouchAsyncTask(mWXSDKInstance.getContext(), callback);
        mTask.execute(apSsid, apBssid, apPassword, deviceCount, broadcast);
    }

    /**
     * Replies with code -3 when the device is not on a Wi-Fi network and -2 when it is on the 5
     * GHz band; otherwise it sends SSID and BSSID with no code field.
     */
    @UniJSMethod
    public void fetchNetInfo(JSONObject options, UniJSCallback callback) {
        Log.i(TAG, "fetchNetInfo");
        WifiManager wifiManager = (WifiManager) mWXSDKInstance.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        // Android reports a network id of -1 or the "<unknown ssid>" text when no usable
        // connection info is available.
        boolean disconnected = info == null || info.getNetworkId() == -1 || "<unknown ssid>".equals(info.getSSID());
        if (disconnected) {
            callbackToJS(callback, -3);
            return;
        }
        // Frequency is in MHz, so for example 5180 returns -2 while 2437 passes through.
        if (info.getFrequency() > 4900 && info.getFrequency() < 5900) {
            callbackToJS(callback, -2);
            return;
        }

        String SSID = info.getSSID();
        // Android wraps SSIDs that decode as UTF-8 in double quotes, so "\"Home\"" becomes Home;
        // names without quotes are left unchanged.
        if (SSID.startsWith("\"") && SSID.endsWith("\"")) {
            SSID = SSID.substring(1, SSID.length() - 1);
        }
        String BSSID = info.getBSSID();
        if (callback != null) {
            JSONObject data = new JSONObject();
            data.put("SSID", SSID);
            data.put("BSSID", BSSID);
            callback.invoke(data);
        }
    }

    /**
     * On the pool, connects to host:port, writes msg, and reports one read of the reply with code
     * 200; any exception ends with code 0 and the exception message.
     */
    @UniJSMethod
    public void send(JSONObject options, UniJSCallback callback) {
        String host = options.getString("host");
        int port = options.getIntValue("port");
        String msg = options.getString("msg");
        executorService.execute(new Thread(()->{
            String err = "";
            Socket socket = new Socket();
            try {
                // 连接设备热点时，绑定到 wifi 网卡地址 192.168.4.2
                if ("192.168.4.1".equals(host) && port == 80) {
                    // Port 0 lets the system pick the local port.
                    socket.bind(new InetSocketAddress("192.168.4.2", 0));
                }
                // Waits at most 2000 ms for the connection to open.
                socket.connect(new InetSocketAddress(host, port), 2000);
                if (socket.isConnected()) {
                    OutputStream os = socket.getOutputStream();
                    os.write(msg.getBytes());
                    os.flush();
                    // Waiting for the reply is limited to 10 s; a timeout throws, and the request
                    // ends with code 0.
                    socket.setSoTimeout(10000);
                    BufferedInputStream in = new BufferedInputStream(socket.getInputStream());

                    byte[] buffer = new byte[4096];
                    // Makes a single read call, so msg holds only what that first read returns, at
                    // most 4096 bytes.
                    int bufferCount = in.read(buffer);
                    String str = new String(buffer, 0, bufferCount);
                    if (callback != null) {
                        JSONObject data = new JSONObject();
                        data.put("code", 200);
                        data.put("msg", str);
                        callback.invoke(data);
                    }
                    os.close();
                    in.close();
                    // Returning here skips the failure callback, while the finally block still
                    // closes the socket.
                    return;
                }
            } catch (Exception e) {
                err = e.getMessage();
            } finally {
                try {
                    socket.close();
                } catch (Exception e) {
                    err = e.getMessage();
                }
            }

            // Reached only when the success branch did not return.
            if (callback != null) {
                JSONObject data = new JSONObject();
                data.put("code", 0);
                data.put("msg", err);
                callback.invoke(data);
            }
        }));
    }

    @UniJSMethod
    public void log(JSONObject options) {
        Log.i(TAG, options.toJSONString());
    }

    /**
     * Tells the wrapper about the logout first, then shuts down the home SDK.
     */
    @UniJSMethod
    public void tuyaLogout() {
        Log.i(TAG, "tuyaLogout");
        TuyaWrapper.onLogout(mWXSDKInstance.getContext());
        TuyaHomeSdk.onDestroy();
    }

    /**
     * Logs in to Tuya with uid and passwd from options, using country code 86 and the
     * login-or-register call. Success sends ok=1 with the user and home id; failure sends the
     * SDK's code and error strings.
     */
    @UniJSMethod
    public void tuyaLogin(JSONObject options, UniJSCallback callback) {
        String uid = options.getString("uid");
        Log.i(TAG, "tuyaLogin " + uid);
        String passwd = options.getString("passwd");
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("86", uid, passwd, true, new IUidLoginCallback() {
            @Override
            public void onSuccess(User user, long homeId) {
                // The wrapper is told about the login before JavaScript gets its answer.
                TuyaWrapper.onLogin();
                JSONObject res = new JSONObject();
                res.put("ok", 1);
                res.put("user", user);
                res.put("homeId", homeId);
                callback.invoke(res);
            }

            @Override
            public void onError(String code, String error) {
                JSONObject res = new JSONObject();
                res.put("code", code);
                res.put("error", error);
                callback.invoke(res);
            }
        });
    }

    /**
     * Loads the home with the given id. On success it makes that home the current family in the
     * registered family service, so later tuyaPage "add" calls use that home's id.
     */
    @UniJSMethod
    public void tuyaHomeDetail(JSONObject options, UniJSCallback callback) {
        long homeId = options.getLongValue("homeId");
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                AbsBizBundleFamilyService service = MicroServiceManager.getInstance().findServiceByInterface(AbsBizBundleFamilyService.class.getName());
                service.shiftCurrentFamily(bean.getHomeId(), bean.getName());
                JSONObject res = new JSONObject();
                res.put("ok", 1);
                res.put("bean", bean);
                callback.invoke(res);
            }

            @Override
            public void onError(String code, String error) {
                JSONObject res = new JSONObject();
                res.put("code", code);
                res.put("error", error);
                callback.invoke(res);
            }
        });
    }

    @UniJSMethod
    public void tuyaPage(JSONObject options) {
        Context context = this.mUniSDKInstance.getContext();
        if (context instanceof Activity) {
            String page = options.getString("page");
            if ("add".equals(page)) {
                AbsBizBundleFamilyService service = MicroServiceManager.getInstance().findServiceByInterface(AbsBizBundleFamilyService.class.getName());
                // With BizBundleFamilyServiceImpl, this id stays 0 until tuyaHomeDetail has
                // switched to a home.
                TuyaDeviceActivatorManager.startDeviceActiveAction((Activity) context, service.getCurrentHomeId());
                TuyaDeviceActivatorManager.setListener(new ITuyaDeviceActiveListener() {
                    @Override
                    public void onDevicesAdd(List<String> list) {
                        Log.i("unimp", "onDevicesAdd " + JSONObject.toJSONString(list));
                    }

                    @Override
                    public void onRoomDataUpdate() {
                        Log.i("unimp", "onRoomDataUpdate");
                    }

                    @Override
                    public void onOpenDevicePanel(String s) {
                        Log.i("unimp", "onOpenDevicePanel " + s);
                    }
                });
            } else if ("dev".equals(page)) {
                String devId = options.getString("devId");
                AbsPanelCallerService service = MicroContext.getServiceManager().findServiceByInterface(AbsPanelCallerService.class.getName());
                service.goPanelWithCheckAndTip((Activity) context, devId);
            }
        }
    }
}
