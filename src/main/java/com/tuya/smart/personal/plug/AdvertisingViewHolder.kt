/*
 * Replaces the inflated advertising row with a banner view from the advertisement service. The
 * banner is built once, when the holder is created, and later binding does nothing.
 */
package com.tuya.smart.personal.plug

import android.view.View
import android.view.ViewGroup
import com.tuya.smart.advertisement.api.AbsAdvertisementService
import com.tuya.smart.api.MicroContext
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder

/**
 * 广告 ViewHolder
 */
class AdvertisingViewHolder(itemView: View): AbsTextViewHolder<AdvertisingBean>(itemView) {

    init {
        val service = MicroContext.findServiceByInterface<AbsAdvertisementService>(AbsAdvertisementService::class.java.name)
        // If the service is not registered or returns no view, the inflated layout is left as it
        // is.
        val advertisementView = service?.getADBannerView(itemView.context, "ty_user_center")

        advertisementView?.apply {
            val left = paddingLeft
            val right = paddingRight
            val bottom = paddingBottom
            // Only the top padding changes, to the section spacing, and the banner's other
            // paddings are kept. The item root must be a ViewGroup for the swap below.
            val top = TabCellViewHolder.feature!!.getSectionSpace(itemView.context).toInt()
            setPadding(left, top, right, bottom)
            (itemView as ViewGroup).removeAllViews()
            (itemView as ViewGroup).addView(advertisementView)
        }
    }

    override fun update(dataBean: AdvertisingBean) {
    }

}
