/*
 * Holds the layout section as raw JSON; it is null until set.
 */
package com.tuya.smart.uibizcomponents.basecontainer.bean

import com.alibaba.fastjson.JSONObject

/**
 * A component's layout config: the elements it shows (element key to its placement).
 */
class LayoutBean {
    var content: JSONObject? = null
}
