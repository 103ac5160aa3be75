/*
 * Holds four observable Boolean flags, each starting false, and exposes them both directly and
 * through a name-keyed map that shares the same LiveData objects.
 */
package com.tuya.smart.homepage.menu

import androidx.lifecycle.MutableLiveData

object HomeMenuManager {

    internal val energy by lazy { MutableLiveData(false) }
    internal val security by lazy { MutableLiveData(false) }
    internal val gateway by lazy { MutableLiveData(false) }
    internal val ipc by lazy { MutableLiveData(false) }

    val data by lazy {
        HashMap<String, MutableLiveData<Boolean>>().apply {
            put("energy", energy)
            put("security", security)
            put("gateway", gateway)
            put("ipc", ipc)
        }
    }

    fun clearAllMenu() {
        // Uses setValue rather than postValue, so this must run on the main thread.
        energy.value = false
        security.value = false
        gateway.value = false
        ipc.value = false
    }
}
