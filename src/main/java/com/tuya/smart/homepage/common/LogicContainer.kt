/*
 * Receives auto-start additions and removals by name that HomePageLogicManager passes on.
 */
package com.tuya.smart.homepage.common

interface LogicContainer {

    fun removeFromAutoStart(type: String)

    fun addAutoStart(type: String)

}
