/*
 * Builds the camera's motion, sound and alarm-timer settings list for a panel screen, answers
 * yes/no questions about detection data points, and routes user taps to the matching settings
 * item. Construction registers this model as a PTZ listener and starts a cloud-timer request.
 * getListShowData rebuilds the item list on every call. refreshUI and the two data-point callbacks
 * post MSG_UPDATE_LIST through the shared handler, so the receiver fetches the list again.
 * mFuncList, mData and isShowCloudTimer are shared between these paths, and onDestroy undoes the
 * listener registration and ends the request object.
 */
package com.tuya.smart.ipc.panelmore.model

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.camera.sdk.callback.ITuyaIPCPTZListener
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.base.func.ICameraFunc
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.panelmore.business.PanelMoreBusiness
import com.tuya.smart.ipc.panelmore.func.FuncAlarmInterVal
import com.tuya.smart.ipc.panelmore.func.FuncBaseSoundCheck
import com.tuya.smart.ipc.panelmore.func.FuncBaseSoundSensitivity
import com.tuya.smart.ipc.panelmore.func.FuncCrySoundSwitch
import com.tuya.smart.ipc.panelmore.func.FuncDesignatedScreenswitch
import com.tuya.smart.ipc.panelmore.func.FuncFaceDetection
import com.tuya.smart.ipc.panelmore.func.FuncHumanFliter
import com.tuya.smart.ipc.panelmore.func.FuncLocalOpenTime
import com.tuya.smart.ipc.panelmore.func.FuncMotionMonitorAlarmInterval
import com.tuya.smart.ipc.panelmore.func.FuncMotionMonitorOpenTime
import com.tuya.smart.ipc.panelmore.func.FuncMotionMonitorRecordingTime
import com.tuya.smart.ipc.panelmore.func.FuncMotionMonitorSensitivity
import com.tuya.smart.ipc.panelmore.func.FuncMotionMonitorSwitch
import com.tuya.smart.ipc.panelmore.func.FuncMotionTracking
import com.tuya.smart.ipc.panelmore.func.FuncObjectOutline
import com.tuya.smart.ipc.panelmore.func.FuncOutOffBounds
import com.tuya.smart.ipc.panelmore.func.FuncPetFliter
import com.tuya.smart.ipc.panelmore.func.FuncSirenLinkage
import com.tuya.smart.ipc.panelmore.func.FuncTitle
import com.tuya.smart.ipc.panelmore.func.FuncTriggerSirenSwitch
import com.tuya.smart.ipc.panelmore.utils.DynamicSettingManagerV2

/**
 * Reads data points through mMQTTCamera, which comes from the base model. Posts to mHandler both
 * directly and through the function items it builds.
 */
class MotionMonitorModel(ctx: Context, handler: SafeHandler, devId: String) : BasePanelMoreModel(ctx, devId, handler), IMotionMonitorModel, ITuyaIPCPTZListener {

    /**
     * Handler message codes, numbered one after another from 1677 to 1691. Some are passed to
     * function items as the codes they post on success, on failure or on navigation;
     * MSG_UPDATE_LIST is posted by this model itself.
     */
    companion object {
        const val MSG_MOTION_SCREEN_SETTING_SUCC = 1677
        const val MSG_UPDATE_LIST = 1678
        const val MSG_OPERATE_SUCC = 1679
        const val MSG_OPERATE_FAIL = 1680
        const val MSG_GOTO_TIME_PIECE_CONFIG = 1681
        const val MSG_GOTO_SENSITIVITY = 1682
        const val MSG_DESIGNATED_SCREEN_SETTING = 1683
        const val MSG_GOTO_LOCAL_OPEN_TIME = 1684
        const val MSG_GOTO_ALARM_INTERVAL = 1685
        const val MSG_OPERATE_OBJECT_OUTLINE_SUCCESS = 1686
        const val MSG_RECORDING_TIME_CLICK = 1687
        const val MSG_ALARM_INTERVAL = 1688
        const val MSG_OUT_OFF_BOUNDS_CLICK = 1689
        const val MSG_OPERATE_SUCC_UPDATE = 1690
        const val MSG_OPERATE_FAIL_UPDATE = 1691
    }

