/*
 * Native host variant built by the preload cache. It keeps the extra bundle and passes the
 * activity, bundle config and error handler to the base host. Its builder hook returns the base
 * builder unchanged, so the preloaded instance is configured the same way as a regular host.
 */
package com.tuya.smart.reactnative.preload;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManagerBuilder;
import com.tuya.smart.reactnative.config.BundleConfig;
import com.tuya.smart.reactnative.nativehost.BaseTYReactNativeHost;

public class PreTYReactNativeHost extends BaseTYReactNativeHost {
    private Bundle mExtra;

    public PreTYReactNativeHost(Activity activity, BundleConfig bundleConfig, Bundle extra, ReactModuleExceptionHandler handler) {
        super(activity, bundleConfig, handler);
        this.mExtra = extra;
    }

    @Override
    protected ReactInstanceManagerBuilder genReactInstanceManagerBuilder() {
        ReactInstanceManagerBuilder builder = super.genReactInstanceManagerBuilder();
        return builder;
    }

}
