/*
 * Logic block that, when run with a bundle, asks the recommend service to match scenes, keeps the
 * bundle's _gwId_ value and tells deviceAdd to start listening for a panel close.
 * showDeviceSceneRecommendation later loads recommendation data for that id once. A
 * home_device_click event clears the id, so a manual device click does not lead to a
 * recommendation.
 */
package com.tuya.smart.homepage.common.block.inner

import android.app.Activity
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.tuya.smart.api.MicroContext
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService
import com.tuya.smart.homepage.api.BaseLogicBlock
import com.tuya.smart.homepage.api.log
import com.tuya.smart.homepage.api.VisibleContainer
import com.tuya.smart.homepage.presenter.IDeviceAdd
import com.tuya.smart.scene.business.interfaces.ILoadDataListener
import com.tuya.smart.scene.business.util.MicroServiceUtil

class SceneRecommendationHandler(
    private val activity: Activity,
    private val fragment: Fragment,
    private val visibleContainer: VisibleContainer
) : BaseLogicBlock(
    fragment, "DevControlPanelEventModel"
) {

    private val tag = javaClass.simpleName

    var deviceAdd: IDeviceAdd? = null

    var lastDeviceId: String? = null

    private val manager by lazy {
        SceneRecommendManager(visibleContainer, fragment, this)
    }

    /**
     * deviceAdd is initialised above this block, so the manager built here can set it to itself
     * without being overwritten.
     */
    init {
        fragment.lifecycle.addObserver(manager)
        val service = MicroContext.findServiceByInterface<AbsHomeCommonLogicService>(
            AbsHomeCommonLogicService::class.java.name
        )
        service?.addDataObserver("home_device_click", Observer<Any?> {
            log(tag, "manual click, clear device id")
            lastDeviceId = null
        }, fragment)
    }

    override fun run(bundle: Bundle?) {
        log(tag, "matchScene:" + bundle?.getString("_gwId_"))
        MicroServiceUtil.recommendService?.matchScene(activity)
        // A missing bundle or key stores null, yet deviceAdd is still notified.
        lastDeviceId = bundle?.getString("_gwId_")
        deviceAdd?.onDeviceAdd(lastDeviceId)
    }

    override fun priority(): Int {
        return 0
    }

    fun showDeviceSceneRecommendation(listener: ILoadDataListener) {
        lastDeviceId?.let {
            log(tag, "showDeviceSceneRecommendation:$lastDeviceId")
            MicroServiceUtil.recommendService?.loadRecommendData(activity, it, listener)
        }
        // Cleared even when there was no id or no service, so each stored id is used at most once.
        lastDeviceId = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        owner.lifecycle.removeObserver(manager)
    }
}
