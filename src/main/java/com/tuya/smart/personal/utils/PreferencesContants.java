/*
 * Holds string keys for configuration tags, red-dot flags and no-disturb switches used by the
 * personal-center code.
 */
package com.tuya.smart.personal.utils;

/**
 * Each value is the literal key text, so renaming a constant is harmless, but editing its string
 * changes the key every caller reads and writes.
 */
public final class PreferencesContants {
    //公共配置Tag参数定义
    public static final String COMMON_CONFIG_FAQ = "common_config_faq"; //常见问题
    public static final String COMMON_CONFIG_PRIVACY = "common_config_privacy";//隐私政策
    public static final String COMMON_CONFIG_SERVICEAGREEMENT = "common_config_serviceagreement";//服务协议


    public static final String COMMON_PERSONAL_MORESERVICE_IS_OPEN = "common_personal_more_service_is_open"; //更多服务是否开启

    public static final String TAG_ACCOUNT_LOCAL = "tag_account_local";

    /**
     * This key is separate from the is-open key, so whether the service is enabled and whether it
     * is shown are tracked apart.
     */
    public static final String COMMON_PERSONAL_MORESERVICE_IS_VISIABLE = "common_personal_more_service_is_visiable"; //更多服务是否展示

    public static final String PERSONAL_TAB_HAS_NEW = "personal_tab_has_new"; //我的红点

    public static final String MESSAGE_ALARM_HAS_NEW = "message_alarm_has_new";
    public static final String MESSAGE_NOTIFICATION_HAS_NEW = "message_notification_has_new";
    public static final String MESSAGE_FAMILY_HAS_NEW = "message_family_has_new";
    public static final String MESSAGE_FEEDBACK_NEW = "message_feedback_new";

    /**
     * There is one switch key per message category, and the list is longer than the has-new flags
     * by the normal and other switches.
     */
    public static final String NODISTURB_SWITCH_ALARM = "nodisturb_switch_alarm";
    public static final String NODISTURB_SWITCH_NOTIFY = "nodisturb_switch_notify";
    public static final String NODISTURB_SWITCH_FAMILY = "nodisturb_switch_family";
    public static final String NODISTURB_SWITCH_NORAML = "nodisturb_switch_noraml";
    public static final String NODISTURB_SWITCH_OTHER = "nodisturb_switch_other";
    public static final String COMMON_PERSONAL_HEALTHCENTER_IS_OPEN = "common_personal_health_center_is_open"; //健康中心是否开启

}
