/*
 * Tracks the current family id from "home_family" data and notifies OnFamilyChange only for
 * changes after the first delivery. addListener registers a lifecycle-bound observer and then runs
 * the "home_family" block to prompt a delivery. familyId reads 0 until a value arrives.
 */
package com.tuya.smart.homepage.simple

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.tuya.smart.api.MicroContext
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService

class SimpleFamilyIdLogic(
    private val lifecycleOwner: LifecycleOwner,
    private val familyChange: OnFamilyChange?
) {
    var familyId = 0L
    private var ignored = false //  observer 一开始会调用一次，首次回调不通知
    fun addListener() {
        MicroContext.findServiceByInterface<AbsHomeCommonLogicService>(
            AbsHomeCommonLogicService::class.java.name
        )?.apply {
            addDataObserver(
                "home_family",
                object : Observer<Long> {
                    // Example: the first delivery is 5, so familyId becomes 5 with no callback.
                    // Another 5 returns early. A 7 then stores 7 and calls onFamilyChange(7).
                    override fun onChanged(newId: Long) {
                        val old = familyId
                        // Repeated ids are ignored once the first value has been stored, so a first
                        // value of 0 still counts as the initial value.
                        if (newId != null && ignored && old == newId) {
                            return
                        }
                        familyId = newId
                        if (ignored) {
                            familyChange?.onFamilyChange(familyId)
                        }
                        ignored = true
                    }

                },
                lifecycleOwner
            )
            // Runs after registration so the observer can receive the value it produces.
            executeBlock(
                "home_family"
            )
        }
    }
}
