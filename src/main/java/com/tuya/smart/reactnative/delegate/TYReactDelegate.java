/*
 * A base for running a React Native app inside an activity. The activity forwards onCreate, which
 * passes the main component name to the subclass's loadApp. Subclasses supply the host, whose
 * instance manager getReactInstanceManager exposes, and may supply launch options. onDestroy does
 * nothing here.
 */
package com.tuya.smart.reactnative.delegate;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;

/**
 * Runs a React app in an activity: loads the main component when the activity is created, with
 * the launch options, on the host's React instance.
 */
public abstract class TYReactDelegate {
    private final String mMainComponentName;

    public TYReactDelegate(Activity activity, String mainComponentName) {
        mMainComponentName = mainComponentName;
    }

    /** The host whose React instance runs the app; each kind of page gives its own. */
    protected ReactNativeHost getReactNativeHost() {
        // getReactInstanceManager calls through this result, so a subclass that uses that method
        // must return a host here.
        return null;
    }

    protected abstract void loadApp(String appKey);

    protected Bundle getLaunchOptions() {
        // Null by default, meaning no launch options.
        return null;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    public void onCreate(Bundle savedInstanceState) {
        // With a null component name nothing is loaded and loadApp is never called.
        if (mMainComponentName != null) {
            loadApp(mMainComponentName);
        }
    }

    public void onDestroy() {
    }
}
