/*
 * Item data for the title, description and subtitle row of MultiTextViewHolder.
 */
package com.tuya.smart.safety.base.plug

import com.tuya.smart.uispec.list.plug.text.TextBean

class MultiTextBean : TextBean() {
    var subTitle: String? = null
    var descInfo: String? = null
    var isClick: String? = null
}
