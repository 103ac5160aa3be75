/*
 * Hosts a React Native app inside an Activity. loadApp creates a ReactRootView and starts it on
 * either the shared preloaded instance manager or this delegate's own host. It then nests the view
 * in a container, first creating that container and installing it as the content view if none was
 * supplied. onDestroy tears down only the non-preloaded case and leaves the cached manager
 * untouched. The bundle config's preload flag decides both paths, so it must not change between
 * load and destroy.
 */
package com.tuya.smart.reactnative.delegate;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.tuya.smart.reactnative.config.BundleConfig;
import com.tuya.smart.reactnative.preload.TYReactCacheInstanceManager;
import com.tuya.smart.reactnative.view.TYReactRootView;

public class BaseTYReactDelegate extends TYReactDelegate {
    protected final Activity mActivity;
    protected ReactNativeHost mNativeHost;
    protected TYReactRootView mTYReactRootView;
    protected BundleConfig mBundleConfig;
    private ReactRootView mReactRootView;
    private Bundle mExtra;

    public BaseTYReactDelegate(Activity activity, BundleConfig bundleConfig, TYReactRootView rootView, Bundle extra) {
        super(activity, bundleConfig.getMainComponentName());
        mActivity = activity;
        this.mBundleConfig = bundleConfig;
        this.mTYReactRootView = rootView;
        this.mExtra = extra;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadApp(String appKey) {
        // This makes loadApp single-use per delegate. mReactRootView is reset only by onDestroy on
        // the non-preloaded path, so a preloaded delegate can never load a second time.
        if (mReactRootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        mReactRootView = new ReactRootView(mActivity, mExtra);
        mReactRootView.setBackgroundColor(getReactRootViewColor());
        // The preloaded path uses the first cached host, so prepareReactInstanceManager must have
        // run already; with an empty cache, get(0) throws IndexOutOfBoundsException.
        if (mBundleConfig.isPreLoad()) {
            mReactRootView.startReactApplication(TYReactCacheInstanceManager.getInstance().getReactInstanceManager().getReactInstanceManager(), appKey, getLaunchOptions());
        } else {
            mReactRootView.startReactApplication(getReactNativeHost().getReactInstanceManager(), appKey, getLaunchOptions());
        }
        if (mTYReactRootView == null) {
            mTYReactRootView = new TYReactRootView(mActivity);
            mActivity.setContentView(mTYReactRootView);
        }
        mTYReactRootView.addView(mReactRootView);
    }

    /**
     * Subclasses can override this to change the background painted behind the React content.
     */
    protected int getReactRootViewColor() {
        return Color.WHITE;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Preloaded managers belong to TYReactCacheInstanceManager and are destroyed through its
        // remove or clear methods, so they are skipped here.
        if (!mBundleConfig.isPreLoad()) {
            if (mReactRootView != null) {
                mReactRootView.unmountReactApplication();
                mReactRootView = null;
            }
            if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
                getReactNativeHost().getReactInstanceManager().onHostDestroy(mActivity);
                getReactNativeHost().clear();
            }
        }

    }
}
