/*
 * Caches device category data at three levels, plus gateway entries, both in memory fields and
 * through CacheUtils persistent storage under string keys. Callback getters answer from memory
 * when they can. Otherwise they delegate to DeviceLevelUseCase, store a successful result in
 * memory and persistently, and on error fall back to the persisted copy before reporting failure.
 * The getCache methods read memory and then persistent storage, while the getMemoryCache methods
 * read memory only. Level 2 and level 3 keys are a fixed prefix with the level code, or bizValue
 * followed by bizType, appended.
 */
package com.tuya.smart.activator.guide.list.usercase

import com.tuya.smart.activator.extra.bean.CategoryLevelOneBean
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.extra.bean.CategoryLevelTwoBean
import com.tuya.smart.activator.extra.bean.CategoryResultBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.activator.guide.list.contract.IDeviceLevelCacheUseCase
import com.tuya.smart.activator.guide.utils.CacheUtils

class DeviceLevelCacheUseCase : IDeviceLevelCacheUseCase {

    /**
     * Success paths refill this list in place with clear and addAll, so a reference handed out
     * earlier sees those changes.
     */
    private var level1List: ArrayList<CategoryLevelOneBean> = ArrayList()
    /**
     * Keyed by level1Code; entries come from a remote success, the default data's first level-1
     * code, or a persisted fallback after an error.
     */
    private var level2Map: HashMap<String, List<CategoryLevelTwoBean>> = HashMap()
    /**
     * Keyed by bizValue followed by bizType, e.g. bizValue "abc" with bizType 2 gives "abc2".
     */
    private var categoryMap: HashMap<String, CategoryLevelThirdBean> = HashMap()
    /**
     * Set by setCacheCableGatewayData, by the default-data split on link mode, or lazily from
     * persistent storage.
     */
    private var cableGateway: CategoryLevelThirdBean? = null
    private var wifiGateway: CategoryLevelThirdBean? = null
    private val deviceLevelUseCase: DeviceLevelUseCase by lazy { DeviceLevelUseCase() }
    /**
     * Null means not loaded yet; getCacheGatewayConfigureInfoData then reads it from persistent
     * storage.
     */
    private var gatewayInfoList: List<CategoryLevelThirdBean>? = null

    /**
     * Passes straight through with no memory or persistent caching.
     */
    override fun getDeviceLevelDefaultData(callback: IResultResponse<CategoryResultBean>) {
        deviceLevelUseCase.getDeviceLevelDefaultData(callback)
    }

    override fun getDeviceLevelFirstData(callback: IResultResponse<List<CategoryLevelOneBean>>) {
        // An empty list counts as not loaded, so it always leads to a fresh request.
        if(!level1List.isEmpty()) {
            callback.onSuccess(level1List)
            return
        }
        getDeviceLevelFirstDatas(callback)
    }

    override fun getDeviceLevelSecondData(
        levelCode: String,
        type: Int,
        callback: IResultResponse<List<CategoryLevelTwoBean>>
    ) {
        val level2List = level2Map[levelCode]
        // A missing entry and an empty list both lead to a request.
        if(!level2List.isNullOrEmpty()) {
            callback.onSuccess(level2List)
            return
        }
        getDeviceLevelSecondDatas(levelCode, type, callback)
    }

    override fun getCacheFirstData(): List<CategoryLevelOneBean>? {
        if(!level1List.isEmpty()) {
            return level1List
        }
        // The persisted list is returned but not copied into level1List, so each call parses again
        // until a request succeeds.
        return CacheUtils.parseCacheArrayData(CATEGORY_LEVEL_1, CategoryLevelOneBean::class.java)
    }

    /**
     * Never null; it is empty until a load succeeds or after cleanMemoryCache.
     */
    override fun getMemoryCacheFirstData(): List<CategoryLevelOneBean> {
        return level1List
    }

    override fun getCacheSecondData(levelCode: String, type: Int): List<CategoryLevelTwoBean>? {
        val level2List = level2Map[levelCode]
        if(!level2List.isNullOrEmpty()) {
            return level2List
        }
        // The key ignores type, so one levelCode shares a single persisted entry across all types;
        // the parsed list is not kept in memory.
        return CacheUtils.parseCacheArrayData("$CATEGORY_LEVEL_2$levelCode", CategoryLevelTwoBean::class.java)
    }

    override fun getMemoryCacheSecondData(levelCode: String, type: Int): List<CategoryLevelTwoBean>? {
        return level2Map[levelCode]
    }

    override fun getCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean? {
        val key = "$bizValue$bizType"
        val result = categoryMap[key]
        if(result != null) {
            return result
        }
        // Persistent key example: "category_level_3_abc2"; the result is not put into categoryMap.
        return CacheUtils.parseCacheData("$CATEGORY_LEVEL_3$key", CategoryLevelThirdBean::class.java)
    }

    override fun getMemoryCacheThirdDetailData(
        bizType: Int,
        bizValue: String
    ): CategoryLevelThirdBean? {
        val key = "$bizValue$bizType"
        val result = categoryMap[key]
        return result
    }

