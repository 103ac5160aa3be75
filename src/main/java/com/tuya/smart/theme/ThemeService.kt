/*
 * Keeps theme callbacks in a CopyOnWriteArrayList, so the list can be iterated while callbacks
 * register or unregister without ConcurrentModificationException. Activity callbacks sit in a
 * ConcurrentHashMap keyed by String.
 */
package com.tuya.smart.theme

import com.tuya.smart.theme.api.AbsThemeService
import com.tuya.smart.theme.api.ActivityThemeCallback
import com.tuya.smart.theme.api.ThemeCallback
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the theme callbacks, each once, in the order they were registered.
 */
class ThemeService : AbsThemeService() {

    override val themeCallbacks: MutableList<ThemeCallback> = CopyOnWriteArrayList()

    override val activityThemeCallbacks: MutableMap<String, ActivityThemeCallback> = ConcurrentHashMap()

    override fun registerThemeCallback(callback: ThemeCallback) {
        // Duplicates are found by equals, so two distinct but equal callbacks count as one.
        if (!themeCallbacks.contains(callback)) {
            themeCallbacks.add(callback)
        }
    }

    override fun unregisterThemeCallback(callback: ThemeCallback) {
        // Removing a callback that was never registered does nothing.
        themeCallbacks.remove(callback)
    }
}
