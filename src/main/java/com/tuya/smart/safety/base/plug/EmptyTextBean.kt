/*
 * Item data for the text row that EmptyTextUIDelegate matches and renders.
 */
package com.tuya.smart.safety.base.plug

import com.tuya.smart.uispec.list.plug.text.TextBean

class EmptyTextBean: TextBean() {
    var textContent: String? = null
    var heightDp = 0
    var color = 0
}
