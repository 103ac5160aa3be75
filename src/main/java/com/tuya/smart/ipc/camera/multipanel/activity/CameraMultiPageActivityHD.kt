/*
 * Pad (HD) version of the multi-camera page that passes layout, orientation and screen-size
 * decisions to a CameraPanelStyleDelegator. The delegator wraps this activity, and the activity's
 * presenter serves as its FakeConfigurator. Orientation switches follow a fixed order: the
 * delegator switches first, then the window is resized to getScreenWidth and getScreenHeight, then
 * the status bar is shown or hidden.
 */
package com.tuya.smart.ipc.camera.multipanel.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.tuya.smart.camera.base.pad.CameraPanelStyleDelegator
import com.tuya.smart.camera.base.pad.FakeConfigurator
import com.tuya.smart.camera.base.pad.FakeConfiguratorGetter
import com.tuya.smart.camera.uiview.utils.DensityUtil
import com.tuya.smart.ipc.camera.multipanel.presenter.CameraMutliPanelPresenter
import com.syteno.stencil.base.activity.PadStyleAdapter
import com.syteno.stencil.utils.PadUtil

class CameraMultiPageActivityHD : CameraMultiPageActivity(), FakeConfiguratorGetter {

    /**
     * Created lazily on first use. onCreate touches it before super.onCreate, so it exists before
     * the base activity sets up.
     */
    private val delegator by lazy {
        CameraPanelStyleDelegator(this@CameraMultiPageActivityHD, this)
    }

    override fun getFakeConfigurator(): FakeConfigurator {
        // Requires mPresenter to be set before this is called, because !! throws a
        // NullPointerException otherwise.
        val presenter: CameraMutliPanelPresenter = mPresenter!!
        return presenter
    }

    override fun getSafeAreaSize(context: Context?): IntArray {
        // A pad in landscape uses the DensityUtil area size, and other cases use PadUtil's safe
        // area. A null result becomes {0, 0}.
        return if (delegator.isPadLandscape()) {
            DensityUtil.getAreaSize(context) ?: (intArrayOf(0, 0))
        } else {
            PadUtil.getSafeAreaSize(context) ?: (intArrayOf(0, 0))
        }
    }

    override fun isPadLandscape(): Boolean {
        return delegator.isPadLandscape()
    }

    override fun getCustomPadStyleAdapter(): PadStyleAdapter {
        return delegator.getCustomPadStyleAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        delegator.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun isDefaultScreenOrientation(): Boolean {
        return delegator.isDefaultScreenOrientation()
    }


    override fun getLayoutParamsForVideoView(portrait: Boolean): RelativeLayout.LayoutParams {
        // The delegator is called only for its side effects. The params returned are the
        // superclass's.
        delegator.getLayoutParamsForVideoViewNew(this, portrait)
        return super.getLayoutParamsForVideoView(portrait)
    }

    override fun operateWindowFullScreenFlag(): Boolean {
        return delegator.operateWindowFullScreenFlag()
    }

    override fun switchToLandscape() {
        // The resize comes after the delegator switch, so the new width and height reflect the
        // landscape state.
        delegator.switchToLandscape()
        resetWindowSize()
        showStatusBar(false)
    }

    private fun resetWindowSize() {
        // With no window attached there is nothing to resize, so it returns quietly.
        val window = window ?: return
        val layoutParams = window.attributes
        layoutParams.width = getScreenWidth()
        layoutParams.height = getScreenHeight()
        window.attributes = layoutParams
    }

    override fun switchToPortrait() {
        delegator.switchToPortrait()
        resetWindowSize()
        showStatusBar(true)
    }

    private fun showStatusBar(show: Boolean) {
        // Any exception from setting the UI flags is printed and ignored, so an orientation switch
        // continues.
        try {
            if (show) {
                window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            } else {
                window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getScreenWidth(): Int {
        // In pad landscape the superclass measurement is used, and otherwise the delegator's.
        // resetWindowSize depends on this choice.
        return if (isPadLandscape()) {
            super.getScreenWidth()
        } else {
            delegator.getScreenWidth()
        }
    }

    override fun getScreenHeight(): Int {
        return if (isPadLandscape()) {
            super.getScreenHeight()
        } else {
            delegator.getScreenHeight()
        }
    }

}
