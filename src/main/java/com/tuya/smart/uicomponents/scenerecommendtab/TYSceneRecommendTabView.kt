/*
 * A scene recommendation tab built on a base container. It has an icon, a title, a content text
 * and a delete text view, held in fields marked with SubComponent keys A to D. During construction
 * it binds the theme and loads a feature bean looked up by the component name. It then sets the
 * delete view's iconfont glyph using the feature's iconfont style. The public setters pass image,
 * placeholder, texts and the delete click listener straight to these views.
 */
package com.tuya.smart.uicomponents.scenerecommendtab

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.tuya.smart.uibizcomponents.R
import com.tuya.smart.uibizcomponents.TYUiBizThemeConfig
import com.tuya.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer
import com.tuya.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.tuya.smart.uibizcomponents.iconfonts.TypefaceManager
import com.tuya.smart.uibizcomponents.iconfonts.setIconfont
import com.tuya.smart.uibizcomponents.utils.UIConfigUtil
import com.tuya.smart.uicomponents.scenerecommendtab.api.ITYSceneRecommendTab
import com.tuya.smart.uicomponents.scenerecommendtab.bean.TYSceneRecommendTabFeatureBean
import com.tuya.smart.widget.TYSimpleDraweeView
import com.tuya.smart.widget.TYTextView

class TYSceneRecommendTabView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : UIBizCmpBaseContainer(context, attrs, defStyleAttr), ITYSceneRecommendTab {

    @SubComponent(key = "A")
    private lateinit var mIvScenceIcon: TYSimpleDraweeView

    @SubComponent(key = "B")
    private lateinit var mTVSceneTitle: TYTextView

    @SubComponent(key = "C")
    private lateinit var mTvSceneContent: TYTextView

    @SubComponent(key = "D")
    private lateinit var mTvSceneDelete: TYTextView

    /**
     * This is null when no feature bean is found. In that case the iconfont calls receive a null
     * style.
     */
    val mFeature: TYSceneRecommendTabFeatureBean?

    init {
        TYUiBizThemeConfig.themeBind(this)
        mFeature = UIConfigUtil.getFeatureBean(componentName, TYSceneRecommendTabFeatureBean::class.java)
        // mTvSceneDelete is read here, so it must already be set when this block runs; otherwise
        // accessing the lateinit field throws.
        mTvSceneDelete.setIconfont(mFeature?.iconfontStyle, context.getString(R.string.tyuibiz_home_btn_delete_IC2_N6))
    }

    override fun getComponentName(): String {
        // This name is the key used by the init block to load the feature bean.
        return "homeSceneRecommendTab"
    }

    override fun setSceneIconImageURI(uri: Uri) {
        mIvScenceIcon.setImageURI(uri, null)
    }

    override fun setSceneIconPlaceholder(drawable: Drawable) {
        // The current hierarchy is reused when present so that its other settings are kept.
        // Otherwise a default hierarchy is built from resources.
        val hierarchy = mIvScenceIcon.hierarchy ?: GenericDraweeHierarchyBuilder(resources).build()
        hierarchy.setPlaceholderImage(drawable)
        mIvScenceIcon.hierarchy = hierarchy
    }

    override fun setSceneContent(content: String) {
        mTvSceneContent.text = content
    }

    override fun setSceneTitle(title: String) {
        mTVSceneTitle.text = title
    }

    override fun setScenceDeleteOnClickListener(listener: View.OnClickListener) {
        mTvSceneDelete.setOnClickListener(listener)
    }

    private fun setScenceDeleteIconfont(code: String) {
        // The typeface is changed only when one is found for the style. The glyph code is set as
        // text in every case.
        TypefaceManager.instance(context).getTypeface(mFeature?.iconfontStyle)?.let {
            mTvSceneDelete.typeface = it
        }
        mTvSceneDelete.text = code
    }


}
