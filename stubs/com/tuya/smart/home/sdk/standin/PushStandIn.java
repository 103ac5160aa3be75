/*
 * Stand-in for the device-cloud SDK's push switches: each user's switches live in memory, all on
 * until the user turns one off.
 */
package com.tuya.smart.home.sdk.standin;

import com.tuya.smart.home.sdk.api.ITuyaPush;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.push.PushStatusBean;
import com.tuya.smart.sdk.bean.push.PushType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushStandIn implements ITuyaPush {
    /** uid to its switches by push kind; the key "all" is the overall switch. */
    private static final Map<String, Map<String, Boolean>> SWITCHES = new ConcurrentHashMap<>();
    private static final String ALL = "all";

    private static Map<String, Boolean> switchesOf(String uid) {
        return SWITCHES.computeIfAbsent(uid, key -> new ConcurrentHashMap<>());
    }

    /** The signed-in user's uid, or null after the callback was told there is none. */
    private static String uid(ITuyaDataCallback<?> data, ITuyaResultCallback<?> result) {
        Cloud.Account account = Cloud.INSTANCE.current;
        if (account == null) {
            if (data != null) {
                data.onError(CloudApi.CODE_SESSION_LOSS, "not signed in");
            } else {
                result.onError(CloudApi.CODE_SESSION_LOSS, "not signed in");
            }
            return null;
        }
        return account.user.getUid();
    }

    @Override
    public void getPushStatus(ITuyaResultCallback<PushStatusBean> callback) {
        String uid = uid(null, callback);
        if (uid != null) {
            PushStatusBean bean = new PushStatusBean();
            bean.setIsPushEnable(switchesOf(uid).getOrDefault(ALL, true) ? "1" : "0");
            callback.onSuccess(bean);
        }
    }

    @Override
    public void setPushStatus(boolean open, ITuyaDataCallback<Boolean> callback) {
        // Both setters answer at once on the calling thread, while the SDK reports the result only
        // after a cloud request returns.
        String uid = uid(callback, null);
        if (uid != null) {
            switchesOf(uid).put(ALL, open);
            callback.onSuccess(true);
        }
    }

    @Override
    public void getPushStatusByType(PushType type, ITuyaDataCallback<Boolean> callback) {
        String uid = uid(callback, null);
        if (uid != null) {
            callback.onSuccess(switchesOf(uid).getOrDefault(type.name(), true));
        }
    }

    @Override
    public void setPushStatusByType(PushType type, boolean open, ITuyaDataCallback<Boolean> callback) {
        String uid = uid(callback, null);
        if (uid != null) {
            switchesOf(uid).put(type.name(), open);
            callback.onSuccess(true);
        }
    }

    @Override
    public void onDestroy() {
    }
}
