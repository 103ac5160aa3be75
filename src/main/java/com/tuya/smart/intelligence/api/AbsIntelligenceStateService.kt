/*
 * Abstract service contract for the intelligence state feature. Subclasses receive fragment create
 * and destroy calls and launch the health-center and energy mini programs. They also let callers
 * observe values by key under a lifecycle owner, route URLs for cards, report entry visibility by
 * key, and load cache or refresh with optional JSON arguments.
 */
package com.tuya.smart.intelligence.api

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.tuya.smart.api.service.MicroService
import org.json.JSONObject

abstract class AbsIntelligenceStateService : MicroService() {

    abstract fun onFragmentCreate(fragment: Fragment)

    abstract fun onFragmentDestroy(fragment: Fragment)

    abstract fun startHealthCenterMiniProgram(context: Context)

    abstract fun startEnergyMiniProgram(context: Context)

    abstract fun observer(lifecycleOwner: LifecycleOwner, key: String, observer: Observer<Any>)

    abstract fun remove(observer: Observer<Any>)
    /**
     * 给卡片使用的API,卡片的一些事件需要页面能力
     */
    abstract fun route(url: String)

    abstract fun getEntryVisibility(key:String):Boolean

    abstract fun getCache()

    abstract fun refresh(args: JSONObject?)

}
