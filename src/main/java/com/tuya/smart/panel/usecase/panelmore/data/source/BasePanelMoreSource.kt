/*
 * Builds the "more" menu for a device or group panel as a list of IMenuBean entries and sends it
 * to a subclass through callbackData. Each entry carries a float order, and the list is sorted by
 * that order before it is sent. A subclass calls setBaseData first. It then calls the get/is
 * builders, which check admin rights, sharing, attribute bits or a remote answer and append one
 * entry (sometimes with a heading or spacer) to a list the subclass passes in. Several builders
 * ask PanelMoreApiModel asynchronously, and their callbacks append to the same list and call
 * handleDataList again, so the menu can be published several times. handleDataList keeps the last
 * published list in mMenuList, which the later offline and third-control helpers edit in place.
 */
package com.tuya.smart.panel.usecase.panelmore.data.source

import android.content.Context
import android.text.TextUtils
import com.tuya.device.base.info.api.AbsDevBaseInfoService
import com.tuya.sdk.core.PluginManager
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.TuyaUtil
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.businessinject.BusinessInjectManager
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.commonbiz.api.family.FamilyConfigUtil
import com.tuya.smart.commonbiz.shortcut.IDeviceShortcutPlugin
import com.tuya.smart.commonbiz.shortcut.api.AbsShortcutService
import com.tuya.smart.commonbiz.shortcut.device.domain.model.DeviceModel
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.infraredsubdev_storage_api.IInfraredSubDevDisplayManager
import com.tuya.smart.infraredsubdev_storage_manager.InfraredSubDevDisplayManagerImpl
import com.tuya.smart.interior.api.ITuyaUserPlugin
import com.tuya.smart.panel.base.bean.ThirdControlBean
import com.tuya.smart.panel.usecase.R
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean
import com.tuya.smart.panel.usecase.panelmore.bean.IsSupportEvaluateBean
import com.tuya.smart.panel.usecase.panelmore.bean.PanelMoreConfigBean
import com.tuya.smart.panel.usecase.panelmore.bean.RecommendGoodsBean
import com.tuya.smart.panel.usecase.panelmore.bean.RemoveEnum
import com.tuya.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag
import com.tuya.smart.panel.usecase.panelmore.interactor.OffLineInteractor
import com.tuya.smart.panel.usecase.panelmore.model.PanelMoreApiModel
import com.tuya.smart.panel.usecase.panelmore.model.ShortcutModel
import com.tuya.smart.panel.usecase.panelmore.service.PanelMoreUseCaseService
import com.tuya.smart.panel.usecase.panelmore.utils.DataTransferUtil.menu2IUIItemBean
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.sim.api.AbsIotCardFlowService
import com.tuya.smart.tuyapackconfig.PackConfig
import com.tuya.smart.uispec.list.bean.IUIItemBean
import com.syteno.stencil.utils.PreferencesUtil

/**
 * Holds the per-panel state that the builders read. ctx is kept as mContext for string and
 * resource lookups, and construction at once reads the admin flag through getBaseInfo().
 */
abstract class BasePanelMoreSource(ctx: Context) : IPanelMoreSource {

    /**
     * Used only as the log tag for the debug messages in getGroupInfo and getLocationAccess.
     */
    private var TAG = "BasePanelMoreSource"

    /**
     * Empty until setBaseData runs. While it is empty, getControlShow adds nothing, and the
     * offline, migration and IoT-card checks are asked about an empty id.
     */
    protected var mDevId: String = ""

    /**
     * Shown as devPosition in the header entry, and only when home management is supported.
     */
    protected var position: String? = "";

    /**
     * Minimum gateway cadv that getCreateGroup accepts for Zigbee sub-devices. It is open, so a
     * subclass can change the threshold.
     */
    open val VERSION_1_0_2 = "1.0.2"

    protected var mPanelName: String? = "";

    /**
     * Starts false and is set from AbsDevBaseInfoService during construction. setBaseData then
     * overwrites it per device. It gates the share, OTA, group, link, location, net-info and
     * unbind entries.
     */
    protected var isAdmin = false;

    protected var isThirdControlSupport = true

    /**
     * Stays -1 until setBaseData runs. otaUpgrading reads 1 as upgrading and otaHasNewVersion
     * reads 0 as a new version; any other value means neither.
     */
    protected var mOtaStatus = -1

    /**
     * Replaced by whatever list handleDataList last published. The offline and third-control
     * helpers edit this list, not the one a builder was given.
     */
    protected var mMenuList = ArrayList<IMenuBean>()

    /**
     * Every label and resource flag is read through this context, so texts follow its resources.
     */
    protected var mContext: Context = ctx

    /**
     * Nullable, so every remote query is written with ?. and while it is null those queries do
     * nothing and their entries never appear.
     */
    protected var mPanelMoreApiModel: PanelMoreApiModel? = PanelMoreApiModel()

    /**
     * Runs after the property initializers above, so mContext and the defaults are already set. An
     * override of getBaseInfo() in a subclass runs here, before that subclass's own properties are
     * initialized.
     */
    init {
        getBaseInfo()
    }

