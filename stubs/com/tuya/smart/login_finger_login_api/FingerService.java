/*
 * Stand-in for the login bundle's fingerprint-login service API (not part of this program): its API
 * only. No implementation is registered, so callers find no service and offer no fingerprint login.
 */
package com.tuya.smart.login_finger_login_api;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.service.MicroService;

public abstract class FingerService extends MicroService {

    public abstract FingerPlugin getFingerPlugin();

    public interface FingerPlugin {
        String getLastLoginAccount();

        boolean isSupportFinger();

        void saveEncryptUserName(User user);

        boolean isShowFingerSwitch();

        String getFingerSwitchTitle();

        String getFingerSwitchText();
    }
}
