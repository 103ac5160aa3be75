/*
 * Keeps one process-wide list of permission-result callbacks that other code can register,
 * unregister and read back. The getter returns the stored list itself, so changes made through it
 * show up in hasCallback and in later reads.
 */
package com.tuya.smart.homepage.trigger.manager

import androidx.core.app.ActivityCompat
import kotlin.LazyThreadSafetyMode

class PermissionResultCallbackManager private constructor(){
    companion object Initializer{
        /**
         * Created on first access; SYNCHRONIZED lazy yields one instance even when several threads
         * read it first.
         */
        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PermissionResultCallbackManager() }
    }
    private val permissionResultCallbacks = ArrayList<ActivityCompat.OnRequestPermissionsResultCallback>()

    val hasCallback: Boolean
        get() = !permissionResultCallbacks.isEmpty()

    /**
     * permissions result callback
     */
    fun registerRequestPermissionsResultCallback(listener: ActivityCompat.OnRequestPermissionsResultCallback) {
        // The equals check keeps each callback in the list at most once.
        if (!permissionResultCallbacks.contains(listener)) {
            permissionResultCallbacks.add(listener)
        }
    }

    /**
     * remove permissions result callback
     */
    fun unregisterRequestPermissionsResultCallback(listener: ActivityCompat.OnRequestPermissionsResultCallback) {
        if (permissionResultCallbacks.contains(listener)) {
            permissionResultCallbacks.remove(listener)
        }
    }

    fun getRequestPermissionsResultCallbackList() : MutableList<ActivityCompat.OnRequestPermissionsResultCallback> {
        return permissionResultCallbacks
    }
}
