/*
 * Builds the settings menu rows for a device or a group from an asset JSON config. The constructor
 * reads configList.json once and keeps its devBaseInfo array as PanelMoreConfigBean entries. Each
 * entry's type chooses the row to add (icon, name or position), so the config order sets the row
 * order. Device and group data come from the core cache, and room data comes from the home plugin
 * when it is available. The row's click flag is "1" only for admins.
 */
package com.tuya.device.base.info.data.source;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONReader;
import com.tuya.device.base.info.R;
import com.tuya.device.base.info.bean.PanelMoreConfigBean;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.commonbiz.api.family.FamilyConfigUtil;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.interior.api.ITuyaHomePlugin;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.MenuUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DevBaseInfoSource {
    private Context mContext;
    private final String JSON_FILE = "configList.json";
    private final String JSON_LOCATION = "devBaseInfo";
    /**
     * Replaced by the parsed config list. Both menu builders and getIsSupportIcon check it for
     * null before iterating.
     */
    protected List<PanelMoreConfigBean> mJsonConfigList = new ArrayList<>();

    public DevBaseInfoSource(Context context) {
        mContext = context;
        readJsonConfig();
    }

    /**
     * Any exception, such as a missing asset or malformed JSON, is swallowed before
     * mJsonConfigList is assigned. The list then stays empty and every menu comes back with no
     * rows.
     */
    private void readJsonConfig() {
        try {
            InputStream is = mContext.getAssets().open(JSON_FILE);
            JSONReader jsonReader = new JSONReader(new InputStreamReader(is, "utf-8"));
            String json = jsonReader.readString();
            com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(json);
            String detailStr = jsonObject.getString(JSON_LOCATION);
            mJsonConfigList = JSON.parseArray(detailStr, PanelMoreConfigBean.class);
        } catch (Exception e) {
        }
    }

    public List<MenuBean> getDevMenuList(String devId, boolean isAdmin) {
        ArrayList<IMenuBean> menuBeen = new ArrayList<>();
        // Starts empty, and is set only when the device's room has a non-empty name; it feeds the
        // position row.
        String value = "";
        DeviceBean devBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        RoomBean deviceRoomBean = null;
        ITuyaHomePlugin homePlugin = PluginManager.service(ITuyaHomePlugin.class);
        // Without the home plugin, deviceRoomBean stays null and the position row is added with an
        // empty value.
        if (null != homePlugin) {
            deviceRoomBean = homePlugin.getDataInstance().getDeviceRoomBean(devId);
        }
        if (null == mJsonConfigList) {
            return new ArrayList<>();
        }
        for (PanelMoreConfigBean item : mJsonConfigList) {
            //icon
            if (TextUtils.equals(item.getType(), "set_icon")) {
                String click = "0";
                // The icon row is added only when the cached device exists and has a non-empty
                // icon URL. Otherwise the row is left out rather than shown as not clickable.
                if (null != devBean && !TextUtils.isEmpty(devBean.getIconUrl())) {
                    if (isAdmin) {
                        click = "1";
                    }
                    menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), devBean.getIconUrl(), click, String.valueOf(R.id.action_show_dev_img)));
                }
            }
            // name
            if (TextUtils.equals(item.getType(), "set_name")) {
                String click = "0";
                // The name row follows the same rule: no cached device or an empty name means no
                // row.
                if (null != devBean && !TextUtils.isEmpty(devBean.getName())) {
                    if (isAdmin) {
                        click = "1";
                    }
                    menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_name), devBean.getName(), click, String.valueOf(R.id.action_rename)));
                }
            }
            // Position rows appear only when home management is supported; this is checked again
            // for each config entry.
            if (FamilyConfigUtil.isSupportHomeManager()) {
                if (TextUtils.equals(item.getType(), "set_position")) {
                    String click = "0";
                    if (isAdmin) {
                        click = "1";
                    }
                    // With a room bean whose name is empty, no row is added. With a null room
                    // bean, the row is added with value "". So the row is dropped only when a room
                    // exists but has no name.
                    if (null != deviceRoomBean) {
                        if (!TextUtils.isEmpty(deviceRoomBean.getName())) {
                            value = deviceRoomBean.getName();
                            menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_position), value, click, String.valueOf(R.id.action_dev_position)));
                        }
                    } else {
                        menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_position), value, click, String.valueOf(R.id.action_dev_position)));
                    }
                }
            }
        }
        // The flat list is converted directly. The group builder instead wraps its list in an
        // outer list and calls IMenuBeansChangeToMenuBeans.
        return MenuUtils.IMenuBeansChangeToMenuBeen(menuBeen);
    }

    /**
     * Returns true if any config entry has type dev_icon, a type the two menu builders never
     * match. Returns false when the list is null or has no such entry.
     */
    public boolean getIsSupportIcon() {
        if (null == mJsonConfigList) {
            return false;
        }
        for (PanelMoreConfigBean item : mJsonConfigList) {
            //icon
            if (TextUtils.equals(item.getType(), "dev_icon")) {
                return true;
            }
        }
        return false;
    }
    public List<MenuBean> getGroupMenuList(long groupId, boolean isAdmin) {
        List<MenuBean> menuList = new ArrayList<>();
        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
        // Unlike the device menu, a group missing from the cache returns an empty menu before any
        // room lookup.
        if (groupBean == null) {
            return menuList;
        }
        RoomBean deviceRoomBean = null;
        String roomName ="";
        ITuyaHomePlugin homePlugin = PluginManager.service(ITuyaHomePlugin.class);
        if (null != homePlugin) {
            deviceRoomBean = homePlugin.getDataInstance().getGroupRoomBean(groupBean.getId());
        }
        if (deviceRoomBean != null) {
            roomName = deviceRoomBean.getName();
        }
        final String picUrl = groupBean.getIconUrl();
        ArrayList<IMenuBean> menuBeen = new ArrayList<>();
        // For groups, one click flag applies to every row. The icon, name and position rows are
        // added whatever their values are, even empty ones.
        String click = "0";
        if (isAdmin) {
            click = "1";
        }
        if (null == mJsonConfigList) {
            return new ArrayList<>();
        }
        for (PanelMoreConfigBean item : mJsonConfigList) {
            //icon
            if (TextUtils.equals(item.getType(), "set_icon")) {
                menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), picUrl, click, String.valueOf(R.id.action_show_group_img)));
            }
            // name
            if (TextUtils.equals(item.getType(), "set_name")) {
                menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), groupBean.getName(), click, String.valueOf(R.id.action_group_rename)));
            }
            if (FamilyConfigUtil.isSupportHomeManager()) {
                if (TextUtils.equals(item.getType(), "set_position")) {
                    menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), roomName, click, String.valueOf(R.id.action_group_position)));
                }
            }
        }
        // The single group list is wrapped as one section before conversion.
        ArrayList<ArrayList<IMenuBean>> menubeens = new ArrayList<>();
        menubeens.add(menuBeen);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menubeens);
    }
}
