/*
 * Abstract microservice contract for theme change listeners; both callback collections are
 * nullable, so a reader must check for null before iterating.
 */
package com.tuya.smart.theme.api

import com.tuya.smart.api.service.MicroService

/**
 * The theme service: who is told of night mode changes (all callbacks, and per activity class
 * name).
 */
abstract class AbsThemeService : MicroService() {

    abstract val themeCallbacks: List<ThemeCallback>?

    abstract val activityThemeCallbacks: Map<String, ActivityThemeCallback>?

    abstract fun registerThemeCallback(callback: ThemeCallback)

    abstract fun unregisterThemeCallback(callback: ThemeCallback)
}
