/*
 * Requests a device configuration token from the relation kit, either unscoped or bound to a
 * product id, and reports the outcome through optional callbacks. The success callback gets the
 * token only when it is non-empty. The failure callback gets the error code and message unchanged.
 * The class keeps no state, so its methods can be called in any order.
 */
package com.tuya.smart.activator.ui.body.ui.contract.model

import android.content.Context

import com.tuya.smart.activator.relation.api.TyActivatorRelationKit
import com.tuya.smart.activator.relation.api.callback.IDataCallBack
import com.tuya.smart.android.mvp.model.BaseModel

class CommonModel(ctx: Context) : BaseModel(ctx) {

    fun getDevConfigToken(
        action: ((String) -> Unit)? = null,
        failAction: ((String, String) -> Unit)? = null
    ) {
        TyActivatorRelationKit.getRelation().getTokenByRelation(
            object : IDataCallBack<String> {
                override fun onError(errorCode: String, errorMessage: String) {
                    failAction?.invoke(errorCode, errorMessage)
                }

                override fun onSuccess(result: String) {
                    // An empty token is dropped quietly, so neither callback fires in that case.
                    if (result.isNotEmpty()) {
                        action?.invoke(result)
                    }
                }
            }
        )
    }

    /**
     * Works like getDevConfigToken but passes pid, so the token is requested for that product.
     */
    fun getDevConfigTokenByPid(
        pid: String,
        action: ((String) -> Unit)? = null,
        failAction: ((String, String) -> Unit)? = null
    ) {
        TyActivatorRelationKit.getRelation().getTokenByRelation(
            pid,
            object : IDataCallBack<String> {
                override fun onError(errorCode: String, errorMessage: String) {
                    failAction?.invoke(errorCode, errorMessage)
                }

                override fun onSuccess(result: String) {
                    if (result.isNotEmpty()) {
                        action?.invoke(result)
                    }
                }
            }
        )
    }

    override fun onDestroy() {
    }
}
