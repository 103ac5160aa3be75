/*
 * Declares an abstract microservice contract for refreshing scene widgets, either plainly or with
 * a named action string.
 */
package com.tuya.smart.scene.business.service

import android.content.Context

import com.tuya.smart.api.service.MicroService

abstract class SceneWidgetService : MicroService() {

    abstract fun refreshWidget(context: Context)

    abstract fun refreshWidgetWithAction(context: Context, action: String)
}
