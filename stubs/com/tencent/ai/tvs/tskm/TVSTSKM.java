/*
 * Stand-in for the Tencent TVS (voice service) SDK that the speaker manager signs in with and
 * binds speakers and QQ Music through; its servers, the QQ app and its web pages cannot be had
 * here.
 * The skill service's requests go to TVS's servers, which cannot be reached.
 */
package com.tencent.ai.tvs.tskm;

import com.tencent.ai.tvs.core.common.TVSCallback1;

public class TVSTSKM {
    /** TVS's servers cannot be reached. */
    public static final int ERR_NETWORK = -1;

    public static void requestTSKMUniAccess(String productId, String dsn, Object accountInfo, String domain,
                                            String intent, String blobInfo, TVSCallback1<String> callback) {
        callback.onError(ERR_NETWORK);
    }
}
