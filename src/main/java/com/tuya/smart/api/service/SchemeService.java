/*
 * Abstract routing service found through the service registry; it resolves route targets to module
 * classes and sends named events with Bundle data.
 */
package com.tuya.smart.api.service;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlBuilder;

/**
 * Runs routes ("scheme://target?key=value") to the module app registered for the target, and
 * sends events to the module apps registered for them.
 */
public abstract class SchemeService extends MicroService {

    /**
     * The url is parsed like UrlBuilder and the bundle added to its params; requestCode is passed
     * on for an activity result.
     */
    public abstract void execute(Context context, String urlSchema, Bundle bundle, int requestCode);

    public abstract void execute(UrlBuilder urlBuilder);

    public abstract void setScheme(String scheme);

    public abstract String getAppScheme();

    /**
     * True when the url's target has a registered handler.
     */
    public abstract boolean isSchemeSupport(String urlSchema);

    /** The module app that routes the target, or null when none does. */
    public abstract String getModuleClassByTarget(String target);

    public abstract void sendEvent(String event, Bundle bundle);

    public abstract void registerRouteEventListener(RouteEventListener listener);
}
