/*
 * Entry point that picks a toast icon style and returns the full builder.
 */
package com.tuya.smart.widget.common.toast.api

import com.tuya.smart.widget.toast.api.ITYToastBuilder

interface ITYCommonToastBuilder {

    /**
     * 设置Toast图标以及样式
     */
    fun style(style: TYCommonToastStyleEnum): ITYToastBuilder
}
