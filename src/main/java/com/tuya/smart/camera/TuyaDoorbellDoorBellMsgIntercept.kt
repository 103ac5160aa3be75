/*
 * Decides whether a doorbell camera push is a duplicate by checking its message id against the
 * push center's cache under the "other" category. A new message is cached with its timestamp in
 * milliseconds, and intercept returns false. An already-seen message returns true. The push center
 * service is looked up on first use and reused after that.
 */
package com.tuya.smart.camera

import android.text.TextUtils

import com.tuya.smart.android.camera.api.bean.CameraPushDataBean
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCDoorBellMsgIntercept
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.PushCenterService

class TuyaDoorbellDoorBellMsgIntercept : ITuyaIPCDoorBellMsgIntercept {

    private var mPushCenterService: PushCenterService? = null

    override fun intercept(o: CameraPushDataBean): Boolean {
        var mExist = false

        val msgId = o.getEdata()
        var timeStamp: Long = System.currentTimeMillis()
        if (!TextUtils.isEmpty(o.getTimestamp().toInt().toString())) {
            val timeCamera: String = o.getTimestamp().toInt().toString()
            // a 10-digit value is in seconds, otherwise milliseconds
            timeStamp = if (timeCamera.length == 10) {
                // For example, 1234567890 becomes 1234567890000.
                timeCamera.toLong() * 1000
            } else {
                timeCamera.toLong()
            }
        }

        // If there is no push center service, the message counts as new and nothing is cached.
        mExist = getPushCenterService()?.ifMsgExist(msgId, null, "other") ?: false
        if (!mExist) {
            getPushCenterService()?.addCacheMessage(msgId, timeStamp.toString(), "other")
        }
        return mExist
    }

    private fun getPushCenterService(): PushCenterService? {
        if (mPushCenterService == null) {
            mPushCenterService = MicroContext.getServiceManager().findServiceByInterface<PushCenterService>(PushCenterService::class.java.name)
        }
        return mPushCenterService
    }
}
