/*
 * Stand-in for the device-cloud SDK: the user domain plugin (the web addresses the cloud serves
 * a business's pages from).
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.android.user.api.IQurryDomainCallback;

public interface IUserDomainPlugin {
    void queryDomainByBizCodeAndKey(String bizCode, String bizKey, IQurryDomainCallback callback);
}
