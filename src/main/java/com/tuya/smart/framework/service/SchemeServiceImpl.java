/*
 * Routes urls and fans out events. execute(Context, ...) wraps its arguments in a UrlBuilder and
 * passes it on. execute(UrlBuilder) first lets the RedirectService interceptors take the url. If
 * none does, it finds the module app for the url's target through ModuleAppManager and calls its
 * route method. sendEvent first notifies every registered RouteEventListener, then invokes the
 * event on each module app configured for that event. The app scheme is shared state: setScheme
 * changes it, and isSchemeSupport compares urls against it.
 */
package com.tuya.smart.framework.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.service.RedirectService;
import com.tuya.smart.api.service.RouteEventListener;
import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.framework.app.ModuleAppManager;
import com.tuya.smart.framework.config.EventModule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes a url to the module app the module config registers for its target, after the url
 * interceptors; sends an event to the route listeners, then to the module apps registered for it.
 */
public class SchemeServiceImpl extends SchemeService {
    private static final String TAG = "SchemeService";

    private final List<RouteEventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so a scheme set on one thread is seen by isSchemeSupport running on another
     * thread.
     */
    private volatile String scheme = "tuyaSmart";

    @Override
    public void execute(Context context, String urlSchema, Bundle bundle, int requestCode) {
        UrlBuilder builder = new UrlBuilder(context, urlSchema);
        builder.putExtras(bundle);
        builder.setRequestCode(requestCode);
        execute(builder);
    }

    @Override
    public void execute(UrlBuilder urlBuilder) {
        // The lookup happens on every call. If no RedirectService is registered, nothing
        // intercepts and routing goes straight to the module app.
        RedirectService redirect = MicroContext.findServiceByInterface(RedirectService.class.getName());
        if (redirect != null && redirect.interceptUrl(urlBuilder)) {
            // An intercepted url never reaches a module app.
            return;
        }
        ModuleApp app = ModuleAppManager.getInstance().getModuleAppByTarget(urlBuilder.target);
        if (app == null) {
            // An unknown target is only logged, and the caller gets no failure signal.
            LogUtil.w(TAG, "no module app for " + urlBuilder.originUrl);
            return;
        }
        app.route(urlBuilder.context, urlBuilder.target, urlBuilder.params, urlBuilder.requestCode);
    }

    @Override
    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    @Override
    public String getAppScheme() {
        return scheme;
    }

    /**
     * True for a url of this app's scheme, or a bare target, whose target a module app routes.
     */
    @Override
    public boolean isSchemeSupport(String urlSchema) {
        UrlBuilder builder = new UrlBuilder(null, urlSchema);
        // A url whose parsed scheme is null (a bare target) skips the scheme comparison. Any other
        // scheme must equal the current app scheme exactly.
        if (builder.scheme != null && !TextUtils.equals(builder.scheme, scheme)) {
            return false;
        }
        // Only checks that a module class is registered for the target. No module app is created
        // here.
        return ModuleAppManager.getInstance().getModuleClassByTarget(builder.target) != null;
    }

    @Override
    public String getModuleClassByTarget(String target) {
        return ModuleAppManager.getInstance().getModuleClassByTarget(target);
    }

    @Override
    public void sendEvent(String event, Bundle bundle) {
        for (RouteEventListener listener : listeners) {
            listener.onEvent(event, bundle);
        }
        List<EventModule> modules = ModuleAppManager.getInstance().getEventApps(event);
        // An event that no module is configured for stops after the listeners have been notified.
        if (modules == null) {
            return;
        }
        for (EventModule module : modules) {
            ModuleApp app = ModuleAppManager.getInstance().getModuleAppByClass(module.getModuleClass());
            // A configured module whose app cannot be obtained is skipped without any log.
            if (app != null) {
                app.invokeEvent(event, bundle);
            }
        }
    }

    @Override
    public void registerRouteEventListener(RouteEventListener listener) {
        listeners.add(listener);
    }
}
