/*
 * Entry point that wires the gateway MVP parts together. The constructor wraps the fragment in a
 * ViewDecorator and builds a presenter that runs on a thread-pool use-case handler. Each
 * ElectionGatewayApi call is then forwarded to that presenter. provideHomeElectionGatewayLogic
 * passes the same presenter on to the lifecycle logic object.
 */
package com.tuya.smart.homepage.election

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.arch.clean.UseCaseHandler
import com.tuya.smart.arch.clean.UseCaseThreadPoolScheduler
import com.tuya.smart.homepage.election.api.ElectionGatewayApi
import com.tuya.smart.homepage.election.api.ElectionGatewayContract

/**
 * 市电卡苗智能管家门面代理类。
 * 整体业务逻辑的入口。
 */
class ElectionGatewayPlugin : ElectionGatewayApi {

    companion object {
        private val TAG = ElectionGatewayPlugin::class.java.simpleName
    }

    private var mPresenter: ElectionGatewayContract.Presenter? = null

    constructor(context: Context, fragment: Fragment?) {
        L.d(TAG, "Construct ElectionGatewayPlugin.")
        // create mvp logic components
        val proxyView = ViewDecorator(context, fragment as? ElectionGatewayContract.View<ElectionGatewayContract.Presenter>)
        // The presenter's init block calls setPresenter on the decorator, so the view and
        // presenter are linked once this call returns.
        val presenter = ElectionGatewayPresenter(
                UseCaseHandler.get(UseCaseThreadPoolScheduler()),
                proxyView as ElectionGatewayContract.View<ElectionGatewayContract.Presenter>)
        mPresenter = presenter
    }

    override fun gotoHomeElectionGateway(context: Activity) {
        L.v(TAG, "gotoHomeElectionGateway.")
        mPresenter?.gotoHomeElectionGateway(context)
    }

    override fun provideHomeElectionGatewayLogic(fragment: Fragment?): ElectionGatewayHomeFragmentLogic {
        // mPresenter is assigned only in the constructor, so !! holds on any constructed plugin.
        return ElectionGatewayHomeFragmentLogic(fragment, mPresenter!!)
    }

    override fun checkHomeElectionGatewayEntrance(homeId: Long) {
        L.v(TAG, "checkHomeEnergyManagementEntrance.")
        mPresenter?.checkHomeElectionGatewayEntrance(homeId)
    }

}
