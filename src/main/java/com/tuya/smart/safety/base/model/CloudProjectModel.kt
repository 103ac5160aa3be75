/*
 * Fetches the cloud project list and unbinds a project for the signed-in user. Both network
 * requests go to one AuthManageBusiness, and results come back through the listeners callers pass
 * in. onDestroy hands teardown to that business object.
 */
package com.tuya.smart.safety.base.model

import android.content.Context

import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.personal.base.bean.CloudProjectBean
import com.tuya.smart.safety.base.business.AuthManageBusiness
import com.tuya.smart.sdk.api.ITuyaUser

class CloudProjectModel(context: Context, handler: SafeHandler?) :
    BaseModel(context, handler),
    ICloudProjectModel {
    companion object {
        const val MENU_TAG_TYPE_CLOUD_PROJECT = "cloudProject"
        const val MENU_TAG_TYPE_EMPTY = "empty"
    }

    private var authManageBusiness: AuthManageBusiness? = AuthManageBusiness()

    override fun getCloudProjectList(listener: Business.ResultListener<ArrayList<CloudProjectBean>>) {
        authManageBusiness?.requestCappList(listener)
    }

    override fun sendUnbind(listener: Business.ResultListener<Boolean>, cappid: String) {
        val tuyaUser: ITuyaUser = TuyaHomeSdk.getUserInstance()
        // When no user is signed in, user is null and no unbind request is sent, so this call
        // never reaches the listener.
        val user: User? = tuyaUser.user
        user?.let {
            authManageBusiness?.unBindCapp(listener, cappid, it.uid)
        }
    }
    override fun onDestroy() {
        authManageBusiness?.onDestroy()
    }
}
