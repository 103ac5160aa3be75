/*
 * Stand-in for the Tencent TVS (voice service) SDK that the speaker manager signs in with and
 * binds speakers and QQ Music through; its servers, the QQ app and its web pages cannot be had
 * here.
 * The third-party (content provider) authorization: each provider's agent and the
 * path of its authorization page.
 */
package com.tencent.ai.tvs.tskm;

import com.tencent.ai.tvs.tskm.thirdpartyauth.CpAuthAgent;
import com.tencent.ai.tvs.tskm.thirdpartyauth.ThirdPartyCp;

import java.util.EnumMap;
import java.util.Map;

public class TVSThirdPartyAuth {
    private static final Map<ThirdPartyCp, CpAuthAgent> AGENTS = new EnumMap<>(ThirdPartyCp.class);
    private static boolean webSetUp;

    public static void setupWithWeb() {
        webSetUp = true;
    }

    public static void setCpAuthAgent(ThirdPartyCp cp, CpAuthAgent agent) {
        AGENTS.put(cp, agent);
    }

    public static String getPresetUrlPathByCp(ThirdPartyCp cp) {
        return "cpauth/" + cp.name().toLowerCase();
    }
}
