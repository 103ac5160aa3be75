/*
 * Customizes the base React Native host for a panel activity. The base instance manager builder
 * also receives the extra bundle given at construction. The package list is the base packages plus
 * a camera package when one is available.
 */
package com.tuya.smart.panel.react_native.nativehost;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.tuya.smart.panel.react_native.utils.PanelProfileUtil;
import com.tuya.smart.reactnative.config.BundleConfig;
import com.tuya.smart.reactnative.nativehost.BaseTYReactNativeHost;
import com.syteno.stencil.app.GlobalConfig;

import java.util.ArrayList;
import java.util.List;

public class TYReactNativeHost extends BaseTYReactNativeHost {
    private Bundle mExtra;


    public TYReactNativeHost(Activity activity, BundleConfig bundleConfig, Bundle extra, ReactModuleExceptionHandler handler) {
        super(activity, bundleConfig, handler);
        mExtra = extra;
    }

    @Override
    protected ReactInstanceManagerBuilder genReactInstanceManagerBuilder() {
        ReactInstanceManagerBuilder builder = super.genReactInstanceManagerBuilder();
        builder.setExtra(mExtra);

        // This writes a static, process-wide field with the string form of the debug setting
        // ("true" or "false"), so the last value set here applies to every instance manager.
        ReactInstanceManager.IS_PRINT_JS_LOG = String.valueOf(GlobalConfig.DEBUG);
        return builder;
    }

    @Override
    protected List<ReactPackage> getPackages() {

        List<ReactPackage> allPackage = new ArrayList();

        allPackage.addAll(super.getPackages());

        // The camera package may be missing, so only a non-null one is added after the base
        // packages.
        ReactPackage cameraReactPackage = PanelProfileUtil.getCameraPackage();
        if (null != cameraReactPackage) {
            allPackage.add(cameraReactPackage);
        }

        return allPackage;
    }
}
