/*
 * Implements IPanelMoreUseCase by handing each request to one of four helpers: the menu list to
 * PanelMoreRepositoryImpl, share lookups to PanelShareBusiness, the migration state to
 * PanelMoreBusiness, and the share-support check and switch updates to PanelMoreApiModel. Every
 * call except getMenuList wraps the caller's ITuyaResultCallback in a small adapter class from
 * this package. Each adapter turns the helper's listener events into onSuccess or onError. The
 * Context given to the constructor is stored once, and only the menu request reads it. onDestroy
 * forwards teardown to three of the helpers, so the owner calls it once the use case is done.
 */
package com.tuya.smart.panel.usecase.panelmore.manager

import android.content.Context

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.usecase.panelmore.api.IPanelMoreUseCase
import com.tuya.smart.panel.usecase.panelmore.bean.ShareInfoBean
import com.tuya.smart.panel.usecase.panelmore.business.PanelMoreBusiness
import com.tuya.smart.panel.usecase.panelmore.business.PanelShareBusiness
import com.tuya.smart.panel.usecase.panelmore.data.PanelMoreRepositoryImpl
import com.tuya.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean
import com.tuya.smart.panel.usecase.panelmore.model.PanelMoreApiModel
import com.tuya.smart.uispec.list.bean.IUIItemBean

class PanelMoreUseCaseManager(ctx: Context) : IPanelMoreUseCase {

    lateinit var mContext: Context

    var mPanelMoreRepositoryImpl: PanelMoreRepositoryImpl = PanelMoreRepositoryImpl()

    var panelBusiness: PanelShareBusiness = PanelShareBusiness()

    val panelMoreBusiness: PanelMoreBusiness = PanelMoreBusiness()

    val panelMoreModel: PanelMoreApiModel = PanelMoreApiModel()

    /**
     * Sets the lateinit field at construction, so getMenuList can never read it uninitialised.
     */
    init {
        this.mContext = ctx
    }

    override fun getMenuList(
        devId: String,
        panelName: String?,
        panelPosition: String?,
        otaStatus: Int,
        callback: ITuyaResultCallback<List<IUIItemBean>>?
    ) {
        // This is the only request that uses mContext, and the only one that passes callback on
        // without wrapping it in an adapter.
        mPanelMoreRepositoryImpl.getMenuList(
            mContext,
            devId,
            panelName,
            panelPosition,
            otaStatus,
            callback
        )
    }

    override fun getShareDevFromInfo(
        devId: String,
        callback: ITuyaResultCallback<ShareInfoBean>?
    ) {
        // A null callback is allowed here, because the adapter uses safe calls and simply drops
        // the outcome.
        panelBusiness.getShareDevFromInfo(devId, PanelMoreUseCaseManagerGetShareDevFromInfoListener(callback))
    }

    override fun getShareGroupFromInfo(
        groupId: Long,
        callback: ITuyaResultCallback<ShareInfoBean>?
    ) {
        panelBusiness.getShareGroupFromInfo(groupId, PanelMoreUseCaseManagerGetShareGroupFromInfoListener(callback))
    }

    override fun getMigrationDeviceState(
        devId: String,
        callback: ITuyaResultCallback<Map<String, Any>>?
    ) {
        panelMoreBusiness.getMigrationDeviceState(devId, PanelMoreUseCaseManagerGetMigrationDeviceStateListener(callback))
    }

    override fun checkShareSupport(
        devId: String,
        callback: ITuyaResultCallback<Int>?
    ) {
        panelMoreModel.checkShareSupport(devId, PanelMoreUseCaseManagerCheckShareSupportCallback(callback))
    }

    override fun updateSwitchState(
        devId: String,
        isOpen: Boolean,
        switchType: SwitchType,
        callback: ITuyaResultCallback<UpdateOffLineBean>?
    ) {
        // OFFLINE_REMIND is the only SwitchType, so every call uploads isOpen as the
        // offline-warning flag for devId.
        when (switchType) {
            SwitchType.OFFLINE_REMIND -> {
                panelMoreModel.uploadDevOfflineWarnStatus(devId, isOpen, PanelMoreUseCaseManagerUpdateSwitchStateListener(callback))
            }
        }
    }

    /**
     * Calls the helpers in this order; mPanelMoreRepositoryImpl gets no teardown call.
     */
    override fun onDestroy() {
        panelMoreBusiness.onDestroy()
        panelBusiness.onDestroy()
        panelMoreModel.onDestroy()
    }

    enum class SwitchType(val type: String) {
        OFFLINE_REMIND("offline_remind")
    }

}
