/*
 * Fragment counterpart of the activity callback. It matches fragments by class name, reports
 * creation as show and view destruction as dismiss, and always passes false for crowd-out.
 */
package com.tuya.smart.homepage.popview

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.tuya.smart.homepage.popview.api.OnPopViewDismissListener
import com.tuya.smart.homepage.popview.api.OnPopViewShowListener

class SimpleFragmentLifecycleCallback(private val name: String) : FragmentManager.FragmentLifecycleCallbacks() {

    var dismissListener: OnPopViewDismissListener? = null

    var showListener: OnPopViewShowListener? = null

    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        if (f.javaClass.name == name) {
            showListener?.onShow()
        }
    }

    /**
     * Triggered by view destruction, so a fragment whose view is destroyed while the fragment
     * itself survives still counts as dismissed. Unlike the activity callback, it does not
     * unregister itself.
     */
    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        if (f.javaClass.name == name) {
            dismissListener?.onDismiss(false)
        }
    }
}
