package com.tuya.smart.homepage.security.api

import com.tuya.smart.homepage.trigger.api.impl.DefaultLifecycleListener
import com.tuya.smart.homepage.trigger.api.listener.ITabChangedListener

/**
 * The security plug-in's part of a page's lifecycle and tab changes.
 */
abstract class AbsHomeSecurityLogic : DefaultLifecycleListener(), ITabChangedListener
