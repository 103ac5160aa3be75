/*
 * Turns a route name into a full router uri; for example, "about" becomes the scheme plus
 * "://about".
 */
package com.tuya.smart.perosnal_about;

import com.tuya.smart.api.router.UrlRouter;

/**
 * Builds the router uris of the about page's entries: the router's scheme, "://", the route.
 */
public final class RouterConstants {

    private RouterConstants() {
    }

    public static String getUri(String path) {
        return UrlRouter.getScheme() + "://" + path;
    }
}
