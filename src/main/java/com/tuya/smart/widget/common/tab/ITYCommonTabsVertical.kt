/*
 * Gives callers direct access to a container's inner TYTabsVertical view, or null.
 */
package com.tuya.smart.widget.common.tab

import com.tuya.smart.widget.TYTabsVertical

interface ITYCommonTabsVertical {
    fun getTabsVertical(): TYTabsVertical?
}
