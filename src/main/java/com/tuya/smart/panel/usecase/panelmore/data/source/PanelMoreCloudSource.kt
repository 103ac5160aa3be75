/*
 * Builds the "more" menu for a device or group panel from an ordered list of entries read once
 * from a bundled JSON asset. The constructor reads that asset. getMenuList then stores the result
 * callback and picks one path: group entries when group info exists for mDevId, otherwise device
 * entries. Each entry's type maps to a helper that appends menu beans in asset order. Types with
 * no branch of their own go to a URL item or to a registered menu service. That service may add
 * items later, and each late item triggers handleDataList again with the same growing list.
 */
package com.tuya.smart.panel.usecase.panelmore.data.source

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.JSONReader
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.api.MicroContext
import com.tuya.smart.commonbiz.api.family.FamilyConfigUtil
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean
import com.tuya.smart.panel.usecase.panelmore.bean.PanelMoreConfigBean
import com.tuya.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag
import com.tuya.smart.panel.usecase.panelmore.service.IMenuItemCallback
import com.tuya.smart.panel.usecase.panelmore.service.PanelMoreMenuService
import com.tuya.smart.panel.usecase.panelmore.service.panelitemmanager.PanelItemManager
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.uispec.list.bean.IUIItemBean
import java.io.InputStreamReader

/**
 * Relies on BasePanelMoreSource for mContext, mDevId, mPanelName, isAdmin, the per-item helpers
 * and handleDataList.
 */
open class PanelMoreCloudSource : BasePanelMoreSource {

    private val TAG = "PanelMoreCloudSource"

    /**
     * The asset file name, opened from the application's assets folder.
     */
    private val JSON_FILE = "configList.json"
    /**
     * The key in the asset's top-level object whose value holds the entry array.
     */
    private val JSON_LOCATION = "deviceDetail"

    /**
     * Set by getMenuList. It stays null until then, so callbackData delivers nothing before the
     * first getMenuList call.
     */
    protected var callback: ITuyaResultCallback<List<IUIItemBean>>? = null
    /**
     * Entries parsed from the asset, in file order. This list is shared across calls and is pruned
     * in place by removeGroupConfig and removeDevConfig. The initializer runs before the
     * constructor body, so the list exists when readJsonConfig appends to it.
     */
    protected var mJsonConfigList: ArrayList<PanelMoreConfigBean>? = ArrayList()


    /**
     * Parsing runs once, at construction. Later getMenuList calls reuse the entries already
     * parsed.
     */
    constructor(ctx: Context) : super(ctx) {
        readJsonConfig()
    }

