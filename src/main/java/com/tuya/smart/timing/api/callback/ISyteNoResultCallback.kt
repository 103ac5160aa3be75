/*
 * Generic callback whose success value may be null and whose failure carries code and detail
 * strings.
 */
package com.tuya.smart.timing.api.callback

interface ISyteNoResultCallback<in T> {
    fun onSuccess(t: T?)

    fun onFailure(code: String?, detail: String?)
}
