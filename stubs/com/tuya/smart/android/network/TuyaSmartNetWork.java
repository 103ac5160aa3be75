/*
 * Stand-in for the device-cloud SDK's network settings: the region the in-memory cloud serves
 * (its code starts every pairing token).
 */
package com.tuya.smart.android.network;

public class TuyaSmartNetWork {
    public static final String REGION = "AY";

    /** The app's identity as the SDK reports it to the cloud; the app sets what it knows. */
    public static String mAppId = "elekeeper";
    public static String mAppVersion = "1.0";
    public static String mSdkVersion = "3.0";
    /** The React Native version the panels run with, set by the app's start pipeline. */
    public static String mAppRNVersion;
    public static android.content.Context mAppContext;

    /** The app's distribution channel id. */
    public static String getTtid() {
        return "sdk_" + mAppId;
    }

    /** Whether panels open with the newer (V2) panel presenters; the cloud's switch, on here. */
    public static boolean mNewPanelSwitch = true;

    public static boolean getNewPanelSwitch() {
        return mNewPanelSwitch;
    }

    public static String getRegion() {
        return REGION;
    }

    /** The in-memory cloud's hosts: its API and its MQTT broker (nothing listens on them). */
    public static String mServiceHostUrl = "https://api.cloud.standin";
    public static String[] mMqttUrls = {"mqtt.cloud.standin"};

    public static String getServiceHostUrl() {
        return mServiceHostUrl;
    }

    public static String[] getMqttUrl() {
        return mMqttUrls;
    }

    private static volatile okhttp3.OkHttpClient sClient;

    /** The SDK's HTTP client; requests to the stand-in cloud's file storage are answered in memory. */
    public static okhttp3.OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            synchronized (TuyaSmartNetWork.class) {
                if (sClient == null) {
                    sClient = new okhttp3.OkHttpClient.Builder()
                            .addInterceptor(com.tuya.smart.home.sdk.standin.StorageCloud.INTERCEPTOR)
                            .build();
                }
            }
        }
        return sClient;
    }

    /** A client of its own (its own timeouts), over the SDK client's connections and storage answers. */
    public static okhttp3.OkHttpClient newOkHttpClient() {
        return getOkHttpClient().newBuilder().build();
    }
}
