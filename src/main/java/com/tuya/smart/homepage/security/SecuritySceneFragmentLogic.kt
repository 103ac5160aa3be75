/*
 * The plug-in does its work only when the fragment is created, by watching family changes;
 * entering or leaving the tab does nothing here.
 */
package com.tuya.smart.homepage.security

import android.app.Activity
import androidx.fragment.app.Fragment
import com.tuya.smart.homepage.security.api.AbsHomeSecurityLogic
import com.tuya.smart.homepage.security.api.SecurityContract
import com.tuya.smart.homepage.simple.OnFamilyChange
import com.tuya.smart.homepage.simple.SimpleFamilyIdLogic

/**
 * The security plug-in on the scene page: checks the security entrance of each family the user
 * shifts to.
 */
class SecuritySceneFragmentLogic(
    fragment: Fragment?,
    private val presenter: SecurityContract.Presenter
) : AbsHomeSecurityLogic() {

    override fun onFragmentOnCreate(activity: Activity, fragment: Fragment) {
        // The family watcher is bound to this fragment and starts listening at once through
        // addListener.
        SimpleFamilyIdLogic(fragment, object : OnFamilyChange {
            override fun onFamilyChange(familyId: Long) {
                // A family id of 0 is skipped, so no entrance check runs for it.
                if (familyId != 0L) {
                    // The listener is null, so this logic does not look at the check's result.
                    presenter.checkHomeSecurityEntrance(familyId, null)
                }
            }
        }).addListener()
    }

    /**
     * Tab changes need no work on the scene page, so both overrides are empty.
     */
    override fun onTabEnter(activity: Activity?) {
    }

    override fun onTabLeave(activity: Activity?) {
    }
}
