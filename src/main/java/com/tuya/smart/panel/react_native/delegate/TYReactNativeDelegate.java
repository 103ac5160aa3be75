/*
 * Sets up a React Native panel screen, choosing between a preloaded cached engine and a freshly
 * built host according to the bundle config. getReactNativeHost creates the host once and reuses
 * it. getReactInstanceManager repeats the same preload choice, returning the cached engine's
 * manager when preloading. Before an app loads, fonts are initialised and right-to-left layout is
 * turned off.
 */
package com.tuya.smart.panel.react_native.delegate;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.modules.i18nmanager.I18nUtil;
import com.tuya.smart.panel.react_native.nativehost.TYReactNativeHost;
import com.tuya.smart.panel.react_native.utils.FontManager;
import com.tuya.smart.reactnative.config.BundleConfig;
import com.tuya.smart.reactnative.delegate.BaseTYReactDelegate;
import com.tuya.smart.reactnative.nativehost.BaseTYReactNativeHost;
import com.tuya.smart.reactnative.preload.TYReactCacheInstanceManager;
import com.tuya.smart.reactnative.view.TYReactRootView;

import javax.annotation.Nullable;

/**
 * <p>RN Default</p>
 */
public class TYReactNativeDelegate extends BaseTYReactDelegate {

    private final BaseTYReactNativeHost.ReactModuleExceptionHandler mReactModuleExceptionHandler;

    private final Bundle mLaunchOptions;

    private final Bundle mExtra;

    public TYReactNativeDelegate(Activity activity, BundleConfig bundleConfig, TYReactRootView reactView,
                                 BaseTYReactNativeHost.ReactModuleExceptionHandler reactModuleExceptionHandler, Bundle launchOptions, Bundle extra) {
        super(activity, bundleConfig, reactView, extra);
        this.mReactModuleExceptionHandler = reactModuleExceptionHandler;
        this.mLaunchOptions = launchOptions;
        this.mExtra = extra;
    }

    @Override
    protected ReactNativeHost getReactNativeHost() {
        // Created lazily on first call and kept afterwards; with preload the cached manager's host
        // is reused instead of building a new one with the activity, config, extras and exception
        // handler.
        if (mNativeHost == null) {
            if (mBundleConfig.isPreLoad()) {
                mNativeHost = TYReactCacheInstanceManager.getInstance().getReactInstanceManager();
            } else {
                mNativeHost = new TYReactNativeHost(mActivity, mBundleConfig, mExtra, mReactModuleExceptionHandler);
            }
        }
        return mNativeHost;
    }

    @Override
    protected void loadApp(String appKey) {
        // Fonts and the RTL flag are set before super.loadApp so the app starts with them in
        // place.
        FontManager.getInstance().initFonts();

        // disable rtl
        I18nUtil.getInstance().allowRTL(mActivity, false);

        super.loadApp(appKey);
    }

    @Override
    public ReactInstanceManager getReactInstanceManager() {
        ReactInstanceManager result;
        if (mBundleConfig.isPreLoad()) {
            result = TYReactCacheInstanceManager.getInstance().getReactInstanceManager().getReactInstanceManager();
        } else {
            result = super.getReactInstanceManager();
        }
        return result;
    }

    @Nullable
    @Override
    protected Bundle getLaunchOptions() {
        return mLaunchOptions;
    }

    @Override
    protected int getReactRootViewColor() {
        // Returns -1 when the extras carry no react_view_color.
        return mExtra.getInt("react_view_color", -1);
    }
}
