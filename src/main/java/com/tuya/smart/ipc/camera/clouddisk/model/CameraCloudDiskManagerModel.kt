/*
 * Builds the cloud-storage web page URL for one device and queries whether its storage service is
 * active, and posts each result to the handler given at construction. Both requests go through the
 * one CloudDiskBusiness created in init, and each reply arrives in a listener callback. The URL
 * reply is message 30001 and the status reply is message 30002, with 0 for success and 1 for
 * failure. Once onDestroy has nulled the business, both requests quietly do nothing.
 */
package com.tuya.smart.ipc.camera.clouddisk.model

import android.content.Context
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.base.bean.CloudUrlBean
import com.tuya.smart.camera.base.utils.FamilyManagerUtils
import com.tuya.smart.camera.base.utils.MessageUtil
import com.tuya.smart.ipc.camera.clouddisk.business.CloudDiskBusiness
import com.tuya.smart.sdk.bean.DeviceBean

import java.util.Locale

class CameraCloudDiskManagerModel(ctx: Context?, handler: SafeHandler, devId: String)
    : BaseModel(ctx, handler), ICameraCloudDiskManagerModel {

    /**
     * Storage type passed to the status query in getCloudDiskServiceStatus.
     */
    val NVR_TYPE = "nvrStor"
    private var mCameraClouddiskBusiness: CloudDiskBusiness?
    private var mDeviceBean : DeviceBean?
    private var mDevId : String

    init {
        mDevId = devId
        // The device bean is read once here and may be null. If it is null, every URL request ends
        // with the failure message.
        mDeviceBean = TuyaIPCSdk.getHomeProxy().dataInstance
                .getDeviceBean(mDevId)
        mCameraClouddiskBusiness = CloudDiskBusiness()
    }

    override fun onDestroy() {
        mCameraClouddiskBusiness?.onDestroy()
        // From now on the safe calls skip each request, so callers get no message at all.
        mCameraClouddiskBusiness = null
    }

    override fun getCloudStorageUrl(param: String) {
        mCameraClouddiskBusiness?.getCloudStorageUrl(object : Business.ResultListener<ArrayList<CloudUrlBean>> {
            // Failures send arg 1 on message 30001 so a waiting caller gets a reply.
            override fun onFailure(businessResponse: BusinessResponse?, cloudUrlBeans: ArrayList<CloudUrlBean>?, s: String?) {
                mHandler.sendMessage(MessageUtil.getMessage(30001, 1))
            }

            override fun onSuccess(businessResponse: BusinessResponse?, cloudUrlBeans: ArrayList<CloudUrlBean>?, s: String?) {
                if (cloudUrlBeans == null)
                    // A null list ends the request silently; no message reaches the handler.
                    return
                var ipcUrl = ""
                for (urlbean: CloudUrlBean in cloudUrlBeans) {
                    if ("ipc".equals(urlbean.key)) {
                        ipcUrl = "https://" + urlbean.appDomain
                        break
                    }
                }
                // An empty param adds no path segment, so there is no trailing slash.
                if (!TextUtils.isEmpty(param)) {
                    ipcUrl = "$ipcUrl/$param"
                }
                if (mDeviceBean != null) {
                    // Identifies the device, the locale language and the current home to the page.
                    ipcUrl =
                        "$ipcUrl?instanceId=${mDeviceBean?.uuid}&deviceId=${mDeviceBean?.devId}&lang=${Locale.getDefault().language}&homeId=${FamilyManagerUtils.getCurrentHomeId()}"
                    // On success, the complete URL travels with the message.
                    mHandler.sendMessage(MessageUtil.getMessage(30001, 0, ipcUrl))
                } else {
                    mHandler.sendMessage(MessageUtil.getMessage(30001, 1))
                }
            }
        })
    }

    override fun getCloudDiskServiceStatus() {
        mCameraClouddiskBusiness?.queryCloudStorageServiced(mDevId, NVR_TYPE, object : Business.ResultListener<JSONObject> {
            override fun onSuccess(businessResponse: BusinessResponse?, json: JSONObject?, apiName: String?) {
                try {
                    // The whole JSON is forwarded unparsed. Any exception while building or
                    // sending the message is turned into the failure reply.
                    mHandler.sendMessage(MessageUtil.getMessage(30002, 0, json))
                } catch (e : Exception) {
                    mHandler.sendMessage(MessageUtil.getMessage(30002, 1))
                }
            }

            override fun onFailure(businessResponse: BusinessResponse?, json: JSONObject?, apiName: String?) {
                mHandler.sendMessage(MessageUtil.getMessage(30002, 1))
            }
        })
    }
}
