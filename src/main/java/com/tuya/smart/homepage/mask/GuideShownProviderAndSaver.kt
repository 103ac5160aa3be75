/*
 * Maps menu view ids to constants that read and write a guide's shown flag as a boolean
 * preference. getById picks the constant whose viewId matches and returns null for any other id.
 * provide and save behave the same for every constant, so a constant only decides whether an id is
 * handled at all.
 */
package com.tuya.smart.homepage.mask

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.home.api.R
import com.syteno.stencil.utils.PreferencesUtil

/**
 * GuideView展示状态的提供方和保存方.
 */
enum class GuideShownProviderAndSaver(private val viewId: Int) : IGuideShownProvider,
    IGuideShownSaver {

    @Suppress("EnumEntryName")
    IPCGuideShownProviderAndSaverCompat(R.id.iv_menu_ipc),

    @Suppress("EnumEntryName")
    SceneGuideShownProviderAndSaverCompat(R.id.iv_menu_second),

    @Suppress("EnumEntryName")
    SecurityGuideShownProviderAndSaver(R.id.iv_menu_security),

    @Suppress("EnumEntryName")
    EnergyManagementShownProviderAndSaverCompat(R.id.iv_menu_energy);

    companion object {
        @JvmStatic
        private val TAG = GuideShownProviderAndSaver::class.java.simpleName

        fun getById(id: Int): GuideShownProviderAndSaver? {
            return GuideShownProviderAndSaver.values().find { it.viewId == id }
        }
    }

    override fun provide(key: String): Boolean {
        val result = PreferencesUtil.getBoolean(key)
        L.d(TAG, "provider with key:$key, hasShown -> $result")
        return result
    }

    override fun save(key: String, hasShown: Boolean) {
        // Logs under the constant's name rather than TAG.
        L.d(name, "save with key:$key, hasShown: $hasShown")
        PreferencesUtil.set(key, hasShown)
    }
}
