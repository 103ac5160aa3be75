/*
 * Static shortcuts to two singletons: the application held by LauncherApplicationAgent and the
 * service registry MicroServiceManager.
 */
package com.tuya.smart.api;

import android.app.Application;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.start.LauncherApplicationAgent;

/**
 * The framework's context: the application and the services.
 */
public class MicroContext {

    /**
     * Null until LauncherApplicationAgent.onCreate has run.
     */
    public static Application getApplication() {
        return LauncherApplicationAgent.getInstance().getApplication();
    }

    public static LauncherApplicationAgent getLauncherApplicationAgent() {
        return LauncherApplicationAgent.getInstance();
    }

    public static MicroServiceManager getServiceManager() {
        return MicroServiceManager.getInstance();
    }

    /**
     * The result type is inferred at the call site without a check, so a mismatched type fails
     * with ClassCastException where the caller assigns it.
     */
    public static <T> T findServiceByInterface(String serviceName) {
        return MicroServiceManager.getInstance().findServiceByInterface(serviceName);
    }
}
