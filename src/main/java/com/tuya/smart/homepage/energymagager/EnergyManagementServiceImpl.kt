/*
 * Keeps a duplicate-free list of icon-visibility listeners and fans visibility changes out to
 * them. It also decides whether an energy management entry object can be created for a fragment.
 * obtain reads a local boolean resource as the default and lets PackConfig override it under the
 * same key. It returns null when the feature is off or the fragment fails the context check, and
 * otherwise builds a new EnergyManagementPlugin on each call.
 */
package com.tuya.smart.homepage.energymagager

import androidx.fragment.app.Fragment

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.home.service.R
import com.tuya.smart.homepage.api.VisibilityListener
import com.tuya.smart.homepage.energy.management.api.AbsEnergyManagementService
import com.tuya.smart.homepage.energy.management.api.EnergyManagementApi
import com.tuya.smart.tuyapackconfig.PackConfig

import java.util.ArrayList

class EnergyManagementServiceImpl : AbsEnergyManagementService() {

    /**
     * Kept in insertion order; register skips a listener already present, so each listener is
     * notified at most once per change.
     */
    private val energyManagementIconVisibilityListeners: MutableList<VisibilityListener> =
        ArrayList()


    override fun registerEnergyManagementIconVisibilityListener(listener: VisibilityListener) {
        if (!energyManagementIconVisibilityListeners.contains(listener)) {
            energyManagementIconVisibilityListeners.add(listener)
        }
    }

    override fun unregisterEnergyManagementIconVisibilityListener(listener: VisibilityListener) {
        if (energyManagementIconVisibilityListeners.contains(listener)) {
            energyManagementIconVisibilityListeners.remove(listener)
        }
    }


    /**
     * A listener that throws is logged and skipped, so the listeners after it are still notified.
     */
    override fun onEnergyManagementIconVisibilityChange(visibility: Int) {
        for (listener in energyManagementIconVisibilityListeners) {
            try {
                listener.onVisibilityChanged(visibility)
            } catch (e: Exception) {
                L.e(TAG, e.message, e)
            }
        }
    }

    override fun obtain(fragment: Fragment): EnergyManagementApi? {
        L.v(TAG, "obtain with fragment.")
        // 业务包开关是否开启。
        val tmpEnergyManagementSupport = fragment.resources.getBoolean(R.bool.is_energy_support)
        L.w(TAG, "LocalConfig ${CONFIG_KEY_IS_ENERGY_MANAGEMENT_SUPPORT}: $tmpEnergyManagementSupport")
        // The resource value is only the fallback: with the resource true but PackConfig false
        // under this key, the result is false and obtain returns null.
        val isEnergyManagementSupport = PackConfig.getBoolean(
            CONFIG_KEY_IS_ENERGY_MANAGEMENT_SUPPORT, tmpEnergyManagementSupport
        )
        L.w(TAG, "PackConfig, ${CONFIG_KEY_IS_ENERGY_MANAGEMENT_SUPPORT}: $isEnergyManagementSupport")
        if (!isEnergyManagementSupport) {
            L.w(TAG, "Can't obtain  EnergyManagementApi, ${CONFIG_KEY_IS_ENERGY_MANAGEMENT_SUPPORT}: $isEnergyManagementSupport")
            return null
        }

        // Passes when the fragment already has a context, or when it is added and not detached.
        if (null != fragment.context || fragment.isAdded && !fragment.isDetached) {
            return EnergyManagementPlugin(fragment.requireContext(), fragment)
        }

        return null
    }

    companion object {

        private const val CONFIG_KEY_IS_ENERGY_MANAGEMENT_SUPPORT = "is_energy_support"
        private val TAG = EnergyManagementServiceImpl::class.java.simpleName
    }
}
