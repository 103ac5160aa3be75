/*
 * Receives the home fragment's create, resume and destroy callbacks and its tab enter and leave
 * callbacks through AbsElectionGatewayLogic. Every override has an empty body, so none of these
 * events does any work.
 */
package com.tuya.smart.homepage.election

import android.app.Activity

import androidx.fragment.app.Fragment

import com.tuya.smart.homepage.election.api.AbsElectionGatewayLogic
import com.tuya.smart.homepage.election.api.ElectionGatewayContract

/**
 * 市电卡苗管家生命周期控制类。
 */
class ElectionGatewayHomeFragmentLogic(fragment: Fragment?, presenter: ElectionGatewayContract.Presenter) : AbsElectionGatewayLogic() {

    companion object {
        private val TAG = ElectionGatewayHomeFragmentLogic::class.java.simpleName
    }

    /**
     * This is the same presenter instance the plugin built, passed in by
     * provideHomeElectionGatewayLogic.
     */
    private val presenter: ElectionGatewayContract.Presenter = presenter

    override fun onFragmentOnCreate(activity: Activity, fragment: Fragment) {

    }

    override fun onTabEnter(activity: Activity?) {

    }

    override fun onFragmentOnResume(activity: Activity, fragment: Fragment) {

    }

    override fun onTabLeave(activity: Activity?) {

    }

    override fun onFragmentOnDestroy(activity: Activity, fragment: Fragment) {

    }
}