    /**
     * Stays false until the cloud-timer request answers. The open-time item is built with the
     * current value, and refreshUI applies later changes to an item that already exists.
     */
    private var isShowCloudTimer = false
    /**
     * Rebuilt from empty by initList. Its order is the display order and also the search order
     * used by onOperate and getFuncById.
     */
    private val mFuncList: MutableList<ICameraFunc> = ArrayList<ICameraFunc>()
    /**
     * The same list instance is returned by every getListShowData call, and its contents are
     * replaced on each call.
     */
    private val mData: MutableList<IDisplayableItem<*>> = ArrayList()

    /**
     * Created on first use, which is the request made in init.
     */
    private val panelMoreBusiness by lazy {
        PanelMoreBusiness()
    }

    init {
        mMQTTCamera.ptzManager.addPTZListener(this)
        // The answer may arrive before any list has been built. refreshUI then finds no open-time
        // item and returns, but the stored flag is still used by the next build.
        requestCloudTimerBusiness()
    }
    /**
     * Appends three groups, each a title followed by its items: motion, sound, then the alarm
     * timer. Appends nothing if there is no camera.
     */
    private fun initAllFuncList() {
        if (mMQTTCamera == null) {
            return
        }
        //============移动侦测============
        val funcTitle: FuncTitle = FuncTitle(-1)
        funcTitle.setNameResId(R.string.ipc_alarm_type_motion_detected_txt)
        // The motion title is marked supported if any listed data point is supported.
        // motion_tracking is checked through the PTZ manager rather than the camera itself.
        var temp = (mMQTTCamera.querySupportByDPCode("motion_switch")) ||
                mMQTTCamera.querySupportByDPCode("motion_sensitivity") ||
                mMQTTCamera.querySupportByDPCode("motion_area_switch")
        temp = temp ||
                mMQTTCamera.ptzManager.querySupportByDPCode("motion_tracking") ||
                mMQTTCamera.querySupportByDPCode("humanoid_filter") ||
                mMQTTCamera.querySupportByDPCode("pet_detection") ||
                mMQTTCamera.querySupportByDPCode("ipc_object_outline") ||
                mMQTTCamera.querySupportByDPCode("ipc_local_link") ||
                mMQTTCamera.querySupportByDPCode("ipc_face_detection")
        funcTitle.setSupport(temp)
        mFuncList.add(funcTitle)
        //移动侦测开关
        mFuncList.add(
            FuncMotionMonitorSwitch(
                MSG_OPERATE_SUCC_UPDATE,
                MSG_OPERATE_FAIL_UPDATE,
                mMQTTCamera
            )
        )
        //录制时长
        mFuncList.add(
            FuncMotionMonitorRecordingTime(
                mMQTTCamera
            )
        )
        //报警间隔
        mFuncList.add(
            FuncMotionMonitorAlarmInterval(
                mMQTTCamera
            )
        )
        //移动灵敏度设置
        mFuncList.add(
            FuncMotionMonitorSensitivity(
                mMQTTCamera
            )
        )
        //指定屏幕侦测
        mFuncList.add(
            FuncDesignatedScreenswitch(
                mMQTTCamera
            )
        )
        //开启人形过滤
        mFuncList.add(
            FuncHumanFliter(
                MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE,
                mMQTTCamera
            )
        )
        //人脸识别
        mFuncList.add(
            FuncFaceDetection(
                MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE,
                mMQTTCamera
            )
        )
        //移动追踪
        mFuncList.add(
            FuncMotionTracking(
                MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE,
                mMQTTCamera
            )
        )
        //宠物侦测
        mFuncList.add(
            FuncPetFliter(
                MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE,
                mMQTTCamera
            )
        )
        //物体轮廓标记
        val devId = getDevId()
        mFuncList.add(
            FuncObjectOutline(
                MSG_OPERATE_SUCC_UPDATE,
                MSG_OPERATE_FAIL_UPDATE,
                mMQTTCamera,
                devId
            )
        )
        //警笛联动
        mFuncList.add(
            FuncSirenLinkage(
                this.mMQTTCamera
            )
        )
        //越界侦测
        mFuncList.add(
            FuncOutOffBounds(
                this.mMQTTCamera
            )
        )

        //============声音检测=================
        val soundTitle: FuncTitle = FuncTitle(-1)
        soundTitle.setNameResId(R.string.ipc_sound_detected_switch_settings)
        // The sound title is supported if any of its three data points is supported.
        temp = (mMQTTCamera.querySupportByDPCode("decibel_switch")) ||
                mMQTTCamera.querySupportByDPCode("decibel_sensitivity") ||
                mMQTTCamera.querySupportByDPCode("cry_detection_switch")
        soundTitle.isSupport = temp
        mFuncList.add(soundTitle)
        //声音检测开关
        mFuncList.add(
            FuncBaseSoundCheck(
                MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE,
                mMQTTCamera
            )
        )
        //声音检测灵敏度
        mFuncList.add(
            FuncBaseSoundSensitivity(
                1218,
                mMQTTCamera
            )
        )
        //哭声检测
        mFuncList.add(
            FuncCrySoundSwitch(
                MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE,
                mMQTTCamera
            )
        )
        //============时段设置========================
        val alarmList: MutableList<ICameraFunc> = ArrayList<ICameraFunc>()
        //布防时间
        alarmList.add(
            FuncMotionMonitorOpenTime(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE,
                mMQTTCamera, MSG_GOTO_TIME_PIECE_CONFIG, isShowCloudTimer)
        )
        //本地存储时间
        alarmList.add(
            FuncLocalOpenTime(
                MSG_GOTO_LOCAL_OPEN_TIME,
                mMQTTCamera
            )
        )
        //告警间隔
        alarmList.add(
            FuncAlarmInterVal(
                MSG_GOTO_ALARM_INTERVAL,
                mMQTTCamera
            )
        )
        //报警联动
        alarmList.add(
            FuncTriggerSirenSwitch(
                MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE,
                mMQTTCamera
            )
        )
        // The alarm items are built before their title so the title's support can depend on them.
        // For example, if only FuncLocalOpenTime is supported, the title is still shown.
        val alarmTitle: FuncTitle = FuncTitle(-1)
        alarmTitle.setNameResId(R.string.ipc_alarm_timer_settings_txt)
        val o = alarmList.firstOrNull { it.isSupport }
        alarmTitle.isSupport = (o != null)

        mFuncList.add(alarmTitle)
        // Adding the title first keeps it directly above its items in the display order.
        mFuncList.addAll(alarmList)
    }

