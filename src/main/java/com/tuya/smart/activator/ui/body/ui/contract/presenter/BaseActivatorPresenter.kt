/*
 * Base of the presenters that run pairing; their page calls startConfig to begin and stopConfig to
 * end.
 */
package com.tuya.smart.activator.ui.body.ui.contract.presenter

import com.tuya.smart.android.mvp.presenter.BasePresenter

/**
 * Starts and stops one pairing run.
 */
abstract class BaseActivatorPresenter : BasePresenter() {
    abstract fun startConfig()

    abstract fun stopConfig()
}
