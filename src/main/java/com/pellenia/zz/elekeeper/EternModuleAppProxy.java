/*
 * Hooks application startup so that Tuya.init runs with the Application.
 */
package com.pellenia.zz.elekeeper;

import android.app.Application;

import io.dcloud.weex.AppHookProxy;

/**
 * App.java proxy
 */
public class EternModuleAppProxy implements AppHookProxy {
    @Override
    public void onCreate(Application application) {
        Tuya.init(application);
    }
}
