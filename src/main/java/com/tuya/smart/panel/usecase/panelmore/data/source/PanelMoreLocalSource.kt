/*
 * PanelMoreLocalSource builds the device or group "more" menu from local data rather than a remote
 * config. getMenuList stores the caller's callback and then runs loadLocalConfig. That method
 * looks up the group and the device for mDevId, picks a group branch or a device branch, and
 * appends entries in a fixed order through the base class's builder helpers. The filled list then
 * goes to handleDataList. callbackData passes the finished UI items to the stored callback.
 */
package com.tuya.smart.panel.usecase.panelmore.data.source

import android.content.Context
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.commonbiz.api.family.FamilyConfigUtil
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean
import com.tuya.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.uispec.list.bean.IUIItemBean

open class PanelMoreLocalSource (ctx: Context): BasePanelMoreSource(ctx) {
    /**
     * Set by each getMenuList call, replacing any earlier callback; while null, callbackData drops
     * results silently.
     */
    protected var callback: ITuyaResultCallback<List<IUIItemBean>>? = null
    private var TAG = "PanelMoreLocalSource"

    /**
     * The group lookup wins: if getGroupInfo returns non-null, the device branch is skipped even
     * when a device also exists for the same mDevId.
     */
    open fun loadLocalConfig() {
        val mMenuBeanList = ArrayList<IMenuBean>()
        val mGroupBean = getGroupInfo(mDevId)
        val mDeviceBean = getDeviceInfo(mDevId)
        if (mGroupBean == null){
            if (mDeviceBean != null){
                collectDeviceMenu(mMenuBeanList, mDeviceBean, mPanelName)
            } else {
                // When both lookups are null, only this log is written and an empty list still
                // reaches handleDataList.
                L.e(TAG,"devicebean is null")
            }
        } else {
            collectGroupMenu(mMenuBeanList, mGroupBean, mPanelName)
        }

        handleDataList(mMenuBeanList)
    }

    /**
     * Shared groups skip the base info and the management entries but still get the other section,
     * the spacer and the remove entry, in that order.
     */
    open fun collectGroupMenu(
        menuBeanList: ArrayList<IMenuBean>,
        mGroupBean: GroupBean,
        panelName: String?
    ) {
        if (mGroupBean.isShare()) {
            // A group has no DeviceBean, so the share menu receives null for the device argument.
            getShareMenu(menuBeanList, null, panelName)
        } else {
            /**
             * 1.组公共信息
             */
            getBaseInfo(menuBeanList, mGroupBean.getIconUrl(), mGroupBean.getName())
            /**
             * 2.组管理功能
             */
            // 组的设备管理
            getGroupItem(menuBeanList, mGroupBean)
        }
        /**
         * 其他
         */
        getSectionOther(menuBeanList, PanelMoreConfigTag.TYPE_SUBTITLE_OTHER)
        // The spacer comes after the other-section subtitle and before the remove entry in both
        // the group and the device menus.
        getEmptyArea(menuBeanList, 40, PanelMoreConfigTag.TYPE_EMPTY)
        /**
         * 2.删除设备
         */
        getRemoveItem(menuBeanList, mGroupBean, PanelMoreConfigTag.TYPE_REMOVE)
    }

    /**
     * Every helper appends to the same list, so the call order here is the order in which the
     * entries appear.
     */
    open fun collectDeviceMenu(
        menuBeanList: ArrayList<IMenuBean>,
        mDeviceBean: DeviceBean,
        panelName: String?
    ) {
        val isShare: Boolean = mDeviceBean.isShare
        // A shared device gets only the share menu, then the evaluation, other-section, spacer and
        // remove entries that follow the if/else.
        if (isShare) {
            getShareMenu(menuBeanList, mDeviceBean, panelName)
        } else {
            /**
             * 1.设备公共信息
             */
            getBaseInfo(menuBeanList, mDeviceBean.getIconUrl(), mDeviceBean.getName())
            /**
             * 2.设备的多控组
             */
            getMultiControlInfo(menuBeanList, mDeviceBean)
            /**
             * 3.管理员权限下的功能
             */
            getAdminDeviceInfo(menuBeanList, mDeviceBean)
            /**
             * 4.其他设备功能
             */
            getOtherDeviceInfo(menuBeanList, mDeviceBean)
            getSupportThirdControlList(
                menuBeanList,
                mDevId,
                PanelMoreConfigTag.TYPE_DEVICE_THIRD_CONTROL
            )
            getSupportRecommendGoods(
                menuBeanList,
                mDeviceBean,
                PanelMoreConfigTag.TYPE_DEVICE_RECOMMEND_GOODS
            )
            getOfflineSupport(menuBeanList, mDevId, PanelMoreConfigTag.TYPE_DEVICE_OFFLINE_REMIND)
            isSupportMigration(menuBeanList, PanelMoreConfigTag.TYPE_GATEWAY_MIGRATION)
            isSupportDeviceInfo(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_NET_INFO)
            getSupportConnectCloudActivation(
                menuBeanList,
                mDeviceBean,
                PanelMoreConfigTag.TYPE_CONNECT_CLOUD_ACTIVATION
            )
            // This is gated by its own isSharedDevice check, separate from the isShare flag tested
            // above.
            isShowControl(menuBeanList, mDeviceBean)
        }
        // The evaluation entry is outside the if/else, so shared and non-shared devices both get
        // it.
        isSupportEvaluate(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_EVALUATION)
        /**
         * 其他
         */
        getSectionOther(menuBeanList, PanelMoreConfigTag.TYPE_SUBTITLE_OTHER)
        getEmptyArea(menuBeanList, 40, PanelMoreConfigTag.TYPE_EMPTY)
        /**
         * 2.删除设备
         */
        getRemoveItem(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_REMOVE)
    }

