/*
 * onError's code and message are nullable, so both can arrive as null.
 */
package com.tuya.smart.social.auth.manager.api

interface ResultCallback<T> {
    fun onSuccess(result: T)

    fun onError(errorCode: String?, errorMessage: String?)
}
