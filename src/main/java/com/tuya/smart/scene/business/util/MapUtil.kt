/*
 * Collects location and geofence helpers for scenes. The location, scene and map services are
 * looked up lazily from service registries. The helpers read the current coordinates, check GPS
 * and location permissions for geofencing, decide whether geofences are supported, and remove all
 * geofences through the scene service. The two map flags are plain values computed when the object
 * initialises, and computing them forces the lookup of both map services at that moment.
 */
package com.tuya.smart.scene.business.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.app.ActivityCompat
import com.tuya.sdk.core.PluginManager
import com.tuya.smart.api.MicroContext
import com.tuya.smart.map.AbsAmapService
import com.tuya.smart.map.AbsGoogleMapService
import com.tuya.smart.scene.api.ISceneService
import com.tuya.smart.scene.api.ITuyaNewScenePlugin
import com.tuya.smart.scene.business.R
import com.syteno.stencil.location.LocationService

object MapUtil {
    /**
     * This is null when no location service is registered, and getLocation then does nothing.
     */
    private val locationService: LocationService? by lazy {
        MicroContext.findServiceByInterface(LocationService::class.java.name) as LocationService?
    }

    private val sceneService: ISceneService by lazy {
        PluginManager.service(ITuyaNewScenePlugin::class.java)
            .sceneServiceInstance()
    }

    private val aMapService: AbsAmapService? by lazy {
        MicroContext.findServiceByInterface(AbsAmapService::class.java.name) as AbsAmapService?
    }

    private val googleMapService: AbsGoogleMapService? by lazy {
        MicroContext.findServiceByInterface(AbsGoogleMapService::class.java.name) as AbsGoogleMapService?
    }

    /**
     * This is evaluated once at object initialisation, so a map service registered later is not
     * reflected.
     */
    val hasGoogleMap: Boolean = googleMapService != null

    val hasAMap: Boolean = aMapService != null

    /**
     * The listener gets longitude first and latitude second, both as strings. It is never called
     * if the location service is missing.
     */
    fun getLocation(locationListener: Function2<String, String, Unit>) {
        locationService?.getLocationImmediate { lon, lat ->
            locationListener(lon.toString(), lat.toString())
        }
    }

    fun checkGeofencingPermission(context: Context): Boolean {
        val applicationContext = context.applicationContext
        // Before API 23 there are no runtime permissions, so this returns true without even
        // checking GPS.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        val locationManager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider counts, so network-only location yields false.
        val isLocationEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val hasFinePermission = ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val hasCoarsePermission = ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // Fine and coarse permission are both required, together with GPS.
        val baseCondition = isLocationEnable && hasCoarsePermission && hasFinePermission
        // Background location permission exists only from API 29, so older devices stop at the
        // base condition.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return baseCondition
        }
        val hasBackGroundPermission = ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
        return baseCondition && hasBackGroundPermission

    }

    /**
     * Both the account check and the resource flag must be true.
     */
    fun isSupportGeofence(context: Context): Boolean {
        // 仅海外版且非中国区 才支持地理围栏
        return ConfigUtil.isForeignAccount() && context.resources.getBoolean(R.bool.is_geofence_support)
    }

    /**
     * 移除所有地理围栏
     */
    fun removeAllGeofence() {
        // The scene service is resolved on the first call here.
        sceneService.extService().removeAllGeofence()
    }
}
