/*
 * Makes the page's energy view optional for the presenter: every call goes through a safe call on
 * delegateView.
 */
package com.tuya.smart.homepage.energymanagement

import android.content.Context
import com.tuya.smart.homepage.energy.management.api.EnergyManagementContract

/**
 * Null-safe wrapper over the page's energy view: with no view (the page is not one), the calls do
 * nothing and the home tab counts as selected.
 */
internal class ViewDecorator(
    private val ctx: Context,
    private val delegateView: EnergyManagementContract.View<EnergyManagementContract.Presenter>?
) : EnergyManagementContract.View<EnergyManagementContract.Presenter> {

    override fun setPresenter(presenter: EnergyManagementContract.Presenter) {
        delegateView?.setPresenter(presenter)
    }

    override fun showEnergyManagementEntrance() {
        delegateView?.showEnergyManagementEntrance()
    }

    override fun hideEnergyManagementEntrance() {
        delegateView?.hideEnergyManagementEntrance()
    }

    /**
     * The elvis operator turns a missing view into true: no view gives true, while a view that
     * answers false still gives false.
     */
    override fun doesHomeTabSelected(): Boolean = delegateView?.doesHomeTabSelected() ?: true
}
