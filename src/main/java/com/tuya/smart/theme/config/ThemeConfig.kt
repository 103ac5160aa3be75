/*
 * Holds one process-wide theme and size configuration and answers color, font and dimension
 * lookups from it. loadTheme rebuilds light and dark ThemeBeans from built-in templates. It
 * overlays values parsed from a JSON string, with top-level fields going onto light and the
 * blackTheme block onto dark, fills unset dark corner and font values from light, and then builds
 * a combined ThemeConfigBean. loadSizeConfig merges phone and pad blocks from another JSON, in
 * place, into two lazily built default SizeBeans. Lookups pick light or dark by the flag from
 * loadTheme/setTheme and phone or pad by setPad, then delegate to the transformer objects.
 * loadTheme must run before any theme lookup, because the theme beans are lateinit, while size
 * lookups work without loadSizeConfig.
 */
package com.tuya.smart.theme.config

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.tuya.smart.theme.config.bean.ColorAlphaBean
import com.tuya.smart.theme.config.bean.ColorBean
import com.tuya.smart.theme.config.bean.CornerBean
import com.tuya.smart.theme.config.bean.CornerSizeBean
import com.tuya.smart.theme.config.bean.FontBean
import com.tuya.smart.theme.config.bean.IconFontSize
import com.tuya.smart.theme.config.bean.ImageSizeBean
import com.tuya.smart.theme.config.bean.SizeBean
import com.tuya.smart.theme.config.bean.SizeConfigBean
import com.tuya.smart.theme.config.bean.SpaceSizeBean
import com.tuya.smart.theme.config.bean.TextSizeBean
import com.tuya.smart.theme.config.bean.TextSizeInfoBean
import com.tuya.smart.theme.config.bean.ThemeBean
import com.tuya.smart.theme.config.bean.ThemeConfigBean
import com.tuya.smart.theme.config.core.DimenTransformer
import com.tuya.smart.theme.config.core.FontTransformer
import com.tuya.smart.theme.config.core.ThemeColorTransformer
import com.tuya.smart.theme.config.core.ThemeForegroundColorTransformer
import com.tuya.smart.theme.config.type.CornerType
import com.tuya.smart.theme.config.type.ThemeType
import java.util.Locale

/**
 * 主题配置类
 *
 * 负责：
 * - 加载和解析主题配置 JSON
 * - 管理颜色、字体、尺寸配置
 * - 提供主题切换功能（明色/暗色）
 * - 支持平板和手机两套尺寸规则
 */
object ThemeConfig : IThemeConfig {

    // 主题相关配置
    private lateinit var lightThemeBean: ThemeBean
    /**
     * Both theme beans are lateinit and assigned only in initThemeConfig, so getCurrentThemeBean
     * and every lookup built on it throw UninitializedPropertyAccessException until loadTheme has
     * run once.
     */
    private lateinit var darkThemeBean: ThemeBean
    /**
     * Selects which bean getCurrentThemeBean returns: true gives lightThemeBean, false gives
     * darkThemeBean; loadTheme and setTheme both write it.
     */
    private var globalUseDefaultTheme = true
    /**
     * Assigned only by createThemeConfigBean; it holds references to the light and dark
     * sub-objects rather than copies of them.
     */
    private lateinit var globalConfigBean: ThemeConfigBean

    // 尺寸相关配置
    private var isPad = false
    /**
     * Built from the phone defaults on first access and then kept; loadSizeConfig mutates this
     * same instance, so earlier overrides stay in effect until another load overwrites them.
     */
    private val phoneSizeBean: SizeBean by lazy {
        getInternalSizeConfig(false)
    }
    /**
     * Same as the phone bean but built from the pad defaults; it is never constructed if neither
     * getSizeBean with isPad true nor a pad block in loadSizeConfig touches it.
     */
    private val padSizeBean: SizeBean by lazy {
        getInternalSizeConfig(true)
    }

