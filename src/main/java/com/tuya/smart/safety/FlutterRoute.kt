/*
 * Opens account-security screens through UrlRouter by route name. Each method builds a fresh
 * Bundle keyed by FlutterParams and passes it, with the context and route name, to
 * UrlRouter.makeBuilder, then executes the result. The methods share no state and can be called in
 * any order; they differ only in the route and the extras they set.
 */
package com.tuya.smart.safety

import android.content.Context
import android.os.Bundle

import com.tuya.smart.api.router.UrlRouter

class FlutterRoute {
    companion object {

        const val ROUTE_CHANGE_PASSWORD_ACCOUNT_VERIFY = "modifyPassword"

        const val ROUTE_VERIFY_CODE = "modifyPasswordVerify"


        //change phone or email
        const val ACTIVITY_CHANGE_PHONE_EMAIL = "change_phone_email"

        //bind phone or email
        const val ACTIVITY_BIND_PHONE_OR_EMAIL = "completeInformation"

        fun changePasswordRoute(
            context: Context,
        ) {
            val bundle = Bundle()
            // View type 2 is fixed here, while validateCode lets the caller choose the view type
            // and bindRoute passes 3.
            bundle.putInt(FlutterParams.VIEW_TYPE, 2)
            UrlRouter.execute(
                UrlRouter.makeBuilder(
                    context,
                    ROUTE_CHANGE_PASSWORD_ACCOUNT_VERIFY,
                    bundle
                )
            )
        }

        fun changeBindRoute(
            context: Context,
            isMobile: Boolean,
        ) {
            val bundle = Bundle()
            // MOBILE and EMAIL serve as the changeType value here, whereas bindRoute uses them as
            // Bundle keys.
            if (isMobile) {
                bundle.putString(FlutterParams.CHANGE_TYPE, FlutterParams.MOBILE)
            } else {
                bundle.putString(FlutterParams.CHANGE_TYPE, FlutterParams.EMAIL)
            }
            UrlRouter.execute(UrlRouter.makeBuilder(context, ACTIVITY_CHANGE_PHONE_EMAIL, bundle))
        }

        fun validateCode(
            context: Context,
            countryCode: String,
            account: String,
            viewType: Int,
        ) {
            val bundle = Bundle()
            bundle.putString(FlutterParams.COUNTRY_CODE, countryCode)
            bundle.putString(FlutterParams.ACCOUNT, account)
            bundle.putInt(FlutterParams.VIEW_TYPE, viewType)
            UrlRouter.execute(UrlRouter.makeBuilder(context, ROUTE_VERIFY_CODE, bundle))
        }

        fun bindRoute(
            context: Context,
            isMobile: Boolean,
            phoneOrEmail: String,
        ) {
            val bundle = Bundle()
            // The phone or email string goes under either the MOBILE or the EMAIL key, so the
            // Bundle holds exactly one of those two keys next to viewType.
            if (isMobile) {
                bundle.putString(FlutterParams.MOBILE, phoneOrEmail)
            } else {
                bundle.putString(FlutterParams.EMAIL, phoneOrEmail)
            }

            bundle.putInt(FlutterParams.VIEW_TYPE, 3)
            UrlRouter.execute(UrlRouter.makeBuilder(context, ACTIVITY_BIND_PHONE_OR_EMAIL, bundle))
        }
    }
}
