/*
 * Loads and saves the polygon areas of the out_off_bounds_set data point. getData reads the device
 * value, turns each JSON entry into an area bean sized to the given view, selects the last one,
 * and hands the list to the callback before returning. save serializes that same list instance and
 * publishes it, then posts MSG_SCREENSHOT_SET on success.
 */
package com.tuya.smart.ipc.panelmore.activity

import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.tuya.smart.camera.utils.L
import com.tuya.smart.ipc.panelmore.bean.CameraMotionRegionBean
import com.tuya.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean
import com.tuya.smart.ipc.panelmore.contract.CameraOutOffBoundsSetContract
import com.tuya.smart.ipc.panelmore.model.BasePanelMoreModel

class CameraOutOffBoundsSetModel (ctx: Context, devId: String, handler: SafeHandler) : BasePanelMoreModel(ctx, devId, handler),
    CameraOutOffBoundsSetContract.Model {

    companion object {
        const val MSG_SCREENSHOT_SET = 10001
        private const val TAG = "CameraOutOffBoundsSetModel"
    }

    private var mHeight = 0
    private var mWidth = 0
    private val mItems = mutableListOf<CameraPolygonDetectionAreaBean>()
    private var isPolygon = true

    override fun getData(width: Int, height: Int, callback: (MutableList<CameraPolygonDetectionAreaBean>) -> Unit) {
        mWidth = width
        mHeight = height
        mItems.clear()
        // Without the data point the callback still runs with an empty list, and no default area
        // is added.
        if (null == mMQTTCamera || !mMQTTCamera.querySupportByDPCode("out_off_bounds_set")) {
            callback(mItems)
            return
        }
        try {
            val value = mMQTTCamera?.queryValueByDPCode("out_off_bounds_set", JSONArray::class.java)
            L.i(TAG, "getData: $value")
            value?.forEachIndexed { index, it ->
                val regionBean = JSONObject.parseObject(it.toString(), CameraMotionRegionBean::class.java)
                // isPolygon is never reassigned here, so every region is marked as a polygon.
                regionBean.setIspoly(if (isPolygon) 1 else 0)
                CameraPolygonDetectionAreaBean.initWithSize(width, height, regionBean)?.apply {
                    // Only the last entry starts selected: with three regions, index 2 is
                    // selected.
                    isSelected = index == value.size - 1
                    mItems.add(this)
                }
            }
        } catch (e: Exception){
            L.i(TAG, "getData json parse error")
            e.printStackTrace()
        }
        // Fall back to one default area when the device reports none
        if (mItems.isEmpty()) {
            val regionBean = CameraMotionRegionBean()
            regionBean.setIspoly(if (isPolygon) 1 else 0)
            CameraPolygonDetectionAreaBean.initWithSize(width, height, regionBean)?.apply {
                isSelected = true
                mItems.add(this)
            }
        }
        callback(mItems)
    }

    override fun save() {
        if (null == mMQTTCamera || !mMQTTCamera.querySupportByDPCode(
                "out_off_bounds_set")
            || mItems.size <= 0) {
            return
        }
        val jsonArray = org.json.JSONArray()
        mItems.forEach {
            val regionBean = it.cameraMotionRegionBean
            regionBean?.apply {
                // Each region goes through a fastjson string into an org.json object so the array
                // holds nested objects rather than strings; items without a region bean are left
                // out.
                val toString = JSONObject.toJSONString(regionBean)
                jsonArray.put(org.json.JSONObject(toString))
            }
        }
        L.i(TAG, "save:$jsonArray")
        mMQTTCamera?.publishDP("out_off_bounds_set",
            jsonArray.toString(), object : IPublishDpsCallback {
                override fun onPublishDpsSuccess() {
                    // The presenter closes the page on this message.
                    resultSuccess(MSG_SCREENSHOT_SET, null)
                }

                override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                }

            })
    }
}
