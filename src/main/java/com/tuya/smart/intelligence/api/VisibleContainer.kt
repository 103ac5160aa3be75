/*
 * A single-method contract for a container to report whether it is currently visible.
 */
package com.tuya.smart.intelligence.api

interface VisibleContainer {

    fun isContainerVisible(): Boolean

}
