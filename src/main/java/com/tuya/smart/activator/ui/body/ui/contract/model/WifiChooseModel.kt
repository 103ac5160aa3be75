/*
 * Fetches a device configuration token, unscoped or bound to a product id, and a help route from
 * the common services config, reporting results through optional callbacks. Unlike CommonModel, it
 * does not extend BaseModel. Its token failure callback receives only the error message, not the
 * code. It holds no state.
 */
package com.tuya.smart.activator.ui.body.ui.contract.model

import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit
import com.tuya.smart.activator.relation.api.TyActivatorRelationKit
import com.tuya.smart.activator.relation.api.callback.IDataCallBack
import com.tuya.smart.android.user.api.ICommonConfigCallback
import com.tuya.smart.android.user.bean.CommonConfigBean

class WifiChooseModel {

    fun getDevConfigToken(
        action: ((String) -> Unit)? = null,
        failAction: ((String) -> Unit)? = null
    ) {
        TyActivatorRelationKit.getRelation().getTokenByRelation(
            object : IDataCallBack<String> {
                override fun onError(errorCode: String, errorMessage: String) {
                    failAction?.invoke(errorMessage)
                }

                override fun onSuccess(result: String) {
                    // Empty tokens are ignored, so the caller gets neither success nor failure.
                    if (result.isNotEmpty()) {
                        action?.invoke(result)
                    }
                }
            }
        )
    }

    /**
     * Identical to getDevConfigToken except that pid is passed, so the token is tied to that
     * product.
     */
    fun getDevConfigTokenByPid(
        pid: String,
        action: ((String) -> Unit)? = null,
        failAction: ((String) -> Unit)? = null
    ) {
        TyActivatorRelationKit.getRelation().getTokenByRelation(
            pid,
            object : IDataCallBack<String> {
                override fun onError(errorCode: String, errorMessage: String) {
                    failAction?.invoke(errorMessage)
                }

                override fun onSuccess(result: String) {
                    if (result.isNotEmpty()) {
                        action?.invoke(result)
                    }
                }
            }
        )
    }

    fun getExplainUrl(action: ((String) -> Unit)? = null) {
        TyActivatorDeviceCoreKit.getCommonServices(object : ICommonConfigCallback {
            override fun onSuccess(bean: CommonConfigBean?) {
                // A null bean returns here without calling action, so the caller hears nothing.
                bean ?: return
                action?.invoke(bean.router_help)
            }

            // Errors produce no callback, so action never runs on failure.
            override fun onError(code: String, error: String) {
            }
        })
    }
}
