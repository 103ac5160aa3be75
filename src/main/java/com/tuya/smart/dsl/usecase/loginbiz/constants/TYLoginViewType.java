/*
 * Integer codes for the login-related screens. Each screen type has its own value, from 0 to 7.
 */
package com.tuya.smart.dsl.usecase.loginbiz.constants;

public class TYLoginViewType {
    public static final int REGISTER = 0;//注册
    public static final int COMPLETE_INFO = 1;//完善信息
    public static final int CHANGE_PASSWORD = 2;//修改密码
    public static final int BIND_ACCOUNT = 3;//绑定账号
    public static final int TWICE_LOGIN = 4;//二次登录
    public static final int CHANG_BIND_ACCOUNT = 5;//修改绑定账号
    public static final int LOG_OFF = 6;//注销账号
    public static final int BIND_ACCOUNT_FOR_VAS = 7;//绑定账号（VAS）
}
