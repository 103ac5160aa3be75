/*
 * Exposes the single internal client to callers as an IClient.
 */
package com.tuya.smart.social.auth.manager.api

import android.content.Context

object SocialAuthManagerClient {
    fun getInstance(context: Context): IClient {
        return SocialAuthManagerClientImpl.getInstance(context)
    }
}