    /**
     * 加载尺寸配置
     *
     * @param sizeConfigJson 尺寸配置 JSON 字符串
     */
    override fun loadSizeConfig(sizeConfigJson: String?) {
        // Null or empty input leaves both size beans at their current values, whether those are
        // defaults or earlier overrides.
        if (sizeConfigJson.isNullOrEmpty()) {
            return
        }

        // Any exception is swallowed, so bad JSON changes nothing. If the pad merge throws after
        // the phone merge has finished, the phone changes are kept.
        try {
            // DisableSpecialKeyDetect turns off fastjson's handling of special keys in the input;
            // keys are read literally.
            val configBeanLocal = JSON.parseObject(
                sizeConfigJson,
                SizeConfigBean::class.java,
                Feature.DisableSpecialKeyDetect
            )

            // Touching phoneSizeBean here forces its lazy default to be built before the overrides
            // are written into it.
            configBeanLocal?.phone?.let {
                replaceSizeBean(it, phoneSizeBean)
            }
            // A config with only a phone block never builds or changes the pad bean.
            configBeanLocal?.pad?.let {
                replaceSizeBean(it, padSizeBean)
            }
        } catch (e: Exception) {
            // 忽略解析错误
        }
    }

    /**
     * 使用配置的尺寸替换默认尺寸
     *
     * @param configSizeBean 配置的尺寸
     * @param sizeBean 需要改变的尺寸
     */
    private fun replaceSizeBean(configSizeBean: SizeBean, sizeBean: SizeBean) {
        // 图片尺寸替换
        configSizeBean.component1()?.let { image ->
            if (sizeBean.image == null) {
                // With no existing image bean, the parsed object itself is stored, so the size
                // bean shares it with the parsed config rather than copying it.
                sizeBean.image = image
            } else {
                // Field-by-field merge: component1..component7 of the config image bean are
                // written onto i1..i7 in that order, and a null component keeps the existing
                // value. Example: a config with only the first value set as 18 on phone changes i1
                // from 16 to 18 and leaves i2..i7 unchanged.
                sizeBean.image?.run {
                    val i1 = image.component1()
                    val i2 = image.component2()
                    val i3 = image.component3()
                    val i4 = image.component4()
                    val i5 = image.component5()
                    val i6 = image.component6()
                    val i7 = image.component7()
                    i1?.let { this.i1 = it }
                    i2?.let { this.i2 = it }
                    i3?.let { this.i3 = it }
                    i4?.let { this.i4 = it }
                    i5?.let { this.i5 = it }
                    i6?.let { this.i6 = it }
                    i7?.let { this.i7 = it }
                }
            }
        }

        // 间距替换
        configSizeBean.component2()?.let { padding ->
            if (sizeBean.padding == null) {
                // As with images, a missing padding bean is replaced by the config object itself.
                sizeBean.padding = padding
            } else {
                // component1..component10 map onto p0..p9, so the component index is one higher
                // than the field suffix; nulls keep the current spacing.
                sizeBean.padding?.run {
                    val p0 = padding.component1()
                    val p1 = padding.component2()
                    val p2 = padding.component3()
                    val p3 = padding.component4()
                    val p4 = padding.component5()
                    val p5 = padding.component6()
                    val p6 = padding.component7()
                    val p7 = padding.component8()
                    val p8 = padding.component9()
                    val p9 = padding.component10()
                    p0?.let { this.p0 = it }
                    p1?.let { this.p1 = it }
                    p2?.let { this.p2 = it }
                    p3?.let { this.p3 = it }
                    p4?.let { this.p4 = it }
                    p5?.let { this.p5 = it }
                    p6?.let { this.p6 = it }
                    p7?.let { this.p7 = it }
                    p8?.let { this.p8 = it }
                    p9?.let { this.p9 = it }
                }
            }
        }

        // 圆角替换
        configSizeBean.component3()?.let { circle ->
            if (sizeBean.circle == null) {
                sizeBean.circle = circle
            } else {
                sizeBean.circle?.run {
                    // Reads components 2 through 11 of the config corner bean; component1 is not
                    // read. The value from component2 is written to both c1 and c1_1, so the two
                    // stay equal after an override.
                    val c1_1 = circle.component2()
                    val c1_2 = circle.component3()
                    val c1_3 = circle.component4()
                    val c2 = circle.component5()
                    val c2_2 = circle.component6()
                    val c2_3 = circle.component7()
                    val c3_1 = circle.component8()
                    val c3_2 = circle.component9()
                    val c3_3 = circle.component10()
                    val c3_4 = circle.component11()
                    c1_1?.let {
                        this.c1 = it
                        this.c1_1 = it
                    }
                    c1_2?.let { this.c1_2 = it }
                    c1_3?.let { this.c1_3 = it }
                    c2?.let { this.c2 = it }
                    c2_2?.let { this.c2_2 = it }
                    c2_3?.let { this.c2_3 = it }
                    c3_1?.let { this.c3_1 = it }
                    c3_2?.let { this.c3_2 = it }
                    c3_3?.let { this.c3_3 = it }
                    c3_4?.let { this.c3_4 = it }
                }
            }
        }

        // 文字尺寸替换
        configSizeBean.component4()?.let { text ->
            if (sizeBean.text == null) {
                // A missing text bean takes the parsed TextSizeBean whole; otherwise each non-null
                // level replaces the whole TextSizeInfoBean for that level, not single numbers
                // inside it.
                sizeBean.text = text
            } else {
                sizeBean.text?.run {
                    val t1 = text.component1()
                    val t2 = text.component2()
                    val t3 = text.component3()
                    val t4 = text.component4()
                    val t5 = text.component5()
                    val t6 = text.component6()
                    val t7 = text.component7()
                    val t8 = text.component8()
                    val t9 = text.component9()
                    val t10 = text.component10()
                    val t11 = text.component11()
                    val t12 = text.component12()
                    val t13 = text.component13()
                    t1?.let { this.t1 = it }
                    t2?.let { this.t2 = it }
                    t3?.let { this.t3 = it }
                    t4?.let { this.t4 = it }
                    t5?.let { this.t5 = it }
                    t6?.let { this.t6 = it }
                    t7?.let { this.t7 = it }
                    t8?.let { this.t8 = it }
                    t9?.let { this.t9 = it }
                    t10?.let { this.t10 = it }
                    t11?.let { this.t11 = it }
                    t12?.let { this.t12 = it }
                    t13?.let { this.t13 = it }
                }
            }
        }

        // 图标字体替换
        configSizeBean.component5()?.run {
            // Inside this run block, the receiver is the config's icon-font bean, so the
            // unqualified componentN calls read from the config, not from sizeBean.
            if (sizeBean.iconfont == null) {
                sizeBean.iconfont = this
            } else {
                // The else branch means iconfont is non-null here, so the fallback to a new
                // IconFontSize is not reached in a single-threaded call; the merged bean is stored
                // back either way.
                val iconFontSize = sizeBean.iconfont ?: IconFontSize()
                val ic1 = component1()
                val ic2 = component2()
                val ic3 = component3()
                val ic4 = component4()
                val ic5 = component5()
                val ic6 = component6()
                ic1?.let { iconFontSize.ic1 = it }
                ic2?.let { iconFontSize.ic2 = it }
                ic3?.let { iconFontSize.ic3 = it }
                ic4?.let { iconFontSize.ic4 = it }
                ic5?.let { iconFontSize.ic5 = it }
                ic6?.let { iconFontSize.ic6 = it }
                sizeBean.iconfont = iconFontSize
            }
        }
    }

