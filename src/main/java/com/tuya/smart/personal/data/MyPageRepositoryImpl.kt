/*
 * Builds the "my" page menu and adjusts items as they are converted. The source is picked once at
 * construction from the "my" section of configList.json: local when that section is null or empty,
 * remote otherwise. getMenuList passes this object as the ChangeToMenuBeans hook, so change can
 * set event names and red-dot flags from stored preferences during conversion.
 */
package com.tuya.smart.personal.data

import android.text.TextUtils
import com.tuya.smart.android.sec.storage.TYSecurityPreferenceGlobalUtil
import com.tuya.smart.personal.base.utils.MenuUtils
import com.tuya.smart.personal.data.source.BaseMyPageDataSource
import com.tuya.smart.personal.data.source.MyPageLocalDataSource
import com.tuya.smart.personal.data.source.MyPageRemoteDataSource
import com.tuya.smart.personal.utils.PersonalMenuJsonFileParser
import com.syteno.stencil.bean.IMenuBean
import com.syteno.stencil.bean.MenuBean
import com.syteno.stencil.utils.PreferencesUtil

class MyPageRepositoryImpl: IMyPageRepository, MenuUtils.ChangeToMenuBeans {

    var myPageDataSource: BaseMyPageDataSource

    init {
        val personalMenuBeans = PersonalMenuJsonFileParser.readJsonFileAndParse(
            "configList.json",
            "my"
        )
        // Here an empty list also falls back to the local source, unlike the account repository,
        // where only null does.
        myPageDataSource = if (personalMenuBeans == null || personalMenuBeans.isEmpty()) {
            MyPageLocalDataSource()
        } else {
            MyPageRemoteDataSource()
        }
    }

    override fun getMenuList(): ArrayList<MenuBean> {
        // Local items use IPersonalMenuBeansChangeToMenuBeans and remote items use
        // IMenuBeansChangeToMenuBeans; both get this object as the hook.
        if (myPageDataSource is MyPageLocalDataSource) {
            return MenuUtils.IPersonalMenuBeansChangeToMenuBeans(
                (myPageDataSource as MyPageLocalDataSource).pageMenuList,
                this
            ) as ArrayList<MenuBean>
        }
        return MenuUtils.IMenuBeansChangeToMenuBeans(
            myPageDataSource.pageMenuList,
            this
        ) as ArrayList<MenuBean>
    }

    /**
     * The checks run in order, and later ones overwrite earlier results. An item tagged "taste"
     * takes its event name from the tag block even if click already set one. needShowRedDot is set
     * by whichever matching block runs last.
     */
    override fun change(menuBean: MenuBean, iMenuBean: IMenuBean) {
        //添加一些特殊处理
        if ("personal_me_verify" == iMenuBean.icon)
            menuBean.eventName = "event_profile_phone"
        // Maps known click values to event names; any other value, or a null click, leaves
        // eventName unchanged.
        if (iMenuBean.click != null) {
            when (iMenuBean.click) {
                "message" ->
                    menuBean.eventName = "4OvyEdiLK9KUNq1AQiHZM"
                "scan" ->
                    menuBean.eventName = "5f41264617d4e0abbe955c91be405b15"
                "family" ->
                    menuBean.eventName = "12CcnbbvnPSaJjkkhgLba"
                "help_center" ->
                    menuBean.eventName = "3d3afeb5377d0eb737f1bbb164f76ec4"
                "more_service" -> {
                    menuBean.eventName = "4VzodLLDpFRLVXFuMflAJ"
                    menuBean.eventName = "4Hvstmb44rDapaK1nprXT"
                }
                "setting" ->
                    menuBean.eventName = "4Hvstmb44rDapaK1nprXT"
            }
        }

        // The red dot for this icon comes from the secure global preference "message_has_new".
        if ("personal_icon_big_message" == iMenuBean.icon) {
            val hasNew = TYSecurityPreferenceGlobalUtil.getBoolean(
                "message_has_new"
            )
            menuBean.needShowRedDot = hasNew
        }
        if (!TextUtils.isEmpty(iMenuBean.tag)) {
            if ("taste" == iMenuBean.tag) {
                when (iMenuBean.tag) {
                    "taste" -> menuBean.eventName = "event_experience_in_person_center"
                    "scan" -> menuBean.eventName = "event_scan_enter"
                }
            }
        }
        // The dot shows if any of the three message preferences is true; each one counts as false
        // when it is unset.
        if ("message" == iMenuBean.tag) {
            val hasNew = PreferencesUtil.getBoolean(
                "message_alarm_has_new", false
            ) || PreferencesUtil.getBoolean(
                "message_family_has_new", false
            ) || PreferencesUtil.getBoolean("message_notification_has_new", false)
            menuBean.needShowRedDot = hasNew
        }

        // The help center dot follows "message_feedback_new", which counts as false when absent.
        if ("personal_icon_big_help_center" == iMenuBean.icon) {
            val hasNew = PreferencesUtil.getBoolean("message_feedback_new", false)
            menuBean.needShowRedDot = hasNew
        }
    }
}
