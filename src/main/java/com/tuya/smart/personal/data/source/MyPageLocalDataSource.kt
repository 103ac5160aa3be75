/*
 * Assembles the personal page as a list of groups in a fixed order: header, home, a combined
 * message-and-help group, settings and temporary exit. Most groups come from the inherited
 * builders. The third is built here and merges entries that the base class splits across separate
 * builders: message, help center, mall, scan, FAQ, more services and feedback. Each builder
 * returns an empty list when its entries are hidden, so the outer list always holds five groups,
 * though some may be empty.
 */
package com.tuya.smart.personal.data.source

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.tuya.smart.api.MicroContext
import com.tuya.smart.personal.R
import com.tuya.smart.personal.RouterConstants
import com.tuya.smart.personal.config.ConfigUtils
import com.tuya.smart.tuyamall.api.TuyaMallService
import com.tuya.smart.tuyapackconfig.PackConfig
import com.syteno.stencil.bean.IMenuBean
import com.syteno.stencil.utils.PreferencesUtil

class MyPageLocalDataSource : BaseMyPageDataSource(){

    /**
     * The order of the adds is the group order the page receives. The base getMessageMenu,
     * getFaqService, getMallService and getMoreService are not called because
     * getMessageAndHelpCenter already builds their entries; adding them as well would show
     * duplicates.
     */
    override fun getPageMenuList(): List<List<IMenuBean>>? {
        val list: MutableList<List<IMenuBean>> = ArrayList()
        list.add(getHeadMenu())
        list.add(getHomePage())
        list.add(getMessageAndHelpCenter())
        list.add(getSettingMenu())
        list.add(getTemporaryMenu())
        return list
    }

