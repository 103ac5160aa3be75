/*
 * Holds the string keys shared by the personal-center menu code and reads two stored legal texts.
 * Menu type tags, icon names and menu tags are plain constants. The two getters read the privacy
 * and service-agreement HTML from PreferencesUtil and never return null.
 */
package com.tuya.smart.personal.base.config;

import android.text.TextUtils;

import com.syteno.stencil.utils.PreferencesUtil;

public final class MenuConfig {

    /**
     * The log tag value is MenuUtils, which differs from the class name.
     */
    public static final String TAG = "MenuUtils";
    /**
     * Type tags use camelCase values such as deviceList, while the MENU_TAG_ group below uses
     * snake_case. A value from one group therefore matches a constant of the other only where the
     * strings coincide.
     */
    public static final String MENU_TAG_TYPE_EMPTY = "empty";
    public static final String MENU_TAG_TYPE_FAMILY = "family";
    public static final String MENU_TAG_TYPE_MALL = "mall";
    public static final String MENU_TAG_TYPE_MESSAGE = "message";
    public static final String MENU_TAG_TYPE_DEVICE_LIST = "deviceList";
    public static final String MENU_TAG_TYPE_AVATAR = "avatar";
    public static final String MENU_TAG_TYPE_SETTING = "setting";
    public static final String MENU_TAG_TYPE_EXIT = "exit";
    public static final String MENU_TAG_TYPE_HEALTH_HOME = "healthCenter";
    public static final String MENU_TAG_TYPE_HELP = "help";
    /**
     * Holds the same value as MENU_TAG_SCAN, so a scan entry compares equal to either constant.
     */
    public static final String MENU_TAG_TYPE_SCAN = "scan";
    public static final String MENU_TAG_TYPE_WATCH = "watch";
    public static final String MENU_TAG_TYPE_OUTDOOR_OFFLINE_STORE = "outdoorOfflineStore";
    public static final String MENU_TAG_TYPE_THIRD_SERVICE = "thirdService";
    public static final String MENU_TAG_TYPE_MORE_SERVICE = "moreService";

    /**
     * Icon keys are plain strings. No value in the ICON_FONT_ group repeats in the ICON_ group, so
     * the two groups are not interchangeable.
     */
    public static final String ICON_FONT_SCAN = "navbar_scanning_IC3_N1";
    public static final String ICON_FONT_MESSAGE = "mine_cell_message_IC3_S1";
    public static final String ICON_FONT_DEVICE_LIST = "me_cell_device";
    public static final String ICON_FONT_FAMILY = "mine_cell_home_IC3_S11";
    public static final String ICON_FONT_HEALTH = "mine_cell_health_IC3_S9";
    public static final String ICON_FONT_MALL = "mine_cell_mall_IC3_S9";
    public static final String ICON_FONT_OUTDOOR_OFFLINE_STORE = "me_cell_store";
    public static final String ICON_FONT_SETTING = "popover_management_IC3_N1";
    public static final String ICON_SCAN = "personal_icon_big_scan";
    public static final String ICON_HELP = "ty_about_help";
    public static final String ICON_MESSAGE = "personal_icon_big_message";
    public static final String ICON_MY_SCENE = "ty_myscene_icon";
    public static final String ICON_ADD_SHARE = "personal_icon_big_family";
    public static final String ICON_HELP_CENTER = "personal_icon_big_help_center";
    public static final String ICON_FEEDBACK = "ty_feedback_icon";
    public static final String ICON_FONT_HELP_AND_FEEDBACK = "mine_cell_FAQ_IC3_S6";
    public static final String ICON_FONT_MORE_SERVICE = "mine_cell_features_IC3_S5";

    public static final String MENU_ICON_KEY_BIND_PHONE = "personal_me_verify";

    public static final String MENU_TAG_SCAN = "scan";
    public static final String MENU_TAG_MESSAGE_CENTER = "message_center";
    public static final String MENU_TAG_MYSCENE = "myscene";
    public static final String MENU_TAG_NICK_NAME = "nick_name";
    public static final String MENU_TASTE = "taste";
    public static final String MENU_TAG_HELP_CENTER = "help_center";
    public static final String MENU_TAG_ADVERTISING = "advertising";
    /**
     * The value more_service differs from the type tag value moreService, so the two cannot be
     * compared directly.
     */
    public static final String MENU_TSG_MORE_SERVICE = "more_service";
    public static final String MENU_TAG_BIND_PHONE = "bind_phone";
    public static final String MENU_TAG_GESTURE_PASSWORD = "gesture_password";
    public static final String MENU_TAG_ADD_TASK = "add_task";
    public static final String MENU_TAG_LOG = "upload_log";
    public static final String MENU_TAG_OPNE = "open";
    public static final String MENU_TAG_CHANGE_PASSWORD = "change_password";
    public static final String MENU_TAG_CHANGE_GESTURE = "change_gesture";
    public static final String MENU_TAG_OPERATE_GESTURE = "operate_gesture";


    public static final int SCAN_SUPPORT_INDEX = 2;

    /**
     * Private constructor, because the class only holds constants and static getters.
     */
    private MenuConfig () {
    }

    public static String getPrivateHtml() {
        // Reads the stored privacy HTML under the key common_config_privacy.
        String html = PreferencesUtil.getString("common_config_privacy");
        // isEmpty maps both a missing (null) value and an empty one to an empty string, so callers
        // can use the result without a null check.
        if (!TextUtils.isEmpty(html)) {
            return html;
        }
        return "";
    }

    public static String getServiceAgreement() {
        // Same rule as getPrivateHtml, reading the key common_config_serviceagreement.
        String html = PreferencesUtil.getString("common_config_serviceagreement");
        if (!TextUtils.isEmpty(html)) {
            return html;
        }
        return "";
    }
}
