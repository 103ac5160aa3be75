package com.tuya.smart.dsl.usecase.loginbiz.constants;

//第三方登录类型
public class TYSocialLoginType {
    /**
     * Ints identify the login channel; keep existing values fixed when adding new types.
     */
    public static final int WECHAT = 0;//微信登录
    public static final int QQ = 1;//qq登录
    public static final int FACEBOOK = 2;//facebook登录
    public static final int TWITTER = 3;//Twitter登录
    public static final int APPLE_ID = 4;//AppleID登录
    public static final int GOOGLE = 5;//Google登录
    public static final int MORE = 6;//更多登录
    public static final int LINE = 7;//Line登录
}
