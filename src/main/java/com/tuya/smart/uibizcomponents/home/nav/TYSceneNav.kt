/*
 * Top-left home navigation view built on UIBizCmpBaseContainer, with a home-name text view and an
 * arrow icon view. The two views are tagged as sub-components with keys "A" and "B", and only this
 * class can assign them. If either view is still null, its safe calls do nothing. homeName reads
 * and writes the home-name view's text, so it returns null and ignores writes while that view is
 * missing.
 */
package com.tuya.smart.uibizcomponents.home.nav

import android.content.Context
import android.util.AttributeSet

import com.tuya.smart.uibizcomponents.TYUiBizThemeConfig
import com.tuya.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer
import com.tuya.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.tuya.smart.uibizcomponents.home.nav.api.ITYSceneNav
import com.tuya.smart.uibizcomponents.home.nav.feature.SceneNavFeatureBean
import com.tuya.smart.uibizcomponents.iconfonts.setIconfont
import com.tuya.smart.uibizcomponents.utils.UIConfigUtil
import com.tuya.smart.widget.TYTextView

class TYSceneNav @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : UIBizCmpBaseContainer(context, attrs, defStyleAttr), ITYSceneNav {

    @SubComponent(key = "A")
    var homeNameView: TYTextView? = null
        private set

    @SubComponent(key = "B")
    var arrowIconView: TYTextView? = null
        private set

    // Loaded once, on first access, using the name from getComponentName. A null result makes the
    // icon call below receive a null style.
    val featureBean: SceneNavFeatureBean? by lazy {
        UIConfigUtil.getFeatureBean(getComponentName(), SceneNavFeatureBean::class.java)
    }

    init {
        TYUiBizThemeConfig.themeBind(this)
        // Runs after theme binding, with the named arrow-down icon as the second argument.
        arrowIconView?.setIconfont(featureBean?.iconfontStyle, "input_arrow_down_IC3_N4")
    }

    override fun getComponentName() = "sceneNav"

    override var homeName: CharSequence?
        get() = homeNameView?.text
        set(value) {
            homeNameView?.text = value
        }
}
