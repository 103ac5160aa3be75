/*
 * Builds individual setting menu entries that concrete data sources can put together into lists.
 * Each entry is a MenuBean with a title, a tag and often a route uri, plus an IMenuBean in data
 * made by makeMockData. Construction fills the language list from resources, filtered by a theme
 * attribute. The cache subtitle is sized over a directory list built on first use. Several
 * builders return null to hide their entry: in the ONLINE environment, for non-developers, when
 * device discovery is configured off, or for temporary users. Switch entries use switchMode 1 for
 * on and 2 for off.
 */
package com.tuya.com.personal_setting.data.source

import android.os.Environment
import android.text.SpannableString
import com.tuya.com.personal_setting.SettingRouterConstants
import com.tuya.smart.android.base.database.StorageHelper
import com.tuya.smart.android.sec.storage.TYSecurityPreferenceGlobalUtil
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.loginapi.LoginUserService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.personal.R
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.tuyapackconfig.PackConfig
import com.syteno.stencil.app.ApiConfig
import com.syteno.stencil.app.Wgine
import com.syteno.stencil.bean.IMenuBean
import com.syteno.stencil.bean.MenuBean
import com.syteno.stencil.utils.PreferencesUtil
import com.syteno.stencil.utils.StorageUtil

open class BaseSettingDataSource : ISettingDataSource {
    /**
     * Null until cacheDir is first read; after that the same list is returned.
     */
    private var mCacheDirList: MutableList<String>? = null
    /**
     * Language names for the debug language entry, filled once during init in resource order.
     */
    var mLangList: MutableList<String> = ArrayList()
    /**
     * The index getLanguageMenu reads its subtitle from; starting at 0, it needs mLangList to be
     * non-empty, or that lookup throws.
     */
    var langIndex = 0
        private set

    init {
        val langArray = MicroContext.getApplication().resources.getStringArray(
            R.array.setting_lang_list
        )
        val typedArray = MicroContext.getApplication().obtainStyledAttributes(
            intArrayOf(com.tuya.smart.base.R.attr.is_spain_support)
        )
        // A theme without the attribute reads as false, which drops Spanish.
        val isSupportSpain = typedArray.getBoolean(0, false)
        // Frees the TypedArray once its single value has been read; it must not be touched
        // afterwards.
        typedArray.recycle()
        val spanText = MicroContext.getApplication().getString(R.string.lang_span)
        // Spanish is listed only when the theme supports it
        for (lang in langArray) {
            // Matching uses exact equality with the localized lang_span text; every other entry is
            // kept.
            if (spanText == lang) {
                if (isSupportSpain) {
                    mLangList.add(lang)
                }
            } else {
                mLangList.add(lang)
            }
        }
    }

    /**
     * The base supplies no list; callers get null unless a subclass overrides this.
     */
    override fun getSettingMenuList(): List<MenuBean>? {
        return null
    }


