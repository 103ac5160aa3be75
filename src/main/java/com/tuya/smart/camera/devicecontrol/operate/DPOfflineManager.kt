/*
 * Keeps an in-memory cache of dp values per device, keyed by schema code, and only for devices
 * whose schema has a dp with code offline_show_set. syncDPValueFromServer replaces a device's
 * cache with the server entries whose pushStatus is false. The public updateDevDPCache merges
 * values after a publish. Both turn dp id keys into schema codes before storing. Readers use
 * getCurrentCacheValue and isNotDPSynchronized, and the singleton's map is shared by all of them
 * and also written from the request callback.
 */
package com.tuya.smart.camera.devicecontrol.operate

import com.alibaba.fastjson.JSONArray
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk
import com.tuya.smart.android.device.bean.SchemaBean
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.devicecontrol.business.DPCacheBusiness
import com.tuya.smart.camera.utils.JsonUtil
import com.tuya.smart.camera.utils.L
import org.json.JSONException

object DPOfflineManager {

    const val TAG = "DPOfflineManager"
    const val DP_OFFLINE_SHOW_SET: String = "offline_show_set"
    /**
     * Insertion-ordered map from devId to a map of dp code to value; inner maps are created lazily
     * by getDevDPCacheMap.
     */
    private val mDevMap =
        LinkedHashMap<String, MutableMap<String, Any>>() // map<devId, map<dp, dpValue>>

    /**
     * Scans every schema of the device for one whose id equals dpId; returns null when the device
     * bean, its schema map or a match is missing.
     */
    private fun getSchemaBean(devId: String?, dpId: String?): SchemaBean? {
        val deviceBean = TuyaIPCSdk.getHomeProxy().dataInstance.getDeviceBean(devId)
        if (deviceBean != null && deviceBean.schemaMap != null) {
            val curSchemaMap = deviceBean.schemaMap
            for (schema in curSchemaMap.values) {
                if (schema.id == dpId) {
                    return schema
                }
            }
        }
        return null
    }

    /**
     * Parses a dps JSON object of dp id to value and rekeys it by schema code, e.g. {"101":true}
     * becomes {code:true} when schema 101 exists. Ids with no schema or no code are dropped. A
     * parse failure or an all-dropped result gives null.
     */
    private fun getDPCodeMapFromDps(devId: String?, dps: String?): Map<String, Any>? {
        if (dps.isNullOrEmpty()) {
            return null
        }
        var dpsMap: Map<String, Any>? = null
        try {
            dpsMap = JsonUtil.toMap(dps)
        } catch (e: JSONException) {
            L.d(TAG, e.toString())
        }
        // Linked map keeps the order of the dps entries.
        val dpCodeMap = LinkedHashMap<String, Any>()
        if (dpsMap != null) {
            for (entry in dpsMap.entries) {
                getSchemaBean(devId, entry.key)?.code?.let {
                    dpCodeMap.put(it, entry.value)
                }
            }
        }
        return if (dpCodeMap.isNotEmpty()) dpCodeMap else null
    }

    /**
     * Each entry calls getDevDPCacheMap again, so an empty devId or unsupported device silently
     * skips every write.
     */
    private fun updateDevDPCache(devId: String?, dpMap: Map<String, Any>?) {
        if (dpMap != null) {
            for (entry in dpMap.entries) {
                L.i(TAG, "update cache $entry")
                getDevDPCacheMap(devId)?.put(entry.key, entry.value)
            }
        }
    }

    /**
     * Returns null for an empty devId or a device without offline support. Otherwise returns the
     * device's map, creating and storing an empty one on first access.
     */
    private fun getDevDPCacheMap(devId: String?): MutableMap<String, Any>? {
        if (devId.isNullOrEmpty()) {
            return null
        }
        if (!isSupportDPOffline(devId)) {
            return null
        }
        var devCacheDpMap = mDevMap[devId]
        if (devCacheDpMap == null) {
            devCacheDpMap = LinkedHashMap()
            mDevMap[devId] = devCacheDpMap
        }

        return devCacheDpMap
    }

    fun getCurrentCacheValue(devId: String?, dpCode: String?): Any? {
        if (devId.isNullOrEmpty() || dpCode.isNullOrEmpty()) return null
        return getDevDPCacheMap(devId)?.get(dpCode)
    }

    /**
     * True only when a cached value exists for dpCode; false on empty input, an unsupported device
     * or a missing entry.
     */
    fun isNotDPSynchronized(devId: String?, dpCode: String?): Boolean {
        if (devId.isNullOrEmpty() || dpCode.isNullOrEmpty()) return false
        return getDevDPCacheMap(devId)?.get(dpCode) != null
    }

    /**
     * Support is decided by the mere presence of a schema whose code is offline_show_set, not by
     * that dp's value.
     */
    fun isSupportDPOffline(devId: String?): Boolean {
        val deviceBean = TuyaIPCSdk.getHomeProxy().dataInstance.getDeviceBean(devId)
        if (deviceBean != null && deviceBean.schemaMap != null) {
            val curSchemaMap = deviceBean.schemaMap
            for (schema in curSchemaMap.values) {
                if (schema.code == DP_OFFLINE_SHOW_SET) {
                    return true
                }
            }
        }
        return false
    }

    fun syncDPValueFromServer(devId: String?) {
        if (devId.isNullOrEmpty()) return
        if (!isSupportDPOffline(devId)) {
            return
        }
        // A fresh DPCacheBusiness is created per call, so dpCacheType is sent as 0.
        DPCacheBusiness().getDeviceCache(devId, object : Business.ResultListener<JSONArray> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: JSONArray?,
                apiName: String?
            ) {
                L.i(TAG, "update cache fail: ${bizResponse?.errorCode}:${bizResponse?.errorMsg}")
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: JSONArray?,
                apiName: String?
            ) {
                L.i(TAG, "update cache success")
                // The old cache is dropped before refilling, so only entries the server still
                // reports remain. On failure the old cache is kept.
                mDevMap.remove(devId)
                if (bizResult != null) {
                    for (i in bizResult.indices) {
                        val tempObject = bizResult.getJSONObject(i)
                        // Only entries whose pushStatus equals the boolean false are cached; a
                        // missing or other value skips the entry.
                        if (tempObject.get("pushStatus") == false) {
                            var dpsMap: Map<String, Any>? = null
                            try {
                                // These dps maps get the same id to code conversion that
                                // updateDevDPCache(String, String) applies.
                                dpsMap = getDPCodeMapFromDps(devId, tempObject.getString("dps"))
                            } catch (e: JSONException) {
                                L.d(TAG, e.toString())
                            }
                            if (dpsMap != null) {
                                updateDevDPCache(devId, dpsMap)
                            }
                        }
                    }
                }
            }

        })
    }

    /**
     * Merges the rekeyed publish values into the existing cache without clearing it, so a later
     * publish overwrites earlier values per code.
     */
    fun updateDevDPCache(
        devId: String?,
        dps: String?
    ) {
        L.i(TAG, "update cache from publish")
        if (devId.isNullOrEmpty() || dps.isNullOrEmpty()) {
            return
        }
        if (!isSupportDPOffline(devId)) {
            return
        }
        getDPCodeMapFromDps(devId, dps)?.let {
            updateDevDPCache(devId, it)
        }
    }
}
