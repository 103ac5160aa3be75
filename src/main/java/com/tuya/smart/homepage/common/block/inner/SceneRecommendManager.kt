/*
 * Turns a panel close after a device add into a scene recommendation dialog on the home page.
 * onDeviceAdd arms the activity callback. When the callback reports a panel close, a main-thread
 * message is posted if the container is visible. Otherwise the close is remembered in rdy and
 * replayed on the next resume that finds the container visible. The message either shows the
 * dialog or, while the full loading view is up, waits for its dismissal and posts again.
 */
package com.tuya.smart.homepage.common.block.inner

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.tuya.smart.api.MicroContext
import com.tuya.smart.homepage.api.log
import com.tuya.smart.homepage.api.VisibleContainer
import com.tuya.smart.homepage.popview.showDeviceRecommendationDialog
import com.tuya.smart.homepage.presenter.IDeviceAdd
import com.tuya.smart.homepage.simple.SimpleLifecycleWrapper
import com.tuya.smart.scene.business.interfaces.ILoadDataListener
import com.tuya.smart.scene.business.interfaces.IShowDialog
import com.tuya.smart.uispecs.component.ProgressUtils

class SceneRecommendManager(
    private val visibleContainer: VisibleContainer,
    private val fragment: Fragment,
    private val recommendationHandler: SceneRecommendationHandler
) : SimpleLifecycleWrapper(), OnPanelClose, IDeviceAdd {

    /**
     * Set when a panel closed while the container was not visible.
     */
    private var rdy = false

    private var visible = false

    private val dismissListener by lazy {
        DialogInterface.OnDismissListener {
            sendMessageDelayed(200)
        }
    }

    /**
     * Only message what 0 is used, and returning true marks it handled.
     */
    private val handler by lazy {
        Handler(Looper.getMainLooper()) {
            // When this returns true the dialog is deferred, and dismissListener reposts after 200
            // ms once called.
            if (!ProgressUtils.setFullLoadingViewDismissListener(dismissListener)) {
                log("SceneRecommend", "rdy to show recommendation dialog")
                recommendationHandler.showDeviceSceneRecommendation(object : ILoadDataListener {
                    override fun canShow(showDialog: IShowDialog?) {
                        showDeviceRecommendationDialog(fragment, showDialog)
                    }
                })
            } else {
                log("SceneRecommend", "wait until progress stop")
            }
            true
        }
    }

    private val callback by lazy {
        PanelActivityCallback(this)
    }

    /**
     * Setting deviceAdd lets run on the handler reach onDeviceAdd, which arms the registered
     * callback.
     */
    init {
        MicroContext.getApplication()
            .registerActivityLifecycleCallbacks(callback)
        recommendationHandler.deviceAdd = this
    }

    internal fun sendMessageDelayed(delay: Long) {
        // Dropping any pending message first makes calls merge: 500 ms at t=0 followed by 200 ms
        // at t=100 fires once, at t=300.
        handler.removeMessages(0)
        handler.sendEmptyMessageDelayed(0, delay)
    }

    override fun onPanelClose() {
        log("SceneRecommend", "panel closed")
        rdy = false
        if (visible) {
            sendMessageDelayed(500)
        } else {
            rdy = true
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        if (visibleContainer.isContainerVisible()) {
            visible = true
            // Replays the remembered close, which clears rdy and posts with a 500 ms delay.
            if (rdy) onPanelClose()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        visible = false
    }

    override fun onDestroy(owner: LifecycleOwner) {
        log("SceneRecommend", "onDestroy => remove all")
        recommendationHandler.deviceAdd = null
        // A message still pending would otherwise show the dialog after this fragment is
        // destroyed.
        handler.removeMessages(0)
        MicroContext.getApplication().unregisterActivityLifecycleCallbacks(callback)
    }

    override fun onDeviceAdd(deviceId: String?) {
        log("SceneRecommend", "start listen")
        callback.listen = true
    }
}
