/*
 * Stand-in for React Native: holds the React instance of a host, made on first use.
 */
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager instanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (instanceManager == null) {
            instanceManager = createReactInstanceManager();
        }
        return instanceManager;
    }

    public boolean hasInstance() {
        return instanceManager != null;
    }

    public void clear() {
        if (instanceManager != null) {
            instanceManager.destroy();
            instanceManager = null;
        }
    }

    protected ReactInstanceManager createReactInstanceManager() {
        // Sets only application and packages, so the bundle stays null; React Native also sets
        // bundle and dev support.
        return ReactInstanceManager.builder().setApplication(application).addPackages(getPackages()).build();
    }

    protected abstract List<ReactPackage> getPackages();
}
