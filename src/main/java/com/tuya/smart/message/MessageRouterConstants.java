/*
 * A static helper with a private constructor, so it is never instantiated. The path is added
 * unchanged, so a path that starts with a slash keeps it after "://".
 */
package com.tuya.smart.message;

import com.tuya.smart.api.router.UrlRouter;

/**
 * Builds the router uris of the message centre's pages: the router's scheme, "://", the route.
 */
public final class MessageRouterConstants {

    private MessageRouterConstants() {
    }

    public static String getUri(String path) {
        return UrlRouter.getScheme() + "://" + path;
    }
}
