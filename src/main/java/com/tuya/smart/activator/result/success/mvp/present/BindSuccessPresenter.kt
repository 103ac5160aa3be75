/*
 * Drives the screen shown after device pairing. It turns the paired and failed devices into
 * display rows, lets the user put each successful device in a room, and sends those choices to the
 * relation kit, reporting progress through BindSuccessContract.View. setDeviceList has to run
 * first, because it fills successDevIds and starts any needed mesh clients. updateRoomData then
 * builds roomMap, and updateDeviceToRoom reads roomMap to send one request per device. Devices
 * whose room binding failed are added to failDevList, which openPanelLogic checks before it opens
 * a single device's panel.
 */
package com.tuya.smart.activator.result.success.mvp.present

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.relation.api.TyActivatorRelationKit
import com.tuya.smart.activator.reslut.R
import com.tuya.smart.activator.result.success.bean.DevConfigFacadeBean
import com.tuya.smart.activator.result.success.bean.DeviceBaseBean
import com.tuya.smart.activator.result.success.bean.RoomBaseBean
import com.tuya.smart.activator.result.success.interfaces.ISuccessCallback
import com.tuya.smart.activator.result.success.mvp.contract.BindSuccessContract
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.api.MicroContext
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.ToastUtil
import java.util.concurrent.ConcurrentHashMap

