/*
 * Builds the list of cameras for a multi-camera grid panel and sends user actions to the camera
 * that has focus. On construction it loads cameras on an io thread, then posts message 3104 to the
 * handler. Cameras come either from the cached home, keeping category "sp" devices after filtering
 * some sub devices, or from a given list of gateway sub device ids. The display list is padded
 * with blank entries so its length is a multiple of the page size, then reordered page by page
 * with the layout from CameraMultiUtil. Results of camera calls and events from the SDK event bus
 * come back as handler messages, and onDestroy must be called to unregister, destroy cameras and
 * cancel the load.
 */
package com.tuya.smart.ipc.camera.multipanel.model

import android.content.Context
import android.text.TextUtils
import com.tuya.sdk.core.PluginManager
import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.camera.base.HomeDataManagerUtil
import com.tuya.smart.camera.base.utils.FamilyManagerUtils
import com.tuya.smart.camera.base.utils.MessageUtil
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.camera.utils.event.CameraNotifyEvent
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.bean.RoomBean
import com.tuya.smart.interior.api.ITuyaDevicePlugin
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera
import com.tuya.smart.ipc.camera.multipanel.utils.CameraMultiUtil
import com.tuya.smart.sdk.bean.DeviceBean
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Registers itself on the event bus during construction, so onEventMainThread can run as soon as
 * the object exists, before the camera list has loaded.
 */
