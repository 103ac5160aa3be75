package com.tuya.smart.activator.ui.body.api

import com.tuya.smart.api.service.MicroService

/**
 * The pairing screens as a service, found through MicroServiceManager by this class's name.
 */
abstract class ActivatorUiBodyService : MicroService(), IActivatorUiBody
