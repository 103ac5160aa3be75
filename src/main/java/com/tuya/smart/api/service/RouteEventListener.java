/*
 * Callback for route events, each given by name with a Bundle of data.
 */
package com.tuya.smart.api.service;

import android.os.Bundle;

/**
 * Hears every event UrlRouter.sendEvent sends, before the module apps registered for it.
 */
public interface RouteEventListener {
    void onEvent(String event, Bundle bundle);
}
