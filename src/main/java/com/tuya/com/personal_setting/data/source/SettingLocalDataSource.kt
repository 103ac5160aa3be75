/*
 * Builds the fixed settings menu used when no config file drives it, as a list of rows split by
 * blank spacer entries, using the menu factories inherited from BaseSettingDataSource. The
 * language-debug row appears only outside the online environment. The developer-debug and logout
 * rows, each with its own spacer above, appear only when their factories return non-null.
 */
package com.tuya.com.personal_setting.data.source

import com.syteno.stencil.app.ApiConfig
import com.syteno.stencil.app.Wgine
import com.syteno.stencil.bean.MenuBean

class SettingLocalDataSource : BaseSettingDataSource() {

    override fun getSettingMenuList(): List<MenuBean>? {
        return getDefaultMenuBeans()
    }

    private fun getDefaultMenuBeans(): List<MenuBean>? {
        val menuBeanList = ArrayList<MenuBean>()
        //空白区域
        val blankMenu = getEmptyMenu()
        menuBeanList.add(blankMenu)
        //账号安全
        val profilePrivacy = getAccountMenu()
        menuBeanList.add(profilePrivacy!!)
        //空白区域
        menuBeanList.add(getEmptyMenu())
        //音效
        val soundMenu = getSoundMenu()
        menuBeanList.add(soundMenu!!)
        //推送
        val pushMenu = getPushMenu()
        menuBeanList.add(pushMenu!!)
        //扫一扫
        val deviceScan = getDeviceScanMenu()
        menuBeanList.add(deviceScan!!)
        //空白区域
        menuBeanList.add(getEmptyMenu())
        //关于
        val about = getAboutMenu()
        menuBeanList.add(about!!)
        //空白区域
        menuBeanList.add(getEmptyMenu())
        //网络诊断
        val diagnosis = getDiagnosisMenu()
        menuBeanList.add(diagnosis!!)

        //清空缓存
        val cacheClear = getCacheMenu()
        menuBeanList.add(cacheClear!!)
        // Example: in the online environment the cache row is followed directly by the
        // developer-debug spacer, if there is one, with no language row between them.
        if(Wgine.getEnv() != ApiConfig.EnvConfig.ONLINE) {
            //语言调试
            val language = getLanguageMenu()
            menuBeanList.add(language!!)
        }

        if (getDeveloperDebugMenu() != null) {
            menuBeanList.add(getEmptyMenu())
            val developerDebug = getDeveloperDebugMenu()
            menuBeanList.add(developerDebug!!)
        }
        if (getLogOutMenu() != null) {
            menuBeanList.add(getEmptyMenu())
            val logOut = getLogOutMenu()
            menuBeanList.add(logOut!!)
        }
        // The list is never null here, even though the return type allows it.
        return menuBeanList
    }
}
