/*
 * Abstract base that joins the default lifecycle listener behaviour with tab-change listening and
 * adds no members of its own.
 */
package com.tuya.smart.homepage.menu.api

import com.tuya.smart.homepage.trigger.api.impl.DefaultLifecycleListener
import com.tuya.smart.homepage.trigger.api.listener.ITabChangedListener

abstract class AbsHomeMenuLogic : DefaultLifecycleListener(), ITabChangedListener {
}