    /**
     * 设置是否使用平板尺寸
     *
     * @param isPad true 使用平板尺寸，false 使用手机尺寸
     */
    override fun setPad(isPad: Boolean) {
        // Only changes which size bean getSizeBean returns from now on; neither bean is rebuilt.
        this.isPad = isPad
    }

    /**
     * 加载主题配置
     *
     * @param configJson 主题配置 JSON 字符串
     * @param useDefaultTheme true 使用明色主题，false 使用暗色主题
     */
    override fun loadTheme(configJson: String?, useDefaultTheme: Boolean) {
        // Order matters: initThemeConfig assigns the lateinit beans that createThemeConfigBean
        // reads through the getters, and setTheme then only rewrites the flag already set on this
        // line.
        globalUseDefaultTheme = useDefaultTheme
        initThemeConfig(configJson)
        createThemeConfigBean()
        setTheme(useDefaultTheme)
    }

    /**
     * 初始化主题配置
     */
    private fun initThemeConfig(configJson: String?) {
        // Fresh templates are built on every call, so overrides from an earlier loadTheme do not
        // carry into a new one.
        lightThemeBean = getInternalTemplateLightTheme()
        darkThemeBean = getInternalTemplateDarkTheme()

        // Without config JSON, both themes stay as the built-in templates.
        if (!configJson.isNullOrEmpty()) {
            // The same JSON is parsed twice. Read as a ThemeBean, its top-level colors,
            // colorAlpha, corner and font go onto the light template. Parsing has no try/catch
            // here, so exceptions propagate out of loadTheme.
            val configLightThemeBean = JSON.parseObject(
                configJson,
                ThemeBean::class.java,
                Feature.DisableSpecialKeyDetect
            )
            replaceConfig(lightThemeBean, configLightThemeBean)

            // Read as a ThemeConfigBean, only its blackTheme block is used, and it is merged onto
            // the dark template.
            val configBean = JSON.parseObject(
                configJson,
                ThemeConfigBean::class.java,
                Feature.DisableSpecialKeyDetect
            )
            // If blackTheme is null, replaceConfig returns at once and the dark theme keeps all
            // template values.
            replaceConfig(darkThemeBean, configBean.blackTheme)
            // Runs after the light merge, so the fallback values it copies already include the
            // config's light overrides.
            configExtraForDarkTheme(configBean.blackTheme)
        }
    }

