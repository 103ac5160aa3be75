/*
 * Stand-in for the device-cloud SDK's user domain plugin: this cloud serves no business pages,
 * so every lookup answers with an error.
 */
package com.tuya.smart.home.sdk.standin;

import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.interior.api.IUserDomainPlugin;

public class UserDomainPluginStandIn implements IUserDomainPlugin {
    @Override
    public void queryDomainByBizCodeAndKey(String bizCode, String bizKey, IQurryDomainCallback callback) {
        callback.onError("DOMAIN_NOT_FOUND", "no page is served for " + bizCode + "/" + bizKey);
    }
}
