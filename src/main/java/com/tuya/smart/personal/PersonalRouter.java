/*
 * Defines the string keys by which other code names personal-center screens and fragments when
 * routing to them. They cover settings, the help center, sharing, gesture passwords, account
 * binding and login. Values are plain identifiers, mostly snake_case with some camelCase. The
 * banner comments group the keys into configuration pages and help-center pages.
 */
package com.tuya.smart.personal;

/**
 * Every member is a compile-time String constant, so Java inlines its value into each class that
 * reads it; changing a value means recompiling all of those callers.
 */
public final class PersonalRouter {

    private PersonalRouter() {
    }

    /**
     * 设置
     */
    public static final String ACTIVITY_SETTING = "setting";

    //******************************相关配置*******************************//

    /**
     * 修改密码
     */
    public static final String ACTIVITY_CHANGE_PASSWORD = "change_password";
    /**
     * 推送设置
     */
    public static final String ACTIVITY_PUSH_SETTING = "push_setting";
    /**
     * 推送消息界面中转
     */
    public static final String ACTIVITY_MESSAGE_CENTER = "messageCenter";

    //******************************帮助中心相关*******************************//
    /**
     * 关于我们
     */
    public static final String ACTIVITY_ABOUT = "about";
    /**
     * 添加反馈
     */
    public static final String ACTIVITY_ADD_FEEDBACK = "add_feedback";
    /**
     * 反馈列表
     */
    public static final String ACTIVITY_FEEDBACK_LIST = "feedback_list";
    /**
     * rn页面
     */
    public static final String ACTIVITY_RN = "rn";

    /**
     * 分享编辑
     */
    public static final String ACTIVITY_SHARE_EDIT = "activity_share_edit";

    /**
     * 添加分享好友
     */
    public static final String ACTIVITY_DEV_SHARED_MEMBER_ADD = "dev_shared_member_add";
    /**
     * 设备分享编辑页面
     */
    public static final String ACTIVITY_DEV_SHARE_EDIT = "dev_share_edit";

    /**
     * 面板调试页面
     */
    public static final String ACTIVITY_PANEL_DEBUG = "panel_debug";
    /**
     * 扫一扫
     */
    public static final String ACTIVITY_SCAN = "scan";
    /**
     * 面板页面
     */
    public static final String ACTIVITY_PANEL_RN = "panel_rn";
    /**
     * H5面板页面
     */
    public static final String ACTIVITY_PANEL_H5 = "panel_h5";
    /**
     * 分组分享设置页面
     */
    public static final String ACTIVITY_GROUP_SHARE_EDIT = "group_share_edit";
    /**
     * 视频或图片
     */
    public static final String ACTIVITY_VIDEO = "video_or_pic";
    /**
     * Hybrid Web Page
     */
    public static final String ACTIVITY_TUYA_WEB = "tuyaweb";
    /**
     * 用户信息
     */
    public static final String ACTIVITY_PERSONAL_INFO = "personal_info";
    /**
     * 账号安全
     */
    public static final String ACTIVITY_ACCOUNT_AND_SAFETY = "account_and_safety";
    /**
     * 绑定手机
     */
    public static final String ACTIVITY_BIND_CELLPHONE = "bind_cellphone";
    /**
     * 修改手机
     */
    public static final String ACTIVITY_BIND_CELLPHONE_CHANGE = "bind_cellphone_change";

    /**
     * Key for the style1 variant of the phone-binding screen; its value joins 'cellphone' and
     * 'style1' without a separator, so use the constant rather than rebuilding the string from the
     * name.
     */
    public static final String ACTIVITY_BIND_CELLPHONE_STYLE1 = "bind_cellphonestyle1";

    /**
     * Key for the style1 variant of the email-binding screen; its value ends in 'style' with no
     * digit, so look it up only through this constant.
     */
    public static final String ACTIVITY_BIND_EMAIL_STYLE1 = "bind_email_style";

    /**
     * 注销
     */
    public static final String ACTIVITY_LOG_OFF = "log_off";
    /**
     * 手势密码创建中间页面
     */
    public static final String ACTIVITY_CREAT_GESTURE = "creat_gesture";
    /**
     * 手势密码检测中间页面
     */
    public static final String ACTIVITY_CHECK_SET_GESTURE = "check_set_gesture";
    /**
     * 更多服务
     */
    public static final String ACTIVITY_MORE_SERVICE = "more_service";
    /**
     * 子设备列表
     */
    public static final String ACTIVITY_SUB_DEVICE_LIST = "sub_device_list";
    /**
     * 重置手势密码
     */
    public static final String ACTIVITY_RESET_GESTURE = "reset_gesture";
    /**
     * 修改手势密码
     */
    public static final String ACTIVITY_CHANGE_GESTURE = "change_gesture";
    /**
     * 家庭管理
     */
    public static final String ACTIVITY_FAMILY_MANAGE = "family_manage";
    /**
     * 退出体验
     */
    public static final String ACTIVITY_EXIT_EXPERIENCE = "login_exit_experience";
    /**
     * 选择时区
     */
    public static final String ACTIVITY_CHOOSE_TIMEZONE = "personal_choose_timezone";
    /**
     * 选择国家列表
     */
    public static final String ACTIVITY_COUNTRY_LIST = "country_list";
    /**
     * 选择地区
     */
    public static final String ACTIVITY_AREA_SELECT = "area_select";
    /**
     * 手势密码使用指南
     */
    public static final String ACTIVITY_GESTURE_GUIDE = "gesture_guide";
    /**
     * 体验页面
     */
    public static final String ACTIVITY_TASTE = "experience";
    /**
     * 智能化场景
     */
    public static final String FRAGMENT_SMART_SCENE = "smartScene";
    /**
     * 矩阵页面
     */
    public static final String ACTIVITY_MATRIX_SCENE_LIST = "matrix_scene_list";

    /**
     * outdoor offline store setting
     */
    public static final String ACTIVITY_OUTDOOR_OFFLINE_STORE_ENTRY = "outdoor_offline_store_setting";
    /**
     * 登录注册
     */
    public static final String ACTIVITY_LOGIN_REGISTER = "login_register";

    /**
     * Key for the style1 variant of the login and register screen, alongside the plain
     * ACTIVITY_LOGIN_REGISTER key.
     */
    public static final String ACTIVITY_LOGIN_REGISTER_STYLE1= "login_registerstyle1";
    /**
     * 消息详情
     */
    public static final String ACTIVITY_MESSAGE_DETAILS = "message_details";

    /**
     * 添加朋友
     */
    public static final String ACTIVITY_ADD_NEW_FRIEND = "addNewFriend";
    /**
     * 好友
     */
    public static final String ACTIVITY_FRIEND = "friend";
    /**
     * 商城用户中心
     */
    public static final String ACTIVITY_STORE_MALL = "mall_user_center";

    /**
     * 帮助反馈
     */
    public static final String ACTIVITY_HELP_AND_FEEDBACK = "helpAndFeedBack";

    /**
     * 帮助中心
     */
    public static final String ACTIVITY_HELP_CENTER = "helpCenter";

    /**
     * 非分享设备，分享操作帮助
     */
    public static final String ACTIVITY_NOT_SHARE_SUPPORT_HELP = "not_share_support_help";
}
