package com.tuya.smart.widget.common.popover

import android.graphics.drawable.Drawable
import com.tuya.smart.widget.common.popover.option.TYCommonPopoverOption

/**
 * List类型的弹框
 */
interface ITYCommonListPopover {

    /**
     * 设置箭头所在方向
     *
     * @param direction 箭头真实方向
     */
    fun setArrowDirection(direction: Int)

    /**
     * 设置箭头右边距
     *
     * @param margin 右边距
     */
    fun setArrowRightMargin(margin: Int)

    /**
     * 设置箭头左边距
     *
     * @param margin 左边距
     */
    fun setArrowLeftMargin(margin: Int)

    /**
     * 设置项条目
     *
     * @param options 选项列表
     */
    fun setOptions(options: Array<TYCommonPopoverOption>)

    /**
     * 设置项条目
     *
     * @param options 选项列表
     */
    fun setOptions(options: List<TYCommonPopoverOption>)

    /***********
     * 设置项条目
     *
     * @param options 选项列表
     */
    fun setOptions(options: Array<String>)

    /**
     * 设置选中回调
     *
     * @param listener 选项的监听
     */
    fun setItemClickListener(listener: ITYCommonPopoverItemListener?)

    /**
     * 是否显示右侧的Icon
     *
     * @param isShow 是否显示
     */
    fun setIconVisible(isShow: Boolean)

    /**
     * 设置弹框右侧的图标
     *
     * @param icon 图标
     */
    fun setIcon(icon: Drawable?)

    /**
     * 设置弹框右侧的图标及其颜色
     *
     * @param icon 图标
     * @param tint 图标颜色
     */
    fun setIcon(icon: Drawable?, tint: Int)

}
