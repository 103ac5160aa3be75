/*
 * Base activity for scene pages: it reports the concrete class's simple name as its page name and
 * colors the system bar with ty_theme_color_b2.
 */
package com.tuya.smart.scene.business

import androidx.core.content.ContextCompat
import com.tuya.smart.scene.business.util.UIUtil
import com.syteno.stencil.base.activity.BaseActivity

open class SceneBaseActivity : BaseActivity() {
    override fun getPageName(): String {
        return this::class.java.simpleName
    }

    override fun initSystemBarColor() {
        UIUtil.initSystemBarColor(this, ContextCompat.getColor(this, R.color.ty_theme_color_b2))
    }
}
