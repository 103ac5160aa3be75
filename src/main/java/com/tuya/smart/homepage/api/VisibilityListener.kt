/*
 * Callback that receives an Int visibility value.
 */
package com.tuya.smart.homepage.api

interface VisibilityListener {
    fun onVisibilityChanged(visibility: Int)
}
