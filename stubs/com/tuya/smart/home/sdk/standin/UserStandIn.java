/*
 * Stand-in for the device-cloud SDK's user calls, over the in-memory Cloud: a new uid registers
 * with the password it first logs in with; a known uid must give that password again.
 */
package com.tuya.smart.home.sdk.standin;

import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IUidLoginCallback;
import com.tuya.smart.android.user.bean.User;

public class UserStandIn implements com.tuya.smart.sdk.api.ITuyaUser {
    public static final String CODE_PASSWORD_WRONG = "USER_PASSWD_WRONG";
    public static final String CODE_ILLEGAL_ARGUMENT = "ILLEGAL_ARGUMENT";
    /** The name of the in-memory cloud's one data centre (its code: TuyaSmartNetWork's region). */
    public static final String REGION_NAME = "In-memory cloud";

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

    /** The signed-in account, or null after the callback was told the session is gone. */
    private static Cloud.Account signedIn(Object callback) {
        Cloud.Account account = Cloud.INSTANCE.current;
        if (account == null) {
            if (callback instanceof com.tuya.smart.sdk.api.IResultCallback) {
                ((com.tuya.smart.sdk.api.IResultCallback) callback).onError(CloudApi.CODE_SESSION_LOSS, "not signed in");
            } else if (callback instanceof ILogoutCallback) {
                ((ILogoutCallback) callback).onError(CloudApi.CODE_SESSION_LOSS, "not signed in");
            } else if (callback instanceof IReNickNameCallback) {
                ((IReNickNameCallback) callback).onError(CloudApi.CODE_SESSION_LOSS, "not signed in");
            } else if (callback instanceof IBooleanCallback) {
                ((IBooleanCallback) callback).onError(CloudApi.CODE_SESSION_LOSS, "not signed in");
            }
        }
        return account;
    }

    @Override
    public void logout(ILogoutCallback callback) {
        if (signedIn(callback) != null) {
            Cloud.INSTANCE.current = null;
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    @Override
    public void updateUserInfo(com.tuya.smart.sdk.api.IResultCallback callback) {
        if (signedIn(callback) != null && callback != null) {
            // Nothing is fetched: the account already held stays as it is and success is reported,
            // while the SDK refreshes the user's details from the cloud.
            callback.onSuccess();
        }
    }

    @Override
    public void reRickName(String nickName, IReNickNameCallback callback) {
        Cloud.Account account = signedIn(callback);
        if (account == null) {
            return;
        }
        if (nickName == null || nickName.trim().isEmpty()) {
            callback.onError(CODE_ILLEGAL_ARGUMENT, "a nickname is required");
            return;
        }
        account.user.setNickName(nickName);
        callback.onSuccess();
    }

    @Override
    public void setTempUnit(com.tuya.smart.sdk.enums.TempUnitEnum unit, com.tuya.smart.sdk.api.IResultCallback callback) {
        Cloud.Account account = signedIn(callback);
        if (account == null) {
            return;
        }
        if (unit == null) {
            callback.onError(CODE_ILLEGAL_ARGUMENT, "a unit is required");
            return;
        }
        account.user.setTempUnit(unit.getType());
        callback.onSuccess();
    }

    @Override
    public void uploadUserAvatar(java.io.File file, IBooleanCallback callback) {
        Cloud.Account account = signedIn(callback);
        if (account == null) {
            return;
        }
        if (file == null || !file.isFile()) {
            callback.onError(CODE_ILLEGAL_ARGUMENT, "no file " + file);
            return;
        }
        // Nothing is uploaded: the head picture becomes the local file's URI, whereas the SDK
        // stores the image in the cloud and serves it from there.
        account.user.setHeadPic(file.toURI().toString());
        callback.onSuccess();
    }

    @Override
    public void updateAvatarWithImageUrl(String url, IBooleanCallback callback) {
        Cloud.Account account = signedIn(callback);
        if (account == null) {
            return;
        }
        if (url == null || url.isEmpty()) {
            callback.onError(CODE_ILLEGAL_ARGUMENT, "an image url is required");
            return;
        }
        account.user.setHeadPic(url);
        callback.onSuccess();
    }

    @Override
    public void saveUser(User user) {
        Cloud.Account account = Cloud.INSTANCE.current;
        if (account != null && user != null && user != account.user && account.user.getUid().equals(user.getUid())) {
            account.user.setNickName(user.getNickName());
            account.user.setHeadPic(user.getHeadPic());
        }
    }

    /** This cloud configures no common service pages, so every page address is empty. */
    @Override
    public void getCommonServices(com.tuya.smart.android.user.api.ICommonConfigCallback callback) {
        callback.onSuccess(new com.tuya.smart.android.user.bean.CommonConfigBean());
    }

    /** The in-memory cloud is one data centre, serving every country code. */
    @Override
    public void getRegionListWithCountryCode(String countryCode, com.tuya.smart.android.user.api.IGetRegionCallback callback) {
        if (countryCode == null || countryCode.isEmpty()) {
            callback.onError(CODE_ILLEGAL_ARGUMENT, "a country code is required");
            return;
        }
        com.tuya.smart.android.user.bean.Region region = new com.tuya.smart.android.user.bean.Region();
        region.getServers().add(new com.tuya.smart.android.user.bean.Region.Server(com.tuya.smart.android.network.TuyaSmartNetWork.getRegion(), REGION_NAME));
        callback.onSuccess(region);
    }

    /** This cloud serves no business pages (see UserDomainPluginStandIn), so none is ever cached. */
    @Override
    public String queryDomainByBizCodeAndKeyFromCache(String bizCode, String key) {
        return null;
    }
}
