/*
 * Holds size-config JSON, possibly null, so ThemeConfig.loadSizeConfig can run on another thread.
 */
package com.tuya.smart.theme

import com.tuya.smart.theme.config.ThemeConfig

 class SizeConfigRunnable(private val sizeConfigJson: String?) : Runnable {
     override fun run() {
         ThemeConfig.loadSizeConfig(sizeConfigJson)
     }
 }