class BindSuccessPresenter(
    private val mContext: Context,
    private val view: BindSuccessContract.View
) : BasePresenter(), BindSuccessContract.Present {

    /**
     * Room cache, filled on first use by getCacheRoomList; updateRoomData later edits its beans in
     * place.
     */
    private var roomList: List<RoomBaseBean>? = null
    /**
     * Ids of the devices passed to setDeviceList, each listed once; the list grows across calls
     * and is not cleared anywhere in this class.
     */
    private val successDevIds = ArrayList<String>()

    // 房间目前的数据
    private val roomMap = HashMap<String/*devId*/, Long/*roomId*/>()
    /**
     * Counts how many room-binding callbacks have returned in the current updateDeviceToRoom run;
     * it is reset to zero at the start of each run.
     */
    private var retCount = 0
    /**
     * Set to true when a failure row is added with the GUEST_NOT_SUPPORT_STRONG_BIND error code;
     * it is not reset anywhere in this class.
     */
    var notSupportStrongBind = false
    /**
     * Holds device ids recorded by checkConfigDevsToRoomResult after a room-binding failure;
     * openPanelLogic will not open a panel for these ids.
     */
    var failDevList = ArrayList<String>()

    /**
     * Set by a mesh status listener once an update reports online nodes, so later
     * checkMeshDeviceExist calls no longer start that client.
     */
    var hasBlueMeshOnline = false
    var hasSigMeshOnline = false

    /**
     * Reads the room list from the cache, so repeated calls reuse the rooms that were loaded
     * first. The rows are built before checkMeshDeviceExist runs.
     */
    override fun setDeviceList(
        deviceList: List<DeviceBean>,
        failureList: List<TyDeviceActiveLimitBean>
    ) {
        val roomList = getCacheRoomList()
        val devConfigList = transformDeviceData(deviceList, failureList)
        view.onUpdateDevList(roomList, devConfigList)
        checkMeshDeviceExist(deviceList)
    }

    /**
     * The callback runs only on success, where it receives the new name; on error the user sees a
     * toast and the callback is not called.
     */
    override fun renameTitle(devId: String, titleName: String, callback: ISuccessCallback) {
        TyActivatorDeviceCoreKit.newDeviceInstance(devId)
            .renameDevice(titleName, object : IResultCallback {
                override fun onError(errorCode: String, errorMessage: String) {
                    ToastUtil.shortToast(
                        mContext,
                        mContext.getString(R.string.fail) + " " + errorMessage
                    )
                }

                override fun onSuccess() {
                    callback.onSuccess(titleName)
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.success))
                }
            })
    }

    /**
     * Looks each device up in the core kit's data cache and ignores devices that are missing
     * there. Because of the else-if, a device flagged as both kinds counts only as Bluetooth mesh.
     */
    private fun checkMeshDeviceExist(deviceList: List<DeviceBean>) {
        var hasBlueMesh = false
        var hasSigMesh = false

        deviceList.forEach {
            val dev = TyActivatorDeviceCoreKit.getDataInstance().getDev(it.devId)
            if (dev != null) {
                if (dev.isBlueMesh) {
                    hasBlueMesh = true
                } else if (dev.isSigMesh) {
                    hasSigMesh = true
                }
            }
        }

        // Starts only the first cached SIG mesh, and its listener sets hasSigMeshOnline once any
        // node id is reported online.
        if (!hasSigMeshOnline && hasSigMesh) {
            // 已经配网成功的蓝牙mesh网关信息
            val sigmeshList = TyActivatorRelationKit.getRelation().getSigMeshDeviceListFromCache()
            if (sigmeshList.isNotEmpty()) {
                // 启动mesh的客户端
                TyActivatorDeviceCoreKit.getSigMeshClient().startClient(sigmeshList[0])
                // 创建网关实例
                TyActivatorDeviceCoreKit.newSigMeshDeviceInstance(sigmeshList[0].meshId)
                    .registerMeshDevListener(object : IMeshUpdateListener() {
                        override fun onStatusChanged(
                            onlines: MutableList<String>?,
                            offlines: MutableList<String>?,
                            fromGwId: String?
                        ) {
                            if (!onlines.isNullOrEmpty()) {
                                hasSigMeshOnline = true
                            }
                        }

                    })
            }
        }

        // Repeats the same steps for Bluetooth mesh, guarded by its own flag.
        if (!hasBlueMeshOnline && hasBlueMesh) {
            // 已经配网成功的蓝牙mesh网关信息
            val blueMeshBean =
                TyActivatorRelationKit.getRelation().getMeshDeviceListFromCache()
            if (blueMeshBean.isNotEmpty()) {
                // 启动mesh的客户端
                TyActivatorDeviceCoreKit.getBlueMeshClient().startClient(blueMeshBean[0])
                // 创建网关实例
                TyActivatorDeviceCoreKit.newBlueMeshDeviceInstance(blueMeshBean[0].meshId)
                    .registerMeshDevListener(object : IMeshUpdateListener() {
                        override fun onStatusChanged(
                            onlines: MutableList<String>?,
                            offlines: MutableList<String>?,
                            fromGwId: String?
                        ) {
                            if (!onlines.isNullOrEmpty()) {
                                hasBlueMeshOnline = true
                            }
                        }
                    })
            }
        }

    }

    /**
     * Opens a panel only when exactly one device succeeded and that device did not fail room
     * binding. For example, successDevIds [A] with an empty failDevList opens A's panel, while [A,
     * B] opens nothing. BindDeviceManager is torn down in every case.
     */
    fun openPanelLogic() {
        if (successDevIds.size == 1 && (failDevList.isEmpty() || (failDevList.isNotEmpty() && !failDevList.contains(
                successDevIds[0]
            )))
        ) {//只配网成功一个设备
            TuyaDeviceActivatorImpl.getInstance().openDevicePanel(successDevIds[0])
        }
        BindDeviceManager.getInstance().onDestroy()
    }

    /**
     * Adds the success rows first and the failure rows after them. The map keyed by devId keeps
     * only the first row for each id, so a failure that shares an id with a success is dropped.
     * For example, devices [A, A, B] and failures [B, C] give rows A, B and C, with C marked
     * failed, and add A and B to successDevIds.
     */
    private fun transformDeviceData(
        deviceList: List<DeviceBean>,
        failureList: List<TyDeviceActiveLimitBean>
    ): ArrayList<DevConfigFacadeBean> {
        val devConfigRespBeans = ArrayList<DevConfigFacadeBean>()
        // 重复devID的过滤
        val deviceConfigMap =
            ConcurrentHashMap<String, DevConfigFacadeBean?>()
        deviceList.run {
            for (deviceBean in deviceList) {
                if (!TextUtils.isEmpty(deviceBean.devId) && !deviceConfigMap.containsKey(
                        deviceBean.devId
                    )
                ) {
                    DevConfigFacadeBean().let {
                        it.devId = deviceBean.devId
                        it.iconUrl = deviceBean.iconUrl
                        it.name = deviceBean.name
                        it.devUUID = deviceBean.uuid
                        devConfigRespBeans.add(it)
                        deviceConfigMap[deviceBean.devId] = it
                    }
                }
                // Sits outside the empty-id check, so every device id is recorded once, even when
                // that device got no row.
                if (!successDevIds.contains(deviceBean.devId)) {
                    successDevIds.add(deviceBean.devId)
                }
            }
        }

        failureList.apply {
            for (tuyaDeviceActivatorBean in this) {
                if (!TextUtils.isEmpty(tuyaDeviceActivatorBean.id) && !deviceConfigMap.containsKey(
                        tuyaDeviceActivatorBean.id
                    )
                ) {
                    DevConfigFacadeBean().let {
                        it.name = tuyaDeviceActivatorBean.name
                        it.failStatus = tuyaDeviceActivatorBean.errorMsg
                        it.iconUrl = tuyaDeviceActivatorBean.iconUrl
                        it.devId = tuyaDeviceActivatorBean.id
                        it.errorCode = tuyaDeviceActivatorBean.errorCode
                        it.devUUID = tuyaDeviceActivatorBean.uuid
                        devConfigRespBeans.add(it)
                        deviceConfigMap[tuyaDeviceActivatorBean.id] = it

                    }
                    // Checked only for failures that were added as rows, so a duplicate id never
                    // sets the flag.
                    if (TextUtils.equals(
                            tuyaDeviceActivatorBean.errorCode,
                            "GUEST_NOT_SUPPORT_STRONG_BIND"
                        )
                    ) {
                        notSupportStrongBind = true
                    }
                }
            }
        }
        return devConfigRespBeans
    }

    /**
     * 更新房间列表
     */
    override fun updateRoomData(bean: DeviceBaseBean) {

        // roomMap holds the chosen room for each device. Checking a device sets its room, and
        // unchecking drops the device whatever room it had.
        val roomId = bean.roomId
        val devId = bean.devId
        val isChecked = bean.isChecked

        if (isChecked) {
            roomMap[devId] = roomId
        } else {
            if (roomMap.containsKey(devId)) {
                roomMap.remove(devId)
            }
        }

        // Edits the cached RoomBaseBean objects in place so that each device appears in at most
        // one room's deviceIdList. For example, checking D in room 2 while D is listed under room
        // 1 removes D from room 1 and adds it to room 2.
        val roomBeanList = getCacheRoomList()

        for (roomBean in roomBeanList) {
            val deviceIdList = roomBean.deviceIdList
            if (roomBean.roomId == roomId) {
                // A room with no list gets a new one only when a device is being added; unchecking
                // a device there changes nothing.
                if (deviceIdList == null) {
                    if (isChecked) {
                        val idList = ArrayList<String>()
                        idList.add(devId)
                        roomBean.deviceIdList = idList
                    }
                    continue
                }
                if (isChecked) {
                    if (!deviceIdList.contains(devId)) {
                        deviceIdList.add(devId)
                    }
                } else {
                    if (deviceIdList.contains(devId)) {
                        deviceIdList.remove(devId)
                    }
                }
            } else {
                if (deviceIdList != null && deviceIdList.contains(devId)) {
                    deviceIdList.remove(devId)
                }
            }
        }
        view.onUpdateRoomList(roomBeanList)
    }

    override fun isRoomMapEmpty(): Boolean {
        return roomMap.isEmpty()
    }

    /**
     * Sends one addDevice2SubRelation call for each roomMap entry, then waits for all of them by
     * comparing the completion count with roomMap.size. failCount is kept in an array so that the
     * callbacks can increment it.
     */
    override fun updateDeviceToRoom() {
        val failCount = intArrayOf(0)
        retCount = 0
        view.showButtonLoading(true)
        //多个设备绑定房间
        for ((devId, roomId) in roomMap) {
            TyActivatorRelationKit.getRelation().addDevice2SubRelation(
                roomId,
                devId,
                object : IResultCallback {
                    override fun onError(code: String, error: String) {
                        failCount[0]++
                        retCount++
                        if (retCount == roomMap.size) {
                            // The result check runs in whichever callback returns last, and devId
                            // is that callback's entry, whichever device it is.
                            checkConfigDevsToRoomResult(failCount[0], devId)
                        }
                    }

                    override fun onSuccess() {
                        retCount++
                        if (retCount == roomMap.size) {
                            checkConfigDevsToRoomResult(failCount[0], devId)
                        }
                    }
                })
        }
    }

    /**
     * Returns the presenter's own list rather than a copy, so any change the caller makes shows up
     * here too.
     */
    override fun getSuccessDevId(): ArrayList<String> {
        return successDevIds
    }

    /**
     * Turns off the loading state. If nothing failed, it finishes right away; otherwise it records
     * devId in failDevList and shows a dialog with the failure count, finishing only if the user
     * confirms.
     */
    private fun checkConfigDevsToRoomResult(failCount: Int, devId: String) {
        view.showButtonLoading(false)
        if (failCount == 0) {
            view.finishConfigDevsToRoom()
        } else {
            failDevList.add(devId)
            val string = mContext.getString(R.string.ty_config_dev_fialed_count)
            val text = String.format(string, failCount)
            // mContext must be an Activity at this point, or the cast throws ClassCastException.
            FamilyDialogUtils.showDefaultConfirmAndCancelDialog(
                mContext as Activity, mContext.getString(R.string.ty_simple_confirm_title),
                text, object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onConfirmClick() {
                        view.finishConfigDevsToRoom()
                    }

                    override fun onCancelClick() {
                    }
                })
        }
    }

    /**
     * Loads the rooms only once; an empty result is cached as well, so the load is not retried.
     */
    private fun getCacheRoomList(): List<RoomBaseBean> {
        if (roomList == null) {
            roomList = getRoomList()
        }
        return roomList!!
    }

    /**
     * Returns an empty list when the is_support_home_manager flag is off, when the relation kit
     * has no sub-relation list, or when any exception is thrown. Otherwise it copies each
     * sub-relation's id and name into a RoomBaseBean.
     */
    private fun getRoomList(): List<RoomBaseBean> {
        return try{
            val isSupportHomeManager =
                MicroContext.getApplication().resources.getBoolean(R.bool.is_support_home_manager)
            if (!isSupportHomeManager) {
                return ArrayList()
            }
            val list = TyActivatorRelationKit.getRelation().getSubRelationList()?: return ArrayList()
            list.map {
                val roomBaseBean = RoomBaseBean()
                roomBaseBean.roomId = it.id
                roomBaseBean.roomName = it.name
                roomBaseBean
            }.toList()}catch (e:Exception){
            ArrayList()
        }

    }

}
