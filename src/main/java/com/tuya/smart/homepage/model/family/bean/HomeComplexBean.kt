package com.tuya.smart.homepage.model.family.bean

import com.tuya.smart.commonbiz.api.family.bean.FamilyExtraInfoBean
import com.tuya.smart.home.sdk.bean.HomeBean

/**
 * The families the user may switch to, the current one, and each family's extra info by home id.
 */
data class HomeComplexBean(
    val availableFamilies: List<HomeBean>?,
    val currentFamily: HomeBean?,
    val homeExtras: Map<Long, FamilyExtraInfoBean>?
)
