/*
 * Holds one constant, a sub-path with a leading slash, to be appended to a cache directory path.
 */
package com.syteno.stencil.provider;

/**
 * Where pictures picked or taken for a device or profile icon are cached, under the app's cache
 * folder.
 */
public final class TuyaGWDetailContentProvider {

    public static final String CACHE_HEADPIC_PATH = "/headpic";

    private TuyaGWDetailContentProvider() {
    }
}
