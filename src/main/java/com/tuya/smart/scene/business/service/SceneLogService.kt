/*
 * Abstract micro service contract that opens the scene log list and a single log's detail by event
 * id.
 */
package com.tuya.smart.scene.business.service

import android.content.Context
import com.tuya.smart.api.service.MicroService

abstract class SceneLogService : MicroService() {

    abstract fun goSceneLogActivity(context: Context)

    abstract fun launchLogDetail(context: Context, eventId: String)
}
