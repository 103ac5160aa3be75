/*
 * Abstract base with no members of its own that joins DefaultLifecycleListener with
 * ITabChangedListener.
 */
package com.tuya.smart.homepage.election.api

import com.tuya.smart.homepage.trigger.api.impl.DefaultLifecycleListener
import com.tuya.smart.homepage.trigger.api.listener.ITabChangedListener

abstract class AbsElectionGatewayLogic : DefaultLifecycleListener(), ITabChangedListener {

}
