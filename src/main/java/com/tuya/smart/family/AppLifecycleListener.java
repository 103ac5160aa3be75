/*
 * Singleton that listens to activity lifecycle callbacks across the app. The single instance is
 * created lazily through a holder class, and startObserver() registers it with the launcher
 * application agent. All four callbacks currently have empty bodies, so registering has no visible
 * effect beyond the registration itself.
 */
package com.tuya.smart.family;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.tuya.smart.api.start.LauncherApplicationAgent;

/**
 * App生命周期监听
 */
public class AppLifecycleListener implements LauncherApplicationAgent.CrossActivityLifecycleCallback {

    /**
     * The JVM initializes InstanceHolder on first access, so the instance is built once and only
     * when first requested.
     */
    public static AppLifecycleListener getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 启动观察者
     */
    public void startObserver() {
        // Must be called before any callbacks arrive; getInstance() alone does not register the
        // listener.
        LauncherApplicationAgent.getInstance().registerCrossActivityLifecycleCallback(this);
    }


    @Override
    public void onCreated(@NonNull Activity activity) {
    }

    @Override
    public void onStarted(@NonNull Activity activity) {
    }

    @Override
    public void onStopped(@NonNull Activity activity) {
    }

    @Override
    public void onDestroyed(@NonNull Activity activity) {
    }

    /**
     * Private so that getInstance() is the only way to get an instance.
     */
    private AppLifecycleListener() {
        // no instance
    }

    private static final class InstanceHolder {
        private static final AppLifecycleListener INSTANCE = new AppLifecycleListener();
    }

}
