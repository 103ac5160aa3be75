/*
 * Top-level helpers that queue the scene recommendation dialog and the scan response view into
 * PopViewManager, both at priority 4096. Each one reads the pop view that is showing at the
 * moment. From it, each derives a show flag that is passed to the queued view, and the view checks
 * that flag later in isCanShow.
 */
package com.tuya.smart.homepage.popview

import androidx.fragment.app.Fragment
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.homepage.popview.api.PopViewParam
import com.tuya.smart.scene.business.interfaces.IShowDialog
import com.tuya.smart.scene.business.util.MicroServiceUtil

fun showDeviceRecommendationDialog(fragment: Fragment, dialog: IShowDialog?) {
    // A null dialog is ignored. Nothing is queued either when recommendService is null.
    if (dialog == null) return
    L.d("SceneRecommend", "add recommendation dialog to popup queue")
    val recommendService = MicroServiceUtil.recommendService
    recommendService?.let {
        val activityName = it.getRecommendDialogActivityName()
        // The recommendation may show unless a scan response view is showing now. For example,
        // nothing showing gives true, and a showing ScanResponsePopupView gives false. A null
        // activity name becomes an empty string.
        val showing = PopViewManager.getInstance().showingDialog?.popView
        if (showing == null) {
            L.d("SceneRecommend", "no showing dialog")
        }
        // 添加到队列中
        PopViewManager.getInstance().show(
            PopViewParam.Builder()
                .dialog(RecommendScenePopupView(fragment, dialog, activityName ?: "", showing !is ScanResponsePopupView))
                .priority(4096).build()
        )
    }
}

fun showScanResponse(fragment: Fragment) {
    L.d("SceneRecommend", "add scan view to popup queue")
    val showing = PopViewManager.getInstance().showingDialog?.popView
    if (showing == null) {
        L.d("SceneRecommend", "no showing dialog")
    }
    // The scan view is allowed to show only when no other pop view was showing at the time it was
    // queued.
    PopViewManager.getInstance()
        .show(PopViewParam.Builder().dialog(ScanResponsePopupView(fragment, showing == null)).priority(4096).build())
}
