/*
 * Contract of the Wi-Fi choice page. The presenter fetches a pairing token, either in general or
 * for a pid, and reports it through the view's success or failure call.
 */
package com.tuya.smart.activator.ui.body.ui.contract

import com.tuya.smart.android.mvp.presenter.BasePresenter

class BaseWifiChooseContract {
    interface View {
        fun onGetTokenSuccess(token: String)

        fun onGetTokenFail(error: String)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun openExplainPage()

        abstract fun requestToken()

        abstract fun requestTokenByPid(pid: String)
    }
}
