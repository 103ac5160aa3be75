/*
 * Hands token requests to a CommonModel it owns. It picks the pid-bound or unscoped request from
 * the current config mode and the target category's link modes, and destroys the CommonModel when
 * it is destroyed itself.
 */
package com.tuya.smart.activator.ui.body.ui.contract.model

import android.content.Context

import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.android.mvp.model.BaseModel

class ResetDeviceModel(ctx: Context) : BaseModel(ctx) {
    private val mCommonModel: CommonModel = CommonModel(ctx)

    fun getDevConfigToken(
        action: ((String) -> Unit)? = null,
        failAction: ((String, String) -> Unit)? = null
    ) {
        mCommonModel.getDevConfigToken(action, failAction)
    }

    fun getDevConfigToken(
        mCurrentConfigMode: ConfigModeEnum?,
        action: ((String) -> Unit)? = null,
        failAction: ((String, String) -> Unit)? = null
    ) {
        val strategy = ActivatorContext.targetActivatorCategory
        // A null strategy or a null link-mode list counts as 0, which forces the unscoped request.
        val linkModes = strategy?.linkModes?.size ?: 0
        val pid = strategy?.pid ?: ""
        
        // AP-only categories with a known pid request a pid-bound token
        if (mCurrentConfigMode == ConfigModeEnum.AP && linkModes == 1 && pid.isNotEmpty()) {
            // For example, mode AP with one link mode and a non-empty pid lands here, while two
            // link modes fall through to the unscoped request.
            mCommonModel.getDevConfigTokenByPid(pid, action, failAction)
        } else {
            mCommonModel.getDevConfigToken(action, failAction)
        }
    }

    override fun onDestroy() {
        mCommonModel.onDestroy()
    }
}
