/*
 * Gathers cloud-disk data for one device and posts each reply to the handler given at
 * construction. It builds the storage page URL and reads the disk properties, the capacity and the
 * service status, and it can switch one child node on or off. Every request goes through the
 * single CloudDiskBusiness created in init. The message codes are 30001 for the URL, 30002 for
 * status, 30003 for capacity, 30004 for properties and 30005 for the node switch, each with 0 for
 * success or 1 for failure. Once onDestroy has run, every request does nothing and sends no
 * message.
 */
package com.tuya.smart.ipc.camera.clouddisk.model

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.base.bean.CloudUrlBean
import com.tuya.smart.camera.base.utils.FamilyManagerUtils
import com.tuya.smart.camera.base.utils.MessageUtil
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean
import com.tuya.smart.ipc.camera.clouddisk.business.CloudDiskBusiness
import com.tuya.smart.sdk.bean.DeviceBean

import java.util.Locale

class CameraCloudDiskModel(ctx: Context?, handler: SafeHandler, devId: String)
    : BaseModel(ctx, handler), ICameraCloudDiskModel {

    /**
     * Storage type passed to the service status query.
     */
    val NVR_TYPE = "nvrStor"
    private var mCameraClouddiskBusiness: CloudDiskBusiness?
    private var mDevId: String
    private var mDeviceBean : DeviceBean?

    init {
        mDevId = devId
        // The device bean is looked up once by devId. If it is null, every URL request reports
        // failure.
        mDeviceBean = TuyaIPCSdk.getHomeProxy().dataInstance
                .getDeviceBean(mDevId)
        mCameraClouddiskBusiness = CloudDiskBusiness()
    }

    override fun getCloudStorageUrl() {
        mCameraClouddiskBusiness?.getCloudStorageUrl(object: Business.ResultListener<ArrayList<CloudUrlBean>> {
            override fun onFailure(businessResponse: BusinessResponse?, cloudUrlBeans: ArrayList<CloudUrlBean>?, s: String?) {
                mHandler.sendMessage(MessageUtil.getMessage(30001, 1))
            }

            override fun onSuccess(businessResponse: BusinessResponse?, cloudUrlBeans: ArrayList<CloudUrlBean>?, s: String?) {
                if (cloudUrlBeans == null)
                    // A null list sends no message, so the caller gets no reply.
                    return
                var ipcUrl = ""
                for (urlbean: CloudUrlBean in cloudUrlBeans) {
                    // Only the first entry whose key is "ipc" is used.
                    if ("ipc".equals(urlbean.key)) {
                        ipcUrl = "https://" + urlbean.appDomain
                        break
                    }
                }
                if (mDeviceBean != null) {
                    ipcUrl =
                        "$ipcUrl?instanceId=${mDeviceBean?.uuid}&deviceId=${mDeviceBean?.devId}&lang=${Locale.getDefault().language}&homeId=${FamilyManagerUtils.getCurrentHomeId()}"
                    mHandler.sendMessage(MessageUtil.getMessage(30001, 0, ipcUrl))
                } else {
                    mHandler.sendMessage(MessageUtil.getMessage(30001, 1))
                }
            }
        })
    }

    override fun getCloudDiskProperty() {
        mCameraClouddiskBusiness?.getCloudDiskProperty(mDevId, object : Business.ResultListener<JSONObject> {
            override fun onSuccess(businessResponse: BusinessResponse?, json: JSONObject?, apiName: String?) {
                // The raw JSON is forwarded as is. A null body still counts as success.
                mHandler.sendMessage(MessageUtil.getMessage(30004, 0, json))
            }

            override fun onFailure(businessResponse: BusinessResponse?, json: JSONObject?, apiName: String?) {
                mHandler.sendMessage(MessageUtil.getMessage(30004, 1))
            }
        })
    }

    override fun getCloudDiskCapacity() {
        mCameraClouddiskBusiness?.getCloudDiskCapacity(mDevId, object : Business.ResultListener<JSONObject> {
            override fun onSuccess(businessResponse: BusinessResponse?, json: JSONObject?, apiName: String?) {
                // Capacity is forwarded unparsed, the same way as properties but under message
                // 30003.
                mHandler.sendMessage(MessageUtil.getMessage(30003, 0, json))
            }

            override fun onFailure(businessResponse: BusinessResponse?, json: JSONObject?, apiName: String?) {
                mHandler.sendMessage(MessageUtil.getMessage(30003, 1))
            }
        })
    }

    override fun getCloudDiskServiceStatus() {
        mCameraClouddiskBusiness?.queryCloudStorageServiced(mDevId, NVR_TYPE, object : Business.ResultListener<JSONObject> {
            override fun onSuccess(businessResponse: BusinessResponse?, json: JSONObject?, apiName: String?) {
                try {
                    // Only the ServedStatus string is sent. fastjson returns null for a missing
                    // key or a null body, and that null is still reported with 0.
                    var status = json?.getString("ServedStatus")
                    mHandler.sendMessage(MessageUtil.getMessage(30002, 0, status))
                } catch (e : Exception) {
                    mHandler.sendMessage(MessageUtil.getMessage(30002, 1))
                }
            }

            override fun onFailure(businessResponse: BusinessResponse?, json: JSONObject?, apiName: String?) {
                mHandler.sendMessage(MessageUtil.getMessage(30002, 1))
            }
        })
    }

    override fun setCloudDiskProperty(diskSubIdPropertyBean: DiskSubIdPropertyBean, openStatus: Boolean) {
        // The bean's nodeId selects which child disk to switch.
        mCameraClouddiskBusiness?.setCloudDiskChildSatus(mDevId, diskSubIdPropertyBean.nodeId, openStatus,
                object: Business.ResultListener<JSONObject> {
                    override fun onSuccess(businessResponse: BusinessResponse?, json: JSONObject?, apiName: String?) {
                        // The bean is changed only on success, so the object sent back shows the
                        // new state. On failure it keeps its old openStatus.
                        diskSubIdPropertyBean.openStatus = openStatus
                        // Stores the response's errorCode even on success. It becomes null when
                        // the key or the body is missing.
                        diskSubIdPropertyBean.errorLocalCode = json?.getString("errorCode")
                        mHandler.sendMessage(MessageUtil.getMessage(30005, 0, diskSubIdPropertyBean))
                    }

                    override fun onFailure(businessResponse: BusinessResponse?, json: JSONObject?, apiName: String?) {
                        // The same bean goes back unchanged, so the receiver knows which node
                        // failed.
                        mHandler.sendMessage(MessageUtil.getMessage(30005, 1, diskSubIdPropertyBean))
                    }
                })
    }

    override fun onDestroy() {
        mCameraClouddiskBusiness?.onDestroy()
        // Nulling the field turns every later request into a no-op.
        mCameraClouddiskBusiness = null
    }
}
