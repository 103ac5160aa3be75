/*
 * Generic over the result type. Handlers must accept a null result and a null error code and
 * message.
 */
package com.tuya.smart.scene.api

/**
 * The answer to a scene service call: its result, which may be null, or an error code and message.
 */
interface IResultCallback<T> {
    fun onSuccess(result: T?)

    fun onError(errorCode: String?, errorMessage: String?)
}
