/*
 * One callback that receives the combined families, the current family and the extras.
 */
package com.tuya.smart.homepage.model.family

import com.tuya.smart.homepage.model.family.bean.HomeComplexBean

/**
 * Told once the family list and the families' extra info are both in.
 */
interface ComposeMissionSuccessCallback {
    fun onSuccess(complexBean: HomeComplexBean)
}
