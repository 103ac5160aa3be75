/*
 * Splits the multi-area editor into a View and a Model. The View draws the picture, shows or hides
 * the multi-area controls, and takes the area list with change notices. The Model loads areas for
 * a given pixel size, adds or removes them, and saves.
 */
package com.tuya.smart.ipc.panelmore.contract

import android.graphics.Bitmap
import com.tuya.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean

/**
 * The screens that edit several areas over the camera's last picture (motion detection areas,
 * privacy zones).
 */
interface CameraMultiScreenNapShotContract {
    interface View {
        fun setRenderBitmap(bitmap: Bitmap)
        fun setMultipleDetectionAreasViewVisibility(visible: Boolean)
        fun updateItems(items: List<CameraPolygonDetectionAreaBean>)
        fun notifyDataSetChanged()
        fun finish()
    }

    interface Model {
        fun isSupportMultipleDetectionAreas(): Boolean
        /**
         * The width and height are the pixels the areas are laid out in. The result comes through
         * the callback with a Boolean flag, not as a return value.
         */
        fun getData(width: Int, height: Int, callback: (Boolean, List<CameraPolygonDetectionAreaBean>) -> Unit)
        fun addItem(): Boolean
        /**
         * A separate query, so the view can ask before calling removeItem.
         */
        fun canRemoveItem(): Boolean
        fun removeItem(): Boolean
        fun save()
    }
}
