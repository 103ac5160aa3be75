/*
 * Shows the preset point preview in a tablet style by sending layout, orientation and screen-size
 * decisions to a lazily created CameraPanelStyleDelegator, built with this activity as both its
 * arguments. The activity also serves as its own FakeConfigurator. An orientation switch tells the
 * delegator first, then resizes the window to the overridden screen width and height, then shows
 * or hides the status bar. Screen dimensions come from the parent class when isPadLandscape is
 * true and from the delegator otherwise.
 */
package com.tuya.smart.ipc.presetpoint.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.tuya.smart.camera.base.pad.CameraPanelStyleDelegator
import com.tuya.smart.camera.base.pad.FakeConfigurator
import com.tuya.smart.camera.base.pad.FakeConfiguratorGetter
import com.tuya.smart.camera.uiview.utils.DensityUtil
import com.syteno.stencil.base.activity.PadStyleAdapter
import com.syteno.stencil.utils.PadUtil

class CameraPresetPointPreviewActivityHD : CameraPresetPointPreviewActivity(), FakeConfiguratorGetter, FakeConfigurator {

    /**
     * Created on first access, which happens in onCreate before the parent's onCreate runs.
     */
    private val delegator by lazy {
        CameraPanelStyleDelegator(this, this)
    }

    override fun getCustomPadStyleAdapter(): PadStyleAdapter {
        return delegator.getCustomPadStyleAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The delegator gets onCreate before the parent class does.
        delegator.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun isDefaultScreenOrientation(): Boolean {
        return delegator.isDefaultScreenOrientation()
    }

    override fun getLayoutParamsForVideoView(portrait: Boolean): RelativeLayout.LayoutParams {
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

    /**
     * screenWidth and screenHeight resolve to the overrides below, so the size applied depends on
     * isPadLandscape.
     */
    private fun resetWindowSize() {
        // Returns with no change when the activity has no window.
        window ?: return
        val params = window.attributes
        params.width = screenWidth
        params.height = screenHeight
        // The attributes are assigned back so that the new size takes effect.
        window.attributes = params
    }

    /**
     * True sets systemUiVisibility to 0, which clears every flag. False sets only
     * SYSTEM_UI_FLAG_FULLSCREEN, which hides the status bar. Any exception is printed and not
     * rethrown.
     */
    private fun showStatusBar(show: Boolean) {
        try {
            if (show) {
                val decorView: View? = window?.decorView
                decorView?.systemUiVisibility = 0
            } else {
                val decorView: View? = window?.decorView
                decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getScreenWidth(): Int {
        return if (isPadLandscape()) super.getScreenWidth() else delegator.getScreenWidth()
    }

    override fun getScreenHeight(): Int {
        return if (isPadLandscape()) super.getScreenHeight() else delegator.getScreenHeight()
    }

    /**
     * Returns this activity, which implements FakeConfigurator itself.
     */
    override fun getFakeConfigurator(): FakeConfigurator {
        return this
    }

    /**
     * Pad landscape uses DensityUtil's area size and any other case uses PadUtil's safe area.
     * Either one falls back to {0, 0} when the utility returns null.
     */
    override fun getSafeAreaSize(context: Context?): IntArray {
        return if (delegator.isPadLandscape()) {
            DensityUtil.getAreaSize(context) ?: intArrayOf(0, 0)
        } else {
            PadUtil.getSafeAreaSize(context) ?: intArrayOf(0, 0)
        }
    }

    override fun isPadLandscape(): Boolean {
        return delegator.isPadLandscape()
    }

    override fun fakeConfigurationChanged(landscape: Boolean) {

    }
}
