/*
 * Sets up the app theme at startup. It copies the bundled theme JSON into app storage, reads it
 * back and loads it as light or dark according to the stored app mode and dark-mode support. When
 * dark mode is supported it also registers activity, configuration and theme-service listeners,
 * and later UI-mode changes reach the theme callbacks through callUiModeChanged.
 * NightModeUtil.initialGlobalConf runs before any mode query. The size configuration is read from
 * assets on the calling thread and parsed on an IO thread.
 */
package com.tuya.smart.theme

import android.content.Context
import com.alibaba.fastjson.JSON
import com.tuya.smart.api.MicroContext
import com.tuya.smart.asynclib.schedulers.ThreadEnv
import com.tuya.smart.theme.api.AbsThemeService
import com.tuya.smart.theme.config.ThemeConfig
import com.tuya.smart.theme.core.TyThemeTool
import com.tuya.smart.theme.core.extension.AppUiMode
import com.tuya.smart.theme.util.AppUtil
import com.tuya.smart.theme.util.NightModeUtil
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.charset.StandardCharsets

object TyThemeInitializer {
    /**
     * Looked up when the object is first initialized and may be null; every use goes through a
     * safe call, so without the service no theme callbacks are registered or fired.
     */
    val themeService = MicroContext.findServiceByInterface(AbsThemeService::class.java.name) as AbsThemeService?

    fun init(pContext: Context?) {

        // A null context skips all initialization, so no theme or night mode is loaded.
        val mContext = pContext ?: return

        var themeConfig: String? = null
        NightModeUtil.initialGlobalConf()
        try {
            val configFile = File(TyThemeTool.getThemeConfigPath(mContext))
            // Creates the tyTheme directory and JSON file under filesDir when they are absent,
            // before the asset is copied.
            createConfigFile(mContext);
            //本地本地缓存文件拷贝至指定目录
            val inputStream = mContext.assets.open("tyTheme/ui_theme_config.json")
            val buffer = inputStream.use { it.readBytes() }
            // Each start overwrites the stored copy with the bundled asset and then rereads it as
            // UTF-8; if the path is not a regular file, themeConfig stays null.
            if (configFile.isFile) {
                configFile.writeBytes(buffer)
                themeConfig = configFile.readBytes().toString(charset("UTF-8"))
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // A missing asset, an IO error or an empty file falls back to the built-in light template,
        // serialized with fastjson.
        if (themeConfig.isNullOrEmpty()) {
            themeConfig = JSON.toJSONString(ThemeConfig.getInternalTemplateLightTheme())
        }
        // loadTheme's second argument is true for light: forced dark loads false, follow-system
        // loads the inverse of the system night flag, and anything else loads true.
        if (TyTheme.isSupportDarkMode()) {
            if (NightModeUtil.isAppNightYesMode()) {
                ThemeConfig.loadTheme(themeConfig, false)
                NightModeUtil.setAppNightMode(AppUiMode.MODE_DARK)
            } else {
                if (NightModeUtil.isAppFollowSystemMode()) {
                    ThemeConfig.loadTheme(themeConfig, !NightModeUtil.isSystemNightYesMode())
                    NightModeUtil.setAppNightMode(AppUiMode.MODE_FOLLOW_SYSTEM)
                } else {
                    ThemeConfig.loadTheme(themeConfig, true)
                    NightModeUtil.setAppNightMode(AppUiMode.MODE_LIGHT)
                }
            }
            //主题监听注册
            registerActivityLifecycleCallbacks()
            registerComponentCallbacks()
            registerThemeCallback()
        } else {
            ThemeConfig.loadTheme(themeConfig, true)
            //不支持深色模式
            NightModeUtil.setAppNightMode(AppUiMode.MODE_LIGHT)
        }

        // 加载 size config
        val caught = runCatching {
            mContext.assets.open("tyTheme/size_config.json").use { it.readBytes().toString(StandardCharsets.UTF_8) }
        }
        ThemeConfig.setPad(AppUtil.isPad())
        ThreadEnv.io().execute(SizeConfigRunnable(caught.getOrNull()))


    }

    private fun registerActivityLifecycleCallbacks(){
        MicroContext.getApplication().registerActivityLifecycleCallbacks(
            ThemeActivityLifecycleCallbacks())
    }

    private fun registerThemeCallback(){
        themeService?.registerThemeCallback(ThemeCallbackListener())
    }

    private fun registerComponentCallbacks(){
        MicroContext.getApplication().registerComponentCallbacks(ThemeComponentCallbacks())
    }

    /**
     * The system night state is read once and passed to every registered theme callback, including
     * the ThemeCallbackListener added by registerThemeCallback.
     */
    internal fun callUiModeChanged(){
        themeService?.themeCallbacks?.let {
            if(it.isNotEmpty()){
                val isNightMode = NightModeUtil.isSystemNightYesMode()
                it.forEach { callback->
                    callback.onUiModeChanged(isNightMode)
                }
            }
        }
    }

    /**
     * A failed createNewFile is only printed, and the File is returned either way.
     */
    private fun createConfigFile(mContext: Context): File {
        val dir = File(mContext.filesDir, "tyTheme")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // 再在子目录下创建json文件
        val jsonFile = File(dir, "ui_theme_config.json")
        try {
            if (!jsonFile.exists()) {
                jsonFile.createNewFile()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return jsonFile;
    }

}
