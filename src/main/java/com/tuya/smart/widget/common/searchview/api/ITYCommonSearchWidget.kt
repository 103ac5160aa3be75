/*
 * A contract for a search widget: it sets the look (background, height, icon), limits the input
 * (hint, maximum count), reads the entered text, registers click, text-change and search
 * callbacks, and exposes the clearable edit text.
 */
package com.tuya.smart.widget.common.searchview.api

import android.graphics.drawable.Drawable
import android.text.TextWatcher

import com.tuya.smart.widget.common.clearedittext.TYCommonClearEditText
import com.tuya.smart.widget.common.searchview.SearchClickCallBack

interface ITYCommonSearchWidget {

    //设置背景
    fun setSearchViewBackground(bg: Drawable?)

    //设置高度
    fun setSearchHeight(svHeight: Int)

    //设置搜索框图标
    fun setSearchIcon(searchIcon: Drawable?)

    //设置搜索框 默认 hint
    fun setSearchInputHint(hint: String?)

    //设置搜索框 可输入最大值
    fun setSearchInputMaxCount(count: Int)

    //获取搜索框内容
    fun getInputText(): String

    // 设置点击搜索点击
    fun setSearchClickListener(searchListener: SearchClickCallBack)

    // 添加搜索框内容监听
    fun addEditTextChangedListener(textWatcher: TextWatcher)

    // 获取CET组件
    fun getCommonClearEditText(): TYCommonClearEditText?

    // set OnSearch
    fun setOnSearchListener(listener: OnSearchListener?)

}
