/*
 * Queries and switches a camera's AP mode over MQTT and reports the outcomes as handler messages.
 * checkAPModel and enableAPModel send requests through mMQTTCamera. Replies return as
 * CameraNotifyModel events on the main thread and are parsed into the cached apBean. That cache is
 * exposed as aPModel, and successful switch replies update its isAp and apStatus. onDestroy clears
 * the cache before base teardown.
 */
package com.tuya.smart.ipc.ap.model

import android.content.Context
import android.text.TextUtils
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.base.model.BaseMqttModel
import com.tuya.smart.camera.base.utils.MessageUtil
import com.tuya.smart.camera.utils.L
import com.tuya.smart.camera.utils.event.CameraNotifyEvent
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel
import com.tuya.smart.ipc.ap.bean.APBean
import com.tuya.smart.ipc.ap.utils.Constants

// Handler message codes: 2104 = AP mode query result, 2105 = AP switch result, 2106 = device status
class CameraAPModel constructor(ctx: Context, devId: String, handler: SafeHandler) :
    BaseMqttModel(ctx, devId, handler), CameraNotifyEvent, ICameraAPModel {

    /**
     * Null until an IPC_AP_MODE reply with a body arrives. Switch replies before then update
     * nothing, because of the safe calls.
     */
    private var apBean: APBean? = null
    private var TAG = "CameraAPModel";

    /**
     * Both flags are fixed to false in this model.
     */
    override val isConnect: Boolean
        get() = false

    override val isInitCamera: Boolean
        get() = false

    override val aPModel: APBean?
        get() = apBean

    /**
     * When offline, arg1 1 is posted at once as a failed query. When online but mMQTTCamera is
     * null, no message is posted at all.
     */
    override fun checkAPModel() {
        if (inOnline()) {
            if (mMQTTCamera != null) {
                mMQTTCamera.getAPModel()
            }
        } else {
            mHandler.sendMessage(MessageUtil.getMessage(Constants.MSG_GET_AP_MODE, 1))
        }
    }

    /**
     * Keys are ap_enable, ap_ssid and ap_pwd. Nothing is sent when mMQTTCamera is null, and the
     * reply comes back as an IPC_AP_SWITCH event.
     */
    override fun enableAPModel(apBean: APBean) {
        val json = com.alibaba.fastjson.JSONObject()
        json["ap_enable"] = apBean.getApEnable()
        json["ap_ssid"] = apBean.getApssid()
        json["ap_pwd"] = apBean.getAppwd()
        if(mMQTTCamera!=null) {
            mMQTTCamera.enableAPSwitch(json.toJSONString())
        }
    }

    public override fun onEventMainThread(event: CameraNotifyModel?) {
        // Only events tagged with this instance's identity hash are handled. Others return early
        // and skip the super call as well.
        if (event == null || event.hashCode != System.identityHashCode(this)) return
        when (event.action) {
            // A null or empty body posts arg1 1. Otherwise the body replaces the cache and the raw
            // obj is posted with arg1 0.
            CameraNotifyModel.ACTION.IPC_AP_MODE -> if (event.obj == null || TextUtils.isEmpty(
                    event.obj.toString()
                )
            ) {
                mHandler.sendMessage(MessageUtil.getMessage(Constants.MSG_GET_AP_MODE, 1))
            } else {
                apBean = com.alibaba.fastjson.JSONObject.parseObject(
                    event.obj.toString(), APBean::class.java)
                mHandler.sendMessage(
                    MessageUtil.getMessage(Constants.MSG_GET_AP_MODE, 0, event.obj))
            }

            CameraNotifyModel.ACTION.IPC_AP_SWITCH -> {
                L.d(TAG, event.obj.toString())
                if (!TextUtils.isEmpty(event.obj.toString())) {
                    try {
                        val resJson = com.alibaba.fastjson.JSONObject.parseObject(event.obj.toString(),
                            APBean::class.java)
                        // Success with ap_enable 0 caches isAp 0 and apStatus 3, and success with
                        // ap_enable 1 caches isAp 1 and apStatus 2. A nonzero errcode posts arg1
                        // 1, and any other ap_enable value posts nothing.
                        if (resJson.getApEnable() == 0) {
                            if (resJson.getErrcode() == 0) {
                                apBean?.setIsAp(0)
                                apBean?.setApStatus(3)
                                mHandler.sendMessage(
                                    MessageUtil.getMessage(Constants.MSG_SWITCH_AP_MODE,
                                        0, event.obj))
                            } else {
                                mHandler.sendMessage(
                                    MessageUtil.getMessage(Constants.MSG_SWITCH_AP_MODE,
                                        1, event.obj))
                            }
                        } else if (resJson.getApEnable() == 1) {
                            if (resJson.getErrcode() == 0) {
                                apBean?.setIsAp(1)
                                apBean?.setApStatus(2)
                                mHandler.sendMessage(
                                    MessageUtil.getMessage(Constants.MSG_SWITCH_AP_MODE,
                                        0, event.obj))
                            } else {
                                mHandler.sendMessage(
                                    MessageUtil.getMessage(Constants.MSG_SWITCH_AP_MODE,
                                        1, event.obj))
                            }
                        }
                    } catch (e: Exception) {
                        // The parse failure posts no obj, so the receiver cannot tell which switch
                        // failed.
                        mHandler.sendMessage(MessageUtil.getMessage(Constants.MSG_SWITCH_AP_MODE,
                            1))
                    }
                }
            }

            // Only status for this model's device is forwarded. obj is passed unchanged and the
            // presenter casts it to Boolean.
            CameraNotifyModel.ACTION.DEVICE_STATUS -> if (event.devId.equals(devId)) {
                mHandler.sendMessage(MessageUtil.getMessage(Constants.MSG_AP_STATUS,
                    event.obj))
            }
            else -> {

            }
        }
        // The base handler also sees every event accepted by the hash check.
        super.onEventMainThread(event)
    }

    /**
     * Null when there is no MQTT camera.
     */
    override val isSupportApSyncTime: Boolean?
        get() = if(mMQTTCamera!=null) {
                    mMQTTCamera.isSupportAPsyncTime
                }else {
                    null
                }

    override fun onDestroy() {
        apBean = null
        super.onDestroy()
    }
}
