/*
 * Abstract micro service contract for the scene tab. It supplies the home and dashboard fragments,
 * reacts to tab enter and leave, opens a device's or group's scenes, clears the scene being edited
 * and refreshes dashboard recommendations.
 */
package com.tuya.smart.scene.business.service

import android.content.Context
import androidx.fragment.app.Fragment
import com.tuya.smart.api.service.MicroService

abstract class SceneHomeService : MicroService() {

    abstract fun providerSceneHomeFragment(): Fragment

    abstract fun providerSceneDashboardFragment(): Fragment

    abstract fun updateFragment(fragment: Fragment)

    abstract fun launchDeviceScenesActivity(context: Context, deviceId: String?, groupId: String?)

    abstract fun onTabEnter()

    abstract fun onTabLeave()

    abstract fun clearCurEditScene(context: Context)

    abstract fun refreshDashboardRecommend()
}
