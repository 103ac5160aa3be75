/*
 * Works out how many columns a scene grid should use from the screen width, a minimum card width,
 * a theme margin and a gap between cards. The minimum widths come from the UI feature config when
 * it is present. Otherwise a built-in width is scaled by the screen density rounded to a whole
 * number.
 */
package com.tuya.smart.scene.business.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.tuya.smart.TYThemeUtil
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.base.utils.TYScreenUtils
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.uibizcomponents.oneClickGo.bean.OneClickGoItemViewFeatureBean
import com.tuya.smart.uibizcomponents.sceneAutoCard.bean.SceneAutoCardViewFeatureBean
import com.tuya.smart.uibizcomponents.utils.UIConfigUtil
import kotlin.math.roundToInt

object PadSceneUtil {

    /**
     * Only the key "homepage_scene_one_click_span_count" picks the one-click width. Any other key
     * uses the auto-card width. The result is never below 1.
     */
    fun getSpanCount(pad: Boolean, mContext: Context, key: String): Int {
        var spanCount = 1

        val oneClickGoItemViewFeatureBean = UIConfigUtil.getFeatureBean("sceneOneClick", OneClickGoItemViewFeatureBean::class.java)
        val sceneAutoCardViewFeatureBean = UIConfigUtil.getFeatureBean("sceneAuto", SceneAutoCardViewFeatureBean::class.java)

        val screenWidth = TYScreenUtils.getScreenWidth()
        var oneClickBenchMark = if (pad) 220 else 160
        var autoCardBenchMark = if (pad) 400 else 300
        L.i("SpanResolver", " screenWidth---->>>:$screenWidth")

        if (oneClickGoItemViewFeatureBean == null) {
            // The density is rounded first, so 2.75 gives 3 and 1.5 gives 2. A phone with density
            // 3 gets 160 * 3 = 480.
            oneClickBenchMark *= getDensity(mContext).roundToInt()
        } else {
            oneClickBenchMark = if (pad) {
                oneClickGoItemViewFeatureBean.getPadMinWidth(mContext)
            } else {
                oneClickGoItemViewFeatureBean.getMinWidth(mContext)
            }
            L.i("SpanResolver", "$key oneClickBenchMark---->>>:$oneClickBenchMark")
        }
        if (sceneAutoCardViewFeatureBean == null) {
            autoCardBenchMark *= getDensity(mContext).roundToInt()
        } else {
            autoCardBenchMark = if (pad) {
                sceneAutoCardViewFeatureBean.getPadMinWidth(mContext)
            } else {
                sceneAutoCardViewFeatureBean.getMinWidth(mContext)
            }
            L.i("SpanResolver", "$key autoCardBenchMark---->>>:$autoCardBenchMark")
        }
        val margin = TYThemeUtil.dp2px(mContext, TyTheme.getDimen("P4"))
        val padding = if (pad) 20 else 10

        // The gap is added once to the numerator because n cards have only n-1 gaps between them.
        // Example: width 1080, margin 48, gap 10 and card 480 give (1080 - 96 + 10) / 490 = 994 /
        // 490, which is 2 after integer division.
        spanCount = if ("homepage_scene_one_click_span_count" == key) {
            (screenWidth - margin * 2 + padding) / (oneClickBenchMark + padding)
        } else {
            (screenWidth - margin * 2 + padding) / (autoCardBenchMark + padding)
        }
        L.i("SpanResolver", " spanCount---->>>:$spanCount")
        L.i("SpanResolver", "$key get span count for the first time:" + spanCount + ", device is pad")
        // A card wider than the usable space gives 0, which is raised to 1.
        if (spanCount < 1)spanCount = 1

        return spanCount
    }

    /**
     * This uses the same formula as getSpanCount but always takes the density-scaled 300 or 400
     * width, with no feature config.
     */
    fun getRecommendCardSpanCount(mContext: Context, isPad: Boolean): Int {
        var spanCount = 1
        var smartRecommendBenchMark = if (isPad) 400 else 300
        val screenWidth = TYScreenUtils.getScreenWidth()
        val margin = TYThemeUtil.dp2px(mContext, TyTheme.getDimen("P4"))
        val padding = if (isPad) 20 else 10
        smartRecommendBenchMark *= getDensity(mContext).roundToInt()
        spanCount = (screenWidth - margin * 2 + padding) / (smartRecommendBenchMark + padding)
        if (spanCount < 1)spanCount = 1
        return spanCount
    }

    /**
     * Reads the density from the default display's metrics.
     */
    private fun getDensity(mContext: Context): Float {
        val dm = DisplayMetrics()
        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.getDefaultDisplay().getMetrics(dm)
        return dm.density
    }
}