    /**
     * 为暗色主题配置额外内容
     */
    private fun configExtraForDarkTheme(balckConfigBean: ThemeBean?) {
        // Each corner type and font name left empty in the dark config is taken from the light
        // theme, not from the dark template. Example: the config sets card corner type X at top
        // level and has a blackTheme with an empty corner block, so the dark card corner type
        // becomes X. Colors and alpha are not handled here.
        balckConfigBean?.run {
            // A null corner block in the dark config makes the dark theme point at the same
            // CornerBean object as light, so later writes to one are seen through the other.
            if (corner != null) {
                if (!this.corner.alertCornerType.isNullOrEmpty()) {
                    darkThemeBean.corner.alertCornerType =
                        this.corner.alertCornerType
                } else {
                    darkThemeBean.corner.alertCornerType =
                        lightThemeBean.corner.alertCornerType
                }

                if (!this.corner.cardCornerType.isNullOrEmpty()) {
                    darkThemeBean.corner.cardCornerType =
                        this.corner.cardCornerType
                } else {
                    darkThemeBean.corner.cardCornerType =
                        lightThemeBean.corner.cardCornerType
                }

                if (!this.corner.buttonCornerType.isNullOrEmpty()) {
                    darkThemeBean.corner.buttonCornerType =
                        this.corner.buttonCornerType
                } else {
                    darkThemeBean.corner.buttonCornerType =
                        lightThemeBean.corner.buttonCornerType
                }
            } else {
                // Shared reference, not a copy: darkThemeBean.corner and lightThemeBean.corner
                // become the same object.
                darkThemeBean.corner = lightThemeBean.corner
            }

            // The font block follows the same rule: per-field fallback to light when present,
            // shared FontBean when absent.
            if (font != null) {
                if (!this.font.appFont.isNullOrEmpty()) {
                    darkThemeBean.font.appFont = this.font.appFont
                } else {
                    darkThemeBean.font.appFont = lightThemeBean.font.appFont
                }

                if (!this.font.appBoldFont.isNullOrEmpty()) {
                    darkThemeBean.font.appBoldFont = this.font.appBoldFont
                } else {
                    darkThemeBean.font.appBoldFont = lightThemeBean.font.appBoldFont
                }
            } else {
                // After this, the dark and light themes share one FontBean instance.
                darkThemeBean.font = lightThemeBean.font
            }
        }
    }

