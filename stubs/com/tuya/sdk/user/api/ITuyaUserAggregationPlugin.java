/*
 * Stand-in for the device-cloud SDK: the user plugin (the signed-in user and their settings).
 */
package com.tuya.sdk.user.api;

import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaUserAggregationPlugin {
    IUserCoreManager getUserCoreManager();

    IUserCommonManager getUserCommonManager();

    IUserDomainManager getUserDomainManager();

    interface IUserCoreManager {
        User getUser();

        /** A user is signed in. */
        default boolean isLogin() {
            return getUser() != null;
        }
    }

    interface IUserCommonManager {
        void updateTimeZone(String timezoneId, IResultCallback callback);

        /** The app's common services, the help pages among them. */
        void getCommonServices(ICommonConfigCallback callback);
    }

    interface IUserDomainManager {
        /** The domain the cloud serves a business (bizCode, bizKey) from. */
        void queryDomainByBizCodeAndKey(String bizCode, String bizKey, IQurryDomainCallback callback);
    }
}
