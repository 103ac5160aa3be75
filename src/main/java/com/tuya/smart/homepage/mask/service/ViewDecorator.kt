/*
 * Wraps an optional MaskContract.View and forwards each call to it, so the presenter never deals
 * with a null view. With no delegate, queries return an empty map or null, which makes the
 * presenter refuse to show anything.
 */
package com.tuya.smart.homepage.mask.service

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.homepage.mask.GuideMaskLayer
import com.tuya.smart.homepage.mask.GuideView
import com.tuya.smart.homepage.mask.Priority
import com.tuya.smart.homepage.mask.api.MaskContract

internal class ViewDecorator(private val ctx: Context, private val delegateView: MaskContract.View<MaskContract.Presenter>?) : MaskContract.View<MaskContract.Presenter> {


    private var mPresenter: MaskContract.Presenter? = null

    init {
        if (delegateView==null) {
            L.w(TAG, "pls check why delegateView of MaskContract.View<MaskContract.Presenter> is null.")
        }
    }

    companion object {
        private val TAG = "Mask${ViewDecorator::class.java.simpleName}"
    }

    override fun anchorViewMap(): MutableMap<GuideView.Builder, Priority> {
        L.v(TAG,"anchorViewMap")
        delegateView?.anchorViewMap()?.let {
            return it
        }
        // A fresh empty map is returned when there is no delegate or it gives null, so the
        // presenter's loop simply finds no anchors.
        return HashMap()
    }

    override fun onShowGuideMaskLayer(guideMaskLayer: GuideMaskLayer) {
        L.v(TAG,"onShowGuideMaskLayer")
        // The layer is started here before the delegate is told about it, so it starts even when
        // no delegate exists.
        guideMaskLayer.start()
        delegateView?.onShowGuideMaskLayer(guideMaskLayer)

    }

    override fun onGuideClicked(view: View) {
        L.v(TAG,"onGuideClicked")
        delegateView?.onGuideClicked(view)
    }

    override fun setPresenter(presenter: MaskContract.Presenter) {
        L.v(TAG,"setPresenter")
        mPresenter = presenter
    }

    override fun activity(): Activity? {
        return delegateView?.activity()
    }

    override fun fragment(): Fragment? = delegateView?.fragment()

    override fun context(): Context? = delegateView?.context()
}