    /**
     * 替换主题配置
     */
    private fun replaceConfig(templateBean: ThemeBean, configBean: ThemeBean?) {
        // A null config is a no-op, which is how an absent blackTheme leaves the dark template
        // untouched.
        if (configBean == null) {
            return
        }

        // Color strings override only when non-empty, so an empty string in the JSON keeps the
        // template color. Only b1..b5 and m1..m5 are merged; any other ColorBean fields keep their
        // template values.
        configBean.colors?.let {
            if (!configBean.colors.b1.isNullOrEmpty()) {
                templateBean.colors.b1 = configBean.colors.b1
            }
            if (!configBean.colors.b2.isNullOrEmpty()) {
                templateBean.colors.b2 = configBean.colors.b2
            }
            if (!configBean.colors.b3.isNullOrEmpty()) {
                templateBean.colors.b3 = configBean.colors.b3
            }
            if (!configBean.colors.b4.isNullOrEmpty()) {
                templateBean.colors.b4 = configBean.colors.b4
            }
            if (!configBean.colors.b5.isNullOrEmpty()) {
                templateBean.colors.b5 = configBean.colors.b5
            }
            if (!configBean.colors.m1.isNullOrEmpty()) {
                templateBean.colors.m1 = configBean.colors.m1
            }
            if (!configBean.colors.m2.isNullOrEmpty()) {
                templateBean.colors.m2 = configBean.colors.m2
            }
            if (!configBean.colors.m3.isNullOrEmpty()) {
                templateBean.colors.m3 = configBean.colors.m3
            }
            if (!configBean.colors.m4.isNullOrEmpty()) {
                templateBean.colors.m4 = configBean.colors.m4
            }
            if (!configBean.colors.m5.isNullOrEmpty()) {
                templateBean.colors.m5 = configBean.colors.m5
            }
        }

        configBean.colorAlpha?.let {
            // Alpha values override whenever they are non-null, so an explicit 0 is accepted and
            // replaces the template value.
            if (configBean.colorAlpha.n1 != null) {
                templateBean.colorAlpha.n1 = configBean.colorAlpha.n1
            }
            if (configBean.colorAlpha.n2 != null) {
                templateBean.colorAlpha.n2 = configBean.colorAlpha.n2
            }
            if (configBean.colorAlpha.n3 != null) {
                templateBean.colorAlpha.n3 = configBean.colorAlpha.n3
            }
            if (configBean.colorAlpha.n4 != null) {
                templateBean.colorAlpha.n4 = configBean.colorAlpha.n4
            }
            if (configBean.colorAlpha.n5 != null) {
                templateBean.colorAlpha.n5 = configBean.colorAlpha.n5
            }
            if (configBean.colorAlpha.n6 != null) {
                templateBean.colorAlpha.n6 = configBean.colorAlpha.n6
            }
            if (configBean.colorAlpha.n7 != null) {
                templateBean.colorAlpha.n7 = configBean.colorAlpha.n7
            }
            if (configBean.colorAlpha.n8 != null) {
                templateBean.colorAlpha.n8 = configBean.colorAlpha.n8
            }
            if (configBean.colorAlpha.n9 != null) {
                templateBean.colorAlpha.n9 = configBean.colorAlpha.n9
            }
        }

        // Corner types, like colors, override only when non-empty.
        configBean.corner?.let {
            if (!configBean.corner.alertCornerType.isNullOrEmpty()) {
                templateBean.corner.alertCornerType = configBean.corner.alertCornerType
            }
            if (!configBean.corner.cardCornerType.isNullOrEmpty()) {
                templateBean.corner.cardCornerType = configBean.corner.cardCornerType
            }
            if (!configBean.corner.buttonCornerType.isNullOrEmpty()) {
                templateBean.corner.buttonCornerType =
                    configBean.corner.buttonCornerType
            }
        }

        configBean.font?.let {
            if (!configBean.font.appFont.isNullOrEmpty()) {
                templateBean.font.appFont = configBean.font.appFont
            }
            if (!configBean.font.appBoldFont.isNullOrEmpty()) {
                templateBean.font.appBoldFont = configBean.font.appBoldFont
            }
        }
    }

