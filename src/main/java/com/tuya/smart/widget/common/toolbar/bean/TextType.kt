/*
 * Choice of Normal or Bold weight for a toolbar text action.
 */
package com.tuya.smart.widget.common.toolbar.bean

enum class TextType {
    Normal,
    Bold
}
