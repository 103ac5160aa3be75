/*
 * Public mutable statics that any code may read or overwrite. Only the environment is private, and
 * with no setter it stays ONLINE.
 */
package com.syteno.stencil.app;

import com.pellenia.zz.elekeeper.BuildConfig;

/**
 * The app's identity towards the cloud: its key, version, channel and environment.
 */
public class Wgine {

    /**
     * The app key the SDK is started with; null until it is known.
     */
    public static String appId;
    /**
     * Taken from the host build's version name when the class loads.
     */
    public static String appVersion = BuildConfig.VERSION_NAME;
    public static String appTtid;

    private static ApiConfig.EnvConfig env = ApiConfig.EnvConfig.ONLINE;

    public static ApiConfig.EnvConfig getEnv() {
        return env;
    }
}
