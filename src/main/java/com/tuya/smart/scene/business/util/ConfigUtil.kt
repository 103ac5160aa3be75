/*
 * Gathers app-wide settings for scene screens: temperature unit, region, clock format, account
 * state and mall links. Most lookups are handed to platform utilities or to services found through
 * MicroContext. Per-user values come from RelationUtil.getUser() first, with global utilities used
 * when no user is loaded. The login and mall services are resolved once, on first use, and then
 * cached. isNeedToBindMobile also shows a dialog as a side effect.
 */
package com.tuya.smart.scene.business.util

import android.content.Context

import androidx.fragment.app.Fragment

import com.tuya.smart.android.common.utils.TuyaUtil
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.loginapi.LoginUserService
import com.tuya.smart.base.utils.TYCountryUtils
import com.tuya.smart.base.utils.TYTimeUtils
import com.tuya.smart.custom.toolbar.TuyaHomeToolbar
import com.tuya.smart.homepage.mask.api.AbsGuideService
import com.tuya.smart.scene.business.R
import com.tuya.smart.sdk.TuyaBaseSdk
import com.tuya.smart.tuyamall.api.TuyaMallService
import com.tuya.smart.utils.CommonUtil
import com.tuya.smart.utils.TemperatureUtils

/**
 *description : 客户化配置工具
 */
object ConfigUtil {
    /**
     * If no implementation is registered this stays null, and isTemporaryUser then reports false.
     */
    private val loginUserService: LoginUserService? by lazy {
        MicroContext.findServiceByInterface(
            LoginUserService::class.java.name
        ) as LoginUserService?
    }
    private val mallService: TuyaMallService? by lazy {
        MicroContext.findServiceByInterface(
            TuyaMallService::class.java.name
        ) as TuyaMallService?
    }
    private const val PUBLIC_NAME = "com.tuya.smart"

    private const val LIFE_NAME = "com.tuya.smartlife"

    private const val PUBLIC_IOT_NAME = "com.tuya.smartiot"

    private const val LIFE_IOT_NAME = "com.tuya.smartlifeiot"

    /**
     * isOem returns false only when the running package name exactly matches one of these four
     * entries.
     */
    private val packNames = arrayOf(PUBLIC_NAME, LIFE_NAME, PUBLIC_IOT_NAME, LIFE_IOT_NAME)

    val TEMPER_FAHRENHEIT: String = TemperatureUtils.TEMPER_FAHRENHEIT
    val TEMPER_CELSIUS: String = TemperatureUtils.TEMPER_CELSIUS
    val TEMPER_FAHRENHEIT_SIGN: String = TemperatureUtils.TEMPER_FAHRENHEIT_SIGN
    val TEMPER_CELSIUS_SIGN: String = TemperatureUtils.TEMPER_CELSIUS_SIGN

    /**
     * Literal degree-sign forms kept beside the TemperatureUtils constants, so the unit checks
     * below accept either spelling.
     */
    private const val TEMPER_CELSIUS_SIGN1 = "\u00B0C"
    private const val TEMPER_FAHRENHEIT_SIGN1 = "\u00B0F"

    fun isForeignAccount(): Boolean {
        return TuyaBaseSdk.isForeignAccount()
    }


    fun isFahrenheit(): Boolean {
        // With a user loaded, only tempUnit 2 counts as Fahrenheit; with none, the global
        // TemperatureUtils setting decides.
        return RelationUtil.getUser()?.let {
            it.tempUnit == 2
        } ?: TemperatureUtils.isFahrenheit()
    }

    fun getTempUnitSign(): String {
        // Stays "°F" when no user is loaded; with a user, only tempUnit 1 gives "°C", so any other
        // value, including 2, gives "°F".
        var str: String = "\u00B0F";
        RelationUtil.getUser()?.let {
            str = if (it.tempUnit == 1) TEMPER_CELSIUS_SIGN1 else TEMPER_FAHRENHEIT_SIGN1
        }
        return str
    }

    fun getTempUnit(): String {
        return TemperatureUtils.getTempUnit();
    }

    fun isTempUnit(unit: String): Boolean {
        return TEMPER_FAHRENHEIT_SIGN == unit || TEMPER_FAHRENHEIT_SIGN1 == unit || TEMPER_CELSIUS_SIGN == unit || TEMPER_CELSIUS_SIGN1 == unit
    }

    fun isFahrenheitTempUnit(unit: String): Boolean {
        return TEMPER_FAHRENHEIT_SIGN == unit || TEMPER_FAHRENHEIT_SIGN1 == unit
    }

    fun isCelsiusTempUnit(unit: String): Boolean {
        return TEMPER_CELSIUS_SIGN == unit || TEMPER_CELSIUS_SIGN1 == unit
    }

    fun getCountryCode(context: Context): String {
        return TuyaUtil.getCountryCode(context, "cn");
    }

    fun isChina(): Boolean {
        return TYCountryUtils.isChina();
    }

    /**
     * 获取是否为OEM
     */
    fun isOem(): Boolean {
        return !packNames.contains(MicroContext.getApplication().packageName)
    }

    /**
     * 是否临时账号
     * @return Boolean
     */
    private fun isTemporaryUser(): Boolean {
        return loginUserService?.isTemporaryUser ?: false
    }

    fun isNeedToBindMobile(context: Context, serviceType: String): Boolean {
        // A prompt is needed only when the stored mobile is null or blank and the account is not
        // temporary; the same flag is returned so the caller knows a dialog was shown.
        val bindMobile = RelationUtil.getUserMobile().isNullOrBlank() && !isTemporaryUser()
        if (bindMobile) {
            UIUtil.showConfirmDialog(
                context,
                context.getString(
                    if (serviceType == "mobileVoiceSend") R.string.scene_bind_phone_tips
                    else R.string.scene_bind_note_tips,
                ),
                context.getString(R.string.scene_usage_tip),
                R.string.ty_scene_home_location_set,
                confirmCallback = {
                    RouterManager.launchBindMobile(context)
                }
            )

        }
        return bindMobile
    }

    /**
     * 拼接商城地址
     */
    fun getMallUrl(url: String): String {
        // Keeps the base URL up to, but not including, its last slash and then appends url. For
        // example, base "h/a/center" with "/shop" gives "h/a/shop". If the service or its URL is
        // missing, this returns "".
        mallService?.mallUserCenterUrl?.let { baseUrl ->
            val index = baseUrl.lastIndexOf("/")
            val substring = baseUrl.substring(0, index)
            return "$substring$url"

        }
        return ""
    }

    fun isTime24Mode(context: Context): Boolean {
        // Uses TYTimeUtils first; if it throws, falls back to the context-based check in
        // CommonUtil.
        return try {
            !TYTimeUtils.isTimeMode12Hour();
        } catch (e: Exception) {
            !CommonUtil.isTimeMode12Hour(context);
        }
    }

    fun showFamilyManageOnly(): Boolean {
        // Returns false when the toolbar has no config.
        return TuyaHomeToolbar.getDefault().config?.showFamilyManageOnly() ?: false
    }

    fun requestGuideMask(fragment: Fragment) {
        (MicroContext.findServiceByInterface(
            AbsGuideService::class.java.name
        ) as AbsGuideService?)?.run {
            // Does nothing if the guide service is not registered or returns no guide for this
            // fragment.
            obtain(fragment)?.run {
                this.requestShowGuideMaskLayer()
            }
        }
    }


}
