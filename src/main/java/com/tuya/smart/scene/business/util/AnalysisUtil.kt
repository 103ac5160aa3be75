/*
 * Forwards analytics events to the StatService found through MicroContext. The lookup runs lazily,
 * once, on first use; if no service was found then, every call does nothing and the map-returning
 * variants yield null.
 */
package com.tuya.smart.scene.business.util

import com.tuya.smart.api.MicroContext
import com.tuya.smart.statapi.StatService

object AnalysisUtil {

    private val analysisService by lazy {
        MicroContext.findServiceByInterface(StatService::class.java.name) as StatService?
    }
    fun eventMap(eventId: String, map: Map<String, String> = mapOf()) =
        analysisService?.event(eventId, map)
    /**
     * Wraps a single key and value into a one-entry map before sending.
     */
    fun eventMap(eventId: String, key: String, value: String) {
        analysisService?.event(eventId, mutableMapOf<String,String>().apply { put(key, value) })
    }
    fun eventObjectMap(eventId: String, map: Map<String, Any?>) =
        analysisService?.eventObjectMap(eventId, map)
}
