/*
 * Stand-in for the device-cloud SDK's user calls, over the in-memory Cloud: a new uid registers
 * with the password it first logs in with; a known uid must give that password again.
 */
package com.tuya.smart.home.sdk.standin;

import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.android.user.api.IUidLoginCallback;
import com.tuya.smart.android.user.bean.User;

public class UserStandIn implements ITuyaUser {
    public static final String CODE_PASSWORD_WRONG = "USER_PASSWD_WRONG";
    public static final String CODE_ILLEGAL_ARGUMENT = "ILLEGAL_ARGUMENT";

    @Override
    public void loginOrRegisterWithUid(String countryCode, String uid, String passwd, boolean createHome, IUidLoginCallback callback) {
        if (uid == null || uid.isEmpty() || passwd == null || passwd.isEmpty()) {
            callback.onError(CODE_ILLEGAL_ARGUMENT, "uid and password are required");
            return;
        }
        Cloud cloud = Cloud.INSTANCE;
        Cloud.Account account;
        synchronized (cloud) {
            account = cloud.accounts.get(uid);
            if (account == null) {
                account = cloud.register(countryCode, uid, passwd, createHome);
            }
        }
        if (!account.password.equals(passwd)) {
            callback.onError(CODE_PASSWORD_WRONG, "wrong password for " + uid);
            return;
        }
        cloud.current = account;
        callback.onSuccess(account.user, account.homeId);
    }

    @Override
    public User getUser() {
        Cloud.Account account = Cloud.INSTANCE.current;
        return account == null ? null : account.user;
    }

    @Override
    public boolean isLogin() {
        return Cloud.INSTANCE.current != null;
    }

    @Override
    public void updateTimeZone(String timezoneId, com.tuya.smart.sdk.api.IResultCallback callback) {
        Cloud.Account account = Cloud.INSTANCE.current;
        if (account == null) {
            callback.onError(CloudApi.CODE_SESSION_LOSS, "not signed in");
        } else if (timezoneId == null || !java.util.Arrays.asList(java.util.TimeZone.getAvailableIDs()).contains(timezoneId)) {
            callback.onError(CODE_ILLEGAL_ARGUMENT, "no time zone " + timezoneId);
        } else {
            account.user.setTimezoneId(timezoneId);
            callback.onSuccess();
        }
    }
}
