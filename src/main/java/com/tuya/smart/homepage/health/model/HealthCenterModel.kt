/*
 * Decides whether the health center entrance should be shown and which product pid it uses, and
 * keeps both answers in preferences. checkHealthCenterEntrance first reads a stored flag. It
 * trusts the cached pid only when that flag and the in-memory isLocalHasShow are both true;
 * otherwise it asks HealthCenterBusiness. A positive answer sets both flags and then calls
 * getHealthCenterEntrancePid, which stores the pid before reporting success.
 * getHealthCenterEntranceInfo only forwards to the business object.
 */
package com.tuya.smart.homepage.health.model

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.homepage.health.business.HealthCenterBusiness
import com.tuya.smart.homepage.health.center.api.business.HealthCenterPanelInfoResultListener
import com.tuya.smart.homepage.health.center.api.business.HealthCenterResultListener
import com.tuya.smart.homepage.health.center.api.business.IHealthCenterModel
import com.syteno.stencil.utils.PreferencesUtil

class HealthCenterModel : IHealthCenterModel {

    private var mHealthCenterBusiness: HealthCenterBusiness? = HealthCenterBusiness()
    var isLocalHasShow: Boolean = false

    companion object {
        private val TAG = HealthCenterModel::class.java.simpleName
        private const val TAG_UID_HEALTH_CENTER_ENTRANCE_ISSHOW = "has_show_health_center_view"
        private const val TAG_UID_HEALTH_CENTER_ENTRANCE_PID = "health_center_view_pid"
    }

    override fun checkHealthCenterEntrance(listener: HealthCenterResultListener) {
        L.d(TAG, "checkHealthCenterEntrance:$isLocalHasShow")
        val hasShow = PreferencesUtil.getBoolean(TAG_UID_HEALTH_CENTER_ENTRANCE_ISSHOW)
        L.d(
            TAG,
            "provider with key:$TAG_UID_HEALTH_CENTER_ENTRANCE_ISSHOW, hasShown -> $hasShow"
        )
        // isLocalHasShow starts false in every new instance, so the first call on an instance
        // always goes to the business check, even when the preference is already true.
        if (hasShow && isLocalHasShow) {
            val localPid = PreferencesUtil.getString(TAG_UID_HEALTH_CENTER_ENTRANCE_PID)
            L.d(
                TAG,
                "provider with key:$TAG_UID_HEALTH_CENTER_ENTRANCE_PID, localPid -> $localPid"
            )
            // A null or empty cached pid falls back to a fresh pid request.
            if (localPid?.isNotEmpty() == true) {
                listener.onSuccess(true, localPid)
            } else {
                getHealthCenterEntrancePid(listener)
            }
        } else {
            mHealthCenterBusiness?.checkHealthCenterEntrance(object : HealthCenterResultListener {
                override fun onError(errorCode: String?, errorMessage: String?) {
                    listener.onError(errorCode, errorMessage)
                }

                override fun onSuccess(entrance: Boolean, pId: String) {
                    if (entrance) {
                        isLocalHasShow = entrance
                        //如果是true保存本地信息，下次启动直接查询
                        PreferencesUtil.set(TAG_UID_HEALTH_CENTER_ENTRANCE_ISSHOW, entrance)
                        getHealthCenterEntrancePid(listener)
                    } else {
                        // A negative answer is not stored, and a stored true flag is left as it
                        // was.
                        listener.onSuccess(false, "")
                    }
                }
            })
        }
    }

    /**
     * 获取入口产品pid
     */
    private fun getHealthCenterEntrancePid(listener: HealthCenterResultListener) {
        mHealthCenterBusiness?.getHealthCenterEntrancePid(object : HealthCenterResultListener {
            override fun onError(errorCode: String?, errorMessage: String?) {
                listener.onError(errorCode, errorMessage)
            }

            override fun onSuccess(entrance: Boolean, pId: String) {
                //保存本地信息，下次启动直接查询
                PreferencesUtil.set(TAG_UID_HEALTH_CENTER_ENTRANCE_PID, pId)
                listener.onSuccess(true, pId)
            }
        })
    }

    override fun getHealthCenterEntranceInfo(
        productIds: String,
        listener: HealthCenterPanelInfoResultListener
    ) {
        mHealthCenterBusiness?.getHealthCenterEntranceInfo(productIds, listener)
    }
}