    /**
     * Entries are added in this order: message, help center (API 21+), mall order, scan, FAQ
     * (below API 21), more services, feedback (below API 21). With every gate open, API 21 gives
     * message, help center, mall, scan and more services. Below API 21 it gives message, mall,
     * scan, FAQ, more services and feedback.
     */
    private fun getMessageAndHelpCenter(): List<IMenuBean> {
        val context: Context = MicroContext.getApplication()
        val isFAQService = PackConfig.getBoolean(
            "is_about_menu_faq_need",
            context.resources.getBoolean(R.bool.is_about_menu_faq_need)
        )
        // Scan has its own pack config flag with a resource fallback. Both flags are read once,
        // before any entry is built.
        val isScanSupport = PackConfig.getBoolean(
            "is_scan_support",
            context.resources.getBoolean(R.bool.is_scan_support)
        )
        val list: MutableList<IMenuBean> = ArrayList()
        //消息中心
        val linkMessage = ConfigUtils.path("message_center", RouterConstants.getUri("messageCenter"))
        if (linkMessage.isShow) {
            val menu_message = IMenuBean()
            menu_message.title = context.getString(R.string.message_center)
            menu_message.icon = "personal_icon_big_message"
            menu_message.click = "message"
            menu_message.tag = "message"
            menu_message.iconResId = R.drawable.personal_icon_message
            menu_message.bigIconResId = R.drawable.personal_icon_big_message
            menu_message.target = linkMessage.link
            menu_message.itemContentDesc = context.getString(R.string.auto_test_me_info)
            list.add(menu_message)
        }
        //帮助中心
        if (isFAQService && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val linkHelp = ConfigUtils.path(
                "help_center",
                RouterConstants.getUri("helpCenter")
            )
            if (linkHelp.isShow) {
                val menu_helper_center = IMenuBean()
                menu_helper_center.title = context.getString(R.string.help_center)
                menu_helper_center.click = "help_center"
                menu_helper_center.tag = "help"
                menu_helper_center.iconResId = R.drawable.personal_icon_helpcenter
                menu_helper_center.icon = "personal_icon_big_help_center"
                menu_helper_center.target = linkHelp.link
                menu_helper_center.bigIconResId = R.drawable.personal_icon_big_help_center
                menu_helper_center.itemContentDesc = context.getString(R.string.auto_test_me_help)
                list.add(menu_helper_center)
            }
        }

        //Mall
        val service =
            MicroContext.findServiceByInterface(TuyaMallService::class.java.name) as TuyaMallService?
        if (service != null && service.isSupportMall
            && !TextUtils.isEmpty(service.mallUserCenterUrl)
        ) {
            val menu_store = IMenuBean()
            menu_store.title = context.getString(R.string.ty_profile_myorder)
            menu_store.click = "order"
            menu_store.tag = "mall"
            menu_store.iconResId = R.drawable.personal_icon_mall
            menu_store.target = service.mallUserCenterUrl
            list.add(menu_store)
        }
        //扫码
        if (isScanSupport) {
            val linkScan =
                ConfigUtils.path("scan", RouterConstants.getUri("scan?extra_source_from=1"))
            if (linkScan.isShow) {
                val menu_scan = IMenuBean()
                menu_scan.title = context.getString(R.string.ty_profile_scan)
                menu_scan.click = "scan"
                menu_scan.icon = "personal_icon_big_scan"
                // Both the normal and big icon fields point at the big scan drawable.
                menu_scan.iconResId = R.drawable.personal_icon_big_scan
                menu_scan.bigIconResId = R.drawable.personal_icon_big_scan
                menu_scan.tag = "scan"
                menu_scan.target = linkScan.link
                menu_scan.itemContentDesc = context.getString(R.string.auto_test_me_scan)
                list.add(menu_scan)
            }
        }

        // Here FAQ sits between scan and more services, while feedback, under the same condition,
        // is added last. The two pre-Lollipop entries are therefore not next to each other in this
        // group.
        if (isFAQService && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val menu_faq = IMenuBean()
            menu_faq.title = MicroContext.getApplication().getString(R.string.feedback_faq)
            menu_faq.click = "1"
            menu_faq.icon = "ty_about_help"
            menu_faq.tag = "help"
            menu_faq.iconResId = R.drawable.personal_icon_helpcenter
            menu_faq.needToken = "0"
            val faqUrl: String? = PreferencesUtil.getString("common_config_faq")
            // An unset or empty stored URL still adds the entry, with an empty-string target.
            menu_faq.target = if (!TextUtils.isEmpty(faqUrl)) faqUrl else ""
            menu_faq.itemContentDesc = context.getString(R.string.auto_test_me_problem)
            list.add(menu_faq)
        }

        //更多服务
        val isMoreServiceVisible = PreferencesUtil.getBoolean("common_personal_more_service_is_visiable")
        // More services needs both the stored preference flag and the config link's isShow.
        if (isMoreServiceVisible) {
            val linkMore = ConfigUtils.path(
                "more_service",
                RouterConstants.getUri("more_service")
            )
            if (linkMore.isShow) {
                val menuMore = IMenuBean()
                menuMore.title = context.getString(R.string.personal_more_services)
                menuMore.click = "more_service"
                menuMore.tag = "moreService"
                menuMore.iconResId = R.drawable.personal_icon_moreserve
                menuMore.target = linkMore.link
                menuMore.itemContentDesc = context.getString(R.string.auto_test_me_more)
                list.add(menuMore)
            }
        }

        if (isFAQService && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val menu_feed_back = IMenuBean()
            menu_feed_back.title = context.getString(R.string.menu_title_feed_back)
            menu_feed_back.click = "feedback"
            menu_feed_back.iconResId = R.drawable.personal_icon_helpcenter
            menu_feed_back.icon = "ty_feedback_icon"
            menu_feed_back.tag = "help"
            // The feedback target is the plain router URI, so no config key can hide this entry
            // once the FAQ flag and SDK check pass.
            menu_feed_back.target = RouterConstants.getUri("helpAndFeedBack")
            menu_feed_back.itemContentDesc = context.getString(R.string.auto_test_me_feedback)
            list.add(menu_feed_back)
        }
        return list
    }
}
