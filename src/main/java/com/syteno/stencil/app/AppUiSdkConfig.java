/*
 * A static-only holder whose single flag is fixed at false; the private constructor blocks
 * instances.
 */
package com.syteno.stencil.app;

/**
 * How the bundles' UI sits in the app.
 */
public final class AppUiSdkConfig {

    private AppUiSdkConfig() {
    }

    /**
     * Whether the bundles' home page is the app's own first page (so flows may close every page
     * above it). In this plug-in the host's pages come first, so it is not.
     */
    public static boolean isUseTuyaHome() {
        return false;
    }
}
