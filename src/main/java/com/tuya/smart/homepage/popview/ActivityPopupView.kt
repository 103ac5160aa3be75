/*
 * Base pop view tied to an activity. It holds weak references to the fragment and to the
 * fragment's activity, so the pop view does not keep either of them alive. Show and dismiss
 * listeners set through the IPopView methods are stored on a lifecycle callback that is created
 * lazily and watches for the activity class given by name. Subclasses override isCanShow to
 * register that callback and show their content.
 */
package com.tuya.smart.homepage.popview

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.tuya.smart.homepage.popview.api.IPopView
import com.tuya.smart.homepage.popview.api.OnPopViewDismissListener
import com.tuya.smart.homepage.popview.api.OnPopViewShowListener
import java.lang.ref.WeakReference

open class ActivityPopupView(fragment: Fragment, private val name: String, private val canShow: Boolean) : IPopView {

    val activity: WeakReference<FragmentActivity> = WeakReference(fragment.activity)

    val fragment: WeakReference<Fragment> = WeakReference(fragment)

    /**
     * Built once, on first access. It is null if the activity was already gone, finishing or
     * destroyed at that moment. Because lazy caches the result, it then stays null, and the
     * listener setters below do nothing.
     */
    val callback by lazy {
        activity.get()?.let {
            if (!it.isFinishing && !it.isDestroyed) {
                SimpleActivityLifecycleCallback(name)
            } else null
        }
    }

    override fun show() {}

    override fun dismiss(isCrowdOut: Boolean) {}

    override fun setOnDismissListener(listener: OnPopViewDismissListener?) {
        callback?.dismissListener = listener
    }

    override fun setOnShowListener(listener: OnPopViewShowListener?) {
        callback?.showListener = listener
    }

    /**
     * The base always answers true. Subclasses override this both to decide whether to show and to
     * do the showing.
     */
    override fun isCanShow(): Boolean {
        return true
    }
}
