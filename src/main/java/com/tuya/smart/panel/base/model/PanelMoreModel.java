/*
 * Builds the rows of a device's or group's "more" settings screen, and filters a list of
 * third-party control entries against a device's attribute bits. getMenuBeanList stores the panel
 * position, then sends the request to one of nine builders chosen by a type constant. Each builder
 * reads a DeviceBean or GroupBean from the device core cache and adds IMenuBean rows to one or two
 * sections, depending on the admin flag and on attribute bits. It passes a section to
 * ShortcutModel.insertShortcutItem and converts the sections with MenuUtils. The builders read two
 * static fields: isAdmin, set by the constructor, and position, set at the start of
 * getMenuBeanList, so both must be set before a builder runs.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.device.base.info.api.AbsDevBaseInfoService;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.usecase.panelmore.model.ShortcutModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.MenuUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IThirdControlPanelMore through getThirdControlList. Most menu builders are static and
 * read only static fields, so the instance mainly supplies mContext and refreshes the admin flag
 * when it is constructed.
 */
public class PanelMoreModel extends BaseModel implements IThirdControlPanelMore {
    private static final String TAG = PanelMoreModel.class.getSimpleName();
    /**
     * These nine values, 1 to 9, are the accepted `type` arguments of getMenuBeanList; each one
     * maps to exactly one builder, and any other number gives an empty list.
     */
    public static final int TYPE_MENU_DEV_UNSUPPORT_GROUP = 0x01;
    public static final int TYPE_MENU_DEV_SUPPORT_GROUP = 0x02;
    public static final int TYPE_MENU_GROUP = 0x03;
    public static final int TYPE_MENU_SHARE = 0x04;
    public static final int TYPE_MENU_GROUP_SHARE = 0x05;
    public static final int TYPE_MENU_MESH_SUPPORT_GROUP = 0x06;
    public static final int TYPE_MENU_MESH_GROUP = 0x07;
    public static final int TYPE_MENU_MESH_UNSUPPORT_GROUP = 0x08;
    public static final int TYPE_MENU_SMART_GATEWAY = 0x09;

    private ArrayList<IMenuBean> menuBeen = new ArrayList<>();
    /**
     * This flag is static and is shared by every PanelMoreModel instance. It chooses between the
     * "1" (permission) and "0" (no permission) variants of each row, and it gates the admin-only
     * items. Each new model reads it from the current home.
     */
    private static boolean isAdmin;
    /**
     * Static, so it holds the position text passed to the most recent getMenuBeanList call on any
     * instance. It is the empty string when none was given, and it is shown as the value of the
     * device and group position rows.
     */
    private static String position="";
    /**
     * Lowest cadv version the mesh parent of a ZigBee sub-device must report before
     * getDeviceMenuWithSupportGroup offers that sub-device the group-create row.
     */
    public static final String VERSION_1_0_2 = "1.0.2";

