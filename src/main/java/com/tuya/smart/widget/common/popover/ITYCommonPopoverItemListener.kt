package com.tuya.smart.widget.common.popover

/**
 * 弹框选成列表的回调
 */
interface ITYCommonPopoverItemListener {

    /**
     * 选项被点击回调
     *
     * @param index 选项下标
     * @param option 选项
     */
    fun onItemClick(index : Int, option : String)
}
