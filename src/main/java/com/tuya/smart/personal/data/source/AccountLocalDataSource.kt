/*
 * Builds account-page sections from local state: the user's nickname, the temperature unit, and a
 * time zone taken from the timezone list inherited from BaseAccountDataSource. The public
 * getAccountMenuList simply returns the base result. The private builders assemble three sections:
 * a spacer with avatar and nickname rows, the security row, and the unit and time zone rows. The
 * time zone label depends on the inherited list, which is filled asynchronously, so rows built
 * before it arrives show the "not set" text.
 */
package com.tuya.smart.personal.data.source

import android.text.TextUtils
import com.tuya.smart.api.MicroContext
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.personal.R
import com.tuya.smart.sdk.TuyaSdk
import com.syteno.stencil.bean.IMenuBean
import com.syteno.stencil.utils.TemperatureUtils

class AccountLocalDataSource : BaseAccountDataSource() {
    override fun getAccountMenuList(): List<List<IMenuBean?>?>? {
        // Returns whatever BaseAccountDataSource.getAccountMenuList yields, which is null in the
        // base shown here.
        return super.getAccountMenuList()
    }

    /**
     * Each inner list is one section, in this order: header, security, then unit and time zone.
     */
    private fun getDefaultMenuBeans(): List<List<IMenuBean?>?>? {
        val menus: MutableList<List<IMenuBean?>?> = ArrayList()
        menus.add(headAndNickName())
        menus.add(accountAndSafety())
        menus.add(placeAndCelsius())
        return menus
    }


    private fun headAndNickName(): ArrayList<IMenuBean?>? {
        val menuBeans: ArrayList<IMenuBean?> = ArrayList<IMenuBean?>()
        //占位
        val emptyMenu = IMenuBean()
        // The "empty" tag marks a spacer row, and titleSize carries its size (16 here); the remote
        // source sets it from the configured height.
        emptyMenu.tag = "empty"
        emptyMenu.titleSize = 16
        menuBeans.add(emptyMenu)


        val headMenu: IMenuBean = IMenuBean()
        headMenu.setClick("avatar")
        headMenu.setTag("avatar")
        headMenu.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_user_info))
        menuBeans.add(headMenu)


        // getNickName returns "" when there is no user, so this prompt text covers both a missing
        // user and a blank nickname.
        var nicName: String? = getNickName()
        if (TextUtils.isEmpty(nicName)) {
            nicName = MicroContext.getApplication().getString(R.string.click_set_neekname)
        }
        val nickname = IMenuBean(R.string.ty_add_share_nickname, nicName, "", "nick")
        nickname.setItemContentDesc(
            MicroContext.getApplication().getString(R.string.auto_test_center_nickname)
        )
        menuBeans.add(nickname)
        return menuBeans
    }

    private fun placeAndCelsius(): ArrayList<IMenuBean?>? {
        val menuBean = ArrayList<IMenuBean?>()
        // Stays "" with no logged-in user, so the lookup below can then only match a TimezoneeBean
        // whose id is also empty.
        var timeZoneId = ""
        if (TuyaHomeSdk.getUserInstance().getUser() != null) {
            timeZoneId = TuyaHomeSdk.getUserInstance().getUser()!!.timezoneId
        }

        val temperatureMenuBean =
            IMenuBean(R.string.temperature_unit, TemperatureUtils.getTempUnitSign(), "", "unit")
        temperatureMenuBean.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_temp))
        menuBean.add(temperatureMenuBean)

        var time = ""
        // Scans the inherited timezone list, which is an empty list until the base request
        // succeeds, so early calls find no match.
        for (bean in list!!) {
            if (bean.timezoneId == timeZoneId) {
                time = bean.getDisplay()
                break
            }
        }
        val timezoneMenuBean: IMenuBean
        // No match gives the "not set" text instead of a display name.
        if (TextUtils.isEmpty(time)) {
            timezoneMenuBean = IMenuBean(
                R.string.ty_personalcenter_time_zone,
                TuyaSdk.getApplication().getString(R.string.ty_gesture_not_set), "", "timeZone"
            )
            timezoneMenuBean.setItemContentDesc(
                MicroContext.getApplication().getString(R.string.auto_test_center_timezone)
            )
        } else {
            timezoneMenuBean = IMenuBean(R.string.ty_personalcenter_time_zone, time, "", "timeZone")
            timezoneMenuBean.setItemContentDesc(
                MicroContext.getApplication().getString(R.string.auto_test_center_timezone)
            )
        }
        menuBean.add(timezoneMenuBean)
        return menuBean
    }

}