    override fun getCacheCableGatewayData(): CategoryLevelThirdBean? {
        // When nothing is persisted the field stays null and the next call parses again.
        if(cableGateway == null) {
            cableGateway = CacheUtils.parseCacheData(CABLE_GATEWAY_TYPE_DATA, CategoryLevelThirdBean::class.java)
        }
        return cableGateway
    }

    override fun getMemoryCacheCableGatewayData(): CategoryLevelThirdBean? {
        return cableGateway
    }

    override fun getCacheWifiGatewayData(): CategoryLevelThirdBean? {
        if(wifiGateway == null) {
            wifiGateway = CacheUtils.parseCacheData(WIFI_GATEWAY_TYPE_DATA, CategoryLevelThirdBean::class.java)
        }
        return wifiGateway
    }

    override fun getMemoryCacheWifiGatewayData(): CategoryLevelThirdBean? {
        return wifiGateway
    }

    /**
     * Memory and persistent storage are updated together, so both getters agree afterwards.
     */
    override fun setCacheCableGatewayData(bean: CategoryLevelThirdBean) {
        this.cableGateway = bean
        CacheUtils.setCacheData(bean, CABLE_GATEWAY_TYPE_DATA)
    }

    override fun setCacheWifiGatewayData(bean: CategoryLevelThirdBean) {
        this.wifiGateway = bean
        CacheUtils.setCacheData(bean, WIFI_GATEWAY_TYPE_DATA)
    }

    override fun getDeviceLevelThirdDetailData(
        bizType: Int,
        bizValue: String,
        callback: IResultResponse<CategoryLevelThirdBean>
    ) {
        val key = "$bizValue$bizType"
        val thirdDevice = categoryMap[key]
        if(thirdDevice != null) {
            callback.onSuccess(thirdDevice)
            return
        }
        // The request path also writes memory and persistent storage, so a second call with the
        // same pair is answered from categoryMap.
        getDeviceLevelThirdDetailDatas(bizType, bizValue, callback)
    }

    override fun getCacheGatewayConfigureInfoData(): List<CategoryLevelThirdBean>? {
        if(gatewayInfoList == null) {
            gatewayInfoList = CacheUtils.parseCacheArrayData(GATEWAY_CONFIGURE_INFO_DATA, CategoryLevelThirdBean::class.java)
        }
        return gatewayInfoList
    }

    /**
     * Only memory is reset; persisted entries remain, so the getCache methods still return them
     * afterwards.
     */
    override fun cleanMemoryCache() {
        level1List.clear()
        level2Map.clear()
        categoryMap.clear()
        cableGateway = null
        wifiGateway = null
        gatewayInfoList = null
    }

    override fun setCacheGatewayConfigureInfoData(data: List<CategoryLevelThirdBean>) {
        // An empty list is ignored and the earlier value is kept.
        if(!data.isNullOrEmpty()) {
            gatewayInfoList = data
            CacheUtils.setCacheData(data, GATEWAY_CONFIGURE_INFO_DATA)
        }
    }

    override fun requestGatewayConfigureInfoData(
        callback: IResultResponse<ArrayList<CategoryLevelThirdBean>>?
    ) {
        deviceLevelUseCase.requestGatewayConfigureInfoData(object : IResultResponse<ArrayList<CategoryLevelThirdBean>> {
            override fun onSuccess(data: ArrayList<CategoryLevelThirdBean>?) {
                // The caller still receives the data even when it is null or empty and nothing was
                // cached.
                if(!data.isNullOrEmpty()) {
                    setCacheGatewayConfigureInfoData(data)
                }
                callback?.onSuccess(data)
            }

            override fun onError(errorMessage: String, errorCode: String) {
                callback?.onError(errorMessage, errorCode)
            }

        })
    }

    override fun onDestory() {
        deviceLevelUseCase.onDestory()
    }

    private fun getDeviceLevelThirdDetailDatas(
        bizType: Int,
        bizValue: String,
        callback: IResultResponse<CategoryLevelThirdBean>
    ) {
        deviceLevelUseCase.getDeviceLevelThirdDetailData(bizType, bizValue, object : IResultResponse<CategoryLevelThirdBean> {
            override fun onError(errorMessage: String, errorCode: String) {
                // On request failure the persisted detail is used and also put into memory; the
                // error reaches the caller only when nothing is persisted.
                val key = "$bizValue$bizType"
                val third = CacheUtils.parseCacheData("$CATEGORY_LEVEL_3$key", CategoryLevelThirdBean::class.java)
                if(third == null) {
                    callback.onError(errorMessage, errorCode)
                } else {
                    categoryMap[key] = third
                    callback.onSuccess(third)
                }
            }

            override fun onSuccess(data: CategoryLevelThirdBean?) {
                // A null success becomes an error with an empty code, without trying the
                // persistent copy.
                if(data == null) {
                    callback.onError("data is null", "")
                    return
                }
                val key = "$bizValue$bizType"
                categoryMap[key] = data
                CacheUtils.setCacheData(data, "$CATEGORY_LEVEL_3$key")
                callback.onSuccess(data)
            }
        })
    }

