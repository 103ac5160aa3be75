/*
 * Pairs a view showing a bitmap and polygon detection area items with a model that delivers those
 * items for a width and height through a callback, and saves them.
 */
package com.tuya.smart.ipc.panelmore.contract

import android.graphics.Bitmap
import com.tuya.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean

class CameraOutOffBoundsSetContract {
    interface View {
        fun setRenderBitmap(bitmap: Bitmap?)
        fun updateItems(items: MutableList<CameraPolygonDetectionAreaBean>)
        fun finish()
    }

    interface Model {
        fun getData(width: Int, height: Int, callback: (MutableList<CameraPolygonDetectionAreaBean>) -> Unit)
        fun save()
    }
}
