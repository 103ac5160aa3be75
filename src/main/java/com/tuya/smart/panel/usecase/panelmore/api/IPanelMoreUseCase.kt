/*
 * Declares the asynchronous operations of a device's more page: building its menu items, changing
 * a switch of a given type, fetching share info for a group or a device, checking share support
 * and reading a device's migration state. Each of these reports through a nullable
 * ITuyaResultCallback instead of returning a value, and onDestroy is a teardown call that takes no
 * callback.
 */
package com.tuya.smart.panel.usecase.panelmore.api

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.usecase.panelmore.bean.ShareInfoBean
import com.tuya.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean
import com.tuya.smart.panel.usecase.panelmore.manager.PanelMoreUseCaseManager
import com.tuya.smart.uispec.list.bean.IUIItemBean

interface IPanelMoreUseCase {

    fun getMenuList(
        devId: String,
        panelName: String?,
        panelPosition: String?,
        otaStatus: Int,
        callback: ITuyaResultCallback<List<IUIItemBean>>?
    )

    fun updateSwitchState(
        devId: String,
        isOpen: Boolean,
        switchType: PanelMoreUseCaseManager.SwitchType,
        callback: ITuyaResultCallback<UpdateOffLineBean>?
    )

    fun getShareGroupFromInfo(
        groupId: Long,
        callback: ITuyaResultCallback<ShareInfoBean>?
    )

    fun getShareDevFromInfo(
        devId: String,
        callback: ITuyaResultCallback<ShareInfoBean>?
    )
    /**
     * The result comes back as an Int code rather than a Boolean, so the implementation defines
     * what each value means.
     */
    fun checkShareSupport(
        devId: String,
        callback: ITuyaResultCallback<Int>?
    )

    fun getMigrationDeviceState(
        devId: String,
        callback: ITuyaResultCallback<Map<String, Any>>?
    )
    fun onDestroy()
}