    /**
     * Any exception while opening or parsing is logged and swallowed. A missing asset therefore
     * leaves the list empty, so only handleDataList on an empty list results. A failure midway
     * leaves only the entries appended before it.
     */
    open fun readJsonConfig() {
        try {
            val inputStream = mContext.assets.open(JSON_FILE)
            val jsonReader = JSONReader(InputStreamReader(inputStream, "utf-8"))
            // Reads the whole file as one string, then parses it as an object so the deviceDetail
            // value can be pulled out as text.
            val json = jsonReader.readString()
            val jsonObject = JSONObject.parseObject(json)
            val detailStr = jsonObject.getString(JSON_LOCATION)
            // Orders are position indices as floats. For an array [header, devInfo, share], the
            // orders are 0, 1 and 2. Pruning later keeps these values, so gaps such as 0, 2 can
            // appear.
            var order = 0f
            val list = JSON.parseArray(detailStr, PanelMoreConfigBean::class.java)
            // Overwrites any order value present in the JSON with the running index, so position
            // in the file alone decides the order.
            list.forEach {
                it.order = order
                ++order
                mJsonConfigList?.add(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            L.e(TAG, "parse json error")
        }
    }

    //获取配置列表
    protected fun loadCloudConfig() {
        // Group info is checked before device info. An id that resolves to a group is always built
        // as a group. When neither resolves, only an error is logged. handleDataList still runs on
        // every path, even with the empty list.
        val mMenuBeanList: ArrayList<IMenuBean> = ArrayList()
        val mGroupBean = getGroupInfo(mDevId)
        val mDeviceBean = getDeviceInfo(mDevId)
        if (null == mGroupBean) {
            if (null != mDeviceBean) {
                // Removing the group-only entry before building keeps it out of the device loop's
                // else branch, which would otherwise pass its type to a menu service.
                removeGroupConfig()
                getCloudDevList(mMenuBeanList)
            } else {
                L.e(TAG, "devicebean is null")
            }
        } else {
            // Strips device-only types for the same reason. Types not in this set and without a
            // group branch still reach the group loop's else branch.
            removeDevConfig()
            getCloudGroupList(mMenuBeanList, mGroupBean)
        }
        handleDataList(mMenuBeanList)
    }

    /**
     * filter builds a separate list first, so removeAll does not change mJsonConfigList while it
     * is being iterated. The removal is permanent for this instance.
     */
    private fun removeGroupConfig() {
        mJsonConfigList!!.removeAll(mJsonConfigList!!.filter {
            it.type == PanelMoreConfigTag.TAG_MODIFY_GROUP_DEV
        })
    }

    private fun removeDevConfig() {
        mJsonConfigList!!.removeAll(mJsonConfigList!!.filter {
            it.type == PanelMoreConfigTag.TAG_DEV_INFO ||
                    it.type == PanelMoreConfigTag.TAG_OFFLINE_REMIND ||
                    it.type == PanelMoreConfigTag.TAG_SYNC_CONTROL ||
                    it.type == PanelMoreConfigTag.TAG_MULTI_CONTROL ||
                    it.type == PanelMoreConfigTag.TAG_DEV_LINK ||
                    it.type == PanelMoreConfigTag.TAG_OTA ||
                    it.type == PanelMoreConfigTag.TAG_GROUP_CREATE ||
                    it.type == PanelMoreConfigTag.TAG_NETWORK_CHECK
        })
    }

    /**
     * Walks mJsonConfigList in order, and each matched type appends through its helper with the
     * entry's order. The returned list is the same object passed in, so async additions made later
     * land in that list too.
     */
    open fun getCloudDevList(menuBeanList: ArrayList<IMenuBean>): MutableList<IMenuBean> {
        // Reads device info again instead of trusting the caller. If it is now null, the list
        // comes back unchanged.
        val mDeviceBean = getDeviceInfo(mDevId) ?: return menuBeanList
        mJsonConfigList!!.forEach {
            when (it.type) {
                // The header helper gets no order value. Shared devices get no header; for them
                // the scene, automation and network-info entries are also skipped below.
                PanelMoreConfigTag.TAG_HEADER -> {
                    if (!mDeviceBean.isShare) {
                        getBaseInfo(menuBeanList, mDeviceBean.iconUrl, mDeviceBean.name)
                    }
                }
                PanelMoreConfigTag.TAG_DEV_INFO -> {
                    getDevInfo(menuBeanList, mDeviceBean, it.order)
                }
                PanelMoreConfigTag.TAG_NETWORK_CHECK -> {
                    getNetworkCheck(menuBeanList, mDeviceBean, it.order)
                }
                PanelMoreConfigTag.TAG_ACCESSORIES_MANAGER -> {
                    getAccessoriesManager(menuBeanList, mDeviceBean, it.order)
                }
                PanelMoreConfigTag.TAG_SCENE_AUTO -> {
                    if (!mDeviceBean.isShare) {
                        getSceneSupport(menuBeanList, mDeviceBean, it.order)
                    }
                }
                PanelMoreConfigTag.TAG_CELLULAR_MANAGE -> {
                    getIotCardSupport(menuBeanList, mDeviceBean, it.order)
                }
                PanelMoreConfigTag.TAG_THIRD_CONTROL -> {
                    getSupportThirdControlList(menuBeanList, mDevId, it.order)
                }
                PanelMoreConfigTag.TAG_RECOMMEND_PRODUCTS -> {
                    getSupportRecommendGoods(menuBeanList, mDeviceBean, it.order)
                }
                PanelMoreConfigTag.TAG_SUB_DEVICE_MIGRATE -> {
                    isSupportMigration(menuBeanList, it.order)
                }
                PanelMoreConfigTag.TAG_DEVICE_EVALUATION -> {
                    isSupportEvaluate(menuBeanList, mDeviceBean, it.order)
                }
                PanelMoreConfigTag.TAG_DEVICE_NET_INFO -> {
                    if (!mDeviceBean.isShare) {
                        isSupportDeviceInfo(menuBeanList, mDeviceBean, it.order)
                    }
                }
                // The source item appears only when home management is enabled. The shared flag is
                // passed so the helper can tell a shared device from an owned one.
                PanelMoreConfigTag.TAG_DEV_FROM -> {
                    if (FamilyConfigUtil.isSupportHomeManager()) {
                        getDevFrom(menuBeanList, mPanelName, mDeviceBean.isShare, it.order)
                    }
                }

                /**
                 * 列表数据,可根据动态配置对数据列表进行排序
                 * */

                PanelMoreConfigTag.TAG_OFFLINE_REMIND -> {
                    getOfflineSupport(menuBeanList, mDevId, it.order)
                }

                PanelMoreConfigTag.TAG_OTHER_SECTION -> {
                    getSectionOther(menuBeanList, it.order)
                }

                PanelMoreConfigTag.TAG_DEV_LINK -> {
                    getDevLink(menuBeanList, mDeviceBean, it.order)
                }

                PanelMoreConfigTag.TAG_SYNC_CONTROL -> {
                    getDevSync(menuBeanList, mDeviceBean, it.order)
                }

                PanelMoreConfigTag.TAG_SHARE -> {
                    getDevShare(menuBeanList, mDeviceBean, it.order)
                }

                PanelMoreConfigTag.TAG_MULTI_CONTROL -> {
                    getMultiControl(menuBeanList, mDeviceBean, it.order)
                }
                PanelMoreConfigTag.TAG_ADD_TO_DESKTOP -> {
                    addToDeskTop(menuBeanList, mDevId, it.order)
                }
                PanelMoreConfigTag.TAG_OTA -> {
                    getOTA(menuBeanList, mDeviceBean, it.order)
                }
                PanelMoreConfigTag.TAG_GROUP_CREATE -> {
                    getCreateGroup(menuBeanList, mDeviceBean, it.order)
                }
                PanelMoreConfigTag.TAG_LOCATION_ACCESS -> {
                    getLocationAccess(menuBeanList, mDeviceBean, it.order)
                }
                PanelMoreConfigTag.TAG_FEEDBACK -> {
                    getFeedBack(menuBeanList, it.order)
                }
                // Spacer entries use the entry's own height field, not just its type.
                PanelMoreConfigTag.TAG_EMPTY -> {
                    getEmptyArea(menuBeanList, it.height, it.order)
                }
                PanelMoreConfigTag.TAG_REMOVE -> {
                    getRemoveItem(menuBeanList, mDeviceBean, it.order)
                }
                PanelMoreConfigTag.TAG_SHOW_CONTROL -> {
                    getControlShow(menuBeanList, mDeviceBean, it.order)
                }
                PanelMoreConfigTag.TAG_CONNECT_CLOUD_ACTIVATION -> {
                    getSupportConnectCloudActivation(menuBeanList, mDeviceBean, it.order)
                }
                else -> {
                    // A non-empty URL wins over the type. The entry becomes a web item even if its
                    // type is also set. Entries with neither a URL nor a type add nothing.
                    if (!TextUtils.isEmpty(it.url)) {
                        /**
                         * url字段
                         * */
                        gotoWeb(menuBeanList, it)
                    } else if (!TextUtils.isEmpty(it.type)) {
                        /**
                         * type字段，设备
                         * */
                        val service =
                            MicroContext.findServiceByInterface<PanelMoreMenuService>(PanelMoreMenuService::class.java.name)
                        // The registered service takes priority. PanelItemManager's item is
                        // consulted only when no service is found, never both.
                        if (null != service) {
                            // The synchronous insert may return null, which adds nothing. The
                            // async insert below is still issued either way.
                            val item: IMenuBean? = service.insertDevMenuItem(
                                mContext,
                                it.type,
                                isAdmin,
                                mDeviceBean,
                                it.order
                            )
                            if (item != null) menuBeanList.add(item)
                            // Each non-null async result is appended to the already returned list
                            // and handleDataList runs again with the whole list. One entry can
                            // thus produce two items, one sync and one async, and several list
                            // deliveries.
                            service.insertDevMenuItemAsync(mContext, it.type, isAdmin, mDeviceBean, it.order, object : IMenuItemCallback{
                                override fun setMenuItem(it: IMenuBean?) {
                                    if (null != it) {
                                        menuBeanList.add(it)
                                        handleDataList(menuBeanList)
                                    }
                                }

                            })
                        } else if (null != PanelItemManager.getInstance().panelItem) {
                            //调用业务侧动态菜单实现
                            val panelItem = PanelItemManager.getInstance().panelItem
                            // Same pattern as the service branch, run by PanelItemManager's item
                            // when no service is registered.
                            val item = panelItem.insertDevMenuItem(
                                mContext,
                                it.type,
                                isAdmin,
                                mDeviceBean,
                                it.order
                            )
                            if (item != null) menuBeanList.add(item)
                            panelItem.insertDevMenuItemAsync(
                                mContext,
                                it.type,
                                isAdmin,
                                mDeviceBean,
                                it.order,
                                object :
                                    IMenuItemCallback {
                                    override fun setMenuItem(it: IMenuBean?) {
                                        if (it != null) {
                                            menuBeanList.add(it)
                                            handleDataList(menuBeanList)
                                        }
                                    }

                                })
                        }
                    }
                }
            }
        }
        // At return, the list holds only synchronous items. Async ones may arrive after this
        // point.
        return menuBeanList
    }

    /**
     * Mirrors the device loop with group helpers and the group's shared flag. A null group only
     * logs and returns the list untouched.
     */
    open fun getCloudGroupList(menuBeanList: ArrayList<IMenuBean>, mGroupBean: GroupBean?): MutableList<IMenuBean> {
        if (null == mGroupBean) {
            L.e(TAG, "getCloudGroupList mGroupBean is null")
            return menuBeanList
        }
        // Device-only types were pruned by loadCloudConfig. Calling this directly without that
        // pruning lets them reach the else branch.
        mJsonConfigList!!.forEach {
            when (it.type) {
                PanelMoreConfigTag.TAG_MODIFY_GROUP_DEV -> {
                    getGroupDeviceManage(menuBeanList, mGroupBean, it.order)
                }
                PanelMoreConfigTag.TAG_SCENE_AUTO -> {
                    if (!mGroupBean.isShare) {
                        getGroupSceneAuto(menuBeanList, it.order)
                    }
                }
                PanelMoreConfigTag.TAG_OTHER_SECTION -> {
                    getSectionOther(menuBeanList, it.order)
                }

                // An explicit empty branch, so feedback entries add nothing for groups instead of
                // falling into the else branch's URL or service handling.
                PanelMoreConfigTag.TAG_FEEDBACK -> {}

                PanelMoreConfigTag.TAG_SHARE -> {
                    getGroupShare(menuBeanList, mGroupBean, it.order)
                }
                PanelMoreConfigTag.TAG_DEV_FROM -> {
                    if (FamilyConfigUtil.isSupportHomeManager()) {
                        getDevFrom(menuBeanList, mPanelName, mGroupBean.isShare, it.order)
                    }
                }

                // As in the device loop, shared groups get no header and the header helper takes
                // no order.
                PanelMoreConfigTag.TAG_HEADER -> {
                    if (!mGroupBean.isShare) {
                        getBaseInfo(menuBeanList, mGroupBean.iconUrl, mGroupBean.name)
                    }
                }
                PanelMoreConfigTag.TAG_REMOVE -> {
                    getRemoveItem(menuBeanList, mGroupBean, it.order)
                }
                PanelMoreConfigTag.TAG_EMPTY -> {
                    getEmptyArea(menuBeanList, it.height, it.order)
                }
                else -> {
                    // Same URL-first, then type rule as the device loop, but it calls the group
                    // insert methods with the group bean.
                    if (!TextUtils.isEmpty(it.url)) {
                        /**
                         * url字段
                         * */
                        gotoWeb(menuBeanList, it)
                    } else if (!TextUtils.isEmpty(it.type)) {
                        /**
                         * type字段，群组
                         * */
                        val service =
                            MicroContext.findServiceByInterface<PanelMoreMenuService>(PanelMoreMenuService::class.java.name)
                        if (null != service) {
                            val item: IMenuBean? = service.insertGroupMenuItem(
                                mContext,
                                it.type,
                                isAdmin,
                                mGroupBean,
                                it.order
                            )
                            if (item != null) menuBeanList.add(item)

                            service.insertGroupMenuItemAsync(mContext, it.type, isAdmin, mGroupBean, it.order, object : IMenuItemCallback{
                                override fun setMenuItem(it: IMenuBean?) {
                                    if (null != it) {
                                        menuBeanList.add(it)
                                        handleDataList(menuBeanList)
                                    }
                                }

                            })
                        } else if (null != PanelItemManager.getInstance().panelItem) {
                            //调用业务侧动态菜单实现
                            val service = PanelItemManager.getInstance().panelItem
                            // Repeats the null check on the value fetched again from
                            // PanelItemManager's getInstance just above.
                            if (service != null){
                                val item = service.insertGroupMenuItem(
                                    mContext,
                                    it.type,
                                    isAdmin,
                                    mGroupBean,
                                    it.order
                                )
                                if (item != null) menuBeanList.add(item)

                                // Async group items are appended and re-delivered through
                                // handleDataList, the same way device items are.
                                service.insertGroupMenuItemAsync(mContext, it.type, isAdmin, mGroupBean, it.order, object : IMenuItemCallback{
                                    override fun setMenuItem(it: IMenuBean?) {
                                        if (null != it) {
                                            menuBeanList.add(it)
                                            handleDataList(menuBeanList)
                                        }
                                    }

                                })
                            }
                        }
                    }
                }
            }
        }
        // Returns the caller's list. Later async additions mutate this same object.
        return menuBeanList
    }

    /**
     * The callback is stored before loading so that callbackData, which reads the field, has a
     * target for lists produced during the load and by later async additions. A second call
     * replaces the callback, and results from earlier async additions then go to the new one.
     */
    override fun getMenuList(callback: ITuyaResultCallback<List<IUIItemBean>>?) {
        this.callback = callback
        loadCloudConfig()
    }

    /**
     * Delivers only success, and only when a callback has been stored. This class never calls
     * onError.
     */
    override fun callbackData(data: List<IUIItemBean>) {
        callback?.onSuccess(data)
    }

}
