/*
 * Writes and reads one string under the fixed SCENE_DEVICE_RECOMMEND key in PreferencesUtil; the
 * getter returns what putDeviceRecommendScene last stored.
 */
package com.tuya.smart.scene.business.util

import com.tuya.smart.android.base.utils.PreferencesUtil

object SharePreferenceUtil {

    const val SCENE_DEVICE_RECOMMEND = "scene_device_recommend"

    fun putDeviceRecommendScene(objString: String) {
        PreferencesUtil.set(SCENE_DEVICE_RECOMMEND, objString)
    }

    fun getDeviceRecommendScene(): String? {
        return PreferencesUtil.getString(SCENE_DEVICE_RECOMMEND)
    }

}
