/*
 * Callback interface with a single no-argument method, onPanelClose.
 */
package com.tuya.smart.homepage.common.block.inner

interface OnPanelClose {
    fun onPanelClose()
}
