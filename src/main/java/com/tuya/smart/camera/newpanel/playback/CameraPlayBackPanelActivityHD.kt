/*
 * Adapts the playback camera panel for pad-style screens by sending layout, orientation and sizing
 * questions to a CameraPanelStyleDelegator. On each orientation switch the delegator reacts first.
 * The window is then stretched to getScreenWidth/getScreenHeight and the status bar is toggled.
 * Those sizes come from the superclass when isPadLandscape is true and from the delegator
 * otherwise.
 */
package com.tuya.smart.camera.newpanel.playback

import android.content.Context
import android.os.Bundle
import android.widget.RelativeLayout
import com.tuya.smart.camera.base.pad.CameraPanelStyleDelegator
import com.tuya.smart.camera.base.pad.FakeConfigurator
import com.tuya.smart.camera.base.pad.FakeConfiguratorGetter
import com.tuya.smart.camera.uiview.utils.DensityUtil
import com.syteno.stencil.base.activity.PadStyleAdapter
import com.syteno.stencil.utils.PadUtil

class CameraPlayBackPanelActivityHD : CameraPlayBackPanelActivity(), FakeConfiguratorGetter {
    /**
     * Built on first access and shared by every override below; this activity is passed both as
     * the activity and as the FakeConfiguratorGetter.
     */
    private val delegator by lazy {CameraPanelStyleDelegator(this, this)}
    override fun getCustomPadStyleAdapter(): PadStyleAdapter = delegator.getCustomPadStyleAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        // The delegator sees the saved state before super.onCreate runs.
        delegator.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }
    override fun isDefaultScreenOrientation(): Boolean {
        return delegator.isDefaultScreenOrientation()
    }
    override fun getLayoutParamsForVideoView(portrait: Boolean): RelativeLayout.LayoutParams {
        // The delegator call runs only for its side effects; the params returned are still the
        // superclass's.
        delegator.getLayoutParamsForVideoViewNew(this, portrait)
        return super.getLayoutParamsForVideoView(portrait)
    }
    override fun operateWindowFullScreenFlag(): Boolean {
        return delegator.operateWindowFullScreenFlag()
    }
    override fun switchToLandscape() {
        delegator.switchToLandscape()
        resetWindowSize()
        showStatusBar(false)
    }
    override fun switchToPortrait() {
        delegator.switchToPortrait()
        resetWindowSize()
        showStatusBar(true)
    }
    private fun resetWindowSize() {
        window ?: return
        val params = window.attributes
        params.width = screenWidth
        params.height = screenHeight
        window.attributes = params
    }

    private fun showStatusBar(show: Boolean) {
        try {
            if (show) {
                // Showing resets every system UI flag to 0, while hiding sets one fixed flag
                // value.
                window?.decorView?.systemUiVisibility = 0
            } else {
                window?.decorView?.systemUiVisibility = 4
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getScreenWidth() = if (isPadLandscape()) {
        super.getScreenWidth()
    } else delegator.getScreenWidth()
    override fun getScreenHeight() = if (isPadLandscape()) {
        super.getScreenHeight()
    } else delegator.getScreenHeight()

    /**
     * Precondition: the runtime object must also implement FakeConfigurator, or this cast throws
     * ClassCastException.
     */
    override fun getFakeConfigurator() = this as FakeConfigurator
    override fun getSafeAreaSize(context: Context): IntArray {
        // Both branches fall back to [0, 0] when the util returns null, so callers never receive
        // null.
        return if (delegator.isPadLandscape()) {
            DensityUtil.getAreaSize(context) ?: intArrayOf(0, 0)
        } else {
            return PadUtil.getSafeAreaSize(context) ?: intArrayOf(0, 0)
        }
    }
    override fun isPadLandscape() = delegator.isPadLandscape()
}
