/*
 * Entry point for requesting the guide mask. Construction wires a GuidePresenter to a
 * ViewDecorator around the host fragment, and each show request is passed straight to that
 * presenter.
 */
package com.tuya.smart.homepage.mask.service

import android.content.Context
import androidx.fragment.app.Fragment
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.arch.clean.UseCaseHandler
import com.tuya.smart.arch.clean.UseCaseThreadPoolScheduler
import com.tuya.smart.homepage.mask.api.GuideApi
import com.tuya.smart.homepage.mask.api.MaskContract

internal class GuidePlugin(context: Context, fragment: Fragment?):GuideApi{

    private var mPresenter: MaskContract.Presenter? = null

    companion object {
        private val TAG = GuidePlugin::class.java.simpleName
    }

    init {
        L.d(TAG, "Construct GuidePlugin.")

        // A fragment that does not implement MaskContract.View becomes a null delegate, so the
        // decorator reports no context and the presenter declines every request.
        mPresenter = GuidePresenter(UseCaseHandler.get(UseCaseThreadPoolScheduler()),
                ViewDecorator(context, fragment as? MaskContract.View<MaskContract.Presenter>))

    }

    override fun requestShowGuideMaskLayer() {
        L.v(TAG, "requestShowGuideMaskLayer.")
        mPresenter?.requestShowGuideMaskLayer()
    }
}
