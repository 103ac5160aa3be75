package com.tuya.smart.widget.toast.api

/**
 * Handle for a toast already produced by a builder's show(), so callers can dismiss it early.
 */
interface ITYToast {
    /**
     * show toast
     */
    fun show()

    /**
     * cancel showing
     */
    fun cancel()
}
