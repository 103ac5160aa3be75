/*
 * Static access to the build's DEBUG flag and to the Application that MicroContext holds; the
 * class keeps no state of its own.
 */
package com.syteno.stencil.app;

import android.app.Application;

import com.pellenia.zz.elekeeper.BuildConfig;
import com.tuya.smart.api.MicroContext;

/**
 * The app build's settings and its Application.
 */
public class GlobalConfig {

    /**
     * Fixed when the class loads, from the generated BuildConfig of the host package.
     */
    public static final boolean DEBUG = BuildConfig.DEBUG;

    public static Application getApplication() {
        return MicroContext.getApplication();
    }

    /**
     * The product flavor; this build has none.
     */
    public static String getFlavor() {
        return "";
    }
}
