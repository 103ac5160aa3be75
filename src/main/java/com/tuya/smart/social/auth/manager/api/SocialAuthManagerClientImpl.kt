/*
 * Forwards each IClient call to an ISocialAuthManager service, looked up once through MicroContext
 * when the instance is built. The companion SingletonHolder builds the instance from the first
 * Context passed in, and later contexts are ignored. If the lookup returns null, every call does
 * nothing and its callback is never invoked.
 */
package com.tuya.smart.social.auth.manager.api

import android.content.Context
import com.tuya.smart.api.MicroContext
import java.util.ArrayList

internal class SocialAuthManagerClientImpl private constructor(val context: Context) : IClient {

    var socialAuthManager: ISocialAuthManager? = MicroContext.findServiceByInterface(AbsSocialAuthManager::class.java.name)

    override fun getAuthorityPlatforms(cb: ResultCallback<ArrayList<AuthorityBean>>?) {
        socialAuthManager?.run {
            this.getAuthorityPlatforms(cb)
        }
    }

    override fun getPlatformsAuthStatus(clientType: String, cb: ResultCallback<Int>?) {
        socialAuthManager?.run {
            this.getPlatformsAuthStatus(clientType, cb)
        }
    }

    override fun deAuthorizePlatform(clientType: String, cb: ResultCallback<Boolean>?) {
        socialAuthManager?.run {
            this.deAuthorizePlatform(clientType, cb)
        }
    }

    companion object : SingletonHolder<SocialAuthManagerClientImpl, Context>(::SocialAuthManagerClientImpl)
}
