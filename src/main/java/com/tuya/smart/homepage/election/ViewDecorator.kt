/*
 * Makes the page's gateway view optional for the presenter: every call goes through a safe call on
 * delegateView.
 */
package com.tuya.smart.homepage.election

import android.content.Context
import com.tuya.smart.homepage.election.api.ElectionGatewayContract

/**
 * Null-safe wrapper over the page's gateway view: with no view (the page is not one), the calls
 * do nothing.
 */
internal class ViewDecorator(
    private val ctx: Context,
    private val delegateView: ElectionGatewayContract.View<ElectionGatewayContract.Presenter>?
) : ElectionGatewayContract.View<ElectionGatewayContract.Presenter> {

    /**
     * With delegateView null, the presenter is simply dropped, and visibility changes likewise go
     * nowhere.
     */
    override fun setPresenter(presenter: ElectionGatewayContract.Presenter) {
        delegateView?.setPresenter(presenter)
    }

    override fun isShowElectionGatewayEntrance(visibility: Int) {
        delegateView?.isShowElectionGatewayEntrance(visibility)
    }
}
