/*
 * Holds string constants used as keys for loop and location results.
 */
package com.tuya.smart.scene.business.constant

const val EXTRA_LOOPS_RESULT = "extra_loops_result"
const val EXTRA_LOCATION_RESULT = "extra_location_result"
