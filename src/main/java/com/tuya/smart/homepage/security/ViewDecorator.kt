/*
 * Each View call is forwarded to delegateView when there is one; otherwise a fallback applies.
 */
package com.tuya.smart.homepage.security

import android.app.Activity
import android.content.Context
import com.tuya.smart.homepage.security.api.SecurityContract

/**
 * Null-safe wrapper over the page's security view: with no view (the page is not one), the calls
 * do nothing, there is no activity and the home tab counts as selected.
 */
internal class ViewDecorator(
    private val ctx: Context,
    private val delegateView: SecurityContract.View<*>?
) : SecurityContract.View<SecurityContract.Presenter> {

    /**
     * Because of erasure, the as? cast checks only that the view is a SecurityContract.View, so
     * any non-null view receives the presenter.
     */
    @Suppress("UNCHECKED_CAST")
    override fun setPresenter(presenter: SecurityContract.Presenter) {
        (delegateView as? SecurityContract.View<SecurityContract.Presenter>)?.setPresenter(presenter)
    }

    override fun showSecurityEntrance() {
        delegateView?.showSecurityEntrance()
    }

    override fun hideSecurityEntrance() {
        delegateView?.hideSecurityEntrance()
    }

    /**
     * With no view, this counts as selected: true.
     */
    override fun doesHomeTabSelected(): Boolean = delegateView?.doesHomeTabSelected() ?: true

    /**
     * With no view, there is no activity: null.
     */
    override fun activity(): Activity? = delegateView?.activity()
}
