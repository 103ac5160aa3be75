/*
 * Gives all callers one NetworkResetDataProvider, created once with the companion object.
 */
package com.tuya.smart.activator.ui.kit.utils.fileprovider

class ResetDataRepo {

    companion object {
        private val mDataProvider = NetworkResetDataProvider()
        fun dataProvider(): NetworkResetDataProvider = mDataProvider
    }

}
