/*
 * Builds personal centre router uris and opens the settings page through UrlRouter.
 */
package com.tuya.smart.personal;

import android.app.Activity;

import com.tuya.smart.api.router.UrlRouter;

/**
 * Builds the router uris of the personal centre's pages: the router's scheme, "://", the route.
 */
public final class RouterConstants {

    private RouterConstants() {
    }

    public static String getUri(String path) {
        return UrlRouter.getScheme() + "://" + path;
    }

    /**
     * Opens the settings route through the router, which PersonalApp maps to SettingActivity.
     */
    public static void goSetting(Activity activity) {
        UrlRouter.execute(activity, getUri(PersonalRouter.ACTIVITY_SETTING));
    }
}
