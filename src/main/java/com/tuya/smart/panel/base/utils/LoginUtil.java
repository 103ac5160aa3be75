/*
 * Looks up the login user service on each call, either to tell whether the current user is a
 * temporary guest or to open the complete-user-info screen; without a registered service isGuest
 * returns false and gotoGuestInfo does nothing.
 */
package com.tuya.smart.panel.base.utils;

import android.content.Context;

import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.api.service.MicroServiceManager;

public class LoginUtil {
    public static boolean isGuest() {
        LoginUserService loginUserService = MicroServiceManager.getInstance().findServiceByInterface(LoginUserService.class.getName());
        // 判断是否是访客
        return (loginUserService != null) && loginUserService.isTemporaryUser();
    }

    public static void gotoGuestInfo(Context context) {
        LoginUserService loginUserService = MicroServiceManager.getInstance().findServiceByInterface(LoginUserService.class.getName());
        // 跳转完善信息
        if (loginUserService != null) {
            loginUserService.gotoCompleteUserInfoViewController(context);
        }
    }
}
