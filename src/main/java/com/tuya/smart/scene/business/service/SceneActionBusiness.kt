/*
 * Top-level helpers that notify the panel side of scene events. Each one packs a Bundle and
 * executes it through UrlRouter with a builder made for "panelAction". Every bundle carries an
 * "action" string naming the event plus its own extra fields. The three auto helpers share
 * "autoEvent" and tell create, edit and delete apart with the AUTO_TYPE_* codes. Null or empty
 * scene ids are always sent as empty strings.
 */
package com.tuya.smart.scene.business.service

import android.content.Context
import android.os.Bundle
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.router.UrlRouter

/**
 * Codes stored under "autoType": autoAction sends 0, sceneDelete sends 1 and editAuto sends 2.
 */
const val AUTO_TYPE_CREATE = 0

const val AUTO_TYPE_DELETE = 1

const val AUTO_TYPE_EDIT = 2

/**
 * The bundle action is fixed to "ty_panel_scene_create", while the caller's action goes under
 * "sceneAction"; sceneType is passed through even when null.
 */
fun sceneAction(action: String, result: Boolean, sceneId: String?, sceneType: String?) {
    val bundle = Bundle().apply {
        putString("action", "ty_panel_scene_create")
        putString("sceneAction", action)
        putBoolean("result", result)
        putString("sceneId", if (sceneId.isNullOrEmpty()) "" else sceneId)
        putString("sceneType", sceneType)
    }
    UrlRouter.execute(
        UrlRouter.makeBuilder(
            MicroContext.getApplication(),
            "panelAction",
            bundle
        )
    )
}

/**
 * Sends only the success flag, under the key "suc".
 */
fun createZigbee(isSuc: Boolean) {
    val bundle = Bundle().apply {
        putString("action", "createScene")
        putBoolean("suc", isSuc)
    }
    UrlRouter.execute(
        UrlRouter.makeBuilder(
            MicroContext.getApplication(),
            "panelAction",
            bundle
        )
    )
}

/**
 * Routes through the application context, while editAuto and sceneDelete use the caller's context.
 */
fun autoAction(sceneId: String?) {
    val bundle = Bundle().apply {
        putString("action", "autoEvent")
        putString("sceneId", if (sceneId.isNullOrEmpty()) "" else sceneId)
        putInt("autoType", AUTO_TYPE_CREATE)
    }
    UrlRouter.execute(
        UrlRouter.makeBuilder(
            MicroContext.getApplication(),
            "panelAction",
            bundle
        )
    )
}

fun editAuto(context: Context, sceneId: String?) {
    val bundle = Bundle().apply {
        putString("action", "autoEvent")
        putString("sceneId", if (sceneId.isNullOrEmpty()) "" else sceneId)
        putInt("autoType", AUTO_TYPE_EDIT)
    }
    UrlRouter.execute(
        UrlRouter.makeBuilder(
            context,
            "panelAction",
            bundle
        )
    )
}

fun sceneDelete(context: Context, sceneId: String?) {
    val bundle = Bundle().apply {
        putString("action", "autoEvent")
        putString("sceneId", if (sceneId.isNullOrEmpty()) "" else sceneId)
        putInt("autoType", AUTO_TYPE_DELETE)
    }
    UrlRouter.execute(
        UrlRouter.makeBuilder(
            context,
            "panelAction",
            bundle
        )
    )
}
