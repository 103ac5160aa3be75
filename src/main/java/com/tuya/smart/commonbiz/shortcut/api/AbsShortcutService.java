/*
 * Declares a service whose subclasses return the shortcut plugin for a context and an integer
 * kind.
 */
package com.tuya.smart.commonbiz.shortcut.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * Launcher shortcuts, found by this class's name: {@link #factory} makes the plugin of a kind
 * (1: a device's shortcut).
 */
public abstract class AbsShortcutService extends MicroService {

    public abstract IShortcutPlugin factory(Context context, int type);
}
