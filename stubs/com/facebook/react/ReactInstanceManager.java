/*
 * Stand-in for React Native: one React instance (the JS bundle with its packages). With no JS
 * engine here, creating its context is all that running the bundle does.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    /** Whether the bundle's JS log is printed ("true"/"false"). */
    public static String IS_PRINT_JS_LOG = "false";

    private final Application application;
    private final String jsBundleFile;
    private final List<ReactPackage> packages;
    private final Bundle extra;
    private ReactApplicationContext context;

    ReactInstanceManager(Application application, String jsBundleFile, List<ReactPackage> packages, Bundle extra) {
        this.application = application;
        this.jsBundleFile = jsBundleFile;
        this.packages = packages;
        this.extra = extra;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public String getJSBundleFile() {
        return jsBundleFile;
    }

    public List<ReactPackage> getPackages() {
        return packages;
    }

    public synchronized void createReactContextInBackground() {
        // Runs on the calling thread and loads no bundle, so the context exists on return; React
        // Native does this work in the background.
        if (context == null) {
            context = new ReactApplicationContext(application, extra);
            List<NativeModule> modules = new ArrayList<>();
            for (ReactPackage reactPackage : packages) {
                modules.addAll(reactPackage.createNativeModules(context));
            }
            context.registerNativeModules(modules);
            List<com.facebook.react.uimanager.ViewManager> viewManagers = new ArrayList<>();
            for (ReactPackage reactPackage : packages) {
                viewManagers.addAll(reactPackage.createViewManagers(context));
            }
            context.registerViewManagers(viewManagers);
        }
    }

    public ReactContext getCurrentReactContext() {
        return context;
    }

    /**
     * Empty here; React Native's manager passes the host's destruction on to the current context's
     * listeners.
     */
    public void onHostDestroy(Activity activity) {
    }

    public synchronized void destroy() {
        if (context != null) {
            context.destroy();
            context = null;
        }
    }
}
