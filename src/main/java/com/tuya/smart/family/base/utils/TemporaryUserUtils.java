/*
 * Helpers that query the login user service for temporary-user state and open the screen for
 * completing user info. The service is looked up by interface name on every call. When no service
 * is registered, the checks quietly fall back and do nothing.
 */
package com.tuya.smart.family.base.utils;

import android.content.Context;

import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.api.service.MicroServiceManager;

/**
 * 临时用户工具类
 */
public class TemporaryUserUtils {
    public static boolean isTemporaryUser() {
        //判断某个接口是否实现，这是一个约定的方式来确定某个接口是否有，而无需直接使用代码引用
        LoginUserService loginUserService = MicroServiceManager.getInstance().findServiceByInterface(LoginUserService.class.getName());
        // A missing service is treated as "not temporary", so callers go on as for a normal user.
        if (null != loginUserService) {
            return loginUserService.isTemporaryUser();
        }
        return false;
    }

    public static void toCompleteUserInfo(Context context) {
        // With no registered service this method does nothing and gives the caller no signal.
        LoginUserService loginUserService = MicroServiceManager.getInstance().findServiceByInterface(LoginUserService.class.getName());
        if (null != loginUserService) {
            loginUserService.gotoCompleteUserInfoViewController(context);
        }
    }

    /**
     * Throws rather than just being private, so even a reflective call cannot create an instance.
     */
    private TemporaryUserUtils() {
        throw new UnsupportedOperationException("u can't initialize me");
    }
}