    /**
     * Function objects handed out by an earlier build are replaced here. A null or empty result
     * from processDisplayItem leaves mData empty.
     */
    private fun initList() {
        mFuncList.clear()
        initAllFuncList()
        mData.clear()
        val items = DynamicSettingManagerV2.getInstance().processDisplayItem(mContext, mFuncList)
        if (items == null || items.isEmpty()) {
            return
        }
        mData.addAll(items)
    }

    /**
     * 请求云时段是否支持
     */
    private fun requestCloudTimerBusiness() {
        // Both outcomes set the flag and then refresh, so the open-time item never waits on a
        // request that failed.
        panelMoreBusiness.getCloudTimerStatus(getDevId(), object : Business.ResultListener<JSONObject> {
            override fun onFailure(businessResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                // A failed request shows the cloud timer.
                isShowCloudTimer = true
                refreshUI()
            }

            override fun onSuccess(businessResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                // A null response or a missing businessResult also counts as true; only an
                // explicit false hides the item.
                isShowCloudTimer = jsonObject?.getBoolean("businessResult") ?: true
                refreshUI()
            }
        })
    }

    /**
     * Updates only the first FuncMotionMonitorOpenTime found. It sends no message when the list
     * has not been built yet.
     */
    private fun refreshUI() {
        val func = mFuncList.firstOrNull { it is FuncMotionMonitorOpenTime } ?: return
        (func as FuncMotionMonitorOpenTime).isSupport = isShowCloudTimer
        mHandler.sendEmptyMessage(MSG_UPDATE_LIST)
    }

    override fun getDevId(): String {
        // Returns an empty string when there is no device bean.
        return mDeviceBean?.devId ?: ""
    }

    override fun isSupportMotionMonitor(): Boolean {
        return mMQTTCamera.querySupportByDPCode("motion_switch")
    }

    override fun isMotionMonitorOpen(): Boolean {
        // The `== true` test treats a null or missing value as off. isSoundOpen and
        // isMotionScreenOpen follow the same rule.
        return mMQTTCamera.queryValueByDPCode("motion_switch", Boolean::class.java) == true
    }

    override fun isSupportSoundCheck(): Boolean {
        return mMQTTCamera.querySupportByDPCode("decibel_switch")
    }

    override fun isSoundOpen(): Boolean {
        return mMQTTCamera.queryValueByDPCode("decibel_switch", Boolean::class.java) == true
    }

