/*
 * Provides the row builders shared by both account data sources, each returning a new list with
 * one row. The base getAccountMenuList returns null, and subclasses override it. Construction
 * starts a TimeZoneBusiness request, and a successful result replaces `list`. accountAndPlace
 * reads `list` to turn the user's timezone id into display text, so rows built before the response
 * arrives show "not set". A failed request leaves `list` unchanged.
 */
package com.tuya.smart.personal.data.source

import android.text.TextUtils
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.api.MicroContext
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.personal.R
import com.tuya.smart.personal.base.bean.TimezoneeBean
import com.tuya.smart.personal.base.business.TimeZoneBusiness
import com.tuya.smart.sdk.TuyaSdk
import com.syteno.stencil.bean.IMenuBean
import com.syteno.stencil.utils.TemperatureUtils

open class BaseAccountDataSource : IAccountDataSource {

    /**
     * Each instance owns one business object, which destroy releases.
     */
    private val mTimeZoneBusiness: TimeZoneBusiness = TimeZoneBusiness()

    /**
     * Starts as an empty list and is replaced wholesale, never merged, when the request succeeds.
     */
    var list: List<TimezoneeBean>? = ArrayList()


    override fun getAccountMenuList(): List<List<IMenuBean?>?>? {
        return null
    }

    init {
        // mTimeZoneBusiness is declared above this block, and Kotlin runs initializers in textual
        // order, so it is already set when the request starts.
        mTimeZoneBusiness.requestTimeZone(object : Business.ResultListener<ArrayList<TimezoneeBean>> {
            // A failure is ignored, and list keeps its current contents.
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: ArrayList<TimezoneeBean>?,
                apiName: String?
            ) {

            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: ArrayList<TimezoneeBean>?,
                apiName: String?
            ) {
                // The response replaces the whole list, so rows built after this can show the
                // server's display names.
                list = bizResult

            }
        })
    }

    fun getHeadMenu(): ArrayList<IMenuBean>? {
        val list: ArrayList<IMenuBean> = ArrayList<IMenuBean>()

        val headMenu = IMenuBean()
        // Both click and tag are "avatar", the same key the configuration uses for this type.
        headMenu.setClick("avatar")
        headMenu.setTag("avatar")
        headMenu.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_user_info))
        list.add(headMenu)
        return list
    }

    fun nickNameAndPhone(): ArrayList<IMenuBean>? {
        val menuBean: ArrayList<IMenuBean> = ArrayList<IMenuBean>()

        var nicName: String? = getNickName()
        if (TextUtils.isEmpty(nicName)) {
            nicName = MicroContext.getApplication().getString(R.string.click_set_neekname)
        }
        val nickname = IMenuBean(R.string.ty_add_share_nickname, nicName, "", "nick")
        nickname.setItemContentDesc(
            MicroContext.getApplication().getString(R.string.auto_test_center_nickname)
        )
        menuBean.add(nickname)

        return menuBean
    }

    fun getNickName(): String? {
        val user = TuyaHomeSdk.getUserInstance().getUser()
        // Returns "" rather than null when there is no current user.
        return if (null != user) user.getNickName() else ""
    }

    fun accountAndSafety(): ArrayList<IMenuBean>? {
        val menuBean: ArrayList<IMenuBean> = ArrayList<IMenuBean>()
        // The tag is set to "security" so it matches the configuration type key.
        val accountBean = IMenuBean(MicroContext.getApplication().getString(R.string.account_security), "", "1", "account_and_safety")
        accountBean.setTag("security")
        accountBean.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_account))
        menuBean.add(accountBean)
        return menuBean
    }

    fun accountAndCelsius(): ArrayList<IMenuBean>? {
        val menuBean: ArrayList<IMenuBean> = ArrayList<IMenuBean>()

        val temperatureMenuBean =
            IMenuBean(R.string.temperature_unit, TemperatureUtils.getTempUnitSign(), "", "unit")
        temperatureMenuBean.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_temp))
        menuBean.add(temperatureMenuBean)
        return menuBean
    }


    fun accountAndPlace(): ArrayList<IMenuBean>? {
        val menuBean: ArrayList<IMenuBean> = ArrayList<IMenuBean>()

        var timeZoneId = ""
        if (TuyaHomeSdk.getUserInstance().getUser() != null) {
            timeZoneId = TuyaHomeSdk.getUserInstance().getUser()!!.timezoneId
        }
        var time = ""
        // Matches on the exact timezone id, and the first match wins.
        for (bean in list!!) {
            if (bean.timezoneId == timeZoneId) {
                time = bean.getDisplay()
                break
            }
        }
        val timezoneMenuBean: IMenuBean
        // An empty display name, or no match, gives the "not set" text.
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


    private fun destroy() {
        if (mTimeZoneBusiness != null) {
            // Ends the business object's work once this data source is no longer needed.
            mTimeZoneBusiness.onDestroy()
        }
    }
}
