/*
 * The view side supplies the anchors and the host activity, fragment and context, and reacts to
 * the shown layer and to clicks; the presenter side starts and is asked to show the layer.
 */
package com.tuya.smart.homepage.mask.api

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.tuya.smart.homepage.mask.GuideMaskLayer
import com.tuya.smart.homepage.mask.GuideView
import com.tuya.smart.homepage.mask.Priority

/**
 * The guide mask of a page: the page names its anchor views (each with its guide and priority);
 * the presenter shows the guides not shown yet, one after another.
 */
interface MaskContract {

    interface View<P : Presenter> {
        /** The page's guides, each keyed by the builder of its anchor's guide view. */
        fun anchorViewMap(): MutableMap<GuideView.Builder, Priority>

        fun onShowGuideMaskLayer(guideMaskLayer: GuideMaskLayer)

        fun onGuideClicked(view: android.view.View)

        fun setPresenter(presenter: P)

        /**
         * All three hosts are nullable, so the presenter must cope with a page that lacks any of
         * them.
         */
        fun activity(): Activity?

        fun fragment(): Fragment?

        fun context(): Context?
    }

    interface Presenter {
        fun requestShowGuideMaskLayer()

        fun start()
    }
}
