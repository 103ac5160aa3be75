package com.tuya.smart.activator.device.list.api.interfaces

/**
 * A host's toolbar, as registered with the manual device list.
 */
interface IToolbarStateListener