    /**
     * 创建主题配置对象
     */
    private fun createThemeConfigBean() {
        // The combined bean holds references to the light sub-objects and to the dark bean, so
        // edits made through either bean show up in it.
        val tempConfigBean = ThemeConfigBean()
        val lightThemeBean = getLightThemeBean()
        val darkThemeBean = getDarkThemeBean()
        tempConfigBean.colors = lightThemeBean.colors
        tempConfigBean.colorAlpha = lightThemeBean.colorAlpha
        tempConfigBean.corner = lightThemeBean.corner
        tempConfigBean.font = lightThemeBean.font
        // The dark theme is nested as blackTheme, mirroring the JSON shape that initThemeConfig
        // reads the dark overrides from.
        tempConfigBean.blackTheme = darkThemeBean
        globalConfigBean = tempConfigBean
    }

    /**
     * 设置当前主题
     *
     * @param useDefaultTheme true 使用明色主题，false 使用暗色主题
     */
    override fun setTheme(useDefaultTheme: Boolean) {
        // Only the flag changes; the beans are not rebuilt, so switching back and forth is cheap
        // and keeps all loaded overrides.
        this.globalUseDefaultTheme = useDefaultTheme
    }

    /**
     * 获取当前主题对象
     */
    override fun getCurrentThemeBean(): ThemeBean {
        // Every current-theme lookup in this object reads the flag at call time, so there is no
        // cached choice to refresh after setTheme.
        return if (globalUseDefaultTheme) {
            lightThemeBean
        } else {
            darkThemeBean
        }
    }

    /**
     * 获取手动配置的明色主题对象
     */
    override fun getLightThemeBean(): ThemeBean {
        return lightThemeBean
    }

    /**
     * 获取手动配置的暗色主题对象
     */
    override fun getDarkThemeBean(): ThemeBean {
        return darkThemeBean
    }

    /**
     * 获取组合后的总主题配置对象
     */
    override fun getThemeConfigBean(): ThemeConfigBean {
        return globalConfigBean
    }

    /**
     * 获取当前尺寸配置
     */
    override fun getSizeBean(): SizeBean {
        // The choice is made at each call, so a setPad change takes effect for the next
        // getSizeBean or getDimen.
        return if (isPad) {
            padSizeBean
        } else {
            phoneSizeBean
        }
    }

    /**
     * 获取当前主题颜色
     */
    override fun getThemeColor(type: ThemeType): Int {
        // Delegates to ThemeColorTransformer with whichever bean the flag selects at call time.
        return ThemeColorTransformer.getColor(type, getCurrentThemeBean())
    }

    /**
     * 获取指定主题颜色
     */
    override fun getThemeColor(type: ThemeType, themeBean: ThemeBean): Int {
        return ThemeColorTransformer.getColor(type, themeBean)
    }

    /**
     * 获取当前主题前景色
     */
    override fun getThemeForegroundColor(
        foregroundThemeType: ThemeType,
        backgroundThemeType: ThemeType
    ): Int {
        return ThemeForegroundColorTransformer.getColor(
            foregroundThemeType,
            backgroundThemeType,
            getCurrentThemeBean()
        )
    }

    /**
     * 获取当前主题前景色（通过背景色）
     */
    override fun getThemeForegroundColor(foregroundThemeType: ThemeType, bgColor: Int): Int {
        // The two-argument form is the three-argument form with forceMRule set to false.
        return getThemeForegroundColor(foregroundThemeType, bgColor, false)
    }

    /**
     * 获取当前主题前景色（通过背景色，支持M色方案）
     */
    override fun getThemeForegroundColor(
        foregroundThemeType: ThemeType,
        bgColor: Int,
        forceMRule: Boolean
    ): Int {
        return ThemeForegroundColorTransformer.getColor(
            foregroundThemeType,
            bgColor,
            getCurrentThemeBean(),
            forceMRule
        )
    }

    /**
     * 获取指定主题前景色
     */
    override fun getThemeForegroundColor(
        foregroundThemeType: ThemeType,
        backgroundThemeType: ThemeType,
        themeBean: ThemeBean
    ): Int {
        return ThemeForegroundColorTransformer.getColor(
            foregroundThemeType,
            backgroundThemeType,
            themeBean
        )
    }

    /**
     * 获取当前配置的字体
     */
    override fun getFont(type: ThemeType): String {
        return FontTransformer.getFont(type, getCurrentThemeBean())
    }