class CameraMutliPanelModel(
    ctx: Context?,
    homeId: Long,
    subDeviceIds: List<String?>?,
    devId: String?,
    handler: SafeHandler?
) : BaseModel(ctx, handler), IMutliPanelModel, CameraNotifyEvent {
    /**
     * Null means no room filter, so updateRoomBean shows every camera.
     */
    private var curRoomBean //当前房间信息
            : RoomBean? = null
    /**
     * Index into mMultiCameraList of the focused entry, counted after padding and grid sorting;
     * setFocusMutliCamera copies its old value into lastPosition.
     */
    private var currentPosition = 0
    /**
     * Device id to focus when the list is rebuilt; when null, the first entry gets focus.
     */
    private var mDevId //可以为空
            : String? = null
    /**
     * Camera that recording, mute, snapshot, talk, PTZ and focus calls act on; its isFocused flag
     * is set while it holds focus.
     */
    private var mCurrentFocusCameraDevice: MutilCamera? = null
    //所有的摄像机列表
    private var mMultiAllList = mutableListOf<MutilCamera>()
    //页面上展示的摄像机list,包含了空节点
    private var mMultiCameraList = mutableListOf<MutilCamera>()
    //空节点列表,移除和恢复空节点时使用
    private var mreNewMultiCameraList = mutableListOf<MutilCamera>()
    //当前显示预览界面的摄像机list
    private var mPreviewCameraList = mutableListOf<MutilCamera>()
    /**
     * Zero means the current home, resolved in initCameraList.
     */
    private var mHomeId: Long = 0
    private var mHomeBean: HomeBean? = null
    /**
     * Set by initCameraList: true when sub device ids were given, which changes how
     * updateCameraList picks focus.
     */
    var isIPCGateWay = false
        private set
    private var mSubDeviceIds //可以为空
            : List<String?>? = null
    /**
     * Holds the load subscription so onDestroy can cancel it.
     */
    private val mCompositeDisposable = CompositeDisposable()
    //填满一屏需要的个数
    private var totalSize = 1
    //布局转换使用的几列
    private var columnNumb = 1
    /**
     * After setGridConfig, totalSize equals rowNumb times columnNumb.
     */
    private var rowNumb = 1
    /**
     * Focus index held before the last setFocusMutliCamera call.
     */
    private var lastPosition = 0

    init {
        mSubDeviceIds = subDeviceIds
        mDevId = devId
        mHomeId = homeId
        TuyaSmartSdk.getEventBus().register(this)
        // initData only schedules the load on the io scheduler and returns, so the list is still
        // empty when the constructor finishes.
        initData()
        // These keep a one-camera page, a 1x1 grid, until setGridConfig changes it.
        totalSize = 1
        columnNumb = 1
        rowNumb = 1
    }

    /**
     * 请求设备信息
     */
    fun initData() {
        val initDataObservable: Observable<String> = Observable.create(
            ObservableOnSubscribe<String> { emitter ->
                try {
                    // If initCameraList throws, the stack trace is printed and nothing is emitted,
                    // so message 3104 is not sent for this load.
                    initCameraList()
                    emitter.onNext("init data Success")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        )
        // The emitter never calls onComplete, so this subscription ends only when
        // mCompositeDisposable is disposed.
        val initDataUi = initDataObservable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<String?> {
                    mHandler.sendEmptyMessage(3104)
                }
            )
        mCompositeDisposable.add(initDataUi)
    }

    override val cameraList: List<MutilCamera> get() {
        // Returns the field itself, which setGridConfig and getExistCameraMultiDevices change in
        // place and updateRoomBean replaces.
        return mMultiCameraList
    }

    /**
     * Entry i belongs to page i / totalSize + 1, so pages are 1-based: with totalSize 4 and page
     * 2, indices 4 to 7 are kept. Every kept entry, blanks included, gets its P2P listener
     * registered.
     */
    override fun updateCurrentPageCameraList(page: Int, totalSize: Int) {
        mPreviewCameraList.clear()
        val size = mMultiCameraList.size
        for (i in 0 until size) {
            if (i / totalSize + 1 == page) {
                val mutilCamera = mMultiCameraList[i]
                mutilCamera.registerOnP2pCameraListener()
                mPreviewCameraList.add(mutilCamera)
            }
        }
    }

    /**
     * page is not used; the cameras deinitialized are those chosen by the last
     * updateCurrentPageCameraList call.
     */
    override fun disconnectCurrentPageCamera(page: Int) {
        val size = mPreviewCameraList.size
        for (i in 0 until size) {
            mPreviewCameraList[i].deinit()
        }
    }

    override fun stopWhenScroll(page: Int) {
        val size = mPreviewCameraList.size
        for (i in 0 until size) {
            mPreviewCameraList[i].stopWhenScroll()
        }
    }

    /**
     * Only moves currentPosition; it leaves isFocused and lastPosition alone. A null position
     * throws.
     */
    override fun changeLastFocusMultiCamera(position: Int?) {
        currentPosition = position!!
    }

    /**
     * Null shows every camera; otherwise the room's devices are kept in the room's order, and only
     * those already in mMultiAllList, so room devices that are not cameras are skipped.
     */
    fun updateRoomBean(roomBean: RoomBean?) {
        curRoomBean = roomBean
        val newList: MutableList<MutilCamera> = ArrayList()
        if (roomBean == null) {
            newList.addAll(mMultiAllList)
        } else {
            val devices = roomBean.deviceList
            devices?.let {
                for (deviceBean in it) {
                    val multiCamera = getCameraBean(deviceBean)
                    multiCamera?.let {
                        newList.add(multiCamera)
                    }
                }
            }
        }
        // A new list is passed, so the blanks that updateCameraList appends never reach
        // mMultiAllList.
        updateCameraList(newList)
        mHandler.sendEmptyMessage(3104)
    }

    /**
     * Linear match on devId with TextUtils.equals, which treats two nulls as equal. It returns the
     * shared instance from mMultiAllList, so per-camera state such as isRecording carries over
     * between rooms.
     */
    private fun getCameraBean(dev: DeviceBean?): MutilCamera? {
        val size = mMultiAllList.size
        for (i in 0 until size) {
            if (TextUtils.equals(mMultiAllList[i].deviceBean?.devId, dev?.devId)) {
                return mMultiAllList[i]
            }
        }
        return null
    }

    val homeBean: HomeBean? get() {
        return mHomeBean
    }

    val roomBean: RoomBean? get() {
        return curRoomBean
    }

    /**
     * 初始化展示的列表
     */
    private fun initCameraList(): List<MutilCamera?>? {
        if (mSubDeviceIds == null || mSubDeviceIds!!.size == 0) {
            isIPCGateWay = false
            if (mHomeId == 0L) {
                //取当前家庭
                mHomeId = FamilyManagerUtils.getCurrentHomeId()
            }
            //从缓存中获取设备信息
            val iTuyaHomeDataManager = HomeDataManagerUtil.getDataInstance()
            // A missing home bean leaves devList null, so no cameras are built.
            mHomeBean = iTuyaHomeDataManager?.getHomeBean(mHomeId)
            val devList = mHomeBean?.deviceList
            //过滤需要过滤的设备
            val result = devList?.filter {
                deviceFilter(it)
            }
            result?.let {
                // Filtered devices are removed from the list the home bean returns, before the
                // category check.
                devList.removeAll(result)
            }
            if (devList != null && devList.size > 0) {
                val length = devList.size
                for (i in 0 until length) {
                    val deviceBean: DeviceBean = devList[i] ?: continue
                    //不是camera 设备
                    val category = deviceBean.productBean?.category
                    if ("sp" != category) continue
                    val multiCamera = MutilCamera()
                    multiCamera.deviceBean = deviceBean
                    // channelId is the index in devList after removal, so skipped non-camera
                    // devices still use up numbers: with devices [light, camera] the camera gets
                    // channel 1.
                    multiCamera.channelId = i
                    mMultiAllList.add(multiCamera)
                }
            }
            // An empty result returns before updateCameraList, so the display list stays empty and
            // no focus is set.
            if (mMultiAllList.size == 0) {
                return mMultiAllList
            }
            // Sorted by MutilCamera's own ordering before display positions are assigned.
            mMultiAllList.sort()
        } else {
            isIPCGateWay = true
            for (i in mSubDeviceIds!!.indices) {
                val subDeviceBean =
                    TuyaIPCSdk.getHomeProxy()?.dataInstance?.getDeviceBean(
                        mSubDeviceIds!![i]
                    )
                // subDeviceBean is null when the proxy or its data instance is missing; the entry
                // is still added, so channelId always equals the id's index in mSubDeviceIds.
                val nvrCamera = MutilCamera()
                nvrCamera.deviceBean = subDeviceBean
                nvrCamera.channelId = i
                mMultiAllList.add(nvrCamera)
            }
            if (mMultiAllList.size == 0) {
                return mMultiAllList
            }
        }
        //在预览时更新List并初始化状态
        updateCameraList(ArrayList(mMultiAllList))
        return mMultiCameraList
    }

    /**
     * Replaces the display list, pads it, numbers and unfocuses every entry, grid sorts it, then
     * picks the focused camera.
     */
    private fun updateCameraList(cameraList: MutableList<MutilCamera>) {
        //刷新预览列表
        mMultiCameraList = cameraList

        //在预览时更新List并初始化状态
        mMultiCameraList.addAll(vacancyDeviceList())
        // originPosition records the unsorted order 0..n-1 with blanks last;
        // sortMultiCameraShow(true) uses it to undo the grid ordering.
        var i = 0
        val size = mMultiCameraList.size
        while (i < size) {
            mMultiCameraList[i].originPosition = i
            mMultiCameraList[i].isFocused = false
            i++
        }
        sortMultiCameraShow(false)
        //网关类型需要特殊场景下特殊初始化 默认SubCamera中第一个
        if (isIPCGateWay) {
            // No camera gets focus when the gateway list is empty. initCameraList returns early in that
            // case, but updateRoomBean can still get here with an empty list.
            mCurrentFocusCameraDevice = mMultiCameraList.getOrNull(0)
            currentPosition = 0
        } else {
            if (mMultiCameraList.size > 0) {
                //在多路摄像机列表画面，默认显示当前focus的摄像机
                for (i in 0 until mMultiCameraList.size) {
                    // mDevId is checked inside the loop, so a null id focuses index 0 at once
                    // without changing currentPosition. When no entry matches mDevId, the focused
                    // camera and currentPosition keep their previous values.
                    if (mDevId == null) {
                        mCurrentFocusCameraDevice = mMultiCameraList[0]
                        break
                    } else if (mDevId == mMultiCameraList[i].devId) {
                        mCurrentFocusCameraDevice = mMultiCameraList[i]
                        currentPosition = i
                        break
                    }
                }
            } else {
                mCurrentFocusCameraDevice = null
            }
        }
        //标记当前选中的摄像机
        if (mCurrentFocusCameraDevice != null) {
            // isFocused was cleared on every entry above, so only this one is marked.
            mCurrentFocusCameraDevice!!.isFocused = true
        }
    }

    /**
     * 空的Item
     */
    private fun vacancyDeviceList(): MutableList<MutilCamera> {
        //移除和恢复空节点依赖于这个列表
        mreNewMultiCameraList.clear()
        // Example: totalSize 4 and 6 entries give 6 % 4 = 2 and a remainder of 2, so two blanks
        // pad the list to 8. Eight entries give a remainder of 4, which equals totalSize, so none
        // are added; an empty list also gets none. Callers must assign or trim mMultiCameraList
        // first.
        val remainder = totalSize - mMultiCameraList.size % totalSize
        if (remainder != totalSize) {
            for (j in 1..remainder) {
                val cameraP2P = MutilCamera()
                // Every blank gets the same desplayOrder, the count of entries before padding.
                cameraP2P.desplayOrder = mMultiCameraList.size
                cameraP2P.isInvalid = true
                mreNewMultiCameraList.add(cameraP2P)
            }
        }
        return mreNewMultiCameraList
    }

    /**
     * 设备Filter
     */
    private fun deviceFilter(dev: DeviceBean): Boolean {
        // Returns true for devices to drop: infrared sub devices and IPC sub devices, unless their
        // parent's product allows listing them.
        if (dev.isInfraredSubDev && !isSubDevAttrSupportShow(dev)) {
            return true
        }
        return isIPCSubDevice(dev) && !isSubDevAttrSupportShow(dev)
    }

    /**
     * 是否支持展示
     */
    private fun isSubDevAttrSupportShow(dev: DeviceBean): Boolean {
        val panelServer = PluginManager.service(
            ITuyaDevicePlugin::class.java
        )
        val meshId = dev.meshId
        // The parent is found through meshId; an empty meshId skips the lookup, and the device
        // counts as not shown.
        return if (!TextUtils.isEmpty(meshId)) {
            val parentDev: DeviceBean? = panelServer?.dataInstance?.getDeviceBean(meshId)
            parentDev != null && parentDev.productBean != null && parentDev.productBean.isInfraredSubDevDisplayInList
        } else {
            false
        }
    }

    /**
     * 是否为ipc网关下的子设备
     */
    private fun isIPCSubDevice(dev: DeviceBean): Boolean {
        // A camera-category device with a non-empty parentId.
        return if (dev.productBean.category == "sp" && !TextUtils.isEmpty(dev.parentId)) {
            true
        } else {
            false
        }
    }

    /*
        多摄像机排序
     */
    private fun sortMultiCameraShow(isFullScrren: Boolean) {
        // First restores the originPosition order, so repeated calls start from the same base.
        if (mMultiCameraList.size > 1) {
            mMultiCameraList.sortBy { it.originPosition }
        }

        if (!isFullScrren) {
            // Callers pad the list first, so size / totalSize counts every page.
            val page = mMultiCameraList.size / totalSize
            for (i in 1..(page)) {
                val order = CameraMultiUtil.list(rowNumb, columnNumb)
                for (j in order.indices) {
                    // Entry j of page i moves to the page start plus order[j]: with totalSize 4,
                    // page 2 starts at 4, so order[j] of 2 gives position 6. The final sort by
                    // position puts entries in that layout order.
                    mMultiCameraList[(i - 1) * totalSize + j].position =
                        (i - 1) * totalSize + order[j]
                }
            }
            if (mMultiCameraList.size > 1) {
                mMultiCameraList.sortBy { it.position }
            }
        }
    }

    /**
     * Returns an empty string, not null, for a null or out-of-range position; getCameraDeviceId
     * returns null instead.
     */
    override fun getMutliDeviceId(position: Int?): String? {
        return if (position != null && mMultiCameraList.size > position && position >= 0) {
            mMultiCameraList[position].devId
        } else ""
    }

    override val currentCameraDeviceName: String get() {
        return mCurrentFocusCameraDevice?.deviceBean?.name!!
    }

    override val currentCameraDevice: MutilCamera? get() {
        return mCurrentFocusCameraDevice
    }

    /**
     * Ceiling division: 6 entries at 4 per page give 2 pages, 8 give 2, and none give 0.
     */
    override val viewPageCount: Int get() {
        return if (mMultiCameraList.size % totalSize == 0) {
            mMultiCameraList.size / totalSize
        } else {
            mMultiCameraList.size / totalSize + 1
        }
    }

    override val lastFocusPostion: Int get() {
        return lastPosition
    }

    override val currentFocusPostion: Int get() {
        return currentPosition
    }
    

    /**
     * viewType 2 restores originPosition order and drops the blanks, leaving only real cameras.
     * Any other value appends the blanks from the last vacancyDeviceList call and reapplies the
     * grid layout. Both change mMultiCameraList in place and return it.
     */
    override fun getExistCameraMultiDevices(viewType: Int): List<MutilCamera> {
        if (viewType == 2) {
            //移除空设备
            sortMultiCameraShow(true)
            mMultiCameraList.removeAll(mreNewMultiCameraList)
        } else {
            //恢复空设备
            mMultiCameraList.addAll(mreNewMultiCameraList)
            sortMultiCameraShow(false)
        }
        return mMultiCameraList
    }

    /**
     * 设置当前选中的摄像机
     */
    override fun setFocusMutliCamera(position: Int?) {
        // The old camera's flag is cleared before the range check. An out-of-range position still
        // updates currentPosition but keeps the old camera as the focused device, unflagged. A
        // null position throws.
        lastPosition = currentPosition
        currentPosition = position!!
        mCurrentFocusCameraDevice?.isFocused = false
        if (position < mMultiCameraList.size && position >= 0) {
            mCurrentFocusCameraDevice = mMultiCameraList[position]
            mCurrentFocusCameraDevice?.isFocused = true
        }
    }

    override val isRecording: Boolean? get() {
        return mCurrentFocusCameraDevice?.isRecording
    }

    /**
     * Acts only while the focused camera reports recording; success and failure both clear
     * isRecording. With isCallback, message 2020 carries arg 0 and data on success, or arg 1 on
     * failure.
     */
    override fun stopRecordLocalMp4(isCallback: Boolean) {
        val isRecording = mCurrentFocusCameraDevice?.isRecording
        if (isRecording == true) {
            mCurrentFocusCameraDevice?.cameraP2P?.stopRecordLocalMp4(object : OperationDelegateCallBack {

                override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                    mCurrentFocusCameraDevice?.isRecording = false
                    if (isCallback) {
                        mHandler.sendMessage(
                            MessageUtil.getMessage(
                                2020,
                                0,
                                data
                            )
                        )
                    }
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    mCurrentFocusCameraDevice?.isRecording = false
                    if (isCallback) {
                        mHandler.sendMessage(
                            MessageUtil.getMessage(
                                2020,
                                1
                            )
                        )
                    }
                }
            })
        }
    }

    /**
     * The callbacks set isRecording on whichever camera has focus when they run; message 2019
     * follows success and 2018 follows failure.
     */
    override fun startRecordLocalMp4(videoPath: String) {
        var mRecordTime = System.currentTimeMillis()
        mCurrentFocusCameraDevice?.cameraP2P?.startRecordLocalMp4(
            videoPath,
            mContext,
            object : OperationDelegateCallBack {

                override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                    mCurrentFocusCameraDevice?.isRecording = true
                    mHandler.sendEmptyMessage(2019)
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    mCurrentFocusCameraDevice?.isRecording = false
                    mHandler.sendEmptyMessage(2018)
                }
            })
    }

    override fun setMute() {
        // Toggles: a current value of 1 requests 0, and any other value, null included, requests
        // 1.
        var mute = if (mCurrentFocusCameraDevice?.muteValue == 1) 0 else 1
        mCurrentFocusCameraDevice?.cameraP2P?.setMute(
            ICameraP2P.PLAYMODE.LIVE,
            mute,
            object : OperationDelegateCallBack {

                override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                    // The stored value comes from the reply data, not from the request; message
                    // 2024 carries arg 0 and that value.
                    mute = Integer.valueOf(data)
                    mCurrentFocusCameraDevice?.muteValue = mute
                    mHandler.sendMessage(MessageUtil.getMessage(2024, 0, mute))
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    mHandler.sendMessage(MessageUtil.getMessage(2024, 1))
                }
            })

    }

    override fun setMute(playmode: ICameraP2P.PLAYMODE?, mute: Int?) {
        // A null mute sends nothing.
        mute?.let {
            mCurrentFocusCameraDevice?.cameraP2P?.setMute(
                playmode, mute,
                object : OperationDelegateCallBack {

                    override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                        val mute = Integer.valueOf(data)
                        mCurrentFocusCameraDevice?.muteValue = mute
                        mHandler.sendMessage(MessageUtil.getMessage(2024, 0, mute))
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        mHandler.sendMessage(MessageUtil.getMessage(2024, 1))
                    }
                })
        }
    }

    override val mute: Int? get() {
        return mCurrentFocusCameraDevice?.muteValue
    }

    /**
     * 拍照
     */
    override fun snapshot() {
        // The path is derived from the focused camera's devId; message 2017 carries arg 0 and data
        // on success, or arg 1 on failure.
        val photoPath: String? =
            IPCCameraUtils.recordSnapshotPath(mCurrentFocusCameraDevice?.devId)
        mCurrentFocusCameraDevice?.cameraP2P?.snapshot(
            photoPath,
            mContext,
            ICameraP2P.PLAYMODE.LIVE,
            object : OperationDelegateCallBack {

                override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                    mHandler.sendMessage(
                        MessageUtil.getMessage(
                            2017,
                            0,
                            data
                        )
                    )
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    mHandler.sendMessage(MessageUtil.getMessage(2017, 1))
                }
            })
    }

    /**
     * Message 2022 follows success and 2021 follows failure.
     */
    override fun startTalk() {
        mCurrentFocusCameraDevice?.cameraP2P?.startAudioTalk(object : OperationDelegateCallBack {

            override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                mHandler.sendEmptyMessage(2022)
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                mHandler.sendEmptyMessage(2021)
            }
        })
    }

    override val isTalking: Boolean? get() {
        return mCurrentFocusCameraDevice?.cameraP2P?.isTalking
    }

    /**
     * Sends 2023 on success; failure sends 2021, as startTalk does. With isCallback false, nothing
     * is sent.
     */
    override fun stopTalk(isCallback: Boolean) {
        mCurrentFocusCameraDevice?.cameraP2P?.stopAudioTalk(object : OperationDelegateCallBack {

            override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                if (isCallback) {
                    mHandler.sendEmptyMessage(2023)
                }
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                if (isCallback) {
                    mHandler.sendEmptyMessage(2021)
                }
            }
        })
    }

    /**
     * PTZ and focus calls are ignored when no camera has focus.
     */
    override fun startPtz(direction: PTZDirection) {
        mCurrentFocusCameraDevice?.startPtz(direction)
    }

    override fun stopPtz() {
        mCurrentFocusCameraDevice?.stopPtz()
    }

    override fun setFocus(value: CameraFocus) {
        mCurrentFocusCameraDevice?.setFocus(value)
    }


    override fun stopFocus() {
        mCurrentFocusCameraDevice?.stopFocus()
    }


    override fun getCameraDeviceId(position: Int?): String? {
        return if (position!! >= 0 && position < mMultiCameraList.size) {
            mMultiCameraList[position].devId
        } else null
    }

    override fun issupportFocus(): Boolean? {
        return mCurrentFocusCameraDevice?.isSupportFocus
    }

    override fun issupportPtz(): Boolean? {
        return mCurrentFocusCameraDevice?.isSupportPTZ
    }

    override fun onEventMainThread(event: CameraNotifyModel?) {
        // Returns early on a null event or a null action.
        if (event?.action == null) return
        //处理相应消息
        when (event!!.action) {
            // Only START sub actions are handled; status 1 sends 10001 with arg 0, and any other
            // status sends it with arg 1.
            CameraNotifyModel.ACTION.NVR_PREVIEW -> if (event!!.subAction === CameraNotifyModel.SUB_ACTION.START) if (event!!.status == 1) {
                mHandler.sendMessage(MessageUtil.getMessage(10001, 0))
            } else {
                mHandler.sendMessage(MessageUtil.getMessage(10001, 1))
            }
            // Only STOP is forwarded, with the event's obj as payload.
            CameraNotifyModel.ACTION.CONNECT -> if (event!!.subAction === CameraNotifyModel.SUB_ACTION.STOP) {
                mHandler.sendMessage(MessageUtil.getMessage(10002, event!!.obj))
            }
            CameraNotifyModel.ACTION.SLEEP ->
                mHandler.sendMessage(MessageUtil.getMessage(10003, event!!.devId))
            // Passing true makes the stop report through message 2020.
            CameraNotifyModel.ACTION.FRAME_CHANGED ->
                //分辨率切换时先停止录像
                stopRecordLocalMp4(true)
            else -> {}
        }
    }

    /**
     * 销毁cameraList所有对象
     */
    override fun destroyCameras() {
        // An exception from one camera ends the loop, so later cameras in mMultiAllList are not
        // destroyed, but both lists are still cleared below.
        try {
            for (camera in mMultiAllList) {
                camera.destroyCamera()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The focused camera is an entry of mMultiAllList or a blank, so it can receive
        // destroyCamera a second time.
        mCurrentFocusCameraDevice?.destroyCamera()
        mCurrentFocusCameraDevice = null
        mMultiAllList.clear()
        mMultiCameraList.clear()
    }

    override fun onDestroy() {
        // Unregisters first so no event reaches cameras being destroyed; disposing afterwards
        // stops a load still running from sending message 3104.
        TuyaSmartSdk.getEventBus().unregister(this)
        destroyCameras()
        mCompositeDisposable.dispose()
    }


    /**
     * 每个页面是m乘以n列表 并支持设置
     * @param column 每列
     * @param row 每行
     */
    fun setGridConfig(column: Int, row: Int) {
        columnNumb = column
        rowNumb = row
        // Example: 5 cameras with column 2 and row 2 give totalSize 4. The blanks are removed, 5 %
        // 4 = 1 so 3 blanks pad the list to 8, originPosition is renumbered 0..7, and the list is
        // grid sorted into 2 pages.
        totalSize = row * column
        // Drops blanks sized for the old grid before vacancyDeviceList clears its record of them.
        getExistCameraMultiDevices(2)
        mMultiCameraList.addAll(vacancyDeviceList())

        for (item in 0 until mMultiCameraList.size) {
            mMultiCameraList[item].originPosition = item
        }
        // A 1x1 grid skips the layout step and keeps originPosition order.
        sortMultiCameraShow(if (totalSize == 1) true else false)
    }
}
