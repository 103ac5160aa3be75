/*
 * Each field is nullable and null until set, so a step may lack any of its parts.
 */
package com.tuya.smart.activator.extra.bean

import java.io.Serializable

/**
 * One step of a mode's reset guide: its title, its text and its picture.
 */
class LinkModeStepBean : Serializable {
    var title: String? = null
    var content: String? = null
    var image: String? = null
}
