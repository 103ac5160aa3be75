/*
 * Static facade over routing that keeps no state of its own. Every call looks up the SchemeService
 * implementation by its interface name and hands the work to it. The lookup result is used without
 * a null check, so a SchemeService must be registered before any call. Shorter overloads of
 * execute and makeBuilder fill in no bundle and request code -1, then converge on the
 * four-argument form. Events always get a non-null Bundle before dispatch.
 */
package com.tuya.smart.api.router;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.service.RouteEventListener;
import com.tuya.smart.api.service.SchemeService;

/**
 * 路由入口、用于执行跳转、跳转构建、事件服务注册
 */
@SuppressWarnings(value = "unused")
public class UrlRouter {

    /**
     * 执行url schema
     *
     * @param context 调用者环境
     * @param urlSchema 目标url
     */
    public static void execute(Context context, String urlSchema) {
        // Passes no bundle and request code -1, the defaults every shorter overload sends down.
        execute(context, urlSchema, null, -1);
    }

    /**
     * 执行url schema
     *
     * @param context 调用者环境
     * @param urlSchema 目标url
     * @param bundle 目标携带参数
     */
    public static void execute(Context context, String urlSchema, Bundle bundle) {
        execute(context, urlSchema, bundle, -1);
    }

    /**
     * 执行url schema
     *
     * @param context 调用者环境
     * @param urlSchema 目标url
     * @param bundle 目标携带参数
     * @param requestCode 跳转requestCode
     */
    public static void execute(Context context, String urlSchema, Bundle bundle, int requestCode) {
        // The service is looked up on every call rather than cached, so a service registered or
        // replaced later is picked up.
        SchemeService schemeService = MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        schemeService.execute(context, urlSchema, bundle, requestCode);
    }

    /**
     * 执行url builder
     *
     * @param schemeBuilder url builder
     */
    public static void execute(UrlBuilder schemeBuilder) {
        // The builder already carries its context, url, extras and request code, so nothing else
        // is passed.
        SchemeService schemeService = MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        schemeService.execute(schemeBuilder);
    }

    /**
     * 路由构建器，用于创建url跳转发起
     *
     * @param context 调用者环境
     * @param urlSchema 目标url
     */
    public static UrlBuilder makeBuilder(Context context, String urlSchema) {
        // Passes a null bundle, which the four-argument form hands to putExtras as is.
        return makeBuilder(context, urlSchema, null);
    }

    /**
     * 路由构建器，用于创建url跳转发起
     *
     * @param context 调用者环境
     * @param urlSchema 目标url
     * @param bundle 目标携带参数
     */
    public static UrlBuilder makeBuilder(Context context, String urlSchema, Bundle bundle) {
        return makeBuilder(context, urlSchema, bundle, -1);
    }

    /**
     * 路由构建器，用于创建url跳转发起
     *
     * @param context 调用者环境
     * @param urlSchema 目标url
     * @param bundle 目标携带参数
     * @param requestCode 跳转requestCode
     *
     */
    public static UrlBuilder makeBuilder(Context context, String urlSchema, Bundle bundle, int requestCode) {
        // Only creates the builder and never executes it; the caller passes it to
        // execute(UrlBuilder) when ready. How a null bundle is handled depends on putExtras.
        UrlBuilder schemeBuilder = new UrlBuilder(context, urlSchema);
        schemeBuilder.putExtras(bundle);
        schemeBuilder.setRequestCode(requestCode);
        return schemeBuilder;
    }

    /**
     * scheme设置，所有路由都以scheme://开头，支持外部自定义更改
     *
     * @param scheme 自定义scheme
     */
    public static void setScheme(String scheme) {
        // Sets the scheme on the shared service, so it applies to every later route in the
        // process.
        SchemeService schemeService = MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        schemeService.setScheme(scheme);
    }

    public static String getScheme() {
        SchemeService schemeService = MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        // Returns whatever the service's getAppScheme returns.
        return schemeService.getAppScheme();
    }

    public static boolean isSchemeSupport(String urlSchema) {
        SchemeService schemeService = MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        // Only asks the service whether the url can be handled; nothing is executed.
        return schemeService.isSchemeSupport(urlSchema);
    }

    /**
     * 发送页面跳转事件，支持携带事件数据
     *
     * @param event 事件
     */
    public static void sendEvent(String event) {
        // Behaves like passing a null bundle, which becomes an empty Bundle below.
        sendEvent(event, null);
    }

    /**
     * 发送页面跳转事件，支持携带事件数据
     *
     * @param event 事件
     * @param bundle 携带数据
     */
    public static void sendEvent(String event, Bundle bundle) {
        SchemeService schemeService = MicroServiceManager.getInstance().findServiceByInterface(SchemeService.class.getName());
        // A null bundle is replaced by an empty one, so the service never receives null.
        schemeService.sendEvent(event, bundle == null ? new Bundle() : bundle);
    }

    /**
     * 注册监听事件
     *
     * @param listener 监听句柄
     */
    public static void registerRouteEventListener(RouteEventListener listener) {
        // Unlike the other methods, this one looks the service up through MicroContext.
        SchemeService schemeService = MicroContext.findServiceByInterface(SchemeService.class.getName());
        schemeService.registerRouteEventListener(listener);
    }

}
