/*
 * Sends device-binding requests through the inherited Business request machinery. Each method
 * fills an ApiParams with an API name, version 1.0, a session requirement, post data and a gid,
 * then calls asyncRequest. The NB call hands the caller a DeviceBean. The GPRS and virtual calls
 * wrap the listener, so the caller receives only the devId string taken from the response bean.
 * The NB and GPRS calls also post the timeZone property, which turns the device's raw UTC offset
 * into a "+HH:MM" string.
 */
package com.tuya.smart.activator.relation.business

import android.text.TextUtils
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.sdk.bean.DeviceBean
import com.syteno.stencil.bean.CommonDeviceBean
import com.syteno.stencil.bean.DevVirtualAdd
import java.util.Locale
import java.util.TimeZone

class TyDeviceActivatorBusiness : Business() {
    /**
     * Request to bind NB device
     *
     * @param uuid
     * @param relationId
     * @param listener
     */
    fun bindNbDevice(uuid: String?, relationId: Long, listener: ResultListener<DeviceBean>?) {
        val apiParams = ApiParams("tuya.m.nb.device.user.bind", "1.0")
        apiParams.isSessionRequire = true
        // The uuid is posted under the key "hid" here, whereas bindGprsDevice posts it under
        // "token".
        apiParams.putPostData("hid", uuid)
        apiParams.putPostData("timeZone", timeZone)
        // The relation id travels as the request's gid field, not in the post data.
        apiParams.gid = relationId
        asyncRequest(apiParams, DeviceBean::class.java, listener)
    }

    /**
     * Forwarding binding device
     *
     * @param relationId
     * @param uuid
     * @param devId
     * @param listener
     */
    fun bindGprsDevice(
        relationId: Long,
        uuid: String?,
        devId: String?,
        listener: ResultListener<String?>?
    ) {
        val apiParams = ApiParams("tuya.m.device.user.bind", "1.0")
        apiParams.isSessionRequire = true
        apiParams.putPostData("token", uuid)
        apiParams.putPostData("devId", devId)
        apiParams.putPostData("timeZone", timeZone)
        apiParams.gid = relationId
        // The response is parsed as CommonDeviceBean and reduced to its devId, on failure as well
        // as on success. With a null listener the result is dropped, and a missing bean gives the
        // caller null.
        asyncRequest(apiParams, CommonDeviceBean::class.java,
            object : ResultListener<CommonDeviceBean?> {
                override fun onFailure(
                    businessResponse: BusinessResponse?,
                    commonDeviceBean: CommonDeviceBean?,
                    s: String?
                ) {
                    listener?.onFailure(businessResponse, commonDeviceBean?.devId, s)
                }

                override fun onSuccess(
                    businessResponse: BusinessResponse?,
                    commonDeviceBean: CommonDeviceBean?,
                    s: String?
                ) {
                    listener?.onSuccess(businessResponse, commonDeviceBean?.devId, s)
                }
            })
    }

    /**
     * Binding virtual devices
     *
     * @param homeId
     * @param productId
     * @param token
     * @param listener
     */
    fun bindVirtualDevice(
        homeId: Long,
        productId: String?,
        token: String?,
        listener: ResultListener<String?>?
    ) {
        val apiParams = ApiParams("s.m.dev.virtual.add", "1.0")
        apiParams.isSessionRequire = true
        apiParams.putPostData("productId", productId)
        apiParams.putPostData("token", token)
        // Unlike the other two calls, no timeZone is posted here, and the home id goes into gid.
        apiParams.gid = homeId
        asyncRequest(apiParams, DevVirtualAdd::class.java,
            object : ResultListener<DevVirtualAdd?> {
                override fun onFailure(
                    businessResponse: BusinessResponse?,
                    devVirtualAdd: DevVirtualAdd?,
                    s: String?
                ) {
                    listener?.onFailure(businessResponse, devVirtualAdd?.devId, s)
                }

                override fun onSuccess(
                    businessResponse: BusinessResponse?,
                    devVirtualAdd: DevVirtualAdd?,
                    s: String?
                ) {
                    listener?.onSuccess(businessResponse, devVirtualAdd?.devId, s)
                }
            })
    }

    // UTC offset taken from the default time zone's raw offset, formatted as "+HH:MM"
    private val timeZone: String
        get() {
            // This fallback stays when there is no default zone.
            var timeZone = "+08:00"
            val tz = TimeZone.getDefault()
            if (tz != null) {
                // rawOffset is in milliseconds and leaves out daylight saving. For example,
                // 19800000 becomes 330 minutes.
                val offsetMinutes = tz.rawOffset / 60000
                // The sign and the absolute hours and minutes are formatted separately, so 330
                // gives "GMT+05:30" and -300 gives "GMT-05:00". Locale.US keeps the digits ASCII.
                val str = String.format(
                    Locale.US, "GMT%s%02d:%02d", if (offsetMinutes < 0) "-" else "+",
                    Math.abs(offsetMinutes) / 60, Math.abs(offsetMinutes) % 60
                )
                if (!TextUtils.isEmpty(str)) {
                    // Cutting from the sign drops the "GMT" prefix, leaving "+05:30" or "-05:00".
                    var index = str.indexOf("+")
                    if (index == -1) {
                        index = str.indexOf("-")
                    }
                    if (index != -1) {
                        timeZone = str.substring(index)
                    }
                    if (!timeZone.contains(":")) {
                        timeZone = timeZone.substring(0, 3) + ":" + timeZone.substring(3)
                    }
                }
            }
            return timeZone
        }
}
