/*
 * Handles a tap on a personal-page menu item and supplies that page's menu list, which comes from
 * MyPageRepositoryImpl. For the "help" and "moreService" tags, a temporary user is sent to
 * complete their profile and nothing else happens. Otherwise the item's event name goes to one of
 * two analytics helpers, its red dot is cleared, and a target route is chosen and opened with
 * UrlRouter. For the verify icon, that route is swapped for a bind-phone or change-phone route.
 * Both private helpers look up LoginUserService through MicroContext's service manager and quietly
 * do nothing if it is not registered.
 */
package com.tuya.smart.personal.data

import android.content.Context
import android.text.TextUtils
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.loginapi.LoginUserService
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.personal.RouterConstants
import com.tuya.smart.personal.utils.StatUtils
import com.tuya.smart.personalsdk.usecase.ITuyaMyPageUseCase
import com.syteno.stencil.bean.MenuBean
import com.syteno.stencil.utils.UmengHelper

class TuyaDefaultMyUseCase(context: Context): ITuyaMyPageUseCase {
    private val mContext= context
    val myPageRepository: IMyPageRepository = MyPageRepositoryImpl()

    override fun executeMenuBean(menu: MenuBean) {
        menu.let {
            // An item with an empty tag is ignored entirely, with no analytics, no red-dot change
            // and no navigation.
            if (!TextUtils.isEmpty(it.tag)) {
                val event: String? = it.tag
                when (event) {
                    "help", "moreService" -> if (isTemporaryUser()) {
                        // The early return skips analytics, red-dot clearing and routing for
                        // temporary users.
                        gotoCompleteUserInfoViewController()
                        return
                    }
                }
                var eventName: String = it.eventName
                if (!TextUtils.isEmpty(eventName)) {
                    // The prefix picks the analytics sink: "event_help" goes to UmengHelper with
                    // the context, while "help_click" goes to StatUtils.
                    if (eventName.startsWith("event_")) {
                        UmengHelper.event(
                            mContext, eventName
                        )
                    } else {
                        StatUtils.event(eventName)
                    }
                }
//              红点处理
                if (it.isNeedShowRedDot) {
                    // The flag is cleared on the same MenuBean instance that was passed in, so
                    // anything holding that bean sees the change.
                    it.isNeedShowRedDot = false
                }

                var target: String? = it.uri
                val icon: String? = it.icon
                // For the verify icon, the item's own uri is replaced by a route that depends on
                // whether the user already has a mobile number.
                if (!TextUtils.isEmpty(icon) && icon == "personal_me_verify") {
                    // The `!!` throws if there is no current user.
                    if (TextUtils.isEmpty(TuyaHomeSdk.getUserInstance().getUser()!!.getMobile())) {
                        target = RouterConstants.getUri("bind_cellphone")
                    } else {
                        target = RouterConstants.getUri("bind_cellphone_change")
                    }
                }
                // With an empty target nothing is opened, but the analytics event has already been
                // sent.
                if (!TextUtils.isEmpty(target)) {
                    UrlRouter.execute(mContext, target)
                }
            }

        }

    }

    override fun getMenuList(): ArrayList<MenuBean> {
        return myPageRepository.getMenuList()
    }


    //是否是临时用户
    private fun isTemporaryUser(): Boolean {
        // Stays false when LoginUserService cannot be found, so such users are treated as regular
        // users.
        var temporaryUser = false
        val loginUserService: LoginUserService? =
            MicroContext.getServiceManager().findServiceByInterface<LoginUserService>(
                LoginUserService::class.java.name
            )
        if (null != loginUserService) {
            temporaryUser = loginUserService.isTemporaryUser()
        }
        return temporaryUser
    }

    //进入完善用户信息
    private fun gotoCompleteUserInfoViewController() {
        val loginUserService: LoginUserService? =
            MicroContext.getServiceManager().findServiceByInterface<LoginUserService>(
                LoginUserService::class.java.name
            )
        if (null != loginUserService) {
            loginUserService.gotoCompleteUserInfoViewController(mContext)
        }
    }
}
