package com.tuya.smart.widget.common.popover

/**
 * 文本类型弹框
 */
interface ITYCommonTextPopover {
    /**
     * 设置箭头方向
     *
     * @param direction 方向值
     */
    fun setArrowDirection(direction : Int)
    /**
     * 设置文本内容
     *
     * @param content 文本内容
     */
    fun setContent(content : String?)
}
