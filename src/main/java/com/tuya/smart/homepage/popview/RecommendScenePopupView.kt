/*
 * Pop view that shows the scene recommendation dialog when allowed. It registers the lifecycle
 * callback first, so the show and dismiss listeners fire for the dialog's activity.
 */
package com.tuya.smart.homepage.popview

import androidx.fragment.app.Fragment
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.scene.business.interfaces.IShowDialog

class RecommendScenePopupView(fragment: Fragment, private val dialog: IShowDialog, name: String, private val canShow: Boolean)
    : ActivityPopupView(fragment, name, canShow) {

    override fun isCanShow(): Boolean {
        activity.get()?.let {
            if (canShow) {
                // Returns false without showing if the activity was finishing or destroyed when
                // the callback was first read.
                val callback = callback ?: return false
                it.application.registerActivityLifecycleCallbacks(callback)
                dialog.show()
                L.d("SceneRecommend", "show recommend dialog")
                return true
            }
        }
        return false
    }
}
