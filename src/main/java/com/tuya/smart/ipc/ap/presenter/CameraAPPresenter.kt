/*
 * Presenter for the camera AP-mode screen. It builds a CameraAPModel on its own mHandler, so every
 * model result returns through handleMessage. The view calls checkAPModel first to fill the cached
 * state. apmodelAction then reads that cache to validate input and either switch AP mode or
 * navigate away. The openAP flag links a successful enable to the next online status, which closes
 * the view.
 */
package com.tuya.smart.ipc.ap.presenter

import android.content.Context
import android.os.Message
import android.text.TextUtils
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.base.utils.UrlRouterUtils
import com.tuya.smart.camera.utils.ActivityUtils
import com.tuya.smart.camera.utils.AppUtils
import com.tuya.smart.ipc.ap.bean.APBean
import com.tuya.smart.ipc.ap.model.CameraAPModel
import com.tuya.smart.ipc.ap.model.ICameraAPModel
import com.tuya.smart.ipc.ap.view.ICameraAPView
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.ToastUtil
import java.util.regex.Pattern
import com.tuya.smart.ipc.ap.utils.Constants

class CameraAPPresenter constructor(context: Context, devId: String, view: ICameraAPView) :
    BasePresenter(context) {

    /**
     * Set only by a successful enable reply. The next MSG_AP_STATUS carrying true finishes the
     * view and clears the flag.
     */
    private var openAP = false
    private var mContext: Context
    private var mView: ICameraAPView
    private var mModel: ICameraAPModel
    /**
     * Matches 8 to 32 ASCII letters or digits. For example, "abc12345" matches, but "abc-1234" and
     * any 33-character password do not.
     */
    val pattern = "^[0-9A-Za-z]{8,32}$"

    /**
     * Null before a query reply has filled the model's cache.
     */
    val sSid: String?
        get() {
            val apBean: APBean? = mModel.aPModel
            return apBean?.getApssid()
        }

    init {
        mContext = context
        mView = view
        // The model posts to this presenter's handler, so its results arrive in handleMessage.
        mModel = CameraAPModel(context, devId, mHandler)
    }

    fun checkAPModel() {
        mView.showLoading()
        mModel.checkAPModel()
    }

    /**
     * No loading is shown here. The outcome arrives later as MSG_SWITCH_AP_MODE.
     */
    fun enableAPModel(apEnable: Int, ssid: String, pwd: String) {
        val apBean = APBean()
        apBean.setApEnable(apEnable)
        apBean.setApssid(ssid)
        apBean.setAppwd(pwd)
        mModel.enableAPModel(apBean)
    }

    fun checkAPWifi(info: String?): Boolean {
        val apBean = mModel.aPModel
        // With no cached state, only a null info matches.
        return (info == apBean?.getApssid())
    }

    /**
     * With no cached state this does nothing. If isAp is 0, it finishes the camera when apEnable
     * is 0 and apStatus is 3, and otherwise validates input and enables AP. If isAp is 1, it opens
     * Wi-Fi settings when apStatus is 2 and otherwise disables AP. Any other isAp value does
     * nothing.
     */
    fun apmodelAction(ssid:String, pwd:String) {
        val apBean: APBean? = mModel.aPModel
        if (apBean == null) return
        if (apBean.getIsAp() == 0) {
            if (apBean.getApEnable() == 0 && apBean.getApStatus() == 3) {
                ActivityUtils.finishCamera()
            } else {
                mView.showLoading()
                // An empty ssid returns after hiding the loading indicator.
                if (TextUtils.isEmpty(ssid)) {
                    mView.hideLoading()
                    return
                } else if (TextUtils.isEmpty(pwd) || pwd.length < 8) {
                    mView.hideLoading()
                    ToastUtil.shortToast(mContext, R.string.ipc_errmsg_pwd_lower_limit)
                    return
                } else if (pwd.length > 60) {
                    mView.hideLoading()
                    ToastUtil.shortToast(mContext, R.string.ipc_errmsg_pwd_upper_limit)
                    return
                } else if (!Pattern.matches(pattern, pwd)) {
                    mView.hideLoading()
                    FamilyDialogUtils.showConfirmAndCancelDialog(
                        mContext,
                        mContext.getString(R.string.ipc_errmsg_ap_pwd_illegal),
                        mContext.getString(R.string.ipc_errmsg_ap_pwd_illegal_body)
                    );
                    return
                }
                // Devices that support AP time sync get a dialog instead of an immediate enable.
                val supportApSyncTime = mModel.isSupportApSyncTime
                if (supportApSyncTime!!) {
                    mView.showAPSyncTimeDialog(ssid, pwd)
                } else {
                    enableAPModel(1, ssid, pwd)
                }
            }
        } else if (apBean.getIsAp() == 1) {
            if (apBean.getApStatus() == 2) {
                UrlRouterUtils.gotoOtherSettingWifi(AppUtils.getContext())
            } else {
                // Disabling sends an empty SSID and password.
                enableAPModel(0, "", "")
            }
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // AP mode query result
            Constants.MSG_GET_AP_MODE -> {
                mView.hideLoading()
                // arg1 0 means the reply was parsed into the cache. A null cache or an isAp value
                // other than 0 or 1 leaves the view unchanged after hiding loading.
                if (msg.arg1 == 0) {
                    val apBean: APBean? = mModel.aPModel
                    if (apBean != null && apBean.getIsAp() == 1) {
                        mView.showDeviceAPModel()
                    } else if (apBean != null && apBean.getIsAp() == 0) {
                        mView.showDeviceUnAPModel(apBean.getApssid())
                    }
                } else {
                    mView.showUnDeviceStatus()
                }
            }
            // AP switch result
            Constants.MSG_SWITCH_AP_MODE -> {
                mView.hideLoading()
                try {
                    // A null obj comes from the model's parse-failure path, so only the loading
                    // indicator is hidden.
                    if (msg.obj != null) {
                        val apBean = com.alibaba.fastjson.JSONObject.parseObject(
                            msg.obj.toString(),
                            APBean::class.java
                        );
                        if (apBean != null && apBean.getApEnable() == 1) {
                            if (apBean.getErrcode() == 0) {
                                // Only a successful enable arms the finish-on-online path.
                                openAP = true
                                mView.showStartDeviceAPModelSuccess()
                            } else {
                                mView.showStartDeviceAPModelFail()
                            }
                        } else if (apBean != null && apBean.getApEnable() == 0) {
                            if (apBean.getErrcode() == 0) {
                                mView.showStopDeviceAPModelSuccess()
                            } else {
                                mView.showStopDeviceAPModelFail()
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Device online status
            Constants.MSG_AP_STATUS -> if ((msg.obj as Boolean) && openAP) {
                openAP = false
                mView.finish()
            }
            else -> {

            }
        }
        // Every message is also passed on to the base presenter.
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The model is torn down after the base presenter, which clears its cached AP state.
        mModel.onDestroy()
    }
}
