/*
 * Implemented by a screen that receives ActivityCloseEventModel posts; the event parameter is
 * nullable, so onEvent has to cope with null.
 */
package com.tuya.smart.activator.ui.body.eventbus.event

import com.tuya.smart.activator.ui.kit.eventbus.model.ActivityCloseEventModel

/**
 * A pairing screen that closes when an ActivityCloseEventModel names it.
 */
interface ActivityCloseEvent {
    fun onEvent(event: ActivityCloseEventModel?)
}
