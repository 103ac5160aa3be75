/*
 * Registers and removes geofences through an SDK geofence plugin, but only for foreign accounts;
 * for any other account each call does nothing. One lazily created plugin is shared by all three
 * operations, and a null plugin or null operate instance skips the work without calling the
 * listener. addGeofence turns a scene condition into a direction code and a LocationInfo before
 * registering it, and results reach the optional IResultCallback.
 */
package com.tuya.smart.scene.lib.util

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.interior.api.ITuyaGeoFenceOperatePlugin
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.model.condition.SceneCondition
import com.tuya.smart.scene.model.constant.GeofencingType
import com.tuya.smart.sdk.TuyaBaseSdk
import com.tuya.smart.sdk.api.OnTuyaGeoFenceStatusListener
import com.tuya.smart.sdk.bean.LocationInfo

object GeofenceUtil {

    /**
     * Created on first access and then reused. If it comes back null, every method here becomes a
     * no-op.
     */
    private val geoFenceOperateService: ITuyaGeoFenceOperatePlugin? by lazy {
        createGeoFenceOperateService()
    }

    fun removeAllGeofence() {
        if (TuyaBaseSdk.isForeignAccount()) {
            try {
                geoFenceOperateService?.geoFenceOperateInstance?.removeAllGeoFence(null)
            } catch (t: Throwable) {
                L.e("Geofence remove fail", t.message);
            }
        }
    }

    fun addGeofence(geofenceCondition: SceneCondition, listener: IResultCallback<Unit>? = null) {
        // entity type 10: geofence condition
        if (TuyaBaseSdk.isForeignAccount() && geofenceCondition.entityType == 10) {
            // Direction code from expr. Its first element is read as a list. If that list has more
            // than two entries, a third entry equal to the enter type gives 1 and any other value
            // gives 2. A null or empty expr, or an inner list of two or fewer entries, gives 1.
            val geoType = geofenceCondition.expr
                .takeIf { it.isNullOrEmpty().not() }
                ?.let {
                    it.firstOrNull() as List<*>?
                }
                ?.let {
                    if (it.size > 2) {
                        if (it[2].toString() == GeofencingType.GEOFENCING_TYPE_ENTER.type) {
                            1
                        } else {
                            2
                        }
                    } else {
                        1
                    }
                } ?: 1

            val location = LocationInfo()
            // 地理围栏id
            location.geoFenceId = geofenceCondition.entityId
            //地址信息
            location.address = geofenceCondition.extraInfo?.geotitle ?: ""
            //地理围栏中心所对应的经纬度
            location.lat = geofenceCondition.extraInfo?.center?.get("latitude") ?: 0.0
            // Missing center coordinates default to 0.0 and a missing radius to 0, so the fence is
            // still registered.
            location.lng = geofenceCondition.extraInfo?.center?.get("longitude") ?: 0.0
            //地理围栏半径
            location.geoFenceRadius = geofenceCondition.extraInfo?.radius ?: 0
            try {
                geoFenceOperateService?.geoFenceOperateInstance?.addGeoFence(
                    geoType,
                    location,
                    object : OnTuyaGeoFenceStatusListener {
                        override fun onSuccess() {
                            listener?.onSuccess(Unit)
                        }

                        override fun onFail(e: Exception?) {
                            // A failure reaches the caller with an empty error code and the
                            // exception's message, which may be null.
                            listener?.onError("", e?.message)
                        }
                    }
                )
            } catch (th: Throwable) {
                // A Throwable thrown here is only logged, so the listener gets neither onSuccess
                // nor onError.
                L.e("Geofence add fail", th.message)
            }
        }
    }

    fun removeGeofence(geofenceId: String, listener: IResultCallback<Unit>? = null) {
        // This try also wraps the account check, so a throw from isForeignAccount is logged rather
        // than propagated.
        try {
            if (TuyaBaseSdk.isForeignAccount()) {
                geoFenceOperateService?.geoFenceOperateInstance?.removeGeoFence(
                    geofenceId,
                    object : OnTuyaGeoFenceStatusListener {
                        override fun onSuccess() {
                            listener?.onSuccess(Unit)
                        }

                        override fun onFail(e: Exception?) {
                            listener?.onError("", e?.message)
                        }

                    }
                )
            }

        } catch (th: Throwable) {
            L.e("Geofence remove fail", th.message);
        }
    }
}
