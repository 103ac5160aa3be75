/*
 * Maps a channel name string to the matching RegisterChannels call, which routes a register action
 * to that channel's module.
 */
package com.tuya.smart.push.api;

import com.tuya.smart.android.common.utils.L;

/**
 * 注册不同渠道用于推送
 */
public class ChannelRegister {

    private static final String TAG = ChannelRegister.class.getSimpleName();

    public static void registChannel(String channel) {
        L.i(TAG, "registChannel: " + channel);
        // Switching on a String calls its hashCode, so a null channel throws NullPointerException
        // before anything is registered.
        switch (channel) {
            case "TuyaPushAggregation":
                RegisterChannels.registTuyaPushAggregation();
                break;
            case "TYPush":
                RegisterChannels.registerTuyaPush();
                break;
            case "xiaomi":
                RegisterChannels.registMiPush();
                break;
            case PushProviders.PUSH_PROVIDER_HUAWEI:
                RegisterChannels.registHuaweiPush();
                break;
            case PushProviders.PUSH_PROVIDER_OPPO:
                RegisterChannels.registOppo();
                break;
            case PushProviders.PUSH_PROVIDER_VIVO:
                RegisterChannels.registVivo();
                break;
            case PushProviders.PUSH_PROVIDER_FCM:
                RegisterChannels.registFCM();
                break;
            // NONE only writes an error log, and any name not listed falls to default and is
            // ignored, so nothing is registered in either case.
            case "NONE":
                L.e(TAG, "registChannel: " + channel);
                break;
            default:
                break;

        }
    }


}
