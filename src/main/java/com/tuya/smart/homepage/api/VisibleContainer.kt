/*
 * Reports whether a container is currently visible.
 */
package com.tuya.smart.homepage.api

interface VisibleContainer {
    fun isContainerVisible(): Boolean
}
