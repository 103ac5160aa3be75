/*
 * Provides static entry points for starting the app framework and talking to its router. The
 * shorter init overloads pass null listeners down to the three-argument form. That form sets up
 * the utility core, SmartInitializer and pipelines, registers any listeners, and routes an
 * initFresco action to panelAction. onLogin and onLogout send one shared user event that differs
 * only in a boolean. registerRouter and registerService reach RedirectService through MicroContext
 * and do nothing if it is not found.
 */
package com.tuya.smart.wrapper.api;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.SmartInitializer;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.service.RedirectService;
import com.tuya.smart.api.service.RouteEventListener;
import com.tuya.smart.api.service.ServiceEventListener;
import com.tuya.smart.api.start.PipeLineManager;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.tyutils.core.TYUtilsCore;
import com.tuya.tyutils.logger.ILogger;
import com.tuya.tyutils.ui.IToast;

public class TuyaWrapper {

    /**
     * Bundle key for the login flag in the user event: onLogin sets it to true and onLogout to
     * false.
     */
    public final static String LOGIN_KEY = "login";

    /**
     * User事件
     */
    public static final String USER_EVNET = "global_user_event";

    /**
     * 初始化入口
     * @param app
     */
    public static void init(Application app){
        init(app, null);
    }

    /**
     * 初始化入口
     * @param app
     */
    public static void init(Application app, RouteEventListener routeEventListener){
        init(app, routeEventListener, null);
    }

    /**
     * 初始化入口
     * @param app
     * @param routeEventListener router路由监听器
     * @param serviceEventListener service路由监听器
     */
    public static void init(Application app, RouteEventListener routeEventListener, ServiceEventListener serviceEventListener){
        // Runs before SmartInitializer with an empty channel and debug off, so the ILogger built
        // there reports isDebug as false.
        initCoreUtils(app, "", false);

        // Logs through SmartLogger and runs work on the executor service from TuyaExecutor.
        SmartInitializer.init(app, new SmartLogger(), TuyaExecutor.getInstance().getExecutorService());
        //业务平台接入，初始化Pipeline
        SmartInitializer.startPipeLine();
        SmartInitializer.setEnableServiceRedirect(true);
        // A null listener is skipped rather than registered.
        if (null != routeEventListener){
            UrlRouter.registerRouteEventListener(routeEventListener);
        }
        if (null != serviceEventListener){
            //noinspection rawtypes
            MicroServiceManager.getInstance().registerServiceEventListener(serviceEventListener);
        }

        //启动Tab Pipeline
        PipeLineManager.startTabLauncherPipeLine();

        //执行panelAction的初始化命令
        UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "panelAction").putString("action", "initFresco"));

    }

    private static void initCoreUtils(Application app, String channel, final boolean debug) {

        // debug is final so the anonymous ILogger can return it. Each logging call goes to L.
        TYUtilsCore.init(app, channel, debug, new ILogger() {
            @Override
            public boolean isDebug() {
                return debug;
            }

            @Override
            public void v(String tag, String msg) {
                L.v(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                L.i(tag, msg);
            }

            @Override
            public void d(String tag, String msg) {
                L.d(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                L.w(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                L.e(tag, msg);
            }

            @Override
            public void w(String tag, String msg, Throwable tr) {
                // Unlike SmartLogger, this passes the Throwable to the three-argument overload of
                // L instead of folding it into the message.
                L.w(tag, msg, tr);
            }

            @Override
            public void e(String tag, String msg, Throwable tr) {
                L.e(tag, msg, tr);
            }
        }, new IToast() {
            @Override
            public void show(Context context, String message) {
                ToastUtil.showToast(context, message);
            }

            @Override
            public void show(Context context, String message, int duration) {
                // The duration overload shows the toast centered with zero offsets.
                ToastUtil.makeToast(context, message, duration, Gravity.CENTER, 0, 0);
            }
        });

    }

    /**
     * 登陆通知行为
     */
    public static void onLogin(){
        Bundle bundle=new Bundle();
        bundle.putBoolean(LOGIN_KEY, true);
        // Subscribers can tell login from logout only by the LOGIN_KEY value in the bundle.
        UrlRouter.sendEvent(USER_EVNET, bundle);
    }

    /**
     * 退出登陆通知行为
     */
    public static void onLogout(Context context){
        Bundle bundle=new Bundle();
        bundle.putBoolean(LOGIN_KEY, false);
        UrlRouter.sendEvent(USER_EVNET, bundle);
    }

    /**
     * 注册URL拦截器
     */
    public static void registerRouter(RedirectService.UrlInterceptor interceptor) {
        // Redirect is enabled before the lookup. If no RedirectService is found, the interceptor
        // is dropped without notice.
        SmartInitializer.setEnableServiceRedirect(true);
        RedirectService service = MicroContext.findServiceByInterface(RedirectService.class.getName());
        if (service != null) {
            service.registerUrlInterceptor(interceptor);
        }

    }

    /**
     * 注册服务
     */
    public static<T extends MicroService, K extends T> void registerService(Class<T> api, K impl){
        // The bound K extends T makes the compiler check that impl implements api, and the service
        // is keyed by the api's class name. Unlike registerRouter, this method does not enable
        // redirect itself.
        RedirectService service = MicroContext.findServiceByInterface(RedirectService.class.getName());
        if (service != null) {
            service.registerService(api.getName(), impl);
        }
    }
}
