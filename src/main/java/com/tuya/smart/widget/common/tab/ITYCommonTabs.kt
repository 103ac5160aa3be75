/*
 * Gives callers direct access to a container's inner horizontal TYTabs view, or null.
 */
package com.tuya.smart.widget.common.tab

import com.tuya.smart.widget.TYTabs

interface ITYCommonTabs {
    fun getTabs(): TYTabs?
}
