/*
 * Holds one resolved map location: an address with its latitude and longitude.
 */
package com.tuya.smart.map.bean

data class TuyaMapResult(val address: String, val latitude: Double, val longitude: Double)
