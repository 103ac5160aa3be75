/*
 * Casts a LiveData back to its mutable type so view models can set values, and fetches a
 * registered service by its interface class name, cast to that type.
 */
package com.tuya.smart.timer.ui.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.service.MicroService

public fun <T : Any> LiveData<T>.toMutable(): MutableLiveData<T> {
    return (this as MutableLiveData<T>)
}

fun <T : MicroService> buildMicroService(serviceClass: Class<T>): T =
    (MicroContext.getServiceManager().findServiceByInterface<MicroService>(serviceClass.name)) as T
