/*
 * currentPid is global mutable state set from outside. The no-argument check pairs it with the
 * signed-in user's uid. The three-argument check parses the stored JSON, which maps each uid to an
 * array of product ids already seen.
 */
package com.tuya.smart.panel.utils

import com.alibaba.fastjson.JSONObject
import com.syteno.stencil.utils.PreferencesUtil
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.panel.constants.PreferenceConstants

/**
 * The red dot of a settings page's recommended-products row: shown until the user opened the row
 * for the product once (the preference under the key holds, per user id, the product ids seen).
 */
object RedDotVisibleHelper {

    /** The product of the device whose settings page is showing. */
    @JvmStatic
    var currentPid: String? = null

    /** The dot for the current user and the showing device's product. */
    fun getCurrentPidRedDotStatus(): Boolean {
        // With no signed-in user, or no current product, the dot is hidden.
        val uid = TuyaHomeSdk.getUserInstance().user?.uid ?: return false
        val pid = currentPid ?: return false
        return getCurrentPidRedDotStatus(PreferenceConstants.redDotShow, uid, pid)
    }

    @JvmStatic
    fun getCurrentPidRedDotStatus(key: String, uid: String?, pid: String?): Boolean {
        // When nothing parseable is stored, or the uid has no array, seen is null and the dot
        // shows. For example, {"u1":["p1"]} hides the dot for u1 with p1 but shows it for p2.
        val seen = try {
            JSONObject.parseObject(PreferencesUtil.getString(key, ""))?.getJSONArray(uid)
        } catch (e: Exception) {
            null
        }
        return seen == null || !seen.contains(pid)
    }
}
