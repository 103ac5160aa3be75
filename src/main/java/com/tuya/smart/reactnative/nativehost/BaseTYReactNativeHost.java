/*
 * A ReactNativeHost whose instance manager runs the bundle file named by a BundleConfig.
 * createReactInstanceManager builds from genReactInstanceManagerBuilder, which sets the
 * application, the bundle path and the packages from getPackages. Subclasses can override either
 * step. The host is bound to one activity and keeps it, the config and an exception handler for
 * subclasses.
 */
package com.tuya.smart.reactnative.nativehost;

import android.app.Activity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.tuya.smart.reactnative.config.BundleConfig;
import com.tuya.smart.reactnative.util.TYReactPackageUtils;

import java.util.List;

/**
 * The React instance of a bundle: the bundle's file, with the app's RN packages.
 */
public class BaseTYReactNativeHost extends ReactNativeHost {
    /** Told of an exception a native module throws. */
    public interface ReactModuleExceptionHandler {
        void onError(Exception e);
    }

    protected final Activity mActivity;
    protected final BundleConfig mBundleConfig;
    /**
     * Stored for subclasses. The instance manager built here is not given it.
     */
    protected final ReactModuleExceptionHandler mExceptionHandler;

    public BaseTYReactNativeHost(Activity activity, BundleConfig bundleConfig, ReactModuleExceptionHandler handler) {
        // ReactNativeHost is constructed with the application, not the activity.
        super(activity.getApplication());
        mActivity = activity;
        mBundleConfig = bundleConfig;
        mExceptionHandler = handler;
    }

    /**
     * Returned unbuilt so a subclass can add settings before createReactInstanceManager builds it.
     * The packages come from getPackages, so overriding that method also changes this builder.
     */
    protected ReactInstanceManagerBuilder genReactInstanceManagerBuilder() {
        return ReactInstanceManager.builder()
                .setApplication(mActivity.getApplication())
                .setJSBundleFile(mBundleConfig.getBundlePath())
                .addPackages(getPackages());
    }

    @Override
    protected ReactInstanceManager createReactInstanceManager() {
        // ReactNativeHost calls this when its instance manager is first needed, and keeps the
        // result.
        return genReactInstanceManagerBuilder().build();
    }

    @Override
    protected List<ReactPackage> getPackages() {
        // The package list is taken from TYReactPackageUtils for the activity's application.
        return TYReactPackageUtils.getPackages(mActivity.getApplication());
    }
}
