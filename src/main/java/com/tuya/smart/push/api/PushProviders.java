/*
 * Plain string constants naming push providers. ChannelRegister matches its channel argument
 * against several of them in its switch cases.
 */
package com.tuya.smart.push.api;

/**
 * 推送渠道。
 */
public class PushProviders {
    public static final String PUSH_PROVIDER_HUAWEI = "huawei";
    public static final String PUSH_PROVIDER_MI = "mi";
    public static final String PUSH_PROVIDER_OPPO = "oppo";
    public static final String PUSH_PROVIDER_VIVO = "vivo";
    public static final String PUSH_PROVIDER_FCM = "fcm";
    public static final String PUSH_PROVIDER_UMENG = "umeng";
    public static final String PUSH_PROVIDER_TUYA_PUSH = "tuya";

    public PushProviders() {
    }
}
