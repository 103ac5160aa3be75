/*
 * Implements the dark-mode model by passing each theme call straight to TyTheme. Choosing
 * follow-system, normal or dark mode and reading the current UI mode all go through that library.
 */
package com.tuya.com.personal_setting.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.theme.TyTheme

class DarkColorModeModel (context: Context, safeHandler: SafeHandler) :
    BaseModel(context, safeHandler), IDarkColorModeModel {

    /**
     * Tag strings for the dark-mode setting rows.
     */
    companion object {
        val MENU_TAG_TYPE_EMPTY = "empty"
        val MENU_TAG_TYPE_DARK_MODE_SWITCH = "dark_mode_switch"
        val MENU_TAG_TYPE_DARK_MODE = "dark_mode"
    }

    override fun enableFollowSystem() {
        TyTheme.enableFollowSystem()
    }

    override fun disableFollowSystem(): Int {
        return TyTheme.disableFollowSystem()
    }

    override fun enableNormalMode() {
        TyTheme.enableNormalMode()
    }

    override fun enableDarkMode() {
        TyTheme.enableDarkMode()
    }

    override fun getAppUiMode(): Int {
        return TyTheme.getAppUiMode()
    }

    override fun isSupportDarkMode(): Boolean {
        return TyTheme.isSupportDarkMode()
    }

    /**
     * Nothing to release, since the model keeps no state of its own.
     */
    override fun onDestroy() {
    }
}
