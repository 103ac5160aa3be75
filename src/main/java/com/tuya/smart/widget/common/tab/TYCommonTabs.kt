/*
 * A RelativeLayout that inflates a layout holding one TYTabs and configures that TYTabs from XML
 * attributes. The init method reads the indicator mode and the line scroll mode, then initUI
 * passes both to the inner tabs, turning the numeric scroll mode into a
 * TYTabsConfig.LineScrollType. The ViewPager and item-click setters forward directly to the inner
 * view, and getTabs exposes it for anything else.
 */
package com.tuya.smart.widget.common.tab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import com.tuya.smart.uicommoncomponents.R
import com.tuya.smart.widget.TYTabs
import com.tuya.smart.widget.TYTabsConfig

class TYCommonTabs : RelativeLayout, ITYCommonTabs {
    private var tabsView: TYTabs? = null
    /**
     * 0 selects the fixed line scroll type; any other value selects auto.
     */
    private var tabIndicatorLineScrollMode = 0
    private var tabIndicatorMode = 0

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
        ) {
        init(context, attrs)
    }

    private fun init(context: Context?, attrs: AttributeSet?) {
        // The layout is inflated into this container, so the returned view is this layout and
        // ty_tabs is found among its children.
        val view =
            LayoutInflater.from(context).inflate(R.layout.ty_common_tabs, this)
        tabsView = view.findViewById(R.id.ty_tabs)
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.TYCommonTabs)
        // Both attributes default to 0 when absent or when context is null.
        tabIndicatorLineScrollMode = typedArray?.getInt(R.styleable.TYCommonTabs_ty_common_tabs_lineScrollType, 0) ?: 0
        tabIndicatorMode = typedArray?.getInt(R.styleable.TYCommonTabs_ty_common_tabs_indicatorMode, 0) ?: 0
        typedArray?.recycle()
        initUI()
    }

    //初始化UI
    private fun initUI() {
        //设置模式
        tabsView?.setIndicatorMode(tabIndicatorMode)
        // For example, an attribute value of 0 gives fixed, while 1 or 2 gives auto.
        val lineScrollType: TYTabsConfig.LineScrollType = when (tabIndicatorLineScrollMode) {
            0 -> TYTabsConfig.LineScrollType.fixed
            else -> TYTabsConfig.LineScrollType.auto
        }
        tabsView?.setIndicatorLineScrollMode(lineScrollType)
    }


    //设置viewPager
    fun setViewPager(viewPager: ViewPager) {
        // Has no effect if ty_tabs was not found in the layout.
        tabsView?.setViewPager(viewPager)
    }

    //设置Item点击监听
    fun setOnItemTabClickListener(onItemTabClickListener: TYTabs.OnItemTabClickListener) {
        tabsView?.setOnItemTabClickListener(onItemTabClickListener)
    }

    override fun getTabs(): TYTabs? {
        return tabsView
    }
}
