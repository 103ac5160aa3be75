/*
 * Abstract service contract for the smart/scene tab. Subclasses supply the tab's Fragment and
 * indicator view, switch the shown Fragment, toggle the indicator's red dot and attach to a host
 * lifecycle.
 */
package com.tuya.smart.intelligence.api

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.api.service.MicroService

abstract class AbsSmartViewService : MicroService() {

    /**
     * The default does nothing, so subclasses override this and onTabLeave only when they react to
     * tab changes.
     */
    open fun onTabEnter(renderFragment: Fragment) {

    }

    open fun onTabLeave(renderFragment: Fragment) {

    }
    /**
     * 获取智能/场景Fragment
     */
    abstract fun getFragment(): Fragment?

    /**
     * 通过上面的Fragment执行切换操作
     */
    abstract fun updateFragment(targetFragment:Fragment)
    /**
     * 获取指示器
     */
    abstract fun getIndicatorView(context: Context):View?
    /**
     * 改变指示器上的小红点
     */
    abstract fun changeRedDotVisibility(showRedDot:Boolean)
    /**
     * 绑定Lifecycle去获知切换的回调
     */
    abstract fun attachHost(lifecycleOwner: LifecycleOwner)


}
