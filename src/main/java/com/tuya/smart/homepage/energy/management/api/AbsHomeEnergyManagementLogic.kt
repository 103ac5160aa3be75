package com.tuya.smart.homepage.energy.management.api

import com.tuya.smart.homepage.trigger.api.impl.DefaultLifecycleListener
import com.tuya.smart.homepage.trigger.api.listener.ITabChangedListener

/**
 * The energy plug-in's part of the home page's lifecycle and tab changes.
 */
abstract class AbsHomeEnergyManagementLogic : DefaultLifecycleListener(), ITabChangedListener
