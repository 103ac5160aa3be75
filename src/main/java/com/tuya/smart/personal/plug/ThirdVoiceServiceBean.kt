package com.tuya.smart.personal.plug

import com.tuya.smart.personal.ui.base.bean.SingleServiceBean
import com.tuya.smart.uispec.list.plug.text.TextBean

class ThirdVoiceServiceBean : TextBean() {
    var itemName: String? = null
    var iconUrl: String? = null
    var list: List<SingleServiceBean>? = null
    var type: ThirdType = ThirdType.NONE
    /**
     * This equality drives the skip in ThirdServiceViewHolder.update, so any field that affects
     * rendering must be compared here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ThirdVoiceServiceBean
        if (itemName != other.itemName) return false
        if (iconUrl != other.iconUrl) return false
        // The list is compared by its elements, so the elements' own equals decides whether a
        // rebind happens.
        if (list != other.list) return false
        return type == other.type
    }

    /**
     * This uses the same fields as equals, so equal beans hash alike.
     */
    override fun hashCode(): Int {
        var result = itemName?.hashCode() ?: 0
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + (list?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        return result
    }


}
