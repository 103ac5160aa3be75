/*
 * Routes a tapped third-party service entry either to a social account binding flow or to a web
 * page, and wraps lookups of the login user service. jumpThirdService chooses by the entry's
 * attributeKey. The two known keys start a Google or Alexa bind for the current home and show a
 * page loading view that each callback hides. Any other key goes straight to
 * openUrlWithWebActivity. When a bind reports an error, the entry's url is opened in the web page
 * instead, so bind entries also depend on their url. The two login helpers look the service up on
 * each call and do nothing, or return false, when it is not registered.
 */
package com.tuya.smart.personal.utils

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.loginapi.LoginUserService
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.bind.TuyaSocialLoginBindManager
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.personal.ui.base.bean.SingleServiceBean
import com.tuya.smart.statapi.StatService
import com.tuya.smart.uispecs.component.ProgressUtils

/**
 * 跳转第三方服务
 */
object ThirdServiceUtils {

    fun jumpThirdService(bean: SingleServiceBean, context: Context) {
        when (bean.attributeKey) {
            //google home
            "GOOGLE_HOME_SUPPORT" -> {
                ProgressUtils.showLoadViewInPage(context)
                // When no family service is registered the home id falls back to 0L and is sent as
                // the string "0".
                val absFamilyService: AbsFamilyService? = MicroContext.getServiceManager()
                    .findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
                // The context is cast hard to Activity, so this branch needs an Activity context;
                // any other Context throws ClassCastException before the bind starts.
                TuyaSocialLoginBindManager.getInstance().googleBind(
                    context as Activity,
                    (absFamilyService?.currentHomeId ?: 0L).toString(),
                    object : ITuyaResultCallback<Boolean> {
                        override fun onSuccess(result: Boolean) {
                            // Success only hides the loading view, whatever the Boolean result is.
                            ProgressUtils.hideLoadingViewInPage()
                        }

                        override fun onError(errorCode: String?, errorMessage: String?) {
                            ProgressUtils.hideLoadingViewInPage()
                            // A failed bind falls back to the entry's web url; the as? cast passes
                            // null rather than throwing.
                            openUrlWithWebActivity(context as? Activity, bean.url)
                        }
                    }
                )
                // Returning here skips the generic web open at the end, which would otherwise run
                // right after the bind has started.
                return
            }
            //alexa
            "ECHO_SUPPORT" -> {
                ProgressUtils.showLoadViewInPage(context)

                val absFamilyService: AbsFamilyService? = MicroContext.getServiceManager()
                    .findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)

                TuyaSocialLoginBindManager.getInstance().alexaBind(
                    context as Activity,
                    (absFamilyService?.currentHomeId ?: 0L).toString(),
                    object : ITuyaResultCallback<Boolean> {
                        override fun onSuccess(result: Boolean) {
                            ProgressUtils.hideLoadingViewInPage()
                            // The stat event is recorded only when the bind reports true.
                            result.takeIf { it }?.let {
                                MicroContext.getServiceManager()
                                    .findServiceByInterface<StatService>(StatService::class.java.name)
                                    .event("84dd2aead73558e6501eee6a32b6c5e1")
                            }
                        }

                        override fun onError(errorCode: String?, errorMessage: String?) {
                            ProgressUtils.hideLoadingViewInPage()
                            openUrlWithWebActivity(context as? Activity, bean.url)
                        }
                    }
                )
                return
            }
        }
        // Any attributeKey other than the two above opens the entry's url directly.
        openUrlWithWebActivity(context as? Activity, bean.url)
    }

    /**
     * 使用tuyaweb打开url地址
     */
    fun openUrlWithWebActivity(activity: Activity?, url: String?) {
        // The url is stored under the key "Uri" in the bundle handed to the "tuyaweb" route; a
        // null url is stored as null.
        val webBundle = Bundle().apply {
            putString("Uri", url)
        }
        val urlBuilder = UrlRouter.makeBuilder(activity, "tuyaweb", webBundle)
        UrlRouter.execute(urlBuilder)
    }


    /**
     * Does nothing if the login user service cannot be found.
     */
    fun gotoCompleteUserInfoViewController(mContext: Context) {
        val loginUserService =
            MicroContext.getServiceManager()
                .findServiceByInterface(LoginUserService::class.java.name) as LoginUserService?
        loginUserService?.gotoCompleteUserInfoViewController(mContext)
    }

    /**
     * Returns false when the login service cannot be found, so an unknown state counts as a
     * regular user.
     */
    fun isTemporaryUser(): Boolean {
        val loginUserService =
            MicroContext.getServiceManager()
                .findServiceByInterface(LoginUserService::class.java.name) as LoginUserService?
        return loginUserService?.isTemporaryUser ?: false
    }


}
