/*
 * Abstract micro service whose one method answers, for a device id, whether the user is an admin.
 */
package com.tuya.smart.panel.usecase.panelmore.service

import com.tuya.smart.api.service.MicroService

/**
 * A host's say on a device's settings menu: whether the user manages the device. Without one the
 * menu asks the device-info service.
 */
abstract class PanelMoreUseCaseService : MicroService() {
    abstract fun isAdmin(devId: String): Boolean
}
