package com.tuya.smart.widget.common.searchview

import android.view.View
import androidx.annotation.ColorInt
import com.tuya.smart.widget.common.searchview.api.ITYCommonSearchWidget

/**
 * 定义 TYCommonSearchView 对外暴露的方法
 */
interface ITYCommonSearchView: ITYCommonSearchWidget {

    /**
     * 设置 输入框背景色
     * @param bgColor 颜色值
     */
    fun setSearchEditBackgroud(@ColorInt bgColor: Int)

    /**
     * 设置 搜索输入框上面的padding
     * @param paddingTop pixel
     */
    fun setSearchPaddingTop(paddingTop: Int)

    /**
     * 设置 搜索输入框下面的padding
     * @param paddingBottom pixel
     */
    fun setSearchPaddingBottom(paddingBottom: Int)
    /**
     * 设置 取消的listener
     */
    fun setCancelClickListener(listener: View.OnClickListener)

    /**
     * 设置 输入框焦点变化的listener
     */
    fun setEditTextFocusChangeListener(listener: View.OnFocusChangeListener)

}