    fun getAccountMenu(): MenuBean {
        val menuAccount = MenuBean().apply {
            title = MicroContext.getApplication().getString(R.string.account)
            tag = "account"
            makeMockData(this)
            uri = SettingRouterConstants.getUri("personal_info")
            // Set after makeMockData, because that call replaces data with a new IMenuBean; a
            // click flag set earlier would be lost.
            data.click = "1"
            itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_center_account)
        }
        return menuAccount
    }

    fun getSoundMenu(): MenuBean? {
        val menuVoice = MenuBean().apply {
            title = MicroContext.getApplication().getString(R.string.setting_voice)
            // A voice state that was never saved counts as off, giving switchMode 2.
            val isVoiceOpen = PreferencesUtil.getBoolean(
                "setting_voice_state", false
            )
            switchMode = if (isVoiceOpen) 1 else 2
            tag = "sound"
            makeMockData(this)
        }
        return menuVoice
    }

    fun getPushMenu(): MenuBean {
        val menuPush = MenuBean().apply {
            title = TuyaSdk.getApplication().getString(R.string.set_news)

            makeMockData(this)
            uri = SettingRouterConstants.getUri("push_setting")
            data.click = "1"
            tag = "push"
        }
        return menuPush
    }

    fun getDiagnosisMenu(): MenuBean {
        val menuNet = MenuBean().apply {
            title = MicroContext.getApplication().getString(R.string.network_diagnosis)
            uri = SettingRouterConstants.getUri("netdiagnosis_home")
            tag = "network"
            makeMockData(this)
            data.click =  "1"
        }
        return menuNet
    }

    fun getCacheMenu(): MenuBean {
        val menuCacheClear = MenuBean().apply {
            title = MicroContext.getApplication().getString(R.string.ty_cache_cleaner)
            // The size text is taken when the entry is built, so it changes only when the menu is
            // rebuilt.
            subTitle = SpannableString(getCacheSize())
            tag = "cache"
            makeMockData(this)
            itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_setting_clear)
            data.click = "1"
        }
        return menuCacheClear
    }

    fun getAboutMenu(): MenuBean {
        val menuAbout = MenuBean().apply {
            title = MicroContext.getApplication().getString(R.string.menu_title_about)
            tag = "about"
            makeMockData(this)
            iconResId = R.drawable.personal_about_about
            icon = "ty_about_icon"
            uri = SettingRouterConstants.getUri("about")
            data.click =  "1"
            itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_setting_about)
        }
        return menuAbout
    }

    fun getLanguageMenu(): MenuBean? {
        // Shown in every environment except ONLINE.
        if (Wgine.getEnv() != ApiConfig.EnvConfig.ONLINE) {
            //改变语言设置
            val menuLangSwitch = MenuBean()
            menuLangSwitch.title = MicroContext.getApplication().getString(R.string.setting_lang_title)
            menuLangSwitch.subTitle = SpannableString(mLangList[langIndex])
            menuLangSwitch.tag = "language-debug"
            makeMockData(menuLangSwitch)
            menuLangSwitch.data.click = "1"
            return menuLangSwitch
        }
        return null
    }

    fun getDeveloperDebugMenu(): MenuBean? {
        val user = TuyaHomeSdk.getUserInstance().user
        // The user, the extras and a non-null developer value must all exist; only the Int 1 shows
        // the entry, and every other path returns null.
        if (user != null && null != user.extras) {
            val extras = user.extras
            if (extras.containsKey("developer") && extras["developer"] != null) {
                try {
                    // A non-Int value, such as a Long or a String, makes this cast throw; the
                    // catch logs it and the method returns null.
                    val flag = extras["developer"] as Int
                    if (flag == 1) {
                        val multiLangDebugBean = MenuBean()
                        multiLangDebugBean.title = MicroContext.getApplication().getString(R.string.ty_debug_language_mode)
                        val keyIsOpen = StorageHelper.getBooleanValue("debug_key_is_open", false)
                        val resourceIsDownload = StorageHelper.getBooleanValue(
                            "debug_resource_is_download",
                            false
                        )
                        val languageIsAuto = StorageHelper.getBooleanValue("saved_language_is_auto", true)

                        // Shows "off" only when all three stay at their defaults (key closed,
                        // nothing downloaded, language automatic). For example, turning auto
                        // language off alone is enough to show "on".
                        if (!keyIsOpen && !resourceIsDownload && languageIsAuto) {
                            multiLangDebugBean.subTitle =
                                SpannableString(MicroContext.getApplication().getString(R.string.ty_debug_language_off))
                        } else {
                            multiLangDebugBean.subTitle =
                                SpannableString(MicroContext.getApplication().getString(R.string.ty_debug_language_on))
                        }
                        multiLangDebugBean.tag = "language"
                        makeMockData(multiLangDebugBean)
                        multiLangDebugBean.uri = SettingRouterConstants.getUri("multilingual_debug")
                        multiLangDebugBean.data.click = "1"
                        return multiLangDebugBean
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    fun getDeviceScanMenu(): MenuBean? {
        // The resource boolean is passed as the fallback value for the pack config lookup.
        val isNeedScan = PackConfig.getBoolean(
            "is_open_home_device_discover",
            MicroContext.getApplication().resources.getBoolean(R.bool.is_open_home_device_discover)
        )
        //扫描开关控制
        if (isNeedScan) {
            val menuScanNeed = MenuBean()
            menuScanNeed.title = TuyaSdk.getApplication().getString(R.string.ty_open_home_device_discover)
            //是否禁止设备扫描
            val isDeviceScanOff = TYSecurityPreferenceGlobalUtil.getBoolean("home_device_discover_close")
            // The stored flag means discovery is turned off, so true maps to 2 (off) and false
            // maps to 1 (on).
            menuScanNeed.switchMode = if (isDeviceScanOff) {
                2
            } else {
                1
            }
            menuScanNeed.tag = "scan"
            makeMockData(menuScanNeed)
            return menuScanNeed
        }
        return null
    }

    fun getLogOutMenu(): MenuBean? {
        // Temporary users get no logout entry.
        if (!isTemporaryUser) {
            val logoutMenu = MenuBean()
            logoutMenu.title = MicroContext.getApplication().getString(R.string.logout)
            logoutMenu.tag = "logout"
            makeMockData(logoutMenu)
            logoutMenu.data.click = "1"
            return logoutMenu
        } else {
            return null
        }
    }

    fun getEmptyMenu(): MenuBean {
        // Carries only the tag; makeMockData is not applied, so data keeps whatever MenuBean sets
        // by default.
        val productDebugBean = MenuBean()
        productDebugBean.tag = "empty"
        return productDebugBean
    }

    open fun getCacheSize(): String {
        // Measures all paths returned by cacheDir, so a subclass overriding cacheDir changes this
        // result too.
        return StorageUtil.getStorageSizeForM(cacheDir)
    }

    /**
     * Copies tag, title and subtitle text as they are at this moment, with a null subtitle stored
     * as an empty string. Values given to the bean after this call are not copied into data.
     */
    fun makeMockData(menuBean: MenuBean) {
        val iMenuBean = IMenuBean()
        iMenuBean.tag = menuBean.tag
        iMenuBean.title = menuBean.title
        iMenuBean.subTitle = menuBean.subTitle?.toString() ?: ""
        menuBean.data = iMenuBean
    }

    /**
     * 临时用户类型
     */
    val isTemporaryUser: Boolean
        get() {
            // If no LoginUserService is registered, the user counts as not temporary, so the
            // logout entry stays visible.
            val loginUserService = MicroContext.getServiceManager()
                .findServiceByInterface<LoginUserService>(
                    LoginUserService::class.java.name
                )
            return if (loginUserService != null) {
                loginUserService.isTemporaryUser
            } else {
                false
            }
        }

    open val cacheDir: List<String>?
        get() {
            // Built once with five paths: h5 and i18n under the cache directory, the deletable
            // cache directory, splash under internal cache, and Camera/Cache under external
            // storage. Later reads reuse these strings unchanged.
            if (mCacheDirList == null) {
                mCacheDirList = ArrayList()
                mCacheDirList?.add(StorageUtil.getTuyaCacheDirectory() + "/h5")
                mCacheDirList?.add(StorageUtil.getTuyaCacheDirectory() + "/i18n")
                mCacheDirList?.add(StorageUtil.getTuyaDeletableCacheDirectory())
                val internalCacheDirectory =
                    StorageUtil.getInternalCacheDirectory(MicroContext.getApplication(), null)
                mCacheDirList?.add(internalCacheDirectory.absolutePath + "/splash")
                val externalStorageDir = Environment.getExternalStorageDirectory()
                mCacheDirList?.add(externalStorageDir.absolutePath + "/Camera/Cache/")
            }
            return mCacheDirList
        }
}
