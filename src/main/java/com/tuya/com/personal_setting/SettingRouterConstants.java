/*
 * Builds router URIs by putting the router's scheme and "://" before a path; for example, the path
 * "setting" gives the scheme followed by "://setting".
 */
package com.tuya.com.personal_setting;

import com.tuya.smart.api.router.UrlRouter;

/**
 * Builds the router uris of the setting menu's entries: the router's scheme, "://", the route.
 */
public final class SettingRouterConstants {

    private SettingRouterConstants() {
    }

    public static String getUri(String path) {
        return UrlRouter.getScheme() + "://" + path;
    }
}
