/*
 * Builds the personal page's menu entries as small lists, one per group: avatar header, home
 * management, messages, help and FAQ, mall orders, more services, settings and leaving the
 * temporary account. Each builder starts from an empty list and adds an IMenuBean only when its
 * gate passes, so a hidden entry gives an empty list rather than null. Gates come from several
 * sources: the object ConfigUtils.path returns for a key and route (its isShow flag, with its link
 * as the target), pack config booleans, stored preferences, the SDK level, or a service looked up
 * through MicroContext. getPageMenuList returns null here, so a subclass chooses and orders the
 * groups.
 */
package com.tuya.smart.personal.data.source

import android.os.Build
import android.text.TextUtils
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.loginapi.LoginUserService
import com.tuya.smart.personal.R
import com.tuya.smart.personal.RouterConstants
import com.tuya.smart.personal.config.ConfigUtils
import com.tuya.smart.tuyamall.api.TuyaMallService
import com.tuya.smart.tuyapackconfig.PackConfig
import com.syteno.stencil.bean.IMenuBean
import com.syteno.stencil.utils.PreferencesUtil

/**
 * Holds no fields, so every builder reads the current config, preferences and services again on
 * each call and can be called in any order.
 */
open class BaseMyPageDataSource : IMyPageDataSource {
    /**
     * Returns null rather than an empty list, so code using this base directly must handle null;
     * MyPageLocalDataSource overrides it.
     */
    override fun getPageMenuList(): List<List<IMenuBean>>? {
        return null
    }

