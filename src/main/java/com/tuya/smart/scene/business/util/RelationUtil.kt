/*
 * Gives the scene module one shared place to read the current home (relation), its rooms and
 * devices, admin rights and the signed-in user, and to follow home switches as a flow. Services
 * and plugins are looked up lazily and may be null, so most getters return null, 0, 0.0, false or
 * an empty collection when one is absent. Most home getters build a fresh home instance from
 * getCurrentRelationId on each call. A shared StateFlow holds the (id, name) pair: the first call
 * to either flow getter seeds it and registers an observer that keeps it updated. getDeviceHelpUrl
 * turns a callback-based config request into a suspending call.
 */
package com.tuya.smart.scene.business.util

import android.app.Activity
import android.content.Context
import android.view.View
import com.tuya.sdk.core.PluginManager
import com.tuya.sdk.user.api.ITuyaUserAggregationPlugin
import com.tuya.smart.android.user.api.ICommonConfigCallback
import com.tuya.smart.android.user.bean.CommonConfigBean
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.commonbiz.relation.api.AbsRelationService
import com.tuya.smart.commonbiz.relation.api.bean.RelationBean
import com.tuya.smart.commonbiz.relation.api.observer.OnRelationChangeObserver
import com.tuya.smart.family.api.AbsFamilyBusinessService
import com.tuya.smart.familylist.api.AbsFamilyListService
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.interior.api.ITuyaHomePlugin
import com.tuya.smart.interior.api.ITuyaUserPlugin
import com.tuya.smart.scene.business.R
import com.tuya.smart.scene.ext.api.SceneExtProviderManager
import com.tuya.smart.scene.model.constant.DeviceChooseType
import com.tuya.smart.scene.model.constant.DeviceType
import com.tuya.smart.scene.model.device.DeviceChooseItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object RelationUtil {


    /**
     * Resolved on first access only; callers reach these through safe calls or after a null check,
     * so a missing service gives a default value instead of a failure.
     */
    private val relationService by lazy {
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
    }

    private val familyListService by lazy {
        MicroContext.findServiceByInterface(AbsFamilyListService::class.java.name) as AbsFamilyListService?
    }


    private val familyBusinessService by lazy {
        MicroServiceManager.getInstance()
            .findServiceByInterface<AbsFamilyBusinessService>(AbsFamilyBusinessService::class.java.name)
    }

    val toolBarFamilyService by lazy {
        MicroServiceManager.getInstance()
            .findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
    }
    private val userAggregationPlugin by lazy {
        PluginManager.service(ITuyaUserAggregationPlugin::class.java)
    }

    private val userPlugin by lazy {
        PluginManager.service(ITuyaUserPlugin::class.java)
    }

    private val homePlugin by lazy {
        PluginManager.service(ITuyaHomePlugin::class.java)
    }

    /**
     * Holds the observer most recently created by registerRelationShift; unregisterRelationShift
     * removes whatever instance is stored here.
     */
    private var relationChangeCallback: OnRelationChangeObserver? = null

    var isFirst = true

    /**
     * Starts at (-1, "") until seeded; both getters return views of this same flow, so every
     * collector sees the same updates.
     */
    var flow = MutableStateFlow<Pair<Long, String?>>(Pair(-1L, ""))

    @Synchronized
    fun getRelationPair(): Flow<Pair<Long, String?>> {
        if (isFirst) {
            isFirst = false
            flow.value = Pair(
                getCurrentRelationId(), getRelationName()
            )
            registerRelationShift()
        }
        return flow
    }

    @Synchronized
    fun getRelationId(): Flow<Long> {
        if (isFirst) {
            isFirst = false
            flow.value = Pair(
                getCurrentRelationId(), getRelationName()
            )
            registerRelationShift()
        }
        // Only the id is forwarded, but each new pair still emits: a rename from (5, "A") to (5,
        // "B") emits 5 a second time.
        return flow.map { it.first }
    }

    /**
     * 展示家庭切换菜单
     */
    fun showFamilyList(context: Activity, anchorView: View) {
        familyListService?.show(context, anchorView)
    }

    fun getCurrentRelationId(): Long {


        // The scene family provider's home id wins; otherwise relationService.currentGid, and 0
        // when neither exists, which isAdmin and hasAdminPermission treat as having no home.
        return SceneExtProviderManager.getInstance()
            .sceneFamilyProvider?.currentHomeId ?: (relationService?.currentGid ?: 0)
    }


    fun getRelationName(): String? {
        return relationService?.currentName
    }


    fun isAdmin(): Boolean {
        // An id of 0 short-circuits before any home instance is built; a missing home bean or
        // admin flag counts as not admin.
        return getCurrentRelationId() != 0L && homePlugin?.newHomeInstance(getCurrentRelationId())?.homeBean?.isAdmin == true
    }

    fun getHomeBean(): HomeBean? {
        return homePlugin?.newHomeInstance(getCurrentRelationId())?.homeBean
    }

    fun getHomeLat(): Double {
        // Latitude and longitude fall back to 0.0 when the plugin, home or bean is missing, so
        // callers cannot tell a missing value from a real 0.0.
        return homePlugin?.newHomeInstance(getCurrentRelationId())?.homeBean?.lat ?: 0.0
    }

    fun getHomeLon(): Double {
        return homePlugin?.newHomeInstance(getCurrentRelationId())?.homeBean?.lon ?: 0.0
    }

    fun getHomeName(): String? {
        return homePlugin?.newHomeInstance(getCurrentRelationId())?.homeBean?.name
    }

    fun getUserHeadPic(): String? {
        return userPlugin?.userInstance?.user?.headPic
    }

    fun getUser(): User? {
        return userPlugin?.userInstance?.user
    }

    fun getHomeDeviceRooms(deviceChooseType: DeviceChooseType): Map<RoomData, List<DeviceChooseItem>> {
        // Builds a map from room to devices, newest time first, each wrapped as a COMMON_DEVICE of
        // the requested choose type; it is empty when the service or room list is null.
        return toolBarFamilyService
            ?.currentHomeRoomList
            ?.associate { room ->
                RoomData(room.roomId, room.name) to room.deviceList.sortedByDescending { it.time }
                    .map {
                        DeviceChooseItem(
                            deviceChooseType,
                            it.name,
                            it.devId,
                            it.iconUrl,
                            deviceType = DeviceType.COMMON_DEVICE
                        )
                    }
            } ?: emptyMap()
    }

    /**
     * 根据设备id获取到对应的房间名
     */
    fun queryRoomNameByDevice(deviceId: String): List<String> {
        // An unknown device id or a missing home instance yields an empty list rather than null.
        val device = DeviceUtil.getDevice(deviceId)
        val roomNames = ArrayList<String>()
        if (null != device) {
            homePlugin?.newHomeInstance(getCurrentRelationId())?.queryRoomInfoByDevice(
                listOf(device)
            )?.forEach { room ->
                roomNames.add(room.name)
            }
        }
        return roomNames
    }

    fun getHomeDeviceGroupRooms(): Map<RoomData, MutableList<DeviceChooseItem>> {
        return toolBarFamilyService
            ?.currentHomeRoomList
            ?.associate { room ->
                val deviceList = arrayListOf<DeviceChooseItem>()
                // Devices are added before groups, and each part is sorted by time descending on
                // its own, so the newest group still follows the oldest device.
                deviceList.addAll(room.deviceList.sortedByDescending { device -> device.time }.map {
                    DeviceChooseItem(
                        DeviceChooseType.DEVICE_CHOOSE_ACTION,
                        it.name,
                        it.devId,
                        it.iconUrl,
                        deviceType = DeviceType.COMMON_DEVICE
                    )
                })
                deviceList.addAll(room.groupList.sortedByDescending { it.time }.map {
                    DeviceChooseItem(
                        DeviceChooseType.DEVICE_CHOOSE_ACTION,
                        it.name,
                        it.id.toString(),
                        it.iconUrl,
                        deviceType = DeviceType.GROUP_DEVICE
                    )
                })
                RoomData(room.roomId, room.name) to deviceList
            } ?: emptyMap()
    }


    fun isHomeInfoCompleted(homeBean: HomeBean?): Boolean {
        if (homeBean == null) {
            return false
        }
        // When a default family logic is available, its answer is final and the default-name check
        // below is skipped; obtainDefaultFamilyLogic is called once for the check and again for
        // the use.
        if (familyBusinessService != null &&
            familyBusinessService!!.obtainDefaultFamilyLogic(MicroContext.getApplication()) != null
        ) {
            val defaultFamilyLogic = familyBusinessService!!.obtainDefaultFamilyLogic(MicroContext.getApplication())
            return defaultFamilyLogic?.isHomeInfoCompleted(homeBean) == true
        }
        // 默认名称且没有房间的家庭视为信息不完整
        if (MicroContext.getApplication().resources.getString(R.string.ty_home_default_home_name) == homeBean.name &&
            homeBean.rooms.isNullOrEmpty()
        ) {
            return false
        }
        return true
    }

    fun isLogin(): Boolean {
        return userAggregationPlugin?.userCoreManager?.isLogin == true
    }

    fun getUserMobile(): String? {
        return userAggregationPlugin?.userCoreManager?.user?.mobile
    }


    fun registerRelationShift() {
        // Each call builds a new observer and overwrites relationChangeCallback; the old observer
        // stays registered with relationService.
        relationChangeCallback = object : OnRelationChangeObserver {
            override fun onRelationShift(gid: Long, name: String?) {
                // A null name is stored as "" so collectors always see a non-null name after a
                // switch.
                flow.value = Pair(gid, name ?: "")
            }

            override fun onCurrentRelationRemoved(
                gid: Long,
                name: String?,
                byCurrentUser: Boolean
            ) {
            }

            override fun onCurrentRelationNameChanged(name: String?) {
                // The id is re-read here because a rename callback carries only the name.
                flow.value = Pair(getCurrentRelationId(), name ?: "")
            }

            override fun onNotifyAvailableRelationsChanged(
                relationList: MutableList<RelationBean>?,
                current: RelationBean?
            ) {

            }

            // Resets to id 0 with an empty name, matching the "no home" value of getCurrentRelationId.
            override fun onNotifyNoneRelation(whenRemoved: Boolean) {
                flow.value = Pair(0L, "")

            }
        }
        relationService?.registerRelationShiftObserver(relationChangeCallback)
    }

    fun unregisterRelationShift() {
        relationService?.unregisterRelationShiftObserver(relationChangeCallback)
    }

    /**
     * 检测是否有管理员权限,不是管理员给出弹窗提示，返回false
     */
    fun hasAdminPermission(context: Context): Boolean {
        // The dialog shows when there is no home or the user is not an admin; the result
        // re-evaluates isAdmin, so for id 0 the dialog appears and false is returned.
        if (getCurrentRelationId() == 0L || !isAdmin()) {
            val title = context.getString(R.string.ty_contact_manager)
            UIUtil.showTintDialog(
                context,
                title,
                context.getString(R.string.ty_member_not_operate),
                R.string.got_it
            )
        }
        return isAdmin()
    }


    suspend fun getDeviceHelpUrl(): String {
        // Bridges the callback API with suspendCoroutine: onSuccess resumes with the bean,
        // possibly null, and onError throws an Exception carrying errorMessage into the caller.
        suspend fun getUserCommonConfigBean(): CommonConfigBean? {
            return suspendCoroutine { continuation ->
                val callback = object : ICommonConfigCallback {
                    override fun onSuccess(result: CommonConfigBean?) {
                        continuation.resume(result)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        continuation.resumeWithException(
                            Exception(
                                errorMessage
                            )
                        )
                    }

                }
                userPlugin?.userInstance?.getCommonServices(callback)
            }
        }

        val bean = getUserCommonConfigBean()
        // A null bean or an unset help field both become "".
        return bean?.ty_scene_device_help ?: ""
    }
}
