/*
 * Builds the my-page menu rows from the "my" entries of configList.json. getPageMenuList parses
 * the config, and getConfigMenuBeans walks the entries in order. Each known type becomes the row
 * returned by its menu helper, and any other type becomes a one-item row through
 * convertToMenuBean. Rows that come back null or empty are dropped, so the result can be shorter
 * than the config. Entries of type "empty" go through getEmptyMenuBean, which calls
 * getMenuBeansByType to check whether the menus they are bound to have content.
 */
package com.tuya.smart.personal.data.source

import android.text.TextUtils
import com.tuya.smart.api.MicroContext
import com.tuya.smart.personal.RouterConstants
import com.tuya.smart.personal.base.model.PersonalCenterModel
import com.tuya.smart.personal.utils.PersonalMenuBean
import com.tuya.smart.personal.utils.PersonalMenuJsonFileParser
import com.syteno.stencil.bean.IMenuBean

/**
 * @description：远程数据源
 */
class MyPageRemoteDataSource : BaseMyPageDataSource() {

    /**
     * Returns null when parsing yields no list, which callers can tell apart from an empty config.
     * A parsed but empty list gives an empty result.
     */
    override fun getPageMenuList(): List<List<IMenuBean>>? {
        val personalMenuBeans: List<PersonalMenuBean>? = PersonalMenuJsonFileParser.readJsonFileAndParse("configList.json", "my")
        return if (personalMenuBeans != null) {
            getConfigMenuBeans(personalMenuBeans)
        } else null
    }

    /**
     * 获取配置化常用服务菜单
     */
    private fun getConfigMenuBeans(personalMenuBeans: List<PersonalMenuBean>?): List<List<IMenuBean>> {
        // Holds one row per config entry that produced content, in config order. Duplicated types
        // are each processed, so two "help" entries yield two rows if the helper returns items.
        val menuBeans = arrayListOf<List<IMenuBean>>()
        if (personalMenuBeans != null && personalMenuBeans.isNotEmpty()) {
            for (i in personalMenuBeans.indices) {
                val personalMenuBean: PersonalMenuBean? = personalMenuBeans[i]
                // Null entries and entries with a null or empty type are skipped without a row.
                if (personalMenuBean != null && !TextUtils.isEmpty(personalMenuBean.type)) {
                    when (personalMenuBean.type) {
                        "avatar" -> {
                            val headMenus: List<IMenuBean>? = getHeadMenu()
                            if (headMenus != null && headMenus.isNotEmpty()) {
                                menuBeans.add(headMenus)
                            }
                        }
                        "family" -> {
                            val familyMenus: List<IMenuBean>? = getHomePage()
                            if (familyMenus != null && familyMenus.isNotEmpty()) {
                                menuBeans.add(familyMenus)
                            }
                        }
                        "message" -> {
                            val messageMenus: List<IMenuBean>? = getMessageMenu()
                            if (messageMenus != null && messageMenus.isNotEmpty()) {
                                menuBeans.add(messageMenus)
                            }
                        }
                        "mall" -> {
                            val mallMenus: List<IMenuBean>? = getMallService()
                            if (mallMenus != null && mallMenus.isNotEmpty()) {
                                menuBeans.add(mallMenus)
                            }
                        }
                        "empty" -> {
                            // When it is not null, the list from getEmptyMenuBean always holds
                            // exactly one element, so only the null check is needed here.
                            val emptyMenus: List<IMenuBean>? = getEmptyMenuBean(personalMenuBean, personalMenuBeans)
                            if (emptyMenus != null) {
                                menuBeans.add(emptyMenus)
                            }
                        }
                        "setting" -> {
                            val settingMenus: List<IMenuBean>? = PersonalCenterModel.getSettingMenu()
                            if (settingMenus != null && settingMenus.isNotEmpty()) {
                                menuBeans.add(settingMenus)
                            }

                        }
                        "moreService" -> {
                            val moreServiceMenus: List<IMenuBean>? = getMoreService()
                            if (moreServiceMenus != null && moreServiceMenus.isNotEmpty()) {
                                menuBeans.add(moreServiceMenus)
                            }
                        }
                        "help" -> {
                            val helpMenus: List<IMenuBean>? = getFaqService()
                            if (helpMenus != null && helpMenus.isNotEmpty()) {
                                menuBeans.add(helpMenus)
                            }
                        }
                        "exit" -> {
                            val tempMenus: List<IMenuBean>? = PersonalCenterModel.getTemporaryMenu()
                            if (tempMenus != null && tempMenus.isNotEmpty()) {
                                menuBeans.add(tempMenus)
                            }
                        }
                        else -> {
                            // Unknown types become a single-item row. convertToMenuBean returns
                            // null for an entry without a title, and then no row is added.
                            val defaultMenus = arrayListOf<IMenuBean>()
                            val iMenuBean = convertToMenuBean(personalMenuBean)
                            if (iMenuBean != null) {
                                defaultMenus.add(iMenuBean)
                                menuBeans.add(defaultMenus)
                            }
                        }
                    }
                }

            }
        }
        return menuBeans
    }

