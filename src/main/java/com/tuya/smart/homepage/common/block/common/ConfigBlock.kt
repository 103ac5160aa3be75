/*
 * Fetches remote configuration and stores it locally. run() asks ConfigBusiness for a ConfigBean.
 * On success it writes the bean's fields to StorageHelper and PreferencesGlobalUtil, tells the
 * custom panel service to reload, and removes "config" from the container's auto-start list.
 * Failures are ignored, so the block stays in auto-start and can run again. On destroy, the
 * request object is shut down unless it is already canceled.
 */
package com.tuya.smart.homepage.common.block.common

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.android.base.database.StorageHelper
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.api.MicroContext
import com.tuya.smart.homepage.api.BaseLogicBlock
import com.tuya.smart.homepage.bean.ConfigBean
import com.tuya.smart.homepage.business.ConfigBusiness
import com.tuya.smart.homepage.common.LogicContainer
import com.tuya.smart.panel.custom.service.api.AbsCustomPanelService
import com.syteno.stencil.utils.PreferencesGlobalUtil

class ConfigBlock(private val container: LogicContainer, lifecycleOwner: LifecycleOwner) : BaseLogicBlock(lifecycleOwner, "config") {

    private val business: ConfigBusiness by lazy { ConfigBusiness() }

    override fun run(args: Bundle?) {

        business.getConfig(object : Business.ResultListener<ConfigBean> {
            override fun onSuccess(businessResponse: BusinessResponse?, configBean: ConfigBean?, apiName: String?) {
                // A null bean counts as no answer: nothing is stored and the block stays in
                // auto-start.
                configBean ?: run { return }

                StorageHelper.setBooleanValue("ipc_switch", configBean.isIpcSwitch)
                StorageHelper.setIntValue("ipc_threshold", configBean.ipcThreshold)

                StorageHelper.setStringValue("auth_guide_category", configBean.authGuideCategory)
                StorageHelper.setStringValue("auth_guide_url", configBean.authGuideUrl)

                PreferencesGlobalUtil.set("group_guide_url", configBean.getDeviceGroupGuideUrl())
                PreferencesGlobalUtil.set("panel_common_config", configBean.getPanelCommonConfig())

                // The reload is triggered only after every value above has been stored.
                val panelService = MicroContext.findServiceByInterface<AbsCustomPanelService>(AbsCustomPanelService::class.java.name)
                panelService?.reloadConfig()

                // The block leaves auto-start only after a successful, non-null answer.
                container.removeFromAutoStart("config")
            }

            override fun onFailure(businessResponse: BusinessResponse?, configBean: ConfigBean?, errorMsg: String?) {}
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Errors during cleanup are caught and printed, so destroying the block does not throw
        // from here.
        runCatching {
            if (!business.isCanceled)
                business.onDestroy()
        }.onFailure {
            it.printStackTrace()
        }
    }
}