    /**
     * If no AbsDevBaseInfoService is registered, isAdmin is not touched. It keeps whatever an
     * earlier instance stored, or the static default false if no instance has set it yet.
     */
    public PanelMoreModel(Context context) {
        super(context);
        AbsDevBaseInfoService service = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsDevBaseInfoService.class.getName());
        if (service != null) {
            isAdmin = service.getIsAdmin();
        }
    }

    /**
     * Returns the shared static flag, so a model constructed later can change what this instance
     * reports.
     */
    public boolean getIsAdmin() {
        return isAdmin;
    }

    /**
     * Null and empty input both become "", so the builders never pass a null position into a row.
     * The value is static and replaces the position seen by every instance.
     */
    private void updatePosition(String panelPosition){
        if(!TextUtils.isEmpty(panelPosition)){
            position = panelPosition;
        }else{
            position = "";
        }
    }

    /**
     * The call to updatePosition must come before the switch, because every builder reads the
     * static position while it builds its rows. The builders do not all use panelName in the same
     * way: TYPE_MENU_DEV_SUPPORT_GROUP ignores it and uses the device's own name, and the share
     * builders show it as a "shared from" value. For example, type 0x03 with devId "1024" reaches
     * getGroupMenu, which parses devId as a group id.
     */
    public List<MenuBean> getMenuBeanList(Context context, String devId, int type, String panelName, String panelPosition) {
        updatePosition(panelPosition);
        switch (type) {
            case TYPE_MENU_DEV_UNSUPPORT_GROUP:
                return getDeviceMenuWithoutSupportGroup(devId, panelName, context);
            case TYPE_MENU_DEV_SUPPORT_GROUP:
                return getDeviceMenuWithSupportGroup(devId, context);
            case TYPE_MENU_GROUP:
                return getGroupMenu(devId, panelName, context);
            case TYPE_MENU_MESH_GROUP:
                return getMeshGroupMenu(devId, panelName, context);
            case TYPE_MENU_MESH_SUPPORT_GROUP:
                return getMeshDeviceMenu(devId, panelName);
            case TYPE_MENU_MESH_UNSUPPORT_GROUP:
                return getMeshWithoutSupportGroupMenu(devId, panelName);
            case TYPE_MENU_SMART_GATEWAY:
                return getZigbeeGWDeviceMenuWithoutGroup(devId, panelName);
            case TYPE_MENU_SHARE:
                return getShareDeviceMenuWithoutSupportGroup(devId, panelName, context);
            case TYPE_MENU_GROUP_SHARE:
                return getShareGroupMenu(devId, panelName);
            // Unknown types return a new empty list rather than null, so callers can iterate the
            // result without a null check.
            default:
                return new ArrayList<MenuBean>();
        }
    }

    /**
     * Builds the menu for a group shared with the user. It has one section, and it does not return
     * early when the device is missing from the cache; in that case only the sync-control row is
     * left out. It uses the instance's mContext, not a caller-supplied context.
     */
    private List<MenuBean> getShareGroupMenu(String devId, String panelName){
        ArrayList<IMenuBean> firstSection = new ArrayList<>();
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        // The literal must be 1L: an int `1 << 36` would shift by 36 mod 32 and test bit 4 (value
        // 16) instead of bit 36. With 1L the mask is 68719476736, and the row appears only when
        // that bit of the device attribute is set.
        if (deviceBean != null && (deviceBean.getAttribute() & (1L << 36)) != 0L) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control)));
        }

        // The "shared from" row shows panelName as its value and is flagged "0", the no-permission
        // variant, whatever the admin flag is.
        firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_share_beshared),panelName,"0", String.valueOf(R.id.action_dev_from)));
        firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), null, "1", String.valueOf(R.id.action_feedback)));
        // ShortcutModel receives the section after the feedback row is added, so any row it
        // appends comes after feedback.
        ShortcutModel.insertShortcutItem(mContext, devId, firstSection);
        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(firstSection);
        // The single section is wrapped in an outer list because
        // MenuUtils.IMenuBeansChangeToMenuBeans takes a list of sections; its result is returned
        // unchanged.
        return MenuUtils.IMenuBeansChangeToMenuBeans(menus);

    }

    /**
     * Builds the smart-gateway device menu. A device missing from the cache yields an empty list
     * before any row is built. Unlike the mesh builders, it checks no attribute bits for sync
     * control, multi-control or link.
     */
    private List<MenuBean> getZigbeeGWDeviceMenuWithoutGroup(String devId, String panelName){
        ArrayList<IMenuBean> firstSection = new ArrayList<>();
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (deviceBean == null) {
            return new ArrayList<>();
        }
        String iconUrl = deviceBean.getIconUrl();

        // Both branches add the same three rows (rename, device image, position) in the same
        // order; only the permission flag differs, "1" for admins and "0" otherwise. A non-admin
        // therefore still sees these rows in the no-permission form.
        if (isAdmin) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), panelName, "1", String.valueOf(R.id.action_rename)));
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "1", String.valueOf(R.id.action_dev_position)));
        }else{
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), panelName, "0", String.valueOf(R.id.action_rename)));
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "0", String.valueOf(R.id.action_dev_position)));
        }

        // Share and check-update are added only for admins, so a non-admin's gateway menu has the
        // three rows above plus device info in the first section.
        if (isAdmin) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));
        }
        firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));

        ArrayList<IMenuBean> secondSection = new ArrayList<>();
        // The scene row needs both the is_scene_support resource flag and a device that is none of
        // the four listed Wi-Fi kinds. If any one of isBleMeshWifi, is433Wifi, isZigBeeWifi or
        // isInfraredWifi is true, the row is dropped even when the resource flag is on.
        boolean isSceneNeed = TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support);
        if (isSceneNeed && !deviceBean.isBleMeshWifi() && !deviceBean.is433Wifi() && !deviceBean.isZigBeeWifi() && !deviceBean.isInfraredWifi()) {
            secondSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }


        secondSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));
        ShortcutModel.insertShortcutItem(mContext, devId, secondSection);

        // This builder adds the network-check row without any condition. Like the other
        // network-check rows, it passes an empty first argument and puts the check text in the
        // second position.
        secondSection.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));

        if (isAdmin) {
            secondSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }
        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(firstSection);
        menus.add(secondSection);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menus);
    }

    /**
     * Builds the menu for a mesh device that supports groups. After the three common rows, it adds
     * sync control (bit 36), multi-control link (bit 32, admins only), share (admins), link (bit
     * 29, admins), group create (admins) and device info, in that order. The order of the add
     * calls is the display order within the section.
     */
    private List<MenuBean> getMeshDeviceMenu(String devId, String panelName) {
        ArrayList<IMenuBean> firstSection = new ArrayList<>();
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (deviceBean == null) {
            return new ArrayList<>();
        }
        String iconUrl = deviceBean.getIconUrl();

        if (isAdmin) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), panelName, "1", String.valueOf(R.id.action_rename)));
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "1", String.valueOf(R.id.action_dev_position)));
        }else{
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), panelName, "0", String.valueOf(R.id.action_rename)));
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "0", String.valueOf(R.id.action_dev_position)));
        }
        // Sync control depends only on attribute bit 36, not on the admin flag, so non-admins see
        // it too.
        if (deviceBean != null && (deviceBean.getAttribute() & (1L << 36)) != 0L) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control)));
        }
        //多开联动
        if (isAdmin && deviceBean != null && (deviceBean.getAttribute() & (1L << 32)) != 0L) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1", String.valueOf(R.id.action_mutil_switch_link)));
        }

        if (isAdmin) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));
        }
        //联动
        if (isAdmin && deviceBean != null && (deviceBean.getAttribute() & (1L << 29)) != 0L) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1", String.valueOf(R.id.action_link)));
        }
        // Here the group-create row needs only the admin flag. getDeviceMenuWithSupportGroup adds
        // a ZigBee sub-device check that this mesh builder does not have.
        if (isAdmin) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create), "1", String.valueOf(R.id.action_add_group)));
        }
        firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));


        ArrayList<IMenuBean> secondSection = new ArrayList<>();
        boolean isSceneNeed = TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support);
        if (isSceneNeed && !deviceBean.isBleMeshWifi() && !deviceBean.is433Wifi() && !deviceBean.isZigBeeWifi() && !deviceBean.isInfraredWifi()) {
            secondSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }
        secondSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));
        ShortcutModel.insertShortcutItem(mContext, devId, secondSection);
        // The network check is offered only when the device is both a SIG mesh device and
        // isBleMeshWifi. Any other mesh device gets no such row.
        if (deviceBean != null && deviceBean.isSigMesh() && deviceBean.isBleMeshWifi()) {
            secondSection.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        }
        if (isAdmin) {
            secondSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }
        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(firstSection);
        menus.add(secondSection);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menus);
    }

    /**
     * Same row set and order as getMeshDeviceMenu, without the group-create row. That is the only
     * difference between the two mesh device builders.
     */
    private List<MenuBean> getMeshWithoutSupportGroupMenu(String devId, String panelName) {
        ArrayList<IMenuBean> firstSection = new ArrayList<>();
        DeviceBean devBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (devBean == null) {
            return new ArrayList<>();
        }
        String iconUrl = devBean.getIconUrl();

        if (isAdmin) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), panelName, "1", String.valueOf(R.id.action_rename)));
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "1", String.valueOf(R.id.action_dev_position)));
        }else{
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), panelName, "0", String.valueOf(R.id.action_rename)));
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "0", String.valueOf(R.id.action_dev_position)));
        }

        // Bit 36 is tested with a long mask, as in the other builders; a device whose attribute
        // has only bit 29 set gets the link row (for admins) but no sync-control row.
        if (devBean != null && (devBean.getAttribute() & (1L << 36)) != 0L) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control)));
        }
        if (isAdmin && devBean != null && (devBean.getAttribute() & (1L << 32)) != 0L) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1", String.valueOf(R.id.action_mutil_switch_link)));
        }
        if (isAdmin) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));
        }
        if (isAdmin && devBean != null && (devBean.getAttribute() & (1L << 29)) != 0L) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1", String.valueOf(R.id.action_link)));
        }
        firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));
        ArrayList<IMenuBean> secondSection = new ArrayList<>();
        boolean isSceneNeed = TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support);
        if (isSceneNeed && !devBean.isBleMeshWifi() && !devBean.is433Wifi() && !devBean.isZigBeeWifi() && !devBean.isInfraredWifi()) {
            secondSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }
        secondSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));
        ShortcutModel.insertShortcutItem(mContext, devId, secondSection);

        // Network check again requires isSigMesh and isBleMeshWifi together. It is added after
        // ShortcutModel has processed the section, so it comes after anything that call appends.
        if (devBean != null && devBean.isSigMesh() && devBean.isBleMeshWifi()) {
            secondSection.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        }

        if (isAdmin) {
            secondSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }
        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(firstSection);
        menus.add(secondSection);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menus);
    }

    /**
     * Builds the menu for an ordinary device without group support. It uses the context passed in
     * for ShortcutModel rather than mContext, and returns an empty list when the cache has no
     * device for devId.
     */
    private static List<MenuBean> getDeviceMenuWithoutSupportGroup(String devId, String panelName, Context context) {
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (deviceBean == null) {
            return new ArrayList<>();
        }

        String iconUrl = deviceBean.getIconUrl();

        ArrayList<IMenuBean> firstSection = new ArrayList<>();
        if (isAdmin) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), panelName, "1", String.valueOf(R.id.action_rename)));
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "1", String.valueOf(R.id.action_dev_position)));
        }else{
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), panelName, "0", String.valueOf(R.id.action_rename)));
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "0", String.valueOf(R.id.action_dev_position)));
        }
        if (deviceBean != null && (deviceBean.getAttribute() & (1L << 36)) != 0L) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control)));
        }
        //多开联动
        if (isAdmin && deviceBean != null && (deviceBean.getAttribute() & (1L << 32)) != 0L) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1", String.valueOf(R.id.action_mutil_switch_link)));
        }
        // Share is hidden from 433 sub-devices even for admins. check-update below applies the
        // same is433SubDev test.
        if (isAdmin && deviceBean != null && !deviceBean.is433SubDev()) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));
        }
        //联动
        if (isAdmin && deviceBean != null && (deviceBean.getAttribute() & (1L << 29)) != 0L) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1", String.valueOf(R.id.action_link)));
        }
        // The device info row is added for every user and is the last row of the first section.
        firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));


        ArrayList<IMenuBean> secondSection = new ArrayList<>();
        boolean isSceneNeed = TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support);
        if (isSceneNeed && !deviceBean.isBleMeshWifi() && !deviceBean.is433Wifi() && !deviceBean.isZigBeeWifi() && !deviceBean.isInfraredWifi()) {
            secondSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }
        secondSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));
        // The shortcut call comes after the feedback row and before network check and
        // check-update. Any rows it adds therefore sit between feedback and those two rows.
        ShortcutModel.insertShortcutItem(context, devId, secondSection);

        // Network check is left out for ZigBee sub-devices and for devices whose product has
        // attribute bit 12 set (see isLowPowerDevice). For example, a product attribute of 4096
        // removes the row.
        if (deviceBean != null && !deviceBean.isZigBeeSubDev() && !isLowPowerDevice(deviceBean)) {
            secondSection.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        }

        // For admins, a device that is not a 433 sub-device gets check-update as the last row of
        // the second section.
        if (isAdmin && deviceBean != null && !deviceBean.is433SubDev()) {
            secondSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }
        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(firstSection);
        menus.add(secondSection);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menus);
    }

    /**
     * devfrom carries the panelName given to getMenuBeanList and is shown as the "shared from"
     * value. As in getShareGroupMenu, a missing device does not end the method early; it only
     * leaves out the sync-control row.
     */
    private static List<MenuBean> getShareDeviceMenuWithoutSupportGroup(String devId, String devfrom, Context context) {
        ArrayList<IMenuBean> firstSection = new ArrayList<>();
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);

        if (deviceBean != null && (deviceBean.getAttribute() & (1L << 36)) != 0L) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control)));
        }
        // The "shared from" row is flagged "0", so it uses the no-permission form even for admins.
        firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_share_beshared), devfrom, "0", String.valueOf(R.id.action_dev_from)));
        firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), null, "1", String.valueOf(R.id.action_feedback)));
        ShortcutModel.insertShortcutItem(context, devId, firstSection);
        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(firstSection);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menus);
    }

    /**
     * Builds the menu for a device that supports groups. The rename row shows deviceBean.getName()
     * from the cache, because getMenuBeanList passes no panelName to this builder.
     */
    private static List<MenuBean> getDeviceMenuWithSupportGroup(String devId, Context context) {
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (deviceBean == null) {
            return new ArrayList<>();
        }
        String panelName = deviceBean.getName();
        String iconUrl = deviceBean.getIconUrl();

        ArrayList<IMenuBean> firstSection = new ArrayList<>();
        if (isAdmin) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), panelName, "1", String.valueOf(R.id.action_rename)));
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "1", String.valueOf(R.id.action_dev_position)));
        }else{
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), panelName, "0", String.valueOf(R.id.action_rename)));
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "0", String.valueOf(R.id.action_dev_position)));
        }

        if (deviceBean != null && (deviceBean.getAttribute() & (1L << 36)) != 0L) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control)));
        }
        //多开联动
        if (isAdmin && deviceBean != null && (deviceBean.getAttribute() & (1L << 32)) != 0L) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1", String.valueOf(R.id.action_mutil_switch_link)));
        }
        //1 拥有权限。0 没有权限
        if (isAdmin) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));
            // Devices that are not ZigBee sub-devices get group create directly. A ZigBee
            // sub-device gets it only when its meshId is non-empty, its parent is found in the
            // cache, and TuyaUtil.compareVersion of the parent's cadv against "1.0.2" returns zero
            // or more. With an empty meshId or a missing parent, no group-create row is added.
            if(!deviceBean.isZigBeeSubDev()) {
                firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create), "1", String.valueOf(R.id.action_add_group)));
            }else {
                if(!TextUtils.isEmpty(deviceBean.getMeshId())){
                    DeviceBean meshBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceBean.getMeshId());
                    if (meshBean != null && TuyaUtil.compareVersion(meshBean.getCadv(), VERSION_1_0_2) >= 0) {
                        firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create), "1", String.valueOf(R.id.action_add_group)));
                    }
                }
            }
        }

        //联动
        if (isAdmin && deviceBean != null && (deviceBean.getAttribute() & (1L << 29)) != 0L) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1", String.valueOf(R.id.action_link)));
        }
        // Device info is added whatever the admin flag is, after the link row.
        firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));


        ArrayList<IMenuBean> secondSection = new ArrayList<>();
        boolean isSceneNeed = TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support);
        if (isSceneNeed && !deviceBean.isBleMeshWifi() && !deviceBean.is433Wifi() && !deviceBean.isZigBeeWifi() && !deviceBean.isInfraredWifi()) {
            secondSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }
        secondSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));
        ShortcutModel.insertShortcutItem(context, devId, secondSection);

        // Beyond the exclusions in getDeviceMenuWithoutSupportGroup, virtual devices also lose the
        // network-check row here.
        if (deviceBean != null && !deviceBean.isZigBeeSubDev() && !isLowPowerDevice(deviceBean) && !deviceBean.isVirtual()) {
            secondSection.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        }

        // Check-update follows the same rule as in the no-group builder: admins only, and never
        // for 433 sub-devices.
        if (isAdmin && deviceBean != null && !deviceBean.is433SubDev()) {
            secondSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }
        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(firstSection);
        menus.add(secondSection);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menus);
    }




    /**
     * devId holds a group id here. Long.parseLong throws NumberFormatException for text that is
     * not a decimal long, so "abc" fails before the cache is read. The group menu has a single
     * section.
     */
    private static List<MenuBean> getGroupMenu(String devId, String panelName, Context context) {
        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(Long.parseLong(devId));
        if (groupBean == null) {
            return new ArrayList<>();
        }
        String iconUrl = groupBean.getIconUrl();

        ArrayList<IMenuBean> firstSection = new ArrayList<>();
        // The admin and non-admin orders differ. Admins get image, rename, position. Non-admins
        // get rename only when panelName is non-empty, position only when position is non-empty,
        // and then the image row last. For example, a non-admin with no position sees rename
        // followed by image.
        if (isAdmin) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "1", String.valueOf(R.id.action_show_group_img)));
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), panelName, "1", String.valueOf(R.id.action_group_rename)));
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), position, "1", String.valueOf(R.id.action_group_position)));
        }else{
            if(!TextUtils.isEmpty(panelName)) {
                firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), panelName, "0", String.valueOf(R.id.action_group_rename)));
            }
            if(!TextUtils.isEmpty(position)) {
                firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), position, "0", String.valueOf(R.id.action_group_position)));
            }
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "0", String.valueOf(R.id.action_show_group_img)));
        }
        // A null or empty device list leaves deviceSize at 0. The count is shown as text in the
        // edit-devices row, so a group of 3 devices displays "3".
        List<DeviceBean> deviceList = groupBean.getDeviceBeans();
        int deviceSize = 0;
        if (deviceList != null && deviceList.size() > 0) {
            deviceSize = deviceList.size();
        }

        if (isAdmin) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_edit_devices), "" + deviceSize, "1", String.valueOf(R.id.action_edit_group)));
        }

        // Group types 2 and 4 never get the share-group row, even for admins. The groupBean null
        // test is already settled by the early return above.
        if (isAdmin && groupBean != null && groupBean.getGroupType() != 2 && groupBean.getGroupType() != 4) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_panel_share_group), "1", String.valueOf(R.id.action_share)));
        }

        boolean isSceneNeed = TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support);
        // Unlike the device builders, the scene row here depends only on the resource flag; no
        // device-kind check applies.
        if (isSceneNeed) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }
        firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));
        // ShortcutModel receives the single section after the feedback row, so anything it appends
        // comes last.
        ShortcutModel.insertShortcutItem(context, devId, firstSection);

        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(firstSection);

        return MenuUtils.IMenuBeansChangeToMenuBeans(menus);
    }

    /**
     * Builds the menu for a mesh group from a numeric devId, with the same NumberFormatException
     * rule as getGroupMenu. It returns two sections. The image row uses the action_show_dev_img
     * id, not the group image id used by getGroupMenu.
     */
    private static List<MenuBean> getMeshGroupMenu(String devId, String panelName, Context context) {
        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(Long.parseLong(devId));
        if (groupBean == null) {
            return new ArrayList<>();
        }
        String iconUrl = groupBean.getIconUrl();

        ArrayList<IMenuBean> firstSection = new ArrayList<>();
        // The member count is computed before the rows so that the admin branch can put it in the
        // edit-devices row: null or empty gives "0".
        List<DeviceBean> deviceList = groupBean.getDeviceBeans();
        int deviceSize = 0;
        if (deviceList != null && deviceList.size() > 0) {
            deviceSize = deviceList.size();
        }

        // Only admins get the edit-devices row. Non-admins still get image, rename and position,
        // even when panelName or position is empty, which differs from getGroupMenu.
        if (isAdmin) {
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), panelName, "1", String.valueOf(R.id.action_group_rename)));

            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), position, "1", String.valueOf(R.id.action_group_position)));
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_edit_devices), "" + deviceSize, "1", String.valueOf(R.id.action_edit_group)));
        }else{
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), panelName, "0", String.valueOf(R.id.action_group_rename)));

            firstSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), position, "0", String.valueOf(R.id.action_group_position)));
        }

        ArrayList<IMenuBean> secondSection = new ArrayList<>();

        boolean isSceneNeed = TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support);
        // The second section starts with the scene row when the resource flag allows it, then
        // feedback, and then whatever ShortcutModel adds.
        if (isSceneNeed) {
            secondSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }

        secondSection.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));
        ShortcutModel.insertShortcutItem(context, devId, secondSection);

        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(firstSection);
        menus.add(secondSection);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menus);
    }


    @Override
    public void onDestroy() {

    }

    /**
     * Delegates to getSuppotList. The input list is not changed, and a new list is returned.
     */
    @Override
    public List<ThirdControlBean> getThirdControlList(String devId, ArrayList<ThirdControlBean> thirdControlBeans) {
        return getSuppotList(devId, thirdControlBeans);
    }


    /**
     * Keeps, in input order, each ThirdControlBean whose attribute sign names a bit that is set in
     * the device attribute. If the device is not in the cache, the result is an empty list; an
     * empty input list also gives an empty list.
     */
    private List<ThirdControlBean> getSuppotList(String devId, ArrayList<ThirdControlBean> thirdControlBeans) {
        List<ThirdControlBean> list = new ArrayList<>();
        DeviceBean dev = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (dev != null) {
            for (int i = 0; i < thirdControlBeans.size(); i++) {
                ThirdControlBean bean = thirdControlBeans.get(i);
                // The sign is unboxed to long and narrowed to int to form the shift count. Java
                // uses only the low six bits of a long shift count, so 64 would test bit 0. For
                // example, sign 3 gives mask 8, so a device attribute of 0b1010 keeps the bean and
                // 0b0010 drops it.
                long value= 0x1L<<(int)(long)bean.getAttributeSign();
                if ((dev.getAttribute() & value) != 0L) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /**
     * Returns true only when the product bean exists and bit 12 (mask 4096) of its attribute is
     * set. A device with no product bean counts as not low power, so it keeps the network-check
     * row.
     */
    private static boolean isLowPowerDevice(DeviceBean deviceBean) {
        ProductBean productBean = deviceBean.getProductBean();
        if (productBean != null) {
            long attribute = deviceBean.getProductBean().getAttribute();
            if ((attribute & (1L << 12)) != 0L) {
                return true;
            }
        }
        return false;
    }
}
