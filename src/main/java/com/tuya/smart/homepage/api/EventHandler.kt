/*
 * Contract for a chain node: handle returns whether the chain continues, and priority orders it.
 */
package com.tuya.smart.homepage.api

import android.os.Bundle

/**
 * 事件模式
 */


interface EventHandler {

  fun handle(bundle: Bundle?): Boolean

  fun priority(): Int
}
