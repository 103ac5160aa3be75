/*
 * Serves the theme color interface and is registered through the annotation as that interface's
 * service. Accent and background colors are read straight from TyTheme fields. Headline, text,
 * disabled and mask colors come from fields of a nested TyTheme object that is newly built on each
 * call. When the service framework calls init with a non-null context, it runs initialize, which
 * sets up TyThemeInitializer first and then ComponentConfigLoader.
 */
package com.tuya.smart.theme.open

import android.app.Application
import android.content.Context
import com.tuya.smart.uibizcomponents.ComponentConfigLoader
import com.tuya.smart.optimus.annotation.TuyaOptimusService
import com.tuya.smart.optimus.sdk.AbstractOptimusManager
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.theme.TyThemeInitializer

@TuyaOptimusService(ITYThemeManager::class)
class TYThemeManager : AbstractOptimusManager(), ITYThemeManager {

    companion object {
        private const val TAG = "TYThemeManager"
    }

    fun initialize(context: Context) {
        TyThemeInitializer.init(context)
        // the business components' style configs, and the UI config's themes they hold
        ComponentConfigLoader.init(context.applicationContext as Application)
    }

    override fun getThemeColor(): Int {
        return TyTheme.m1
    }

    override fun getWarningColor(): Int {
        return TyTheme.m2
    }

    override fun getTipsColor(): Int {
        return TyTheme.m3
    }

    override fun getGuideColor(): Int {
        return TyTheme.m4
    }

    override fun getTabBarSelectedColor(): Int {
        return TyTheme.m5
    }


    override fun getBackgroundColor(): Int {
        return TyTheme.b1
    }

    override fun getNavigatorBgColor(): Int {
        return TyTheme.b2
    }

    override fun getBottomTabBarBgColor(): Int {
        // The mapping is not sequential: the bottom tab bar uses b5 while cards use b3 and list
        // cells b6.
        return TyTheme.b5
    }


    override fun getCardBgColor(): Int {
        return TyTheme.b3
    }

    override fun getAlertBgColor(): Int {
        return TyTheme.b4
    }

    override fun getAlertMaskColor(): Int {
        // A new B4 instance is created on every call, and only its n8 is read.
        return TyTheme.B4().n8
    }

    override fun getListCellBgColor(): Int {
        return TyTheme.b6
    }

    override fun getHeadLineColor(): Int {
        return TyTheme.B1().n1
    }

    override fun getSubHeadColor(): Int {
        return TyTheme.B1().n2
    }

    override fun getAuxiLibiaryColor(): Int {
        return TyTheme.B1().n3
    }

    override fun getDisableColor(): Int {
        return TyTheme.B1().n4
    }

    override fun getThemeTextColor(): Int {
        return TyTheme.M1().n1
    }

    override fun getWarningTextColor(): Int {
        return TyTheme.M2().n1
    }

    override fun getTipsTextColor(): Int {
        return TyTheme.M3().n1
    }

    override fun getGuideTextColor(): Int {
        return TyTheme.M4().n1
    }

    override fun getNavigatorTextColor(): Int {
        return TyTheme.B2().n1
    }

    /**
     * A null context skips initialization entirely, and nothing is reported.
     */
    override fun init(context: Context?) {
        if (context != null) {
            initialize(context)
        }
    }

    fun identifier_2(): Long {
        return 100
    }

    override fun version(): String {
        return "1.1.0"
    }
}
