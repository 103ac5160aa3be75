/*
 * Keeps an in-memory list of detection areas for a camera snapshot screen, loaded from the
 * device's "multi_motion_area" data point and published back to it. getData must run first: it
 * stores the view size that every new item is built with, rebuilds the list and reports through
 * the callback whether multiple areas are supported. addItem, removeItem and canRemoveItem then
 * edit that same shared list and move the selection as they go. save turns each item's region bean
 * into a JSON array, publishes it and reports success with MSG_SCREENSHOT_SET.
 */
package com.tuya.smart.ipc.panelmore.model

import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.tuya.smart.camera.utils.L
import com.tuya.smart.ipc.panelmore.bean.CameraMotionRegionBean
import com.tuya.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean
import com.tuya.smart.ipc.panelmore.contract.CameraMultiScreenNapShotContract

class ScreenMultiNapShotModel(
    ctx: Context,
    devId: String,
    handler: SafeHandler
) : BasePanelMoreModel(ctx, devId, handler), CameraMultiScreenNapShotContract.Model {
    /**
     * Size passed to getData and used for every item built here; both stay 0 until getData runs,
     * which makes addItem return false.
     */
    private var mWidth = 0
    private var mHeight = 0
    /**
     * The list that getData rebuilds, add and remove edit, and save publishes; the same instance
     * is handed to the callback, so the caller sees later edits.
     */
    private val mItems: MutableList<CameraPolygonDetectionAreaBean> = ArrayList()
    /**
     * Set once at construction; every region bean created in this class gets ispoly 1 when it is
     * true and 0 otherwise.
     */
    private var isPolygon = false

    init {
        isPolygon =
            mMQTTCamera != null && mMQTTCamera.querySupportByDPCode("ipc_polygon_switch")
    }

    override fun isSupportMultipleDetectionAreas(): Boolean {
        return mMQTTCamera != null && mMQTTCamera.querySupportByDPCode("ipc_detection_area")
    }

    override fun getData(
        width: Int,
        height: Int,
        callback: ((Boolean, List<CameraPolygonDetectionAreaBean>) -> Unit)
    ) {
        mWidth = width
        mHeight = height
        // Cleared first so that repeated getData calls do not append the same areas twice.
        mItems.clear()
        if (mMQTTCamera != null && mMQTTCamera.querySupportByDPCode("multi_motion_area")) {
            val jsonArray: JSONArray?
            try {
                jsonArray =
                    mMQTTCamera?.queryValueByDPCode(
                        "multi_motion_area",
                        JSONArray::class.java
                    )
                L.i(
                    "ScreenMultiNapShotModel",
                    "getData: $jsonArray, isPolygon: $isPolygon, isMultiple: ${isSupportMultipleDetectionAreas()}"
                )
                // Each element is re-serialized and parsed into a region bean, and only the last
                // index is selected: with three stored areas, index 2 ends up selected.
                jsonArray?.forEachIndexed { i, t ->
                    val bean = JSONObject.parseObject(
                        t.toString(),
                        CameraMotionRegionBean::class.java
                    )
                    bean.ispoly = if (isPolygon) 1 else 0
                    val item =
                        CameraPolygonDetectionAreaBean.initWithSize(
                            mWidth,
                            mHeight,
                            bean
                        )
                    // initWithSize may return null; such elements are skipped, so if the last one
                    // is skipped no loaded item is selected.
                    item?.also {
                        it.isSelected = i == jsonArray.size - 1
                        mItems.add(it)
                    }
                }
            } catch (e: Exception) {
                // A parse failure ends the loop early; items added before it stay in the list.
                L.i(
                    "ScreenMultiNapShotModel",
                    "getData json parse error"
                )
                e.printStackTrace()
            }
            // If nothing was loaded (null value, empty array or an early parse failure), one
            // default area is added and selected so the screen has something to edit.
            if (mItems.size == 0) {
                CameraPolygonDetectionAreaBean.initWithSize(
                    mWidth,
                    mHeight,
                    CameraMotionRegionBean().apply {
                        ispoly = if (isPolygon) 1 else 0
                    }
                )?.apply { isSelected = true }?.let { mItems.add(it) }
            }
            // The first argument follows "ipc_detection_area" support; without "multi_motion_area"
            // support the else branch reports false with the empty list.
            callback(isSupportMultipleDetectionAreas(), mItems)
        } else {
            callback(false, mItems)
        }
    }

    override fun addItem(): Boolean {
        if (mWidth <= 0 || mHeight <= 0) {
            return false
        }
        // Caps the list at four areas, so a fifth add returns false.
        if (mItems.size >= 4) {
            return false
        } else {
            val item = CameraPolygonDetectionAreaBean.initWithSize(
                mWidth,
                mHeight,
                CameraMotionRegionBean().apply {
                    ispoly = if (isPolygon) 1 else 0
                }
            )
            if (item != null) {
                mItems.add(item)
                // Moves the selection to the new item alone, compared with equals.
                mItems.forEach {
                    it.isSelected = it == item
                }
                return true
            }
        }
        return false
    }

    override fun canRemoveItem(): Boolean {
        if (mItems.isEmpty()) {
            return false
        }
        // The last remaining area can never be removed: size 1 returns false, size 2 returns true.
        if (mItems.size > 1) {
            return true
        }
        return false
    }

    override fun removeItem(): Boolean {
        if (!canRemoveItem()) {
            return false
        }
        // Removes the first selected item and then selects whatever is now last; canRemoveItem
        // guaranteed at least two items, so index size - 1 is valid afterwards. With nothing
        // selected, it returns false and the list is unchanged.
        mItems.firstOrNull { it.isSelected }?.let {
            mItems.remove(it)
            mItems[mItems.size - 1].isSelected = true
            return true
        }
        return false
    }

    override fun save() {
        // Nothing is published while the list is empty.
        if (mMQTTCamera != null && mMQTTCamera.querySupportByDPCode("multi_motion_area") && mItems.size > 0) {
            val jsonArray = org.json.JSONArray()
            mItems.forEach {
                // Items whose region bean is null are left out; each bean goes through a fastjson
                // string into an org.json object so it can be put into the org.json array.
                it.getCameraMotionRegionBean()?.let { bean ->
                    jsonArray.put(
                        org.json.JSONObject(
                            JSONObject.toJSONString(bean)
                        )
                    )
                }
            }
            L.i("ScreenMultiNapShotModel", "save:$jsonArray")
            mMQTTCamera?.publishDP(
                "multi_motion_area",
                jsonArray.toString(),
                object : IPublishDpsCallback {
                    // Success is forwarded as MSG_SCREENSHOT_SET; the failure callback does
                    // nothing.
                    override fun onPublishDpsSuccess() {
                        resultSuccess(MSG_SCREENSHOT_SET, null)
                    }

                    override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                    }
                }
            )
        }
    }

    companion object {
        private const val TAG = "ScreenMultiNapShotModel"
        /**
         * Message code sent when a save is published successfully.
         */
        const val MSG_SCREENSHOT_SET = 10001
    }
}
