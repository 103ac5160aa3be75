/*
 * Pairs the gateway entrance's view, which only shows or hides the entrance, with the presenter
 * that checks a home and opens the gateway page.
 */
package com.tuya.smart.homepage.election.api

import android.app.Activity

/**
 * The mains gateway entrance's view and presenter.
 */
interface ElectionGatewayContract {

    /**
     * P is the presenter type that the view receives through setPresenter.
     */
    interface View<P> {
        fun setPresenter(presenter: P)

        /** Shows (View.VISIBLE) or hides (View.GONE) the entrance. */
        fun isShowElectionGatewayEntrance(visibility: Int)
    }

    interface Presenter {
        fun start()

        fun requestShowElectionGatewayEntrance()

        fun requestHideEnergyManagementEntrance()

        fun checkHomeElectionGatewayEntrance(homeId: Long)

        fun gotoHomeElectionGateway(context: Activity)
    }
}
