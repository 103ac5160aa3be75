package com.tuya.smart.activator.ui.body.ui.contract

import com.tuya.smart.android.mvp.presenter.BasePresenter

/**
 * Contract of the reset guide page: the view takes no calls back, and the presenter only hears the
 * Next tap.
 */
class ResetDeviceContract {
    interface View

    abstract class Presenter : BasePresenter() {
        /**
         * The device is reset: go on to pairing in the given link mode.
         */
        abstract fun onNextClick(linkMode: Int, justBluetoothWifi: Boolean)
    }
}
