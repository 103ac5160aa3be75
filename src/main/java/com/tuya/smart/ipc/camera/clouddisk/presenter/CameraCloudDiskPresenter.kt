/*
 * Presenter for a cloud-disk screen. Its init builds the model with the shared handler and
 * requests the service status, and handleMessage dispatches replies by message code. When the
 * status is "activated", it shows the active state and chains two more requests, one for capacity
 * and one for properties. Their JSON replies are parsed into beans, and the bean values go to the
 * view. The remaining public methods only forward to the model, and a property-change reply is
 * handed to the view as a DiskSubIdPropertyBean.
 */
package com.tuya.smart.ipc.camera.clouddisk.presenter

import android.content.Context
import android.os.Message

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.base.utils.UrlRouterUtils
import com.tuya.smart.camera.uiview.view.ToastUtil
import com.tuya.smart.camera.utils.DateUtils
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskCapacityBean
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskPropertyBean
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean
import com.tuya.smart.ipc.camera.clouddisk.model.CameraCloudDiskModel
import com.tuya.smart.ipc.camera.clouddisk.model.ICameraCloudDiskModel
import com.tuya.smart.ipc.camera.clouddisk.view.ICameraCloudDiskView
import com.tuya.smart.ipc.camera.ui.R

class CameraCloudDiskPresenter(
        context: Context?,
        devId: String,
        private var mView: ICameraCloudDiskView
) : BasePresenter(context) {

    private var mModel: ICameraCloudDiskModel
    /**
     * The `!!` makes construction throw when the context is null.
     */
    private var mContext: Context = context!!

    init {
        mModel = CameraCloudDiskModel(context, mHandler, devId)
        mModel.getCloudDiskServiceStatus()
    }

    fun gotoCloudStorage() {
        mModel.getCloudStorageUrl()
    }

    fun getCloudDiskProperty() {
        mModel.getCloudDiskProperty()
    }

    fun getCloudDiskCapacity() {
        mModel.getCloudDiskCapacity()
    }

    fun setCloudDiskProperty(openStatus: Boolean, diskSubIdPropertyBean: DiskSubIdPropertyBean) {
        // The model takes the arguments in the opposite order from this method's signature.
        mModel.setCloudDiskProperty(diskSubIdPropertyBean, openStatus)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            30001 -> {
                if (msg.arg1 == 0) {
                    val ipcUrl = msg.obj as String
                    UrlRouterUtils.gotoCloudHybridActivity(ipcUrl)
                } else {
                    ToastUtil.showToast(mContext, R.string.ty_add_wifi_id)
                }
            }

            30002 -> {
                if (msg.arg1 == 0) {
                    // The safe cast turns a non-String obj into null, which matches none of the
                    // three statuses, so the view stays unchanged.
                    val obj = msg.obj as? String
                    if ("activated" == obj) {
                        mView.showActivationCloudDisk()
                        // Capacity and properties are only requested once the service is known to
                        // be active.
                        getCloudDiskCapacity()
                        getCloudDiskProperty()
                    } else if ("nonactivated" == obj) {
                        mView.showExpiredCloudDisk()
                    } else if ("non-existent" == obj) {
                        mView.showUnOpenedCloudDisk()
                    }
                }
            }

            30003 -> {
                // If obj is not a JSONObject, this returns early through the base handler, which
                // gives the same result as falling through.
                val data = msg.obj as? JSONObject ?: return super.handleMessage(msg)
                try {
                    // The JSON object is serialised and parsed again to bind it to the bean. Parse
                    // or date-format errors are caught and logged, and the view is then left
                    // unchanged.
                    val bean = JSONObject.parseObject(data.toJSONString(), DiskCapacityBean::class.java)
                    val expiredData = DateUtils.parseDateToString(bean.getExpireData(), "yyyy/MM/dd")
                    mView.showActivationCloudDiskCapacity(bean.getUsedCapacity(), bean.getCapacity(), bean.getServiceName(), expiredData)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            30004 -> {
                val data = msg.obj as? JSONObject ?: return super.handleMessage(msg)
                try {
                    val bean = JSONObject.parseObject(data.toJSONString(), DiskPropertyBean::class.java)
                    // Both device counts are converted to strings before they go to the view.
                    mView.showActivationCloudDiskProperty(bean.getUsedDeviceCount().toString(), bean.getDeviceCount().toString(), bean.getPropertyList())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            30005 -> {
                // No arg1 check is made here, and obj must be a DiskSubIdPropertyBean, or the cast
                // throws.
                val diskSubIdPropertyBean = msg.obj as DiskSubIdPropertyBean
                mView.setDiskStatus(diskSubIdPropertyBean)
            }
        }
        return super.handleMessage(msg)
    }

}