    /**
     * 获取当前尺寸值
     */
    override fun getDimen(type: String): Float {
        // Passes both the current theme bean and the current size bean, so the result depends on
        // the theme flag and on isPad at call time.
        return DimenTransformer.getDimen(type, getCurrentThemeBean(), getSizeBean())
    }

    // ==================== 内置模板配置 ====================

    /**
     * 获取内置明色主题模板
     */
    fun getInternalTemplateLightTheme(): ThemeBean {
        // Returns new objects on each call, so the caller may mutate the result without affecting
        // later templates.
        val colorBean = ColorBean(
            "#F8F8F8", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "",
            "#FF5A28", "#FF4444", "#00CC99", "#1989FA", "#FF5A28"
        )
        val fontBean = FontBean("", "")
        // The light alphas differ from the dark ones only in the first value (0.9 versus 1) and
        // the eighth (0.4 versus 0.7).
        val colorAlphaBean = ColorAlphaBean(
            0.9f, 0.7f, 0.5f, 0.3f, 0.7f, 0.2f, 0.1f, 0.4f, 0.05f
        )
        // Corner types are stored as the lower-cased enum name of CornerType.ANGLE, for all three
        // of alert, card and button.
        val cornerBean = CornerBean(
            CornerType.ANGLE.name.lowercase(Locale.getDefault()),
            CornerType.ANGLE.name.lowercase(Locale.getDefault()),
            CornerType.ANGLE.name.lowercase(Locale.getDefault())
        )
        return ThemeBean(colorBean, fontBean, colorAlphaBean, cornerBean)
    }

    /**
     * 获取内置暗色主题模板
     */
    fun getInternalTemplateDarkTheme(): ThemeBean {
        // The dark template differs from the light one only in the first five color strings and
        // two alpha values; the other colors, the empty fonts and the corner types are the same.
        val colorBean = ColorBean(
            "#000000", "#1A1A1A", "#1A1A1A", "#1A1A1A", "#1A1A1A", "",
            "#FF5A28", "#FF4444", "#00CC99", "#1989FA", "#FF5A28"
        )
        val fontBean = FontBean("", "")
        // Dark alphas are the same as light except for the first value (1 instead of 0.9) and the
        // eighth (0.7 instead of 0.4).
        val colorAlphaBean = ColorAlphaBean(
            1f, 0.7f, 0.5f, 0.3f, 0.7f, 0.2f, 0.1f, 0.7f, 0.05f
        )
        val cornerBean = CornerBean(
            CornerType.ANGLE.name.lowercase(Locale.getDefault()),
            CornerType.ANGLE.name.lowercase(Locale.getDefault()),
            CornerType.ANGLE.name.lowercase(Locale.getDefault())
        )
        return ThemeBean(colorBean, fontBean, colorAlphaBean, cornerBean)
    }

