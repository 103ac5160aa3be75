package com.tuya.smart.scene.business.util

/**
 * Pattern for a 24-hour time of day with seconds.
 */
const val SIMP_DAY = "HH:mm:ss"

const val SIMP_DD = "dd"

const val SIMP_MM = "MM"

const val SIMP_YYYY = "yyyy"
