/*
 * Looks up the scene services by interface class name through MicroContext. Each one is fetched
 * the first time it is read and then cached for the life of this object, and that includes a null
 * result, which is never looked up again. The service types are nullable, so callers must handle a
 * missing service. The find* functions give Java callers named accessors for some of the services.
 */
package com.tuya.smart.scene.business.util

import com.tuya.smart.api.MicroContext
import com.tuya.smart.scene.business.service.RNRouterService
import com.tuya.smart.scene.business.service.SceneActionService
import com.tuya.smart.scene.business.service.SceneConditionService
import com.tuya.smart.scene.business.service.SceneConstructService
import com.tuya.smart.scene.business.service.SceneDeviceService
import com.tuya.smart.scene.business.service.SceneHomeService
import com.tuya.smart.scene.business.service.SceneLogService
import com.tuya.smart.scene.business.service.SceneRecommendService
import com.tuya.smart.scene.business.service.SceneWidgetService

object MicroServiceUtil {

    /**
     * By default lazy is synchronized, so the lookup runs at most once even when several threads
     * read it. A non-null result of another type makes the cast throw ClassCastException.
     */
    val homeService : SceneHomeService? by lazy {
        return@lazy MicroContext.findServiceByInterface(SceneHomeService::class.java.name) as SceneHomeService?
    }
    val recommendService : SceneRecommendService? by lazy {
        return@lazy MicroContext.findServiceByInterface(SceneRecommendService::class.java.name) as SceneRecommendService?
    }
    val logService : SceneLogService? by lazy {
        return@lazy MicroContext.findServiceByInterface(SceneLogService::class.java.name) as SceneLogService?
    }
    val constructService : SceneConstructService? by lazy {
        return@lazy MicroContext.findServiceByInterface(SceneConstructService::class.java.name) as SceneConstructService?
    }
    val conditionService : SceneConditionService? by lazy {
        return@lazy MicroContext.findServiceByInterface(SceneConditionService::class.java.name) as SceneConditionService?
    }
    val deviceService : SceneDeviceService? by lazy {
        return@lazy MicroContext.findServiceByInterface(SceneDeviceService::class.java.name) as SceneDeviceService?
    }
    val actionService : SceneActionService? by lazy {
        return@lazy MicroContext.findServiceByInterface(SceneActionService::class.java.name) as SceneActionService?
    }
    val rnRouterService : RNRouterService? by lazy {
        return@lazy MicroContext.findServiceByInterface(RNRouterService::class.java.name) as RNRouterService?
    }
    @JvmName("findHomeService") fun getHomeService() = homeService
    @JvmName("findRecommendService") fun getRecommendService() = recommendService
    @JvmName("findConstructService") fun getConstructService() = constructService
    @JvmName("findConditionService") fun getConditionService() = conditionService
    @JvmName("findDeviceService") fun getDeviceService() = deviceService
    @JvmName("findActionService") fun getActionService() = actionService
    /**
     * This service has no find* wrapper, like logService and rnRouterService, so Java callers use
     * the property getter.
     */
    val widgetService : SceneWidgetService? by lazy {
        return@lazy MicroContext.findServiceByInterface(SceneWidgetService::class.java.name) as SceneWidgetService?
    }
}
