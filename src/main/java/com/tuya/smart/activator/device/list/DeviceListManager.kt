/*
 * Keeps one process-wide toolbar state listener and one toolbar line state listener, exposed to
 * Java callers as static properties.
 */
package com.tuya.smart.activator.device.list

import com.tuya.smart.activator.device.list.api.interfaces.IToolbarLineStateListener
import com.tuya.smart.activator.device.list.api.interfaces.IToolbarStateListener

object DeviceListManager {

    @JvmStatic
    var toolbarStateListener: IToolbarStateListener? = null


    @JvmStatic
    var toolbarLineStateListener: IToolbarLineStateListener? = null

    /**
     * Clears both listeners; each stays null until it is set again.
     */
    @JvmStatic
    fun onDestroy() {
        toolbarLineStateListener = null
        toolbarStateListener = null
    }

}
