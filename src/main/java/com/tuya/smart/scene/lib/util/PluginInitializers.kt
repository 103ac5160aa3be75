/*
 * Four lookups through PluginManager.service, one for each SDK plugin interface. Every call asks
 * PluginManager again, because nothing is cached here.
 */
package com.tuya.smart.scene.lib.util

import com.tuya.sdk.core.PluginManager
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin
import com.tuya.smart.interior.api.ITuyaDevicePlugin
import com.tuya.smart.interior.api.ITuyaGeoFenceOperatePlugin
import com.tuya.smart.interior.api.ITuyaGroupPlugin

/**
 * The SDK plugins that the scene lib works through, from PluginManager.
 */
internal fun DevicePluginInitializer(): ITuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin::class.java)

internal fun GroupDevicePluginInitializer(): ITuyaGroupPlugin = PluginManager.service(ITuyaGroupPlugin::class.java)

internal fun MeshPluginInitializer(): ITuyaBlueMeshPlugin = PluginManager.service(ITuyaBlueMeshPlugin::class.java)

/**
 * Declared nullable, unlike the three above, so callers must handle a missing geofence plugin.
 */
internal fun createGeoFenceOperateService(): ITuyaGeoFenceOperatePlugin? =
    PluginManager.service(ITuyaGeoFenceOperatePlugin::class.java)
