/*
 * Declares one view callback that receives an Int visibility for a help element.
 */
package com.tuya.smart.activator.ui.body.ui.contract

class WifiAccessoryContract {
    interface View {
        fun showHelpVisibility(visibility: Int)
    }
}
