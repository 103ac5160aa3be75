/*
 * Has the same three nullable fields as LinkModeStepBean, each null until set.
 */
package com.tuya.smart.activator.guide.api.bean

import java.io.Serializable

/**
 * One step of a product's reset guide: its title, its text and its picture.
 */
class TyPidGuideConfigBean : Serializable {
    var title: String? = null
    var content: String? = null
    var image: String? = null
}
