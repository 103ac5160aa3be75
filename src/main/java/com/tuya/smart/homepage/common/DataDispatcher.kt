/*
 * Dispatches a nullable data value addressed by block name.
 */
package com.tuya.smart.homepage.common

interface DataDispatcher {
  fun dispatch(blockName: String, data: Any?)
}
