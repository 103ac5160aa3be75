/*
 * Edits the camera's privacy areas, kept in the multi_privacy_area DP, as an in-memory list of
 * areas sized to the preview. getData must run first: it parses the DP array, wraps each region
 * for the given width and height, and records that size for later additions. addItem and
 * removeItem change only the local list and keep exactly one area selected. save turns the regions
 * back into a JSON array and publishes it, and only a successful publish posts MSG_SCREENSHOT_SET
 * through the handler.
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

class CameraPrivacyZoneSettingModel(ctx: Context, devId: String, handler: SafeHandler):BasePanelMoreModel(ctx, devId, handler), CameraMultiScreenNapShotContract.Model{
    /**
     * Preview size from the last getData call; both stay zero until then, which makes addItem
     * refuse.
     */
    private var mWidth:Int = 0
    private var mHeight:Int = 0
    private val mItems = mutableListOf<CameraPolygonDetectionAreaBean>()
    /**
     * Read once at construction and stamped on every region as ispoly 1 or 0.
     */
    private var isPolygon = false

    companion object{
        private const val TAG = "CameraPrivacyZoneSettingModel"
        const val MSG_SCREENSHOT_SET = 10001
    }

    init {
        isPolygon = mMQTTCamera?.querySupportByDPCode("ipc_privacy_polygon") ?: false
    }

    /**
     * Always true, so getData reports multiple areas whenever the DP is supported.
     */
    override fun isSupportMultipleDetectionAreas(): Boolean {
        return true
    }

    override fun getData(width: Int, height: Int, callback: (Boolean, List<CameraPolygonDetectionAreaBean>) -> Unit) {
        mWidth = width
        mHeight = height
        // Each getData call rebuilds the list from the device value instead of adding to the old
        // one.
        mItems.clear()
        if (mMQTTCamera?.querySupportByDPCode("multi_privacy_area") == true) {
            try {
                val motionData = mMQTTCamera?.queryValueByDPCode("multi_privacy_area", JSONArray::class.java)
                L.i(TAG, "getData: $motionData, isPolygon: $isPolygon, isMultiple: ${isSupportMultipleDetectionAreas()}")
                motionData?.forEachIndexed { index, it ->
                    val cameraMotionRegionBean = JSONObject.parseObject(it.toString(), CameraMotionRegionBean::class.java)
                    cameraMotionRegionBean.ispoly = if(isPolygon) 1 else 0
                    CameraPolygonDetectionAreaBean.initWithSize(width, height, cameraMotionRegionBean)?.apply {
                        // The last entry is selected: with three entries, the one at index 2.
                        // Entries for which initWithSize returns null are skipped.
                        isSelected = (index == motionData.size - 1)
                        mItems.add(this)
                    }
                }
            } catch(e: Exception) {
                // A parse failure keeps any areas added before the bad entry.
                L.i(TAG, "getData json parse error")
                e.printStackTrace()
            }
            // With nothing parsed, one default area is added and selected, so the editor never
            // starts empty.
            if (mItems.size == 0) {
                CameraMotionRegionBean().apply {
                    ispoly = if(isPolygon) 1 else 0
                    CameraPolygonDetectionAreaBean.initWithSize(width, height, this)?.apply {
                        isSelected = true
                        mItems.add(this)
                    }
                }
            }
            callback.invoke(isSupportMultipleDetectionAreas(), mItems)
        } else {
            // Unsupported DP: the callback gets false and an empty list.
            callback.invoke(false, mItems)
        }
    }

    override fun addItem(): Boolean {
        // Needs a size from getData to build the new area.
        if (mWidth <= 0 || mHeight <= 0)
            return false
        // At most four areas. The new area becomes the only selected one.
        if (mItems.size >= 4)
            return false
        CameraMotionRegionBean().apply {
            ispoly = if(isPolygon) 1 else 0
            CameraPolygonDetectionAreaBean.initWithSize(mWidth, mHeight, this)?.let { area ->
                mItems.add(area)
                mItems.forEach {
                    it.isSelected = (it == area)
                }
            } ?: return false
        }
        return true
    }

    override fun canRemoveItem(): Boolean {
        if (mItems.isEmpty())
            return false
        // At least one area must always remain.
        return mItems.size > 1
    }

    override fun removeItem(): Boolean {
        if (!canRemoveItem())
            return false
        val area = mItems.find {
            it.isSelected
        } ?: return false
        mItems.remove(area)
        // canRemoveItem ensured two or more areas before removal, so the list is not empty here.
        // Removing the middle of three selects the last.
        mItems[mItems.size - 1].isSelected = true
        return true
    }

    override fun save() {
        if (mMQTTCamera?.querySupportByDPCode("multi_privacy_area") == true && mItems.size > 0) {
            // Each region goes through fastjson to a string and then into an org.json array. Areas
            // without a region bean are left out.
            val itemArray = org.json.JSONArray()
            for(item in mItems) {
                item.cameraMotionRegionBean?.let {
                    val dataStr = JSONObject.toJSONString(it)
                    itemArray.put(org.json.JSONObject(dataStr))
                }
            }
            L.i(TAG, "save:$itemArray")
            mMQTTCamera?.publishDP("multi_privacy_area", itemArray.toString(), object : IPublishDpsCallback {
                override fun onPublishDpsSuccess() {
                    resultSuccess(MSG_SCREENSHOT_SET, null)
                }

                // A failed publish posts nothing to the handler.
                override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                }

            })
        }
    }

}
