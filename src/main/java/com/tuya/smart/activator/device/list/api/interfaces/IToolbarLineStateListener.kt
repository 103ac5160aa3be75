package com.tuya.smart.activator.device.list.api.interfaces

/**
 * The line under a host's toolbar, as registered with the manual device list.
 */
interface IToolbarLineStateListener
