package com.tuya.smart.widget.common.searchview

/**
 * 点击事件回调
 */
interface SearchClickCallBack {

    /**
     * 点击回调
     * @param inputText 输入框文字
     */
    fun onClickCallBack(inputText: String)

}