    /**
     * 如果以来的其它菜单全都为空，则返回为空
     */
    private fun getEmptyMenuBean(personalMenuBean: PersonalMenuBean, personalMenuBeans: List<PersonalMenuBean>): List<IMenuBean>? {
        // With no bind types the empty row is always kept. Otherwise it is kept only if some entry
        // anywhere in the config has a type listed in bindTypes and yields a non-empty menu list.
        // Example: with bindTypes ["mall","help"], mall returns nothing and help returns one item,
        // so index is set and the row is kept.
        val bindTypes = personalMenuBean.bindTypes
        if (bindTypes != null && bindTypes.isNotEmpty()) {
            var index = -1
            for (i in personalMenuBeans.indices) {
                val candidateBean = personalMenuBeans[i]
                for (s in bindTypes) {
                    if (s == candidateBean.type) {
                        val bindMenuBeans = getMenuBeansByType(candidateBean)
                        if (bindMenuBeans != null && bindMenuBeans.isNotEmpty()) {
                            index = i
                            // Break leaves only the inner loop, so the outer scan continues and
                            // index ends at the last matching entry. Only whether it is still -1
                            // matters.
                            break
                        }
                    }
                }
            }
            if (index == -1) {
                return null
            }
        }
        val emptyMenus = arrayListOf<IMenuBean>()
        val menuBean = IMenuBean()
        menuBean.tag = "empty"
        // titleSize carries the configured height of the empty row.
        menuBean.titleSize = personalMenuBean.height
        emptyMenus.add(menuBean)
        return emptyMenus
    }


    /**
     * 根据类型返回List<IMenuBean> 集合，返回集合 存在且有值才显示积木
     */

    fun getMenuBeansByType(personalMenuBean: PersonalMenuBean?): List<IMenuBean> {
        // Starts as an empty list and is returned unchanged for a null bean, a null type or
        // "empty". An empty entry bound to another empty entry therefore never counts as content.
        var defaultMenuBeans : List<IMenuBean>  = arrayListOf<IMenuBean>()
        if (personalMenuBean != null && personalMenuBean.type != null) {
            when (personalMenuBean.type) {
                "avatar" -> defaultMenuBeans = PersonalCenterModel.getHeadMenu()
                "family" -> defaultMenuBeans = getHomePage()
                "message" -> defaultMenuBeans = getMessageMenu()
                "mall" -> defaultMenuBeans = getMallService()
                "setting" -> defaultMenuBeans = PersonalCenterModel.getSettingMenu()
                "moreService" -> defaultMenuBeans = getMoreService()
                "help" -> defaultMenuBeans = getFaqService()
                "exit" -> defaultMenuBeans = PersonalCenterModel.getTemporaryMenu()
                "empty" -> return defaultMenuBeans
                else -> {
                    val defaultMenus = arrayListOf<IMenuBean>()
                    val iMenuBean = convertToMenuBean(personalMenuBean)
                    if (iMenuBean != null) {
                        defaultMenus.add(iMenuBean)
                    }
                }
            }
        }
        return defaultMenuBeans
    }

    private fun convertToMenuBean(personalMenuBean: PersonalMenuBean?): IMenuBean? {
        val menuBean = IMenuBean()
        if (personalMenuBean != null) {
            try {
                // getIdentifier returns 0 when no drawable matches the icon name, and then
                // iconResId keeps its default. Any exception from the lookup is printed and
                // ignored, so the entry can still be built.
                val resId: Int = MicroContext.getApplication().getResources().getIdentifier(personalMenuBean.icon,
                        "drawable", MicroContext.getApplication().getPackageName())
                if (resId != 0) menuBean.iconResId = resId
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The icon lookup runs first, but an entry with an empty title is discarded by
            // returning null.
            if (TextUtils.isEmpty(personalMenuBean.title)) {
                return null
            }
            menuBean.title = personalMenuBean.title
            if (!TextUtils.isEmpty(personalMenuBean.url)) {
                // The target is set only for a non-empty url, so entries without one get no route.
                // The tag keeps the config type.
                menuBean.target = RouterConstants.getUri(personalMenuBean.url)
            }
            menuBean.tag = personalMenuBean.type
        }
        // A null input still yields a fresh, unfilled IMenuBean rather than null.
        return menuBean
    }
}
