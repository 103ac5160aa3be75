/*
 * Starts the app framework. Each init overload first installs the optional pieces, the logger and
 * then the executor, and only afterwards runs the launcher agent's onCreate, so those pieces are
 * in place before startup work begins. Separate static methods switch service redirect on or off,
 * start the application pipeline and set a process-wide debug flag.
 */
package com.tuya.smart.api;

import android.app.Application;

import com.tuya.smart.api.logger.ILogger;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.start.LauncherApplicationAgent;
import com.tuya.smart.api.start.PipeLineManager;
import com.tuya.smart.framework.pipeline.SmartExecutor;

import java.util.concurrent.Executor;

/**
 * Smart App启动初始化
 */
public class SmartInitializer {


    public static void init(Application context) {
        LauncherApplicationAgent.getInstance().onCreate(context);
    }

    public static void init(Application context, ILogger iLogger) {
        LogUtil.setLogger(iLogger);
        LauncherApplicationAgent.getInstance().onCreate(context);
    }

    public static void init(Application context, ILogger iLogger, Executor executor) {
        LogUtil.setLogger(iLogger);
        SmartExecutor.getInstance().setExecutor(executor);
        LauncherApplicationAgent.getInstance().onCreate(context);
    }

    /**
     * 设置服务查找是否支持重定向
     */
    public static void setEnableServiceRedirect(boolean enable) {
        MicroServiceManager.getInstance().setEnableRedirect(enable);
    }

    public static void startPipeLine() {
        PipeLineManager.startApplicationPipeLine();
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * Public and mutable, so a direct write has the same effect as setDebug.
     */
    public static boolean isDebug = false;
}
