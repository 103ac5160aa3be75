/*
 * Stand-in for React Native: the view a React app draws into. With no JS engine to draw the app,
 * it shows the app's name (the panel's bundle) and keeps its launch options.
 */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ReactRootView extends FrameLayout {
    private final Bundle extra;
    private ReactInstanceManager instanceManager;
    private String appKey;
    private Bundle launchOptions;

    public ReactRootView(Context context, Bundle extra) {
        super(context);
        this.extra = extra;
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        instanceManager = manager;
        appKey = moduleName;
        launchOptions = initialProperties;
        manager.createReactContextInBackground();
        if (getContext() instanceof android.app.Activity) {
            manager.getCurrentReactContext().onHostResume((android.app.Activity) getContext());
        }
        // Instead of rendering the JS app, only the module name is shown as text; React Native
        // draws the app's views here.
        TextView name = new TextView(getContext());
        name.setText(moduleName);
        addView(name);
    }

    public void unmountReactApplication() {
        removeAllViews();
        instanceManager = null;
    }

    public String getAppKey() {
        return appKey;
    }

    public Bundle getLaunchOptions() {
        return launchOptions;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return instanceManager;
    }
}
