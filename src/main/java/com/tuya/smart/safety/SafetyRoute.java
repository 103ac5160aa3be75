/*
 * Holds the route names for the account and security screens. These cover account settings,
 * log-off, password change by old password or verify code, phone or email change, region
 * selection, and the gesture-password guide, create, change, reset and check pages.
 */
package com.tuya.smart.safety;

/**
 * The gesture values here match the ones SafetyRouteConstants passes to UrlBuilder, so either set
 * of constants names the same page.
 */
public class SafetyRoute {

    /**
     * 账号与安全
     */
    public static final String ACTIVITY_ACCOUNT_AND_SAFETY = "account_and_safety";
    /**
     * 账号注销
     */
    public static final String ACTIVITY_LOG_OFF = "log_off";

    /**
     * 通过密码重置密码
     */
    public static final String ROUTE_CHANGE_PASSWORD_ACCOUNT_VERIFY = "modifyPassword";

    /**
     * 验证码重置密码
     */
    public static final String ROUTE_VERIFY_CODE = "modifyPasswordVerify";

    /**
     * 更换手机或邮箱
     */
    public static final String ACTIVITY_CHANGE_PHONE_EMAIL = "change_phone_email";

    /**
     * 选择地区
     */
    public static final String ACTIVITY_AREA_SELECT = "area_select";

    /**
     * 引导手势页面
     */
    public static final String ACTIVITY_GESTURE_GUIDE = "gesture_guide";


    /**
     * 去设置手势
     */
    public static final String ACTIVITY_CREAT_GESTURE = "creat_gesture";


    /**
     * 再设置手势页面
     */
    public static final String ACTIVITY_CHANGE_GESTURE = "change_gesture";

    /**
     * 重置手势页面
     */
    public static final String ACTIVITY_RESET_GESTURE = "reset_gesture";


    /**
     * 验证手势密码
     */
    public static final String ACTIVITY_CHECK_SET_GESTURE = "check_set_gesture";


}
