/*
 * Reads link settings for person-center entries from the configuration group
 * "personcenter:config", keyed by the constants declared here. Each overload fills in defaults, an
 * empty link and shown, unless they are given, then builds a LinkBean and passes it with the key
 * to TuyaConfig.
 */
package com.tuya.smart.personal.config;

import com.tuya.smart.android.tangram.api.TuyaConfig;
import com.tuya.smart.android.tangram.api.TypeWrapper;
import com.tuya.smart.personal.config.bean.LinkBean;

public class ConfigUtils {

    public static final String GROUP = "personcenter:config";

    public static final String SCAN = "scan";
    public static final String MESSAGE_CENTER = "message_center";
    public static final String MORE_SERVICE = "more_service";
    public static final String SETTING = "setting";
    public static final String HELP_CENTER = "help_center";
    public static final String FAMILY_MANAGER = "family_manager";
    public static final String PANEL_DEBUG = "panel_debug";

    public static LinkBean path(String key) {
        return path(key, "");
    }

    public static LinkBean path(String key, String link) {
        return path(key, link, true);
    }

    public static LinkBean path(String key, String link, boolean isShow) {
        LinkBean linkBean = new LinkBean();
        linkBean.setLink(link);
        linkBean.setShow(isShow);
        // The anonymous TypeWrapper subclass keeps LinkBean's generic type available at runtime
        // for the lookup.
        return TuyaConfig.path(GROUP).value(key, linkBean, new TypeWrapper<LinkBean>() {});
    }


}