    /**
     * Must run before the builders that read mDevId, position or the OTA state. If
     * PanelMoreUseCaseService is registered, its per-device answer replaces the isAdmin value from
     * construction; otherwise the earlier value stays.
     */
    override fun setBaseData(devId: String, panelName: String?, panelPosition: String?, otaStatus: Int) {
        this.position = panelPosition
        this.mPanelName = panelName
        this.mDevId = devId
        this.mOtaStatus = otaStatus

        val service = MicroContext.findServiceByInterface<PanelMoreUseCaseService>(
            PanelMoreUseCaseService::class.java.name)
        if (service != null) {
            isAdmin = service.isAdmin(devId)
        }
    }

    /**
     * Seeds isAdmin from the device base-info service when it is registered. Otherwise isAdmin
     * keeps its false default.
     */
    open fun getBaseInfo() {

        val service: AbsDevBaseInfoService? = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsDevBaseInfoService>(AbsDevBaseInfoService::class.java.name)

        if (service != null) {
            isAdmin = service.isAdmin
        }
    }

    /**
     * Adds the header entry. click is "1" only for admins, so non-admins get a header marked
     * non-clickable. devPosition is put into the map only under home-manager support, so otherwise
     * the key is absent rather than null.
     */
    open fun getBaseInfo(menuBeanList: MutableList<IMenuBean>, mIconUrl: String?, mName: String?) {

        val clickable = if (isAdmin) "1" else "0"

        IMenuBean(
            data = HashMap<String, String?>().apply {
                put("iconUrl", mIconUrl)
                put("devName", mName)

                if (FamilyConfigUtil.isSupportHomeManager()) {
                    put("devPosition", position)
                }
            },
            click = clickable,
            order = PanelMoreConfigTag.TYPE_DEVICE_IMG,
            target = R.id.action_show_dev_img.toString(),
            tag = PanelMoreConfigTag.TAG_HEADER
        ).also {
            menuBeanList.add(it)

        }
    }

    /**
     * Looks the device up in the device cache held by BusinessInjectManager and returns the result
     * unchanged, null included.
     */
    open fun getDeviceInfo(devId: String?): DeviceBean? {

        val data: DeviceBean? = BusinessInjectManager.getInstance().deviceCoreCache
            .getDeviceBean(devId)

        return data
    }

    /**
     * Group ids are numeric: "12345" asks the cache for group 12345. A non-numeric device id makes
     * toLong() throw, which is logged and leaves the result null. The return in finally hands back
     * whatever mGroupBean holds at that point.
     */
    open fun getGroupInfo(devId: String): GroupBean? {
        var mGroupBean: GroupBean? = null
        try {
            //group
            var groupId = devId.toLong()
            mGroupBean = BusinessInjectManager.getInstance().deviceCoreCache.getGroupBean(groupId);
        } catch (e: Exception) {
            L.d(TAG, "not a group")
        } finally {
            return mGroupBean
        }
    }

    /**
     * Adds the "other" section heading at the given order. Entries meant for that section need
     * larger orders to sort below it.
     */
    open fun getSectionOther(menuBeanList: MutableList<IMenuBean>, order: Float) {
        var title = mContext.getString(R.string.ty_device_detail_section_other)
        addSubHeadingItem(menuBeanList, title, order, PanelMoreConfigTag.TAG_OTHER_SECTION)
    }

    /**
     * Added with no admin, sharing or capability check.
     */
    open fun getFeedBack(menuBeanList: MutableList<IMenuBean>, order: Float) {
        menuBeanList.add(
            IMenuBean(
                name = mContext.getString(R.string.help_and_feedback),
                click = "1",
                target = R.id.action_feedback.toString(),
                order = order,
                tag = PanelMoreConfigTag.TAG_FEEDBACK
            )
        )
    }

