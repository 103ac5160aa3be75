/*
 * Starts empty and is non-null by type. An empty list means DeviceTypeFragment shows no guide
 * dialog.
 */
package com.tuya.smart.activator.guide.api.bean

import java.io.Serializable

/**
 * The guide shown over the category list: its steps, each one line of text.
 */
class TyGuideInfoBean : Serializable {
    var activatorLeadList: List<String> = ArrayList()
}
