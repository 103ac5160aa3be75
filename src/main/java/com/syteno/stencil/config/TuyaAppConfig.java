/*
 * Reads three boolean resources (scene, Echo and Google Home support) into an immutable
 * AppConfigBean. It builds a new bean and reads the resources again on every call, so callers get
 * no cached copy.
 */
package com.syteno.stencil.config;

import android.content.Context;

import com.tuya.smart.uispecs.R;

/**
 * The app's feature switches, read from its boolean resources.
 */
public final class TuyaAppConfig {

    private TuyaAppConfig() {
    }

    public static AppConfigBean getAppConfigBean(Context context) {
        return new AppConfigBean(context.getResources().getBoolean(R.bool.is_scene_support),
                context.getResources().getBoolean(R.bool.is_echo_support),
                context.getResources().getBoolean(R.bool.is_google_home_support));
    }

    /**
     * Only getAppConfigBean builds it, through the package-private constructor; the flags cannot
     * change afterwards.
     */
    public static class AppConfigBean {
        private final boolean supportScene;
        private final boolean supportEcho;
        private final boolean supportGoogleHome;

        AppConfigBean(boolean supportScene, boolean supportEcho, boolean supportGoogleHome) {
            this.supportScene = supportScene;
            this.supportEcho = supportEcho;
            this.supportGoogleHome = supportGoogleHome;
        }

        /** Scenes and automations are offered. */
        public boolean isSupportScene() {
            return supportScene;
        }

        /** Control through Amazon Echo is offered. */
        public boolean isSupportEcho() {
            return supportEcho;
        }

        /** Control through Google Home is offered. */
        public boolean isSupportGoogleHome() {
            return supportGoogleHome;
        }
    }
}
