/*
 * A RelativeLayout that inflates a layout holding one TYTabsVertical and keeps a reference to it.
 * Unlike the horizontal version, it reads no XML attributes. The ViewPager and item-click setters
 * forward to the inner view, and getTabsVertical exposes it for further configuration.
 */
package com.tuya.smart.widget.common.tab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import com.tuya.smart.uicommoncomponents.R
import com.tuya.smart.widget.TYTabsVertical

class TYCommonTabsVertical : RelativeLayout, ITYCommonTabsVertical {
    private var tabsViewVertical: TYTabsVertical? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
        ) {
        // The attrs and defStyleAttr values go only to the superclass and are not read here.
        init()
    }

    private fun init() {
        // Uses the view's own context, set by the superclass constructor, rather than a
        // constructor parameter.
        val view = LayoutInflater.from(context).inflate(R.layout.ty_common_tabs_vertical, this)
        tabsViewVertical = view.findViewById(R.id.ty_tabs_vertical)
    }

    //设置viewPager
    fun setViewPager(viewPager: ViewPager) {
        // Has no effect if ty_tabs_vertical was not found in the layout.
        tabsViewVertical?.setViewPager(viewPager)
    }

    //设置Item点击监听
    fun setOnItemTabClickListener(onItemTabClickListener: TYTabsVertical.OnItemTabClickListener) {
        tabsViewVertical?.setOnItemTabClickListener(onItemTabClickListener)
    }

    override fun getTabsVertical(): TYTabsVertical? {
        return tabsViewVertical
    }
}