    /**
     * 获取内置尺寸配置
     */
    internal fun getInternalSizeConfig(isPad: Boolean): SizeBean {
        // 图片尺寸配置
        val imageSize = if (isPad) {
            // The pad image sizes are the phone scale shifted up one step (pad i1 20 equals phone
            // i2 20), plus a larger top size of 80.
            ImageSizeBean(
                i1 = 20f,
                i2 = 24f,
                i3 = 32f,
                i4 = 40f,
                i5 = 56f,
                i6 = 64f,
                i7 = 80f
            )
        } else {
            ImageSizeBean(
                i1 = 16f,
                i2 = 20f,
                i3 = 24f,
                i4 = 32f,
                i5 = 40f,
                i6 = 56f,
                i7 = 64f
            )
        }

        // 间距配置
        val spaceSize = if (isPad) {
            // Both tables keep p0 at 0; the pad spacings are larger at every level from p1 up, for
            // example p1 is 8 on pad and 4 on phone.
            SpaceSizeBean(
                p0 = 0f,
                p1 = 8f,
                p2 = 12f,
                p3 = 20f,
                p4 = 24f,
                p5 = 28f,
                p6 = 32f,
                p7 = 36f,
                p8 = 40f,
                p9 = 56f
            )
        } else {
            SpaceSizeBean(
                p0 = 0f,
                p1 = 4f,
                p2 = 8f,
                p3 = 12f,
                p4 = 16f,
                p5 = 20f,
                p6 = 24f,
                p7 = 28f,
                p8 = 32f,
                p9 = 40f
            )
        }

        // 圆角配置
        val cornerSize = if (isPad) {
            // c1 and c1_1 start equal on both devices (12 on pad, 8 on phone), matching the merge
            // in replaceSizeBean, which writes one value to both.
            CornerSizeBean(
                c1 = 12f,
                c1_1 = 12f,
                c1_2 = 8f,
                c1_3 = 6f,
                c2 = 20f,
                c2_2 = 32f,
                c2_3 = 32f,
                c3_1 = 20f,
                c3_2 = 16f,
                c3_3 = 12f,
                c3_4 = 8f
            )
        } else {
            CornerSizeBean(
                c1 = 8f,
                c1_1 = 8f,
                c1_2 = 6f,
                c1_3 = 4f,
                c2 = 16f,
                c2_2 = 24f,
                c2_3 = 32f,
                c3_1 = 16f,
                c3_2 = 12f,
                c3_3 = 8f,
                c3_4 = 4f
            )
        }

        // 文字尺寸配置
        val textSize = TextSizeBean().apply {
            // Each level holds three numbers that differ between pad and phone. The first number
            // grows from 13 to 40 on pad and from 11 to 32 on phone.
            this.t1 = if (isPad) TextSizeInfoBean(13f, 1f, 20f) else TextSizeInfoBean(11f, 1f, 16f)
            this.t2 = if (isPad) TextSizeInfoBean(14f, 2f, 20f) else TextSizeInfoBean(12f, 2f, 16f)
            this.t3 = if (isPad) TextSizeInfoBean(15f, 3f, 20f) else TextSizeInfoBean(13f, 1f, 20f)
            this.t4 = if (isPad) TextSizeInfoBean(16f, 4f, 24f) else TextSizeInfoBean(14f, 2f, 20f)
            this.t5 = if (isPad) TextSizeInfoBean(17f, 3f, 24f) else TextSizeInfoBean(15f, 3f, 20f)
            this.t6 = if (isPad) TextSizeInfoBean(18f, 4f, 28f) else TextSizeInfoBean(16f, 4f, 24f)
            this.t7 = if (isPad) TextSizeInfoBean(20f, 4f, 32f) else TextSizeInfoBean(17f, 3f, 24f)
            this.t8 = if (isPad) TextSizeInfoBean(22f, 4f, 36f) else TextSizeInfoBean(18f, 4f, 28f)
            this.t9 = if (isPad) TextSizeInfoBean(24f, 6f, 40f) else TextSizeInfoBean(20f, 4f, 32f)
            this.t10 = if (isPad) TextSizeInfoBean(26f, 6f, 44f) else TextSizeInfoBean(22f, 4f, 36f)
            this.t11 = if (isPad) TextSizeInfoBean(28f, 6f, 48f) else TextSizeInfoBean(24f, 6f, 40f)
            this.t12 = if (isPad) TextSizeInfoBean(32f, 6f, 56f) else TextSizeInfoBean(28f, 6f, 48f)
            this.t13 = if (isPad) TextSizeInfoBean(40f, 8f, 64f) else TextSizeInfoBean(32f, 6f, 56f)
        }

        // 图标字体尺寸配置
        val iconFontSize = if (isPad) {
            // The icon-font sizes equal image sizes i1..i6 for the same device, for example phone
            // ic1..ic6 are 16, 20, 24, 32, 40, 56.
            IconFontSize(
                ic1 = 20f,
                ic2 = 24f,
                ic3 = 32f,
                ic4 = 40f,
                ic5 = 56f,
                ic6 = 64f
            )
        } else {
            IconFontSize(
                ic1 = 16f,
                ic2 = 20f,
                ic3 = 24f,
                ic4 = 32f,
                ic5 = 40f,
                ic6 = 56f
            )
        }

        // Argument order sets SizeBean's component1..component5 (image, space, corner, text, icon
        // font), which replaceSizeBean relies on when it reads the config bean by component.
        return SizeBean(imageSize, spaceSize, cornerSize, textSize, iconFontSize)
    }
}
