/*
 * Wraps seven server API calls for choosing which devices receive Line push messages, reading and
 * setting the Line push switch, and storing a Line OAuth state value. Each method builds an
 * ApiParams from one of the companion's API names at version 1.0 and adds its post data. It then
 * hands the request and the caller's listener to an inherited Business async method, so results
 * arrive only through that listener. Going by the constants' comments, a device list is fetched,
 * selections are saved in batch, and the final save ends LineBot device entry.
 */
package com.tuya.smart.message.base.business

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.message.base.bean.line.LinePushDeviceBean

class LinePushDeviceManagerBusiness : Business(){

    /**
     * Requires a session and scopes the request to the home through gid; the reply is parsed as a
     * list of LinePushDeviceBean.
     */
    fun getPushDeviceList(homeId : Long , listener : ResultListener<ArrayList<LinePushDeviceBean>>) {
        val urlApi: ApiParams = ApiParams(PUSH_DEVICE_LIST, "1.0")
        urlApi.sessionRequire = true
        urlApi.gid = homeId
        asyncArrayList(urlApi, LinePushDeviceBean::class.java, listener)
    }

    fun savePushDeviceList(devIds : List<String>, listener : ResultListener<Boolean>) {
        val apiParams: ApiParams = ApiParams(PUSH_DEVICE_BATCH_SAVE, "1.0")
        // The whole id list goes into one post field, so an empty list is still sent as a request.
        apiParams.putPostData("devIds", devIds)
        asyncRequestBoolean(apiParams, listener)
    }

    /**
     * 获取当前用户下已经保存过的选中设备
     */
    fun getCheckedPushDeviceList(listener: ResultListener<ArrayList<LinePushDeviceBean>>) {
        val urlApi: ApiParams = ApiParams(CHECKED_PUSH_DEVICE_LIST, "1.0")
        asyncArrayList(urlApi, LinePushDeviceBean::class.java, listener)
    }

    fun saveFinalPushDeviceList(devIds : List<String>, listener : ResultListener<Boolean>) {
        val apiParams: ApiParams = ApiParams(PUSH_DEVICE_FINAL_SAVE, "1.0")
        apiParams.putPostData("devIds", devIds)
        asyncRequestBoolean(apiParams, listener)
    }


    /**
     * 获取Line类型推送开关
     */
    fun getPushSwitchStatusByType(type: Int, listener: ResultListener<Boolean>) {
        val apiParams: ApiParams = ApiParams(GET_MSG_NOTICE_SWITCH_STATUS, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("type", type)
        // The reply is parsed as a single Boolean, the switch state for the given type.
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    /**
     * 设置Line类型推送开关
     */
    fun setPushSwitchByType(type: Int, isClose: Boolean, listener: ResultListener<Boolean>){
        val apiParams: ApiParams = ApiParams(LINE_MSG_NOTICE_SET, "1.0")
        apiParams.setSessionRequire(true)
        apiParams.putPostData("type", type)
        // The flag goes out under the key close, so true means closed, not enabled.
        apiParams.putPostData("close", isClose)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    fun getLineUUid(uid : String , nativeUrl : String , appId : Int ,
                    listener : ResultListener<String>) {
        val api = ApiParams(GET_LINE_OAUTH2_STATE, "1.0")
        val map = JSONObject()
        map["uid"] = uid
        map["nativeUrl"] =nativeUrl
        map["appId"] = appId
        val json: String = map.toJSONString()
        // The JSONObject itself, not a string, is posted under value, carrying uid, nativeUrl and
        // appId; the reply is parsed as a String.
        api.putPostData("value", map)
        asyncRequest(api, String::class.java, listener)
    }

    companion object {
        /**
         * 保存所有列表 多选
         */
        const val PUSH_DEVICE_BATCH_SAVE = "tuya.m.my.checked.push.device.batch.save"

        /**
         * 获取单个设备列表
         */
        const val PUSH_DEVICE_LIST = "tuya.m.group.support.push.device.list"

        /**
         * 获取当前用户下勾选的设备列表(已保存过的设备的勾选状态)
         */
        const val CHECKED_PUSH_DEVICE_LIST = "tuya.m.my.checked.push.device.list"

        /**
         * 保存LineBot设备录入最后一步保存用户选择的设备信息
         */
        const val PUSH_DEVICE_FINAL_SAVE = "tuya.m.my.checked.push.device.final.save"

        /**
         * 设置Line类型推送开关
         */
        const val LINE_MSG_NOTICE_SET = "tuya.m.msg.notice.switch.setting"

        /**
         * 获取Line类型推送开关
         */
        const val GET_MSG_NOTICE_SWITCH_STATUS = "tuya.m.msg.notice.switch.status"

        /**
         * 获取lineOAuthJson
         */
        const val GET_LINE_OAUTH2_STATE = "tuya.p.messier.state.identity.store"
    }


}
