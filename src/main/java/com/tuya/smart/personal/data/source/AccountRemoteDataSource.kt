/*
 * Builds account-page sections from the "account" part of configList.json, read by
 * PersonalMenuJsonFileParser, keeping the configured order. Known types ("avatar", "nick",
 * "timeZone", "unit", "security") map to the shared builders in BaseAccountDataSource. Any other
 * type becomes a one-row section built from its icon, title and url. An "empty" entry becomes a
 * spacer, but only if one of its bindTypes produces rows; getMenuBeansByType runs that check.
 * Builder results that are null or empty are dropped, so no blank sections appear.
 */
package com.tuya.smart.personal.data.source

import android.text.TextUtils
import com.tuya.smart.api.MicroContext
import com.tuya.smart.personal.RouterConstants
import com.tuya.smart.personal.utils.PersonalMenuBean
import com.tuya.smart.personal.utils.PersonalMenuJsonFileParser
import com.syteno.stencil.bean.IMenuBean

class AccountRemoteDataSource : BaseAccountDataSource() {

    override fun getAccountMenuList(): List<List<IMenuBean?>?>? {
        val personalMenuBeans =
            PersonalMenuJsonFileParser.readJsonFileAndParse("configList.json", "account")
        // A null parse result passes through as null, while an empty parsed list yields an empty
        // section list.
        return if (null != personalMenuBeans) getConfigMenuBeans(personalMenuBeans) else null
    }


    private fun getConfigMenuBeans(personalMenuBeans: List<PersonalMenuBean>?): List<List<IMenuBean?>?> {
        val menuBeans: ArrayList<List<IMenuBean?>?> =
            ArrayList<List<IMenuBean?>?>()
        if (personalMenuBeans == null || personalMenuBeans.isEmpty()) {
            return menuBeans
        }
        for (i in personalMenuBeans.indices) {
            val personalMenuBean = personalMenuBeans[i]
            // Entries with a missing or empty type are skipped without adding a section.
            if (personalMenuBean == null || TextUtils.isEmpty(personalMenuBean.type)) {
                continue
            }
            // Each entry adds at most one section, so the section order follows the configuration
            // order.
            when (personalMenuBean.type) {
                "avatar" -> {
                    val list = getHeadMenu()
                    if (list == null || list.isEmpty()) continue
                    menuBeans.add(list)
                }


                "nick" -> {

                    val list = nickNameAndPhone()
                    if (list == null || list.isEmpty()) {
                        continue
                    }
                    menuBeans.add(list)
                }


                "timeZone" -> {

                    val list = accountAndPlace()
                    if (list == null || list.isEmpty()) {
                        continue
                    }
                    menuBeans.add(list)
                }


                "unit" -> {

                    val list = accountAndCelsius()
                    if (list == null || list.isEmpty()) continue
                    menuBeans.add(list)
                }


                "empty" -> {
                    //单独处理占位的数据
                    val list = getEmptyMenuBean(personalMenuBean, personalMenuBeans)
                    // Null means none of the spacer's bound types produced rows, so the spacer is
                    // left out.
                    if (list == null) continue
                    menuBeans.add(list)
                }


                "security" -> {

                    val list = accountAndSafety()
                    if (list == null || list.isEmpty()) continue
                    menuBeans.add(list)
                }


                else -> {
                    // Example: type "faq" with title "FAQ" and url "faq" gives a one-row section
                    // tagged "faq" that targets RouterConstants.getUri("faq"); an empty title
                    // drops the entry.
                    val itemBeans = ArrayList<IMenuBean?>()
                    val menuBean = convertToMenuBean(personalMenuBean)
                    if (null != menuBean) {
                        itemBeans.add(menuBean)
                        menuBeans.add(itemBeans)
                    }
                }
            }
        }
        return menuBeans
    }

    /**
     * 获取占位数据
     */
    private fun getEmptyMenuBean(
        personalMenuBean: PersonalMenuBean,
        personalMenuBeans: List<PersonalMenuBean>
    ): List<IMenuBean?>? {
        // A spacer without bindTypes is always emitted.
        val bindTypes = personalMenuBean.bindTypes
        if (bindTypes != null && bindTypes!!.size > 0) {
            var index = -1
            // The whole configuration is scanned, not just the entries near the spacer. Any bound
            // type with rows is enough, and index only serves as a found flag.
            for (i in personalMenuBeans.indices) {
                val candidateBean = personalMenuBeans[i]
                for (bindType in bindTypes!!) {
                    if (bindType == candidateBean.type) {
                        // Rows are built only to test that they are non-empty. An "empty"
                        // candidate returns an empty list, so a spacer can never be satisfied by
                        // another spacer.
                        val bindMenuBeans = getMenuBeansByType(candidateBean)
                        if (bindMenuBeans != null && !bindMenuBeans.isEmpty()) {
                            index = i
                            break
                        }
                    }
                }
            }
            if (index == -1) {
                return null
            }
        }
        val emptyMenus: MutableList<IMenuBean?> =
            ArrayList<IMenuBean?>()
        val menuBean = IMenuBean()
        menuBean.tag = "empty"
        // The configured height is carried in titleSize for the spacer row.
        menuBean.titleSize = personalMenuBean.height
        emptyMenus.add(menuBean)
        return emptyMenus
    }

    /**
     * Mirrors the type switch in getConfigMenuBeans but returns the rows instead of adding a
     * section. A null bean, or one with an empty type, gives an empty list.
     */
    private fun getMenuBeansByType(personalMenuBean: PersonalMenuBean?): List<IMenuBean?>? {
        val defaultMenuBeans: MutableList<IMenuBean?> =
            ArrayList<IMenuBean?>()
        if (personalMenuBean != null && !TextUtils.isEmpty(personalMenuBean.type)) {
            when (personalMenuBean.type) {
                "avatar" -> {

                    return getHeadMenu()
                }


                "nick" -> {

                    return nickNameAndPhone()
                }


                "timeZone" -> {

                    return accountAndPlace()
                }


                "unit" -> {

                    return accountAndCelsius()
                }


                "empty" -> {


                    return defaultMenuBeans
                }


                "security" -> {

                    return accountAndSafety()
                }


                else -> {
                    // For unknown types the list holds at most one converted row; it stays empty
                    // when the title is missing.
                    val menuBean = convertToMenuBean(personalMenuBean)
                    if (null != menuBean) {
                        defaultMenuBeans.add(menuBean)
                    }
                }
            }
        }
        return defaultMenuBeans
    }


    private fun convertToMenuBean(personalMenuBean: PersonalMenuBean?): IMenuBean? {
        val menuBean = IMenuBean()
        if (null != personalMenuBean) {
            try {
                // getIdentifier returns 0 when no drawable has that name, in which case the icon
                // is left unset.
                val resId = MicroContext.getApplication().getResources()
                    .getIdentifier(
                        personalMenuBean.icon, "drawable",
                        MicroContext.getApplication().getPackageName()
                    )
                if (resId != 0) {
                    menuBean.setIconResId(resId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The title is checked after the icon lookup; a missing title returns null, and both
            // callers then drop the entry.
            if (TextUtils.isEmpty(personalMenuBean.title)) {
                return null
            }
            menuBean.setTitle(personalMenuBean.title)

            if (!TextUtils.isEmpty(personalMenuBean.url)) {
                menuBean.setTarget(RouterConstants.getUri(personalMenuBean.url))
            }
            menuBean.setTag(personalMenuBean.type)
        }
        // A null input yields a blank IMenuBean, not null.
        return menuBean
    }
}
