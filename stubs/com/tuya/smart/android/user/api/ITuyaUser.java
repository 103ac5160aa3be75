/*
 * Stand-in for the device-cloud SDK: the user account calls.
 */
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface ITuyaUser {
    /**
     * Logs a known uid in with its password, or registers a new uid with it (when createHome is
     * true, with a home of its own).
     */
    void loginOrRegisterWithUid(String countryCode, String uid, String passwd, boolean createHome, IUidLoginCallback callback);

    User getUser();

    boolean isLogin();

    /** Sets the signed-in user's time zone (an id such as "Europe/Berlin"). */
    void updateTimeZone(String timezoneId, com.tuya.smart.sdk.api.IResultCallback callback);

    /** Ends the signed-in user's session. */
    void logout(ILogoutCallback callback);

    /** Reloads the signed-in user from the cloud. */
    void updateUserInfo(com.tuya.smart.sdk.api.IResultCallback callback);

    void reRickName(String nickName, IReNickNameCallback callback);

    void setTempUnit(com.tuya.smart.sdk.enums.TempUnitEnum unit, com.tuya.smart.sdk.api.IResultCallback callback);

    /** Stores the file as the user's avatar; the user's head picture then points at it. */
    void uploadUserAvatar(java.io.File file, IBooleanCallback callback);

    /** Sets the user's avatar to a picture the cloud already has (one of its default avatars). */
    void updateAvatarWithImageUrl(String url, IBooleanCallback callback);

    /** Keeps the given user's nickname and avatar as the signed-in user's (the same uid). */
    void saveUser(User user);

    /** The app's common services (help, FAQ, privacy and agreement pages). */
    void getCommonServices(ICommonConfigCallback callback);

    /** The data centres that serve users of the given phone country code. */
    void getRegionListWithCountryCode(String countryCode, IGetRegionCallback callback);

    /** The address a business page (bizCode/key) has in the domain cache, or null when none is cached. */
    String queryDomainByBizCodeAndKeyFromCache(String bizCode, String key);
}
