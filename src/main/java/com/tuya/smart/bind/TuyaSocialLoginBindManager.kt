/*
 * Starts linking the app account to Alexa or to Google. Each bind method looks up its service
 * through MicroServiceManager and asks it asynchronously whether in-app linking is supported. It
 * then either runs the in-app flow or opens the returned default URL in the web activity through
 * openUrlWithWebActivity. The caller's callback gets true when the in-app path was taken, false
 * when the web fallback was used, and the service's error code and message on failure. One shared
 * instance is exposed through the companion object.
 */
package com.tuya.smart.bind

import android.app.Activity
import android.net.Uri
import android.os.Bundle

import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.bind.api.ITuyaSocialLoginBindManager
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.social.auth.manager.api.alexa.AmazonLinkService
import com.tuya.smart.social.auth.manager.api.alexa.ITuyaAlexaSupport
import com.tuya.smart.social.auth.manager.api.bean.AlexaBindResultBean
import com.tuya.smart.social.auth.manager.api.bean.GoogleDpLinkBean
import com.tuya.smart.social.auth.manager.api.google.GoogleFlipService
import com.tuya.smart.social.auth.manager.api.google.ITuyaGoogleFlipDpLink

import java.util.Locale

class TuyaSocialLoginBindManager : ITuyaSocialLoginBindManager {
    /**
     * Route name given to UrlRouter.makeBuilder to open the web activity.
     */
    val ACTIVITY_TUYA_WEB = "tuyaweb"

    override fun alexaBind(mActivity: Activity, homeId: String, callback: ITuyaResultCallback<Boolean>) {
        val tuyaAmazonService = MicroServiceManager.getInstance().findServiceByInterface<AmazonLinkService>(AmazonLinkService::class.java.name)
        val tuyaAmazonLogin = tuyaAmazonService.getAmazonLoginInstance()
        // Because of the safe call, if the service returns no login instance nothing happens and
        // the callback is never invoked.
        tuyaAmazonLogin?.supportAlexaFlip(mActivity, object : ITuyaAlexaSupport {
            override fun onSuccess(bindResult: AlexaBindResultBean) {
                // With app-to-app linking, the default URL goes to the login instance; otherwise
                // the same URL opens in the web activity.
                if (bindResult.isAppAccountLink()) {
                    tuyaAmazonLogin.alexaBind(mActivity, bindResult.getDefaultUrl(), "")
                    callback.onSuccess(true)
                } else {
                    openUrlWithWebActivity(mActivity, bindResult.getDefaultUrl())
                    callback.onSuccess(false)
                }
            }

            override fun onFailure(errorCode: String, errorMsg: String) {
                callback.onError(errorCode, errorMsg)
            }
        })
    }

    override fun googleBind(mActivity: Activity, homeId: String, callback: ITuyaResultCallback<Boolean>) {
        val googleService = MicroServiceManager.getInstance().findServiceByInterface<GoogleFlipService>(GoogleFlipService::class.java.name)
        googleService.isSupportBindGoogleFlip(object : ITuyaGoogleFlipDpLink {
            override fun onSuccess(googleFlipAuthCodeBean: GoogleDpLinkBean) {
                // Deep-link support selects the routed flow. Within that flow, isBind chooses
                // between the bind and unbind routes, and only the bind route also carries the
                // skill name.
                if (googleFlipAuthCodeBean.isSupportDeepLink()) {
                    if (googleFlipAuthCodeBean.isBind()) {
                        val bundle = Bundle()
                        bundle.putString("dp_link", googleFlipAuthCodeBean.getLinkUrl())
                        bundle.putString("other_link", googleFlipAuthCodeBean.getDefaultUrl())
                        bundle.putString("skill", googleFlipAuthCodeBean.getSkillName())
                        UrlRouter.execute(mActivity, "syteNo://bind_google", bundle)
                    } else {
                        val bundle = Bundle()
                        bundle.putString("dp_link", googleFlipAuthCodeBean.getLinkUrl())
                        bundle.putString("other_link", googleFlipAuthCodeBean.getDefaultUrl())
                        UrlRouter.execute(mActivity, "syteNo://unbind_google", bundle)
                    }
                    callback.onSuccess(true)
                } else {
                    openUrlWithWebActivity(mActivity, googleFlipAuthCodeBean.getDefaultUrl())

                    callback.onSuccess(false)
                }
            }

            override fun onFailure(errorCode: String, errorMsg: String) {
                callback.onError(errorCode, errorMsg)
            }
        })
    }

    /**
     * Appends homeId and the device's default locale language as query parameters. For homeId "1"
     * under an English locale, homeId=1&lang=en is added after any existing query. A null url
     * yields an empty string.
     */
    private fun getNewUrl(url: String?, currentHomeId: String?): String {
        var newUrl = ""
        if (url != null) {
            val builder = Uri.parse(url).buildUpon()
            builder.appendQueryParameter("homeId", currentHomeId)
            builder.appendQueryParameter("lang", Locale.getDefault().language)
            newUrl = builder.build().toString()
        }
        return newUrl
    }

    /**
     * Puts the URL under the "Uri" key and launches the tuyaweb route with that bundle.
     */
    private fun openUrlWithWebActivity(activity: Activity, url: String) {
        val bundle = Bundle()
        bundle.putString("Uri", url)
        val build = UrlRouter.makeBuilder(activity, ACTIVITY_TUYA_WEB, bundle)
        UrlRouter.execute(build)
    }

    companion object {
        /**
         * Created eagerly when the companion initializes. The constructor is still public, so
         * other instances can exist alongside this one.
         */
        private val instance: TuyaSocialLoginBindManager = TuyaSocialLoginBindManager()

        fun getInstance(): TuyaSocialLoginBindManager {
            return TuyaSocialLoginBindManager.instance
        }
    }
}
