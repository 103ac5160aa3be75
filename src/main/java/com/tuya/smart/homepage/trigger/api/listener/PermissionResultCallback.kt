/*
 * Permission-result callback bound to a target FragmentActivity, whose abstract form also receives
 * an activity alongside the request code, permissions and grant results.
 */
package com.tuya.smart.homepage.trigger.api.listener

import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

abstract class PermissionResultCallback(val target: FragmentActivity) :
        ActivityCompat.OnRequestPermissionsResultCallback {
    abstract fun onRequestPermissionsResult(activity: FragmentActivity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
}
