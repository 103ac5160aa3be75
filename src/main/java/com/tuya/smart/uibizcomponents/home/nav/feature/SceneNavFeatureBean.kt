/*
 * Scene-nav feature settings read through fastjson. JSON "backgroundColor" fills
 * backgroundColorStr, and backgroundColor converts that string with TYColorUtils on every read.
 */
package com.tuya.smart.uibizcomponents.home.nav.feature

import com.alibaba.fastjson.annotation.JSONField
import com.tuya.smart.uibizcomponents.bean.FeatureBaseBean
import com.tuya.smart.utils.TYColorUtils

class SceneNavFeatureBean : FeatureBaseBean() {

    @JSONField(name = "backgroundColor")
    var backgroundColorStr: String? = null

    var iconStyle: Int? = null

    var backgroundColor: Int = 0
        get() = TYColorUtils.getColor(backgroundColorStr)
        private set
}