    override fun isSupportMotionScreen(): Boolean {
        return mMQTTCamera.querySupportByDPCode("motion_area_switch")

    }

    override fun isSupportDetectionPolygonArea(): Boolean {
        // Either data point counts as polygon support, and that choice changes which key
        // getScreenNapShot reads.
        return mMQTTCamera.querySupportByDPCode("ipc_polygon_switch") || mMQTTCamera.querySupportByDPCode("ipc_detection_area")
    }

    override fun isMotionScreenOpen(): Boolean {
        return mMQTTCamera.queryValueByDPCode("motion_area_switch", Boolean::class.java) == true
    }

    /**
     * Reports whether detection-area data exists. With polygon support it checks that
     * multi_motion_area is non-empty. Otherwise it checks motion_area if that is supported. If
     * neither is supported it returns true.
     */
    override fun getScreenNapShot(): Boolean {
        if (isSupportDetectionPolygonArea()) {
            val json = mMQTTCamera.queryValueByDPCode("multi_motion_area", String::class.java)
            return !TextUtils.isEmpty(json)
        } else {
            if (mMQTTCamera.querySupportByDPCode("motion_area")) {
                val data = mMQTTCamera.queryValueByDPCode("motion_area", String::class.java)
                return !TextUtils.isEmpty(data)
            } else {
                return true
            }
        }
    }

    override fun isSupportMotionLinked(): Boolean {
        // The result is inverted: it returns true only when the device does not support
        // ipc_alarm_ind.
        return !mMQTTCamera.querySupportByDPCode("ipc_alarm_ind")
    }

    override fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean) {
        // The first item in list order wins, whether by an exact id or by an id that is a prefix
        // of the one given. For example, an id of "abc_1" would reach an item whose id is "abc".
        // An id with no match is ignored.
        val func = mFuncList.firstOrNull { it.id == id || id.startsWith(it.id) } ?: return
        func.onOperate(id, type, status, mHandler)
    }

    override fun getListShowData(): List<IDisplayableItem<*>> {
        // Rebuilding on each call gives fresh items that reflect the current data-point values.
        // onOperate and getFuncById search whatever this call just built.
        initList()
        return mData
    }

    override fun getFuncById(id: String): ICameraFunc? {
        // Uses the same exact-or-prefix rule as onOperate and returns null when nothing matches.
        val func = mFuncList.firstOrNull { it.id == id || id.startsWith(it.id) } ?: return null
        return func
    }

    /**
     * 设备状态更新
     */
    override fun onDeviceDpUpdate(dpCode: String) {
        // Only these data points trigger a refresh. The message carries no data, so the receiver
        // has to call getListShowData again.
        if (TextUtils.equals(dpCode, "motion_area_switch")
                || TextUtils.equals(dpCode, "ipc_face_detection")
                || TextUtils.equals(dpCode, "motion_switch")
                || TextUtils.equals(dpCode, "motion_sensitivity")
                || TextUtils.equals(dpCode, "humanoid_filter")
                || TextUtils.equals(dpCode, "pet_detection")
                || TextUtils.equals(dpCode, "ipc_object_outline")
                || TextUtils.equals(dpCode, "ipc_alarm_ind")
                || TextUtils.equals(dpCode, "decibel_switch")
                || TextUtils.equals(dpCode, "decibel_sensitivity")
                || TextUtils.equals(dpCode, "cry_detection_switch")
                || TextUtils.equals(dpCode, "motion_interval")
                || TextUtils.equals(dpCode, "motion_timer_switch")
                || TextUtils.equals(dpCode, "ipc_auto_siren")
        ) {
            mHandler.sendEmptyMessage(MSG_UPDATE_LIST)
        }
    }

    /**
     * ptz设备状态更新
     */
    override fun onPTZDeviceDpUpdate(dpCode: String) {
        // Motion tracking changes come through the PTZ manager, which matches how its support is
        // checked when the list is built.
        if (TextUtils.equals(dpCode, "motion_tracking")) {
            mHandler.sendEmptyMessage(MSG_UPDATE_LIST)
        }
    }

    /**
     * The PTZ listener registered in init is removed here, after the base cleanup, and then the
     * request object is shut down.
     */
    override fun onDestroy() {
        super.onDestroy()
        mMQTTCamera.ptzManager.removePTZListener(this)
        panelMoreBusiness.onDestroy()
    }
}
