/*
 * Bridges a host fragment to a presenter that checks and opens the home page menu entries. The
 * constructor builds the presenter once, wrapping the fragment in a decorator and giving it a
 * thread-pool use-case handler, and every later call delegates to that presenter.
 * checkHomeMenuEntrance records the home id, which gotoHomeMutliIpcPage needs before it will
 * route.
 */
package com.tuya.smart.homepage.menu

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.arch.clean.UseCaseHandler
import com.tuya.smart.arch.clean.UseCaseThreadPoolScheduler
import com.tuya.smart.homepage.menu.api.HomePageMenuApi
import com.tuya.smart.homepage.menu.api.HomePageMenuContract
import com.tuya.smart.homepage.security.HomeMenuLogic

class HomePageMenuPlugin constructor(fragment: Fragment) : HomePageMenuApi {

    private var mPresenter: HomePageMenuContract.Presenter? = null

    private var currentHomeId: Long = 0

    init {
        L.d(TAG, "Construct HomePageMenuPlugin.")
        // The decorator receives null when the fragment does not implement the view contract
        val decorator = ViewDecorator(fragment as? HomePageMenuContract.View<*>)
        val handler = UseCaseHandler.get(UseCaseThreadPoolScheduler())
        mPresenter = HomePageMenuPresenter(handler, decorator)
    }

    override fun provideHomePageMenuLogic(fragment: Fragment): HomeMenuLogic {
        // The init block always assigns the presenter, so the non-null assertion holds here.
        return HomeMenuLogic(fragment, mPresenter!!)
    }

    override fun checkHomeMenuEntrance(homeId: Long) {
        currentHomeId = homeId
        mPresenter?.checkHomeElectionGatewayEntrance(homeId)
        mPresenter?.checkHomeEnergyManagementEntrance(homeId, null)
        mPresenter?.checkHomeSecurityEntrance(homeId, null)
        mPresenter?.checkIpcPreviewEntrance(homeId)
    }

    override fun gotoHomeMutliIpcPage(context: Context) {
        // Zero is the initial value and means no home has been checked yet, so no route is opened
        // until checkHomeMenuEntrance has run.
        if (0L != currentHomeId) {
            val data = Bundle().apply {
                putLong("homeId", currentHomeId)
            }
            UrlRouter.execute(UrlRouter.makeBuilder(context, "camera_mutli_panel")
                    .putExtras(data))
        }
    }

    override fun gotoHomeSecurity(context: Context) {
        mPresenter?.gotoHomeSecurity(context)
    }

    override fun gotoHomeEnergyManagement(context: Context) {
        // The cast throws ClassCastException unless the context is an Activity, and the same holds
        // for the gateway call below.
        mPresenter?.gotoHomeEnergyManagement(context as Activity)
    }

    override fun gotoHomeElectionGateway(context: Context) {
        mPresenter?.gotoHomeElectionGateway(context as Activity)
    }

    override fun onDestory() {
        mPresenter?.onDestory()
    }

    override fun clearCurrentMenu() {
        mPresenter?.requestClearCurrentMenu()
    }

    companion object {
        private val TAG: String = HomePageMenuPlugin::class.java.simpleName
    }
}
