/*
 * Every call answers through ResultCallback, and the callback parameter is nullable, so a caller
 * can pass null.
 */
package com.tuya.smart.social.auth.manager.api

import java.util.ArrayList

/**
 * The third-party platforms the user has authorized to act on the account.
 */
interface ISocialAuthManager {
    fun getAuthorityPlatforms(cb: ResultCallback<ArrayList<AuthorityBean>>?)

    /**
     * The status comes back as an Int with no named values here.
     */
    fun getPlatformsAuthStatus(clientType: String, cb: ResultCallback<Int>?)

    fun deAuthorizePlatform(clientType: String, cb: ResultCallback<Boolean>?)
}