    private fun getDeviceLevelSecondDatas(
        levelCode: String,
        type: Int,
        callback: IResultResponse<List<CategoryLevelTwoBean>>
    ) {

        deviceLevelUseCase.getDeviceLevelSecondData(levelCode, type, object : IResultResponse<List<CategoryLevelTwoBean>> {
            override fun onError(errorMessage: String, errorCode: String) {
                // Same fallback as the detail lookup: persisted list into memory, or the original
                // error if none exists.
                val level2List = CacheUtils.parseCacheArrayData("$CATEGORY_LEVEL_2$levelCode", CategoryLevelTwoBean::class.java)
                if(level2List == null) {
                    callback.onError(errorMessage, errorCode)
                } else {
                    level2Map[levelCode] = level2List
                    callback.onSuccess(level2List)
                }
            }

            override fun onSuccess(data: List<CategoryLevelTwoBean>?) {
                // An empty list is treated as a failure and is neither cached nor persisted.
                if(data.isNullOrEmpty()) {
                    callback.onError("data is null", "")
                    return
                }
                level2Map[levelCode] = data
                CacheUtils.setCacheData(data, "$CATEGORY_LEVEL_2$levelCode")
                callback.onSuccess(data)
            }

        })
    }

    private fun getDeviceLevelFirstDatas(callback: IResultResponse<List<CategoryLevelOneBean>>) {

        // Level-1 data comes from the default request, which also carries the default level-2 list
        // and the gateway list.
        deviceLevelUseCase.getDeviceLevelDefaultData(object : IResultResponse<CategoryResultBean> {
            override fun onError(errorMessage: String, errorCode: String) {
                val level1List = CacheUtils.parseCacheArrayData(CATEGORY_LEVEL_1, CategoryLevelOneBean::class.java)
                if(level1List == null) {
                    callback.onError(errorMessage, errorCode)
                } else {
                    // The old list object is emptied before the parsed list replaces the field.
                    this@DeviceLevelCacheUseCase.level1List.clear()
                    this@DeviceLevelCacheUseCase.level1List = level1List as? ArrayList<CategoryLevelOneBean> ?: ArrayList()
                    callback.onSuccess(this@DeviceLevelCacheUseCase.level1List)
                }
            }

            override fun onSuccess(data: CategoryResultBean?) {
                // All four parts must be present; otherwise the caller gets an error with no
                // persistent fallback.
                if(data == null || data.level1List == null || data.defaultLevel2List == null || data.defaultWglist == null) {
                    callback.onError("data is null", "")
                    return
                }
                // Clearing and adding keeps the same list object that getMemoryCacheFirstData may
                // have returned.
                level1List.clear()
                level1List.addAll(data.level1List!!)
                CacheUtils.setCacheData(level1List, CATEGORY_LEVEL_1)
                // The default level-2 list belongs to the first level-1 entry, e.g. first code "X"
                // is stored as level2Map["X"] and key "category_level_2_X".
                if(level1List.size > 0) {
                    val levelCode = level1List[0].level1Code
                    level2Map[levelCode] = data!!.defaultLevel2List!!
                    CacheUtils.setCacheData(data.defaultLevel2List!!, CATEGORY_LEVEL_2 + levelCode)
                }
                val wgList = data.defaultWglist!!
                // A later entry of the same kind overwrites an earlier one. An entry with no link
                // modes counts as Wi-Fi. When no entry of a kind appears, the previous field value
                // stays.
                for(wgData in wgList) {
                    // the first link mode tells a wired gateway from a Wi-Fi one
                    if(wgData.linkModes.isNotEmpty() && wgData.linkModes[0].linkMode == CONFIG_LINK_MODE_WN) {
                        cableGateway = wgData
                    } else {
                        wifiGateway = wgData
                    }
                }
                // Each gateway is persisted only when a value is present.
                cableGateway?.let {
                    CacheUtils.setCacheData(it, CABLE_GATEWAY_TYPE_DATA)
                }
                wifiGateway?.let {
                    CacheUtils.setCacheData(it, WIFI_GATEWAY_TYPE_DATA)
                }
                callback.onSuccess(level1List)
            }
        })
    }

    companion object {
        private const val GATEWAY_CONFIGURE_INFO_DATA = "gateway_configure_info_data"
        private const val CABLE_GATEWAY_TYPE_DATA = "cable_gateway_type"
        private const val WIFI_GATEWAY_TYPE_DATA = "wifi_gateway_type"
        /**
         * Compared with an entry's first link mode to pick the wired gateway.
         */
        private const val CONFIG_LINK_MODE_WN = 8
        private const val CATEGORY_LEVEL_1 = "category_level_1"
        /**
         * The trailing underscore separates the prefix from the appended level code or detail key.
         */
        private const val CATEGORY_LEVEL_2 = "category_level_2_"
        private const val CATEGORY_LEVEL_3 = "category_level_3_"
    }

}
