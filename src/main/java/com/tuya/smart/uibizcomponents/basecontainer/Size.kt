/*
 * Immutable size pairing a SizeMode with one value and a min–max range.
 */
package com.tuya.smart.uibizcomponents.basecontainer

data class Size(val mode: SizeMode, val value: Float, val range: Pair<Float, Float>)
