/*
 * Initialises the utility library from an Application, keeping a static reference for
 * getApplication and passing channel and debug flag to TYAppConfig; the second init also installs
 * the logger and toast implementations.
 */
package com.tuya.tyutils.core;

import android.app.Application;

import com.tuya.tyutils.config.TYAppConfig;
import com.tuya.tyutils.logger.ILogger;
import com.tuya.tyutils.logger.TYLogUtil;
import com.tuya.tyutils.ui.IToast;
import com.tuya.tyutils.ui.TYToastUtil;

/**
 * 工具包初始化器
 */
public class TYUtilsCore {
    /**
     * Stays null until one of the init methods runs.
     */
    private static Application app = null;

    /**
     * 初始化 TYAppConfig
     */
    public static void init(Application application, String channel, boolean isDebug) {
        app = application;
        TYAppConfig.init(application, channel, isDebug);
    }

    /**
     * 初始化 Log、Toast、TYAppConfig
     */
    public static void init(Application application, String channel, boolean isDebug,
                            ILogger iLogger, IToast iToast) {
        init(application, channel, isDebug);
        TYLogUtil.setLogger(iLogger);
        TYToastUtil.setToast(iToast);
    }

    public static Application getApplication() {
        return app;
    }
}
