/*
 * Decides whether guide overlays may appear, builds one guide view per eligible anchor, and either
 * adds those views to an overlay already on screen or assembles a new one. Anchors and host state
 * come from the view passed in, which also receives the new layer and every guide click.
 * requestShowGuideMaskLayer holds the whole flow; start only logs.
 */
package com.tuya.smart.homepage.mask.service

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.arch.clean.UseCaseHandler
import com.tuya.smart.home.service.R
import com.tuya.smart.homepage.mask.GuideMaskLayer
import com.tuya.smart.homepage.mask.GuideView
import com.tuya.smart.homepage.mask.Helper
import com.tuya.smart.homepage.mask.Priority
import com.tuya.smart.homepage.mask.api.MaskContract
import com.tuya.smart.utils.DensityUtil
import com.syteno.stencil.utils.PadUtil

internal class GuidePresenter(val useCaseHandler: UseCaseHandler, internal val viewDecorator: MaskContract.View<MaskContract.Presenter>): MaskContract.Presenter {

    /**
     * Evaluated once on first access, so the tablet check is not repeated on every request.
     */
    private val pad: Boolean by lazy { PadUtil.isPad() }

    init {
        viewDecorator.setPresenter(this)
    }

    companion object {
        internal val TAG = GuidePresenter::class.java.simpleName
    }

    override fun requestShowGuideMaskLayer() {
        // Guide masks are not shown on tablets
        if (pad) return
        L.v(TAG, "requestShowGuideMaskLayer")
        val activity: Activity? = viewDecorator.activity()
        val fragment: Fragment? = viewDecorator.fragment()

        // Rejects the request unless the activity is alive and the fragment is both resumed and
        // visible; a null context, activity or fragment also ends it here.
        if (viewDecorator.context() == null || activity == null
                || activity.isFinishing || activity.isDestroyed
                || fragment == null || !fragment.isResumed || !fragment.isVisible) {

            L.w(TAG, "Sorry, can't show guide Mask layer, because V-Layer does not meet the conditions!!!")
            return
        }

        val ctx = viewDecorator.context()!!
        val anchorViewMap = viewDecorator.anchorViewMap()

        // mutableMapOf keeps insertion order, so guides are added in the order the anchor map
        // yields them.
        val map = mutableMapOf<GuideView.Builder, Priority>()

        anchorViewMap.forEach {
            // Skips anchors whose guide is already recorded as shown, and anchors that are hidden
            // or gone.
            if (!Helper.hasShown(ctx, it.key.anchorView) && it.key.anchorView.visibility == View.VISIBLE) {
                map[it.key] = it.value
            }
        }


        val iterator = map.entries.iterator()

        // Non-null when an overlay is already on screen; new guides then join it instead of
        // starting a second layer.
        var guideMaskLayer: GuideMaskLayer? = GuideMaskLayer.isShowingGuideMaskLayer(ctx)
        var maskLayerBuilder: GuideMaskLayer.Builder? = null
        while (iterator.hasNext()) {

            val entry = iterator.next()

            val priority = entry.value
            val builder = entry.key
            val drawableSrc = when(priority) {

                Priority.IPC,
                Priority.SECURITY,
                Priority.ENERGY -> R.drawable.homepage_classic_guide_line

                Priority.ADD_DEVICE_OR_SCENE -> R.drawable.scene_guide_point
            }

            // Offset in px; at a density of 2.0, for example, the 6 dp case gives about -12 and
            // the 90 dp case about -180.
            val hOffset = when(priority) {

                Priority.IPC,
                Priority.SECURITY,
                Priority.ENERGY -> -DensityUtil.dip2px(ctx, 6)

                Priority.ADD_DEVICE_OR_SCENE -> -DensityUtil.dip2px(ctx, 90)
            }
            // Captured before the listener is replaced below, so the caller's own callback still
            // runs first on a click. Any exception it throws is logged and does not stop the
            // view's onGuideClicked notification.
            val originalPositiveCallback: GuideView.OnPositiveClickCallback? = builder.onPositiveClickListener
            val guideView: GuideView = builder
                    .setArrowSrc(drawableSrc)
                    .setOffset(hOffset, 0)
                    .setOnPositiveClickListener(object : GuideView.OnPositiveClickCallback {
                        override fun onGuideViewClicked(view: View) {
                            L.d(TAG, "onGuideViewClicked")
                            try {
                                originalPositiveCallback?.onGuideViewClicked(view)
                            } catch (e: Exception) {
                                L.e(TAG, e.message,e)
                            }
                            viewDecorator.onGuideClicked(view)
                        }
                    })
                    .build()


            if (guideMaskLayer != null) {

                L.e(TAG, "GuideMaskLayer is showing, now let's join the GuideView: $guideView with priority: $priority")
                guideMaskLayer.join(priority, guideView)
            } else {

                if (maskLayerBuilder == null) maskLayerBuilder = GuideMaskLayer.Builder()

                maskLayerBuilder.addGuideView(priority, guideView)
            }
        }

        // A new layer is built only when none was showing and at least one anchor qualified; it is
        // handed to the view, which starts it.
        if (guideMaskLayer == null && maskLayerBuilder != null) {

            guideMaskLayer = maskLayerBuilder.build()

            viewDecorator.onShowGuideMaskLayer(guideMaskLayer)

        }

    }

    override fun start() {
        L.v(TAG, "start")
    }

}
