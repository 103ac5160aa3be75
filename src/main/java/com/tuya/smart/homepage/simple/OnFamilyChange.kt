/*
 * Callback that receives a newly selected family id.
 */
package com.tuya.smart.homepage.simple

interface OnFamilyChange {
    fun onFamilyChange(familyId: Long)
}