    /**
     * Always returns exactly one entry. It has no title, icon or target, only the click and tag
     * values and a content description.
     */
    fun getHeadMenu() : List<IMenuBean>{
        val list: MutableList<IMenuBean> = ArrayList()
        val headMenu = IMenuBean()
        headMenu.click = "avatar"
        headMenu.tag = "avatar"
        headMenu.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_user_info)
        list.add(headMenu)
        return list
    }

    fun getHomePage():List<IMenuBean>{
        val list: MutableList<IMenuBean> = ArrayList()
        //家庭管理
        val linkFamily = ConfigUtils.path("family_manager", RouterConstants.getUri("family_manage"))
        if (linkFamily.isShow) {
            val menu_family = IMenuBean()
            menu_family.setTitle(MicroContext.getApplication().getString(R.string.family_manage))
            menu_family.click = "family"
            menu_family.icon = "personal_icon_big_family"
            menu_family.tag = "family"
            menu_family.iconResId = R.drawable.personal_icon_family
            menu_family.bigIconResId = R.drawable.personal_icon_big_family
            menu_family.target = linkFamily.link
            menu_family.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_me_family)
            list.add(menu_family)
        }

        return list
    }

    fun getMessageMenu():List<IMenuBean>{
        val list: MutableList<IMenuBean> = ArrayList()
        //消息中心
        val linkMessage = ConfigUtils.path("message_center", RouterConstants.getUri("messageCenter"))
        // Same gate as the family entry: when isShow is false the returned list is empty.
        if (linkMessage.isShow) {
            val menu_message = IMenuBean()
            menu_message.setTitle(MicroContext.getApplication().getString(R.string.message_center))
            menu_message.setIcon("personal_icon_big_message")
            menu_message.setClick("message")
            menu_message.tag = "message"
            menu_message.iconResId = R.drawable.personal_icon_message
            menu_message.bigIconResId = R.drawable.personal_icon_big_message
            menu_message.setTarget(linkMessage.link)
            menu_message.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_me_info)
            list.add(menu_message)
        }
        return list
    }

    fun getFaqService():List<IMenuBean>{
        val list: MutableList<IMenuBean> = ArrayList()
        //获取配置
        val application = MicroContext.getApplication()
        // Reads the pack config flag, with the bundled resource boolean passed as the fallback.
        // When it is false, none of the three help entries below is added.
        val isFAQService = PackConfig.getBoolean(
            "is_about_menu_faq_need",
            application.resources.getBoolean(R.bool.is_about_menu_faq_need)
        )
        //帮助中心
        if (isFAQService && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val linkHelp = ConfigUtils.path("help_center", RouterConstants.getUri("helpCenter"))
            if (linkHelp.isShow) {
                val menu_helper_center = IMenuBean()
                menu_helper_center.setTitle(MicroContext.getApplication().getString(R.string.help_center))
                menu_helper_center.click = "help_center"
                menu_helper_center.tag = "help"
                menu_helper_center.iconResId = R.drawable.personal_icon_helpcenter
                menu_helper_center.icon = "personal_icon_big_help_center"
                menu_helper_center.setTarget(linkHelp.link)
                menu_helper_center.bigIconResId = R.drawable.personal_icon_big_help_center
                menu_helper_center.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_me_help)
                list.add(menu_helper_center)
            }
        }

        if (isFAQService && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val menu_faq = IMenuBean()
            menu_faq.setTitle(MicroContext.getApplication().getString(R.string.feedback_faq))
            menu_faq.click = "1"
            menu_faq.icon = "ty_about_help"
            menu_faq.tag = "help"
            menu_faq.iconResId = R.drawable.personal_icon_helpcenter
            menu_faq.needToken = "0"
            val faqUrl: String? = PreferencesUtil.getString("common_config_faq")
            // A missing or empty stored FAQ URL turns into an empty-string target instead of null,
            // and the entry is still added.
            menu_faq.target = if (!TextUtils.isEmpty(faqUrl)) faqUrl else ""
            menu_faq.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_me_problem)
            list.add(menu_faq)
        }
        // Same condition as the FAQ block, placed after it so feedback always follows FAQ in the
        // list.
        if (isFAQService && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val menu_feed_back = IMenuBean()
            menu_feed_back.setTitle(MicroContext.getApplication().getString(R.string.menu_title_feed_back))
            menu_feed_back.click = "feedback"
            menu_feed_back.iconResId = R.drawable.personal_icon_helpcenter
            menu_feed_back.icon = "ty_feedback_icon"
            menu_feed_back.tag = "help"
            // The target is the router URI itself, not passed through ConfigUtils.path, so no
            // config key can hide this entry.
            menu_feed_back.target = RouterConstants.getUri("helpAndFeedBack")
            menu_feed_back.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_me_feedback)
            list.add(menu_feed_back)
        }
        //FAQ end
        return list
    }

    fun getMallService() : List<IMenuBean>{
        val list: MutableList<IMenuBean> = ArrayList()
        //Mall
        val service = MicroContext.findServiceByInterface(TuyaMallService::class.java.name) as TuyaMallService?
        if (service != null && service.isSupportMall && !TextUtils.isEmpty(service.mallUserCenterUrl)) {
            val menu_store = IMenuBean()
            menu_store.setTitle(MicroContext.getApplication().getString(R.string.ty_profile_myorder))
            menu_store.click = "order"
            menu_store.tag = "mall"
            menu_store.iconResId = R.drawable.personal_icon_mall
            menu_store.target = service.mallUserCenterUrl
            list.add(menu_store)
        }

        return list
    }

    fun getMoreService() : List<IMenuBean>{
        val list: MutableList<IMenuBean> = ArrayList()
        //更多服务
        val isMoreServiceVisible = PreferencesUtil.getBoolean("common_personal_more_service_is_visiable")
        if (isMoreServiceVisible) {
            val linkMore = ConfigUtils.path(
                "more_service",
                RouterConstants.getUri("more_service")
            )
            if (linkMore.isShow) {
                val menuMore = IMenuBean()
                menuMore.setTitle(MicroContext.getApplication().getString(R.string.personal_more_services))
                menuMore.click = "more_service"
                menuMore.tag = "moreService"
                menuMore.iconResId = R.drawable.personal_icon_moreserve
                menuMore.setTarget(linkMore.link)
                menuMore.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_me_more)
                list.add(menuMore)
            }
        }

        return list
    }

    fun getSettingMenu():List<IMenuBean>{
        val list: MutableList<IMenuBean> = ArrayList()
        //setting
        val linkSetting = ConfigUtils.path("setting", RouterConstants.getUri("setting"))
        // Settings has no gate besides the config link's isShow.
        if (linkSetting.isShow) {
            val menu_setting = IMenuBean()
            menu_setting.setTitle(MicroContext.getApplication().getString(R.string.activity_title_setting))
            menu_setting.click = "setting"
            menu_setting.tag = "setting"
            menu_setting.iconResId = R.drawable.personal_icon_setting
            menu_setting.target = linkSetting.link
            menu_setting.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_me_set)
            list.add(menu_setting)
        }
        return list
    }

    fun getTemporaryMenu() : List<IMenuBean>{
        val list: MutableList<IMenuBean> = ArrayList()
        //退出体验版
        if (isTemporaryUser()) {
            val tempMenu = IMenuBean()
            tempMenu.title = MicroContext.getApplication().getString(R.string.user_exit_experience)
            tempMenu.click = "temporary"
            tempMenu.tag = "exit"
            tempMenu.itemContentDesc = MicroContext.getApplication()
                .getString(R.string.auto_test_temporary_exit)
            // Like feedback, the target is a plain router URI with no config key that could hide
            // it.
            tempMenu.target = RouterConstants.getUri("login_exit_experience")
            list.add(tempMenu)
        }
        return list
    }

    /**
     * Looks up the login service through the service manager. A missing service counts as not
     * temporary because the elvis operator falls back to false.
     */
    fun isTemporaryUser(): Boolean {
        val service = MicroContext.getServiceManager()
            .findServiceByInterface(LoginUserService::class.java.name) as LoginUserService?
        return service?.isTemporaryUser ?: false
    }


}