    /**
     * Skipped for shared devices. Otherwise the entry appears only when bit 10 (mask 0x400) of
     * baseAttribute is set: 0x401 passes, 0x3FF does not.
     */
    open fun getNetworkCheck(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {

        if (isSharedDevice(mDeviceBean))
            return

        if (mDeviceBean.baseAttribute and 0x400L != 0L) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_device_network_status_init),
                    mContext.getString(R.string.ty_device_network_check_immediately),
                    "1", R.id.action_dev_network_check.toString(), order, PanelMoreConfigTag.TAG_NETWORK_CHECK
                )
            )
        }
    }

    /**
     * A missing or empty meta map ends here. Each flag is read with as? Boolean, so a missing key
     * or a non-Boolean value counts as false. The entry is added when either flag is true.
     */
    open fun getAccessoriesManager(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        val metaMap = mDeviceBean.meta
        if (metaMap == null || metaMap.isEmpty()){
            return
        }
        val supportAssistActive = metaMap["supportAssistActive"] as? Boolean ?: false
        val isEnableFitting    = (metaMap["enableFittings"] as? Boolean) ?: false

        if (!supportAssistActive && !isEnableFitting){
            return
        }

        menuBeanList.add(IMenuBean(mContext.getString(R.string.panel_accessories_manager),
            "1", R.id.action_accessories_manager.toString(), order, PanelMoreConfigTag.TAG_ACCESSORIES_MANAGER))
    }

    //主人才拥有权限
    open fun getOTA(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {

        if (!isAdmin)
            return

        if (isSharedDevice(mDeviceBean))
            return

        if (mDeviceBean.otaUpgradeModes == null)
            return

        var otaUpgradeModes = mDeviceBean.otaUpgradeModes

        if (otaUpgradeModes.isNotEmpty()) {
            val str = mContext.getString(R.string.check_firmware_update)
            // While mOtaStatus is 1 the secondary text is empty; otherwise the no-update title is
            // used. The last argument flags a new version only when mOtaStatus is 0, so the
            // default -1 shows neither state.
            var warn = if (otaUpgrading()) "" else mContext.getString(R.string.firmware_no_update_title)

            menuBeanList.add(
                IMenuBean(str, warn, "1", R.id.action_check_update.toString(), order, PanelMoreConfigTag.TAG_OTA, otaHasNewVersion())
            )
        }
    }

    private fun otaUpgrading(): Boolean {
        return mOtaStatus == 1;
    }

    private fun otaHasNewVersion(): Boolean {
        return mOtaStatus == 0;
    }

    /**
     * Admin only, for non-shared devices that isOnline judges online, and only when
     * wifiEnableState is exactly 1.
     */
    open fun getSupportConnectCloudActivation(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (!isAdmin)
            return

        if (isSharedDevice(mDeviceBean))
            return

        if (!isOnline(mDeviceBean))
            return

        if (mDeviceBean.wifiEnableState == 1) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_device_connect_cloud_activation),
                    mContext.getString(R.string.ty_device_connect_cloud_activation_tip),
                    "1", R.id.action_connect_cloud_activation.toString(), order,
                    PanelMoreConfigTag.TAG_CONNECT_CLOUD_ACTIVATION, false
                )
            )
        }
    }

    /**
     * Bluetooth, BLE mesh and beacon devices whose product has no Wi-Fi always count as online.
     * With Wi-Fi, blue-mesh Wi-Fi devices use the cloud online flag and the rest use getIsOnline.
     * Every other device uses getIsOnline.
     */
    private fun isOnline(data: DeviceBean): Boolean {
        return if (data.isBluetooth || data.isBleMesh || data.isBeacon) {
            if (data.productBean.hasWifi()) {
                if (data.isBlueMeshWifi)
                    data.isCloudOnline
                else
                    data.getIsOnline()
            } else {
                true
            }
        } else {
            data.getIsOnline()
        }
    }

    /**
     * Only for non-shared infrared Wi-Fi devices. The home id stays 0 when AbsFamilyService is
     * missing, and a home id of 0 or an empty mDevId adds nothing. Otherwise the stored display
     * setting for this home and device picks the open or close text.
     */
    open fun getControlShow(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (isSharedDevice(mDeviceBean))
            return

        if (!mDeviceBean.isInfraredWifi)
            return

        var homeId = 0L

        var familyService = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)

        if (familyService != null) {
            homeId = familyService.currentHomeId
        }

        if (homeId != 0L && !TextUtils.isEmpty(mDevId)) {
            val subDevDisplayManager: IInfraredSubDevDisplayManager = InfraredSubDevDisplayManagerImpl.getInstance()
            val isOpen: Boolean = subDevDisplayManager.getInfraredDevDisplaySettings(homeId, mDevId)

            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_device_detail_display_remote_control),
                    if (isOpen) mContext.getString(R.string.ty_device_detail_open) else mContext.getString(R.string.ty_device_detail_close),
                    "1", R.id.action_show_control.toString(), order, PanelMoreConfigTag.TAG_SHOW_CONTROL, false
                )
            )
        }
    }

    /**
     * Added for every non-shared device; unlike most entries it needs no admin rights.
     */
    open fun getDevInfo(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (isSharedDevice(mDeviceBean))
            return

        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.ty_equipment_information),
                "1", R.id.action_dev_info.toString(), order, PanelMoreConfigTag.TAG_DEV_INFO
            )
        )
    }

    /**
     * Unlike the other gates, this adds an entry only for shared devices, and only when home
     * management is supported. devFrom is passed through as given and the entry is non-clickable.
     */
    open fun getDevFrom(menuBeanList: MutableList<IMenuBean>, devFrom: String?, isShare: Boolean, order: Float) {

        if (!isShare)
            return

        if (!FamilyConfigUtil.isSupportHomeManager())
            return

        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.ty_share_beshared),
                devFrom,
                "0", R.id.action_dev_from.toString(), order, PanelMoreConfigTag.TAG_DEV_FROM
            )
        )


    }

    /**
     * Adds nothing for shared devices or when the IoT card service is not registered. Otherwise
     * the card logic decides for mDevId, so setBaseData must already have run.
     */
    open fun getIotCardSupport(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (isSharedDevice(mDeviceBean))
            return

        val service =
            MicroContext.findServiceByInterface<AbsIotCardFlowService>(AbsIotCardFlowService::class.java.name)

        if (service != null) {
            val iotCardLogic = service.obtainLogic(mContext)

            //是否支持金额/流量充值
            if (!iotCardLogic.supportDataRecharge(mDevId))
                return

            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_device_detail_iot_card_recharge),
                    "1", R.id.action_cellular_manage.toString(),
                    order, PanelMoreConfigTag.TAG_CELLULAR_MANAGE
                )
            )
        }
    }

    /**
     * Needs the is_scene_support resource flag and excludes BLE-mesh, 433, Zigbee and infrared
     * Wi-Fi gateways. There is no admin or sharing check.
     */
    open fun getSceneSupport(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {

        var isSceneNeed = mContext.resources.getBoolean(R.bool.is_scene_support)

        if (isSceneNeed && !mDeviceBean.isBleMeshWifi && !mDeviceBean.is433Wifi && !mDeviceBean.isZigBeeWifi && !mDeviceBean.isInfraredWifi) {

            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_scene_and_automation),
                    "1", R.id.action_smart_and_auto.toString(), order, PanelMoreConfigTag.TAG_SCENE_AUTO
                )
            )

        }
    }

    /**
     * A null device adds nothing. Otherwise bit 36 (mask 0x1000000000) of getAttribute() must be
     * set; the Long literal is needed because the mask exceeds Int range.
     */
    open fun getDevSync(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean?, order: Float) {

        if (mDeviceBean == null)
            return

        if (mDeviceBean.getAttribute() and 0x1000000000L != 0L) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_sync_control_item),
                    "1", R.id.action_sync_control.toString(), order, PanelMoreConfigTag.TAG_SYNC_CONTROL
                )
            )
        }

    }

    /**
     * Uses the devId argument, not mDevId. It needs a non-zero current home id, a non-empty devId
     * and a registered shortcut service. The plugin from the service's factory then decides
     * through canPinShortcut whether the add-shortcut entry is offered.
     */
    open fun addToDeskTop(menuBeanList: MutableList<IMenuBean>, devId: String, order: Float) {
        var homeId = 0L

        var familyService = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)

        if (familyService != null) {
            homeId = familyService.currentHomeId
        }

        if (homeId != 0L && !TextUtils.isEmpty(devId)) {

            var service = MicroContext.getServiceManager()
                .findServiceByInterface<AbsShortcutService>(AbsShortcutService::class.java.name)

            if (service != null) {
                val shortcutPlugin = service.factory(mContext, 1) as IDeviceShortcutPlugin?

                var deviceModel: DeviceModel = ShortcutModel(mContext, devId, homeId)

                if (shortcutPlugin!!.canPinShortcut(mContext,deviceModel)) {
                    menuBeanList.add(
                        IMenuBean(
                            mContext.getString(R.string.panel_add_shortcut),
                            "1", R.id.action_add_shortcut.toString(), order, PanelMoreConfigTag.TAG_ADD_TO_DESKTOP
                        )
                    )
                }
            }
        }
    }

    /**
     * Sharing is offered only to admins and only for devices that are not themselves shared.
     */
    open fun getDevShare(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (!isAdmin)
            return

        if (isSharedDevice(mDeviceBean))
            return

        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.menu_title_share), "1", R.id
                    .action_share.toString(), order, PanelMoreConfigTag.TAG_SHARE
            )
        )
    }

    /**
     * Admin only, for devices that support groups and are not shared. Virtual devices that are
     * Zigbee sub-devices, SIG mesh sub-devices (BLE mesh without mesh Wi-Fi) or beacons are
     * excluded. Non-Zigbee devices get the entry directly.
     */
    protected fun getCreateGroup(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {
        if (isAdmin) {
            if (!mDeviceBean.isSupportGroup)
                return

            if (isSharedDevice(mDeviceBean)) {
                return
            }

            val isSigMeshSub = mDeviceBean.isBleMesh && !mDeviceBean.isBleMeshWifi()
            val isBeacon = mDeviceBean.isBeacon

            if (mDeviceBean.isVirtual() && (mDeviceBean.isZigBeeSubDev() || isSigMeshSub || isBeacon))
                return

            if (!mDeviceBean.isZigBeeSubDev) {
                menuBeanList.add(
                    IMenuBean(
                        mContext.getString(R.string.group_create),
                        "1", R.id.action_add_group.toString(), order, PanelMoreConfigTag.TAG_GROUP_CREATE
                    )
                )
            } else {

                // A Zigbee sub-device depends on its gateway: the mesh id is looked up as a device
                // and a missing gateway ends the method. The entry is added only when
                // compareVersion of the gateway's cadv against VERSION_1_0_2 returns zero or more.
                var meshId = mDeviceBean.getMeshId()

                if (meshId != null) {

                    val mGwDeviceBean = BusinessInjectManager.getInstance().deviceCoreCache
                        .getDeviceBean(meshId) ?: return

                    if (TuyaUtil.compareVersion(mGwDeviceBean.cadv, VERSION_1_0_2) >= 0) {
                        menuBeanList.add(
                            IMenuBean(
                                mContext.getString(R.string.group_create),
                                "1", R.id.action_add_group.toString(), order, PanelMoreConfigTag.TAG_GROUP_CREATE
                            )
                        )

                    }
                }
            }
        }
    }

    /**
     * Admin only and for non-shared devices; the entry depends on a value cached in preferences
     * under the device id.
     */
    protected fun getLocationAccess(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {

        if (!isAdmin)
            return

        if (isSharedDevice(mDeviceBean))
            return

        // Get the cache dimensionKey, determine if the device supports precise location access settings
        val result: String = PreferencesUtil.getString("location-dimensionKey-${mDeviceBean.devId}") ?: ""

        // A missing key becomes "" through ?: and adds no entry. Only the exact string "true"
        // counts as allowed. Any other non-empty value, such as "false" or "TRUE", shows the
        // not-allowed text and passes false as the entry's data.
        if (result.isNotEmpty()) {
            val allowed: Boolean = "true" == result
            IMenuBean(
                mContext.getString(R.string.ty_device_detail_location_auth_manage),
                if (allowed) mContext.getString(R.string.ty_location_auth_apply_allowed)
                else mContext.getString(R.string.ty_location_auth_apply_not_allowed),
                "1", R.id.action_location_access.toString(), order, PanelMoreConfigTag.TAG_LOCATION_ACCESS, allowed
            ).also {
                menuBeanList.add(it)
            }

        } else {
            L.d(TAG, "Current device not support precise location access settings.")
        }


    }

    /**
     * Admin only, for non-shared groups whose type is 0. The label is read from TuyaSdk's
     * application context rather than mContext.
     */
    open fun getGroupShare(menuBeanList: MutableList<IMenuBean>, groupBean: GroupBean, order: Float) {

        if (!isAdmin)
            return

        if (isSharedDevice(groupBean)) {
            return
        }

        if (groupBean.type == 0) {
            menuBeanList.add(
                IMenuBean(
                    TuyaSdk.getApplication().getString(R.string.ty_panel_share_group),
                    "1", R.id.action_share.toString(), order, PanelMoreConfigTag.TAG_SHARE
                )
            )
        }
    }


    /**
     * Group counterpart of getSceneSupport; it checks only the is_scene_support resource flag.
     */
    open fun getGroupSceneAuto(menuBeanList: MutableList<IMenuBean>, order: Float) {
        var isSceneNeed = mContext.resources.getBoolean(R.bool.is_scene_support)

        if (isSceneNeed) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_scene_and_automation),
                    "1", R.id.action_smart_and_auto.toString(), order, PanelMoreConfigTag.TAG_SCENE_AUTO
                )
            )
        }
    }


    /**
     * Admin only and non-shared. Bit 32 (mask 0x100000000) of getAttribute() must be set, and the
     * mask needs a Long because it exceeds Int range.
     */
    open fun getMultiControl(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {

        if (!isAdmin)
            return

        if (isSharedDevice(mDeviceBean))
            return

        if (mDeviceBean.getAttribute() and 0x100000000L != 0L) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_device_bind_multi_control_link),
                    "1", R.id.action_mutil_switch_link.toString(), order, PanelMoreConfigTag.TAG_MULTI_CONTROL
                )
            )
        }
    }

    /**
     * Admin only, non-shared, and not an infrared, Zigbee or 433 Wi-Fi gateway. Then bit 29 (mask
     * 0x20000000) of getAttribute() must be set.
     */
    open fun getDevLink(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {

        if (!isAdmin)
            return

        if (isSharedDevice(mDeviceBean))
            return

        if (mDeviceBean.isInfraredWifi || mDeviceBean.isZigBeeWifi || mDeviceBean.is433Wifi) {
            return
        }

        if (mDeviceBean.getAttribute() and 0x20000000L != 0L) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.menu_title_link),
                    "1",
                    R.id
                        .action_link.toString(), order, PanelMoreConfigTag.TAG_DEV_LINK
                )
            )
        }
    }

    /**
     * Admin only and non-shared groups. The secondary text is the member count as a string: three
     * devices give "3", and a null deviceBeans gives "0".
     */
    open fun getGroupDeviceManage(menuBeanList: MutableList<IMenuBean>, groupBean: GroupBean, order: Float) {

        if (!isAdmin)
            return

        if (isSharedDevice(groupBean)) {
            return
        }

        val deviceList = groupBean.deviceBeans
        menuBeanList.add(
            IMenuBean(
                mContext.getString(R.string.group_edit_devices),
                "" + (deviceList?.size ?: 0),
                "1",
                R.id.action_edit_group.toString(),
                order,
                PanelMoreConfigTag.TAG_MODIFY_GROUP_DEV
            )
        )
    }

    /**
     * Non-clickable spacer tagged TAG_EMPTY with an empty name and target. value is passed through
     * as the entry's data, null included.
     */
    open fun getEmptyArea(menuBeanList: MutableList<IMenuBean>, value: Int?, order: Float) {
        menuBeanList.add(IMenuBean("", "0", "", order, PanelMoreConfigTag.TAG_EMPTY, value))
    }

    /**
     * Shared devices always get the remove-share entry, whatever isAdmin says. Otherwise only
     * admins get the unbind entry, and a non-admin user of a non-shared device gets none. Both
     * entries use action_unconnect and differ only in their RemoveEnum data.
     */
    open fun getRemoveItem(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean, order: Float) {

        if (isSharedDevice(mDeviceBean)) {

            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_share_delete), "1", R.id.action_unconnect.toString(),
                    order, PanelMoreConfigTag.TAG_REMOVE,
                    RemoveEnum.REMOVE_SHARE
                )
            )
        } else if (isAdmin) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.cancel_connect), "1", R.id.action_unconnect.toString(),
                    order, PanelMoreConfigTag.TAG_REMOVE, RemoveEnum.REMOVE_DEVICE
                )
            )
        }
    }

    /**
     * Same rule for groups: shared groups get remove-share, and otherwise only admins get
     * dismiss-group.
     */
    open fun getRemoveItem(menuBeanList: ArrayList<IMenuBean>, mGroupBean: GroupBean, order: Float) {

        if (isSharedDevice(mGroupBean)) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_share_delete),
                    "1",
                    R.id.action_unconnect.toString(),
                    order,
                    PanelMoreConfigTag.TAG_REMOVE,
                    RemoveEnum.REMOVE_SHARE
                )
            )
        } else if (isAdmin) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.group_dismiss),
                    "1",
                    R.id.action_unconnect.toString(),
                    order,
                    PanelMoreConfigTag.TAG_REMOVE,
                    RemoveEnum.REMOVE_GROUP
                )
            )
        }
    }

    /**
     * Each missing link in the chain ends the method silently: device, user plugin, user instance,
     * user or phone code. The phone code is sent as the country code together with the product id,
     * and nothing is added until the callback answers.
     */
    open fun getSupportRecommendGoods(menuBeanList: ArrayList<IMenuBean>, deviceBean: DeviceBean?, order: Float) {

        if (deviceBean == null) return
        val userPlugin = PluginManager.service(ITuyaUserPlugin::class.java) ?: return
        val userInstance = userPlugin.userInstance ?: return
        val user = userInstance.user ?: return
        val countryCode = user.phoneCode ?: return

        mPanelMoreApiModel?.querySupportRecommendGoods(
            countryCode,
            deviceBean.productId,
            object : ITuyaResultCallback<RecommendGoodsBean> {

                override fun onSuccess(result: RecommendGoodsBean?) {
                    if (result == null) return

                    // The spacer (data 16) and the entry share the same order. sortBy is stable,
                    // so the spacer stays just above the entry after sorting.
                    if (result.access == true) {

                        // 存在，则才展示 jump_url 入口信息
                        if (!TextUtils.isEmpty(result.jumpUrl)) {
                            // 添加空白框
                            menuBeanList.add(
                                IMenuBean(
                                    "",
                                    "0",
                                    "",
                                    order,
                                    PanelMoreConfigTag.TAG_EMPTY,
                                    16
                                )
                            )

                            menuBeanList.add(
                                IMenuBean(
                                    mContext.getString(R.string.ty_device_detail_iot_card_tm),
                                    "1",
                                    R.id.action_recommend_goods.toString(),
                                    order,
                                    PanelMoreConfigTag.TAG_RECOMMEND_PRODUCTS,
                                    result
                                )
                            )
                            // Re-sorts and republishes this list, which may already have been
                            // published before the answer arrived.
                            handleDataList(menuBeanList)
                        }
                    }
                }

                // Errors are ignored, so the menu simply lacks this entry.
                override fun onError(errorCode: String?, errorMessage: String?) {
                }

            })
    }

    open fun getSupportThirdControlList(menuBeanList: ArrayList<IMenuBean>, devId: String, order: Float) {

        // The query runs for the devId argument. A null or empty answer adds nothing and does not
        // republish.
        mPanelMoreApiModel?.updateThirdControl(devId, object : ITuyaResultCallback<MutableList<ThirdControlBean>> {

            override fun onSuccess(result: MutableList<ThirdControlBean>?) {
                if (result == null || result.isEmpty()) return

                // Adds a heading at order - 0.1 and the control entry at order, then republishes.
                addThirdControlData(menuBeanList, result, order)
                handleDataList(menuBeanList)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
            }

        })
    }

    /**
     * A two-step check: the support answer goes to updateOfflineItem, which fetches the current
     * switch state before adding anything.
     */
    open fun getOfflineSupport(menuBeanList: MutableList<IMenuBean>, devId: String, order: Float) {

        mPanelMoreApiModel?.getIsSupportOffLine(devId,
            object : OffLineInteractor.IsSupportOffLineCallback {
                override fun isSupportOffLine(isSupport: Boolean) {
                    updateOfflineItem(menuBeanList, isSupport, order)
                }
            }
        )
    }

    //更新离线提醒
    protected fun updateOfflineItem(menuBeanList: MutableList<IMenuBean>, isSupport: Boolean, order: Float) {
        // Unsupported devices stop here without a second query; otherwise the status is asked for
        // mDevId.
        if (!isSupport) {
            return
        }

        mPanelMoreApiModel?.getOffLineStatus(mDevId,
            object : OffLineInteractor.OffLineStatusCallback {
                override fun offLineStatus(enable: Boolean) {

                    // Puts the heading just before the switch after sorting: order 30.0 gives a
                    // heading at 29.9.
                    val sectionOrder = order - 0.1f

                    val offlineMenuBean = IMenuBean(
                        mContext.getString(R.string.ty_activator_off_line_warn), "1", "",
                        order, PanelMoreConfigTag.TAG_OFFLINE_REMIND, true
                    )

                    // switchMode mirrors the fetched state, 1 for on and 0 for off.
                    if (enable) {
                        offlineMenuBean.switchMode = 1
                    } else {
                        offlineMenuBean.switchMode = 0
                    }

                    // The heading carries TAG_OFFLINE_REMIND as well, so the tag-based helpers
                    // below handle it together with the switch entry.
                    addSubHeadingItem(
                        menuBeanList,
                        mContext.getString(R.string.ty_activator_dev_off_line_warn),
                        sectionOrder,
                        PanelMoreConfigTag.TAG_OFFLINE_REMIND
                    )

                    menuBeanList.add(offlineMenuBean)

                    // Publishes mMenuList, the list stored by the last handleDataList call. The
                    // entries just added reach the screen this way only when menuBeanList is that
                    // same list.
                    handleDataList(mMenuList)
                }
            }
        )

    }

    /**
     * Builds a non-clickable entry with an empty target and marks it SUBHEADING. Its order alone
     * decides where it lands after sorting.
     */
    protected fun addSubHeadingItem(menuBeanList: MutableList<IMenuBean>, title: String, order: Float, tag: String?) {
        IMenuBean(title, "0", "", order, tag).apply {
            menuTypeEnum = IMenuBean.MenuTypeEnum.SUBHEADING
            menuBeanList.add(this)
        }
    }

    /**
     * Sorts ascending by order. The sort is stable, so entries with equal orders keep their
     * insertion order; lists of zero or one entry are left as they are.
     */
    open fun sortMenu(mMenuBeanList: ArrayList<IMenuBean>) {
        if (mMenuBeanList.size > 1) {

            mMenuBeanList.sortBy {
                it.order
            }
        }
    }

    /**
     * Fetches the offline switch state for mDevId and applies it to every TAG_OFFLINE_REMIND entry
     * in mMenuList, heading included. It then republishes even when no such entry exists.
     */
    open fun getOfflineItemStatus() {
        mPanelMoreApiModel?.getOffLineStatus(mDevId,
            object : OffLineInteractor.OffLineStatusCallback {
                override fun offLineStatus(enable: Boolean) {

                    var iterator = mMenuList.iterator()
                    while (iterator.hasNext()) {
                        val menuBean = iterator.next()
                        if (menuBean.tag == PanelMoreConfigTag.TAG_OFFLINE_REMIND) {
                            if (enable) {
                                menuBean.switchMode = 1
                            } else {
                                menuBean.switchMode = 0
                            }
                        }
                    }
                    handleDataList(mMenuList)
                }
            })
    }

    /**
     * Asks about mDevId. The entry is added and the list republished only on a true answer; errors
     * leave it out.
     */
    open fun isSupportMigration(menuBeanList: ArrayList<IMenuBean>, order: Float) {

        mPanelMoreApiModel?.checkSupportMigration(mDevId, object : ITuyaResultCallback<Boolean> {

            override fun onSuccess(result: Boolean) {
                if (!result) return

                menuBeanList.add(
                    IMenuBean(
                        mContext.getString(R.string.ty_migration_toolbar_title), "1",
                        R.id.action_migration.toString(), order, PanelMoreConfigTag.TAG_SUB_DEVICE_MIGRATE
                    )
                )

                handleDataList(menuBeanList)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
            }

        })
    }

    /**
     * Virtual devices are skipped before any request. The entry needs isSupportEvaluate to equal
     * 1, and a null answer or an error adds nothing.
     */
    open fun isSupportEvaluate(menuBeanList: ArrayList<IMenuBean>, deviceBean: DeviceBean, order: Float) {

        if (deviceBean.isVirtual)
            return

        mPanelMoreApiModel?.checkSupportEvaluate(deviceBean, object : ITuyaResultCallback<IsSupportEvaluateBean> {

            override fun onSuccess(result: IsSupportEvaluateBean?) {
                if (result == null) return

                if (result.isSupportEvaluate == 1) {
                    menuBeanList.add(
                        IMenuBean(
                            mContext.getString(R.string.ty_device_detail_evaluation_entry_title), "1",
                            R.id.action_evaluate.toString(), order, PanelMoreConfigTag.TAG_DEVICE_EVALUATION
                        )
                    )

                    handleDataList(menuBeanList)
                }
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
            }

        })
    }

    /**
     * Admin only. The mask is 1 shl 12 = 4096, so devAttribute 4097 passes and 4095 does not.
     * open_device_network is read with true as its fallback. Unlike the other synchronous
     * builders, this one republishes at once.
     */
    open fun isSupportDeviceInfo(menuBeanList: ArrayList<IMenuBean>, deviceBean: DeviceBean, order: Float) {

        if (!isAdmin) {
            return
        }

        // 设备属性第12位为0时不展示
        if ((deviceBean.devAttribute and (1 shl 12).toLong()) == 0L) return

        val isOpen = PackConfig.getBoolean("open_device_network", true)

        if (isOpen) {
            menuBeanList.add(
                IMenuBean(
                    mContext.getString(R.string.ty_net_pool_set_device_net), "1",
                    R.id.action_device_net_info.toString(), order, PanelMoreConfigTag.TAG_DEVICE_NET_INFO
                )
            )

            handleDataList(menuBeanList)
        }
    }


    //根据是否支持离线提醒，更新或移除对应的菜单项
    protected fun updateOfflineItem(isSupport: Boolean) {
        // Works on mMenuList, so it affects only a menu already published through handleDataList.
        // When supported, each tagged entry gets data true, and each one whose order differs from
        // TYPE_DEVICE_OFFLINE_REMIND_SECTION starts its own status query.
        val iterator = mMenuList.iterator()

        while (iterator.hasNext()) {
            val menuBean = iterator.next()

            if (menuBean.tag == PanelMoreConfigTag.TAG_OFFLINE_REMIND) {
                if (isSupport) {
                    menuBean.data = true

                    if (menuBean.order != PanelMoreConfigTag.TYPE_DEVICE_OFFLINE_REMIND_SECTION) {
                        getOfflineItemStatus()
                    }
                } else {
                    // Removing through the iterator keeps the loop valid while the list shrinks.
                    // callbackData follows each removal without re-sorting, since the remaining
                    // order is unchanged.
                    iterator.remove()

                    // 此时应该进行数据更新
                    callbackData(mMenuList.menu2IUIItemBean())
                }
            }
        }
    }

    /**
     * Replaces the data of every TAG_THIRD_CONTROL entry in mMenuList, heading included since it
     * shares the tag. It does not republish, so the change shows only at the next publication.
     */
    protected fun addThirdControlData(result: MutableList<ThirdControlBean>) {

        val iterator = mMenuList.iterator()

        while (iterator.hasNext()) {

            val menuBean = iterator.next()

            if (menuBean.tag == PanelMoreConfigTag.TAG_THIRD_CONTROL) {

                menuBean.data = result
            }
        }
    }

    /**
     * Removes the control entries and their section-tagged heading from mMenuList through the
     * iterator. Like the method above, it leaves publishing to the caller.
     */
    protected fun removeThirdControlData() {
        val iterator = mMenuList.iterator()

        while (iterator.hasNext()) {
            val menuBean = iterator.next()

            if (menuBean.tag == PanelMoreConfigTag.TAG_THIRD_CONTROL
                || menuBean.tag == PanelMoreConfigTag.TAG_THIRD_CONTROL_SECTION
            ) {
                iterator.remove()
            }
        }
    }

    /**
     * The heading goes at order - 0.1 (order 50 gives 49.9), so it sorts just above the
     * non-clickable entry that carries the fetched list as its data.
     */
    protected fun addThirdControlData(menuBeanList: MutableList<IMenuBean>, result: MutableList<ThirdControlBean>, order: Float) {
        val sectionOrder = order - 0.1f
        addSubHeadingItem(
            menuBeanList,
            mContext.getString(R.string.ty_device_detail_section_control),
            sectionOrder,
            PanelMoreConfigTag.TAG_THIRD_CONTROL
        )

        menuBeanList.add(
            IMenuBean(
                "", "0", "", order, PanelMoreConfigTag.TAG_THIRD_CONTROL
                , result
            )
        )
    }

    /**
     * Every publication passes through here: sort in place, adopt the list as mMenuList, convert
     * it with menu2IUIItemBean and hand it to the subclass. Callbacks from several queries may
     * call it repeatedly, each time resending the whole list.
     */
    open fun handleDataList(menuBeanList: ArrayList<IMenuBean>) {
        sortMenu(menuBeanList)

        mMenuList = menuBeanList

        this.callbackData(menuBeanList.menu2IUIItemBean())
    }

    /**
     * Adds a clickable web entry whose title, order and url all come from the config bean, with no
     * admin or sharing check.
     */
    open fun gotoWeb(menuBeanList: MutableList<IMenuBean>, panelMoreConfigBean: PanelMoreConfigBean) {
        menuBeanList.add(
            IMenuBean(
                panelMoreConfigBean.title,
                "1",
                R.id.action_goto_web.toString(),
                panelMoreConfigBean.order,
                PanelMoreConfigTag.TAG_H5,
                panelMoreConfigBean.url
            )
        )
    }

    /**
     * Reflects the per-device answer once setBaseData has run, and the construction-time value
     * before that.
     */
    open fun getIsAdmin(): Boolean {
        return isAdmin
    }

    /**
     * The sharing checks on DeviceBean and GroupBean arguments all go through these two, so a
     * subclass can change what counts as shared in one place.
     */
    open fun isSharedDevice(mDeviceBean: DeviceBean): Boolean = mDeviceBean.isShare

    open fun isSharedDevice(mGroupBean: GroupBean): Boolean = mGroupBean.isShare

    /**
     * Tests bit 12 (4096) of the product attribute; a null productBean gives false.
     */
    private fun isLowPowerDevice(data: DeviceBean): Boolean {
        data.productBean?.let {
            return data.productBean.attribute and (1 shl 12).toLong() != 0L
        }

        return false
    }

    /**
     * Receives each published menu as UI items. It is called from handleDataList and directly
     * after offline removals.
     */
    protected abstract fun callbackData(data: List<IUIItemBean>)

    /**
     * Forwards destruction to the api model; the menu lists are left as they are.
     */
    open fun onDestroy() {
        mPanelMoreApiModel?.onDestroy()
    }
}
