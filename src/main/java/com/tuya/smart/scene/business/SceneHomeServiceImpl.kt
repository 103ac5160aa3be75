/*
 * Gives the scene tab its fragment and opens a device's scenes page. It keeps the fragment the
 * host last handed back, so that entering the tab and refreshing the dashboard reload that
 * fragment. Both fragment providers return a new SceneListFragment.
 */
package com.tuya.smart.scene.business

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.tuya.smart.scene.business.service.SceneHomeService
import com.tuya.smart.scene.business.util.MicroServiceUtil

/**
 * The scene tab's page (the current home's scene list) and a device's scenes page; this program
 * has no recommendation dashboard, so its page is the same list.
 */
class SceneHomeServiceImpl : SceneHomeService() {
    /**
     * Null until updateFragment gets a SceneListFragment; any other fragment clears it, and
     * refreshes then do nothing.
     */
    private var current: SceneListFragment? = null

    override fun providerSceneHomeFragment(): Fragment = SceneListFragment()

    override fun providerSceneDashboardFragment(): Fragment = SceneListFragment()

    override fun updateFragment(fragment: Fragment) {
        current = fragment as? SceneListFragment
    }

    override fun launchDeviceScenesActivity(context: Context, deviceId: String?, groupId: String?) {
        val intent = Intent(context, DeviceScenesActivity::class.java)
            .putExtra(SceneListFragment.EXTRA_DEVICE_ID, deviceId ?: groupId)
        // Starting an activity from a context that is not an activity needs a new task.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /** Entering the tab shows the home's scenes as they are now. */
    override fun onTabEnter() {
        current?.refresh()
    }

    override fun onTabLeave() {
    }

    override fun clearCurEditScene(context: Context) {
        (MicroServiceUtil.constructService as? SceneConstructServiceImpl)?.setEditScene(null)
    }

    override fun refreshDashboardRecommend() {
        current?.refresh()
    }
}
