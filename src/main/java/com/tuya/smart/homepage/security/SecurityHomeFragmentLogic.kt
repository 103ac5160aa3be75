/*
 * Re-checks the home security entrance when the family changes, but only while the home tab is
 * selected. The tab flag starts from the view's doesHomeTabSelected answer. It then follows
 * onTabEnter and onTabLeave, so a family change that arrives while the tab is away triggers no
 * check. On destroy, this object removes itself from the trigger service's lifecycle and tab
 * listeners.
 */
package com.tuya.smart.homepage.security

import android.app.Activity
import androidx.fragment.app.Fragment
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.api.MicroContext
import com.tuya.smart.homepage.security.api.AbsHomeSecurityLogic
import com.tuya.smart.homepage.security.api.SecurityContract
import com.tuya.smart.homepage.simple.OnFamilyChange
import com.tuya.smart.homepage.simple.SimpleFamilyIdLogic
import com.tuya.smart.homepage.trigger.api.AbsHomepageTriggerService

class SecurityHomeFragmentLogic(fragment: Fragment?,
                                private val presenter: SecurityContract.Presenter) : AbsHomeSecurityLogic() {

    private var securityView: SecurityContract.View<*>? = fragment as? SecurityContract.View<*>

    private val homepageTriggerService: AbsHomepageTriggerService? =
            MicroContext.findServiceByInterface<AbsHomepageTriggerService>(
                    AbsHomepageTriggerService::class.java.name)

    private var homeTabSelected: Boolean

    init {
        L.d(TAG, "securityView: " + securityView)
        // If the fragment is not a SecurityContract.View, securityView is null and the tab is
        // assumed to be selected.
        homeTabSelected = securityView?.doesHomeTabSelected() ?: true
    }

    override fun onFragmentOnCreate(activity: Activity, fragment: Fragment) {
        // A new SimpleFamilyIdLogic is built on each onFragmentOnCreate call and is not kept in a
        // field. Only its listener registration ties it to this object.
        SimpleFamilyIdLogic(fragment, object : OnFamilyChange {
            override fun onFamilyChange(familyId: Long) {
                //tab in
                if (homeTabSelected && familyId != 0L) {
                    //需检测是否需要显示安防运营入口
                    presenter.checkHomeSecurityEntrance(familyId, null)
                }
            }
        }).addListener()
    }

    override fun onFragmentOnResume(activity: Activity, fragment: Fragment) {

    }

    /**
     * If the trigger service lookup returned null, both unregister calls are skipped.
     */
    override fun onFragmentOnDestroy(activity: Activity, fragment: Fragment) {
        //取消tab监听
        homepageTriggerService?.unregisterLifecycleListener(this)
        homepageTriggerService?.unregisterTabChangedListener(this)
    }


    override fun onTabEnter(activity: Activity) {
        L.d(TAG, "onTabEnter")
        homeTabSelected = true
    }

    override fun onTabLeave(activity: Activity) {
        L.d(TAG, "onTabLeave")
        homeTabSelected = false
    }

    companion object {
        private val TAG = SecurityHomeFragmentLogic::class.java.simpleName
    }
}
