/*
 * Lets a fragment ask its host to switch the toolbar action between skip and complete.
 */
package com.tuya.smart.activator.result.api.interfaces

interface IToolbarStateListener {

    fun showSkipTitle()

    fun showCompleteTitle()
}