    /**
     * Callers pass panelName as devFrom. mDeviceBean is null when a shared group calls this, and
     * that null is passed on unchanged to getDevSync and getSupportRecommendGoods.
     */
    open fun getShareMenu(
        menuBeanList: ArrayList<IMenuBean>,
        mDeviceBean: DeviceBean?,
        devFrom: String?
    ) {
        // The "shared from" entry appears only when home management is supported.
        if (FamilyConfigUtil.isSupportHomeManager()) {
            getDevFrom(menuBeanList, devFrom, true, PanelMoreConfigTag.TYPE_SHARE_DEVICE_FROM)
        }
        getDevSync(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_SYNC_CONTROL)
        getSupportRecommendGoods(
            menuBeanList,
            mDeviceBean,
            PanelMoreConfigTag.TYPE_DEVICE_RECOMMEND_GOODS
        )
        getSupportThirdControlList(
            menuBeanList,
            mDevId,
            PanelMoreConfigTag.TYPE_DEVICE_THIRD_CONTROL
        )
        /**
         * 离线留存
         */
        getOfflineSupport(menuBeanList, mDevId, PanelMoreConfigTag.TYPE_DEVICE_OFFLINE_REMIND)
    }

    /**
     * The sync entry is added for every user, and the multi-control and link entries only for
     * admins.
     */
    open fun getMultiControlInfo(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: DeviceBean
    ) {
        getDevSync(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_SYNC_CONTROL)
        if (!getIsAdmin()) {
            // 非管理员下无设置多控组项
            return
        }
        getMultiControl(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_MULTI_CONTROL)
        getDevLink(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_LINK)
    }

    open fun getAdminDeviceInfo(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: DeviceBean
    ) {
        // Non-admins get none of the share, OTA, create-group or location entries.
        if (!getIsAdmin()) {
            return
        }
        getDevShare(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_SHARE)
        getOTA(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_OTA)
        getCreateGroup(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_CREATE_GROUP)
        getLocationAccess(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_LOCATION_ACCESS)
    }


    open fun isShowControl(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: DeviceBean
    ) {
        val shareDevice = isSharedDevice(mDeviceBean)
        // Compared with true, so a null result from isSharedDevice still adds the control entry.
        if (shareDevice == true) {
            return
        }
        getControlShow(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_SHOW_CONTROL)
    }

    open fun getOtherDeviceInfo(
        menuBeanList: MutableList<IMenuBean>,
        mDeviceBean: DeviceBean
    ) {

        getDevInfo(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_INFO)
        getIotCardSupport(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_CELLULAR_MANAGE)
        getSceneSupport(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_SCENE_AUTO)
        getFeedBack(menuBeanList, PanelMoreConfigTag.TYPE_FEEDBACK)
        addToDeskTop(menuBeanList, mDevId, PanelMoreConfigTag.TYPE_ADD_TO_DESKTOP)
        getNetworkCheck(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_NETWORK_CHECK)
        getAccessoriesManager(
            menuBeanList,
            mDeviceBean,
            PanelMoreConfigTag.TYPE_DEVICE_ACCESSORIES_CHECK
        )
    }

    open fun getGroupItem(
        menuBeanList: MutableList<IMenuBean>,
        groupBean: GroupBean
    ) {
        getGroupDeviceManage(
            menuBeanList,
            groupBean,
            PanelMoreConfigTag.TYPE_GROUP_MANAGE_DEVICE
        )
        getGroupShare(menuBeanList, groupBean, PanelMoreConfigTag.TYPE_GROUP_SHARE)
        // Unlike the other two group entries, the scene-automation entry receives only the list,
        // not the group.
        getGroupSceneAuto(menuBeanList, PanelMoreConfigTag.TYPE_GROUP_SCENE_AUTO)
    }

    @Suppress("UNCHECKED_CAST")
    override fun callbackData(data: List<IUIItemBean>) {
        // The safe call means results are lost if no callback has been registered.
        callback?.onSuccess(data as MutableList<IUIItemBean>)
    }

    override fun getMenuList(callback: ITuyaResultCallback<List<IUIItemBean>>?) {
        // The callback is stored before loading, so it is already in place if the result is
        // delivered during loadLocalConfig.
        this.callback = callback
        loadLocalConfig()
    }

}
