/*
 * Builds the settings menu from the "setting" section of configList.json, turning each parsed
 * entry into a MenuBean in file order. Known type strings go to the inherited menu factories,
 * unknown types become custom rows built from the entry's icon, title, url and type, and "empty"
 * entries become spacers. Any entry whose builder yields null is dropped, and a spacer that lists
 * bindTypes is kept only if one of those types resolves to a row with a tag. A null parse result
 * is passed up as null, while a parsed list with no usable entries gives an empty list.
 */
package com.tuya.com.personal_setting.data.source

import android.text.TextUtils
import com.tuya.com.personal_setting.SettingRouterConstants
import com.tuya.com.personal_setting.utils.PersonalMenuBean
import com.tuya.com.personal_setting.utils.PersonalMenuJsonFileParser
import com.tuya.smart.api.MicroContext
import com.syteno.stencil.bean.IMenuBean
import com.syteno.stencil.bean.MenuBean

class SettingRemoteDataSource : BaseSettingDataSource() {

    override fun getSettingMenuList(): List<MenuBean>? {
        val beans: List<PersonalMenuBean>? =
                PersonalMenuJsonFileParser.readJsonFileAndParse(
                        "configList.json",
                        "setting"
                )

        if (beans != null) {
            return getConfigMenuBeans(beans)
        }
        return null
    }


    private fun getConfigMenuBeans(beans: List<PersonalMenuBean>?): List<MenuBean> {
        val menuBeanList = ArrayList<MenuBean>()
        if (beans != null && beans.size > 0) {
            var i = 0
            val size = beans.size
            while (i < size) {
                val menuBean = beans.get(i)
                // Entries with a null or empty type are skipped, as are any whose builder below
                // returns null.
                if (menuBean!=null&&!TextUtils.isEmpty(menuBean.type)) {
                    var bean = when(menuBean.type) {
                        "language" -> {
                            // The "language" type maps to the developer-debug factory, while
                            // "language-debug" is the one that uses the language factory.
                            getDeveloperDebugMenu()
                        }
                        "language-debug" -> {
                            getLanguageMenu()
                        }
                        "account" -> {
                            getAccountMenu()
                        }
                        "logout" -> {
                            getLogOutMenu()
                        }
                        "push" -> {
                            getPushMenu()
                        }
                        "scan" -> {
                            getDeviceScanMenu()
                        }
                        "about" -> {
                            getAboutMenu()
                        }
                        "cache" -> {
                            getCacheMenu()
                        }
                        "sound" -> {
                            getSoundMenu()
                        }
                        "network" -> {
                            getDiagnosisMenu()
                        }
                        "empty" -> {
                            // The spacer is checked against the whole list, so a separator bound
                            // to a row that never appears is removed.
                            getEmptyMenuBean(menuBean, beans)
                        }
                        else -> {
                            convertToMenuBean(menuBean)
                        }
                    }
                    bean?.let {
                        menuBeanList.add(it)
                    }
                }
                i++
            }
        }
        return menuBeanList
    }

    /**
     * Example: an entry with bindTypes ["logout"], in a list that also holds a "logout" entry, is
     * kept only if getLogOutMenu returns a row with a non-empty tag. With null or empty bindTypes
     * the spacer is always returned.
     */
    private fun getEmptyMenuBean(menuBean: PersonalMenuBean, beans: List<PersonalMenuBean>): MenuBean? {
        val bindTypes = menuBean.bindTypes
        if (bindTypes != null && bindTypes.size > 0) {
            var check = -1
            // The search scans every entry, not only neighbours. The break leaves only the inner
            // loop, and check just records that some match was found.
            for (i in 0 until beans.size) {
                val bind = beans[i]
                for (type in bindTypes) {
                    if (type == bind.type) {
                        val bindMenuBean: MenuBean? = getMenuBeansByType(bind)
                        if (bindMenuBean != null && !TextUtils.isEmpty(bindMenuBean.tag)) {
                            check = i
                            break
                        }
                    }
                }
            }
            if (check == -1) {
                return null
            }
        }
        return getEmptyMenu(menuBean)
    }

    /**
     * Mirrors the mapping in getConfigMenuBeans, but an "empty" type or a null type yields the
     * freshly made MenuBean, on which no tag is set here.
     */
    private fun getMenuBeansByType(menuBean: PersonalMenuBean?): MenuBean? {
        var defaultMenuBean: MenuBean? = MenuBean()
        if (menuBean?.type != null) {
            defaultMenuBean = when (menuBean.type) {
                "language" -> {
                    getDeveloperDebugMenu()
                }
                "language-debug" -> {
                    getLanguageMenu()
                }
                "account" -> {
                    getAccountMenu()
                }
                "logout" -> {
                    getLogOutMenu()
                }
                "push" -> {
                    getPushMenu()
                }
                "scan" -> {
                    getDeviceScanMenu()
                }
                "about" -> {
                    getAboutMenu()
                }
                "cache" -> {
                    getCacheMenu()
                }
                "empty" -> {
                    defaultMenuBean
                }
                "sound" -> {
                    getSoundMenu()
                }
                "network" -> {
                    getDiagnosisMenu()
                }
                else -> {
                    convertToMenuBean(menuBean)
                }
            }
        }
        return defaultMenuBean
    }

    private fun convertToMenuBean(bean: PersonalMenuBean?): MenuBean? {
        val menuBean = MenuBean()
        if (bean != null) {
            try {
                // The icon field is taken as a drawable resource name. getIdentifier returns 0
                // when no such drawable exists, which leaves the icon unset, and any exception is
                // printed and ignored.
                val id = MicroContext.getApplication().getResources().getIdentifier(bean.icon, "drawable", MicroContext.getApplication().getPackageName())
                if (id != 0) {
                    menuBean.setIconResId(id);
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // An entry without a title is dropped, even if its icon was resolved.
            if (TextUtils.isEmpty(bean.title)) {
                return null
            }
            menuBean.setTitle(bean.title)
            if (!TextUtils.isEmpty(bean.url)) {
                menuBean.setUri(SettingRouterConstants.getUri(bean.url))
            }
            // The config type becomes the tag, which getEmptyMenuBean checks to decide whether a
            // bound spacer stays.
            menuBean.setTag(bean.type)
            makeMockData(menuBean)
        }
        return menuBean
    }

    /**
     * The config height is stored as the title size on both the outer bean and the IMenuBean
     * placed in its data, and both are tagged "empty".
     */
    private fun getEmptyMenu(menuBean: PersonalMenuBean): MenuBean {
        val menu = MenuBean()
        menu.setTag("empty")
        menu.setTitleSize(menuBean.height)

        val bean = IMenuBean()
        bean.setTag("empty")
        bean.setTitleSize(menuBean.height)

        menu.setData(bean)
        return menu
    }
}
