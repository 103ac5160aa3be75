/*
 * Stores the context, app id, private key and callback address given at construction in final
 * fields for the agent's use.
 */
package com.tuya.smart.rnplugin.tyrctspeakermanager.sdk;

import android.content.Context;

import com.tencent.ai.tvs.tskm.thirdpartyauth.CpAuthAgent;

/**
 * The voice service's agent for QQ Music's authorization: the app's QQ Music id, its private key
 * and the address QQ Music calls back.
 */
public class QQMusicAuthAgent extends CpAuthAgent {
    /**
     * All four fields are final and fixed by the constructor, so a different app id or key needs a
     * new agent.
     */
    private final Context context;
    private final String appId;
    private final String appPrivateKey;
    private final String callbackUrl;

    public QQMusicAuthAgent(Context context, String appId, String appPrivateKey, String callbackUrl) {
        this.context = context;
        this.appId = appId;
        this.appPrivateKey = appPrivateKey;
        this.callbackUrl = callbackUrl;
    }
}
