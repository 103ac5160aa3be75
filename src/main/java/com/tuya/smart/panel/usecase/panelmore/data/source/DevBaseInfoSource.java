/*
 * Builds the rows of a device's or group's "more" menu from a JSON config in the app assets. The
 * constructor reads configList.json, takes the array under "devBaseInfo" into mJsonConfigList, and
 * both menu methods then walk that list in order. Each entry of type "set_icon", "set_name" or
 * "set_position" adds one row, so the config's order and repeats decide the rows. Device and group
 * data come from the device core cache, and room names come from the AbsDevBaseInfoService looked
 * up through MicroServiceManager.
 */
package com.tuya.smart.panel.usecase.panelmore.data.source;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONReader;
import com.tuya.device.base.info.api.AbsDevBaseInfoService;
import com.tuya.device.base.info.api.bean.RoomBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.commonbiz.api.family.FamilyConfigUtil;
import com.tuya.smart.panel.usecase.R;
import com.tuya.smart.panel.usecase.panelmore.bean.PanelMoreConfigBean;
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
     * Starts as an empty list, so if reading the config throws, every menu method returns an empty
     * list and getIsSupportIcon returns false. The null checks below cover a parse that returns no
     * list at all.
     */
    protected List<PanelMoreConfigBean> mJsonConfigList = new ArrayList<>();

    public DevBaseInfoSource(Context context) {
        mContext = context;
        readJsonConfig();
    }

    /**
     * Every failure is swallowed: a missing asset, bad UTF-8 JSON or a missing "devBaseInfo" key
     * leaves the list as it was before the call. It runs once, from the constructor, so later
     * edits to the asset are not picked up by an existing instance.
     */
    private void readJsonConfig() {
        try {
            InputStream inputStream = mContext.getAssets().open(JSON_FILE);
            JSONReader jsonReader = new JSONReader(new InputStreamReader(inputStream, "utf-8"));
            String json = jsonReader.readString();
            String detailStr = JSONObject.parseObject(json).getString(JSON_LOCATION);
            mJsonConfigList = JSON.parseArray(detailStr, PanelMoreConfigBean.class);
        } catch (Exception e) {
        }
    }

    /**
     * The device bean and room are read before the config loop, and each matching entry adds one
     * row whose clickable flag is "1" for admins and "0" otherwise. Icon and name rows need a
     * cached device with a non-empty value. For example, if the device is not in the cache, only
     * position rows can appear. The flat list is converted by IMenuBeansChangeToMenuBeen.
     */
    public List<MenuBean> getDevMenuList(String devId, boolean isAdmin) {
        ArrayList<IMenuBean> menuBeen = new ArrayList<>();
        DeviceBean bean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        RoomBean room = getRoomBean(false, 0, devId);
        if (null == mJsonConfigList) {
            return new ArrayList<>();
        }
        for (PanelMoreConfigBean configBean : mJsonConfigList) {
            if (TextUtils.equals(configBean.getType(), "set_icon") && null != bean && !TextUtils.isEmpty(bean.getIconUrl())) {
                menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img)
                        , bean.getIconUrl(), isAdmin ? "1" : "0", String.valueOf(R.id.action_show_dev_img)));
            }

            if (TextUtils.equals(configBean.getType(), "set_name") && null != bean && !TextUtils.isEmpty(bean.getName())) {
                menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_name)
                        , bean.getName(), isAdmin ? "1" : "0", String.valueOf(R.id.action_rename)));
            }

            if (FamilyConfigUtil.isSupportHomeManager() && TextUtils.equals(configBean.getType(), "set_position")) {

                // A device with no room still gets a position row with empty text, but a room
                // whose name is empty gets no row at all.
                if (null != room) {
                    if (!TextUtils.isEmpty(room.getName())) {
                        menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_position)
                                , room.getName(), isAdmin ? "1" : "0", String.valueOf(R.id.action_dev_position)));
                    }
                } else {
                    menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_position)
                            , "", isAdmin ? "1" : "0", String.valueOf(R.id.action_dev_position)));
                }

            }
        }

        return MenuUtils.IMenuBeansChangeToMenuBeen(menuBeen);
    }

    /**
     * For a device, pass false, 0 and the devId; for a group, pass true, the groupId and null. The
     * service is looked up on every call.
     */
    protected RoomBean getRoomBean(boolean isGroup, long groupId, String devId) {
        AbsDevBaseInfoService systemService = MicroServiceManager.getInstance().findServiceByInterface(AbsDevBaseInfoService.class.getName());
        return systemService.getRoomName(isGroup, groupId, devId);
    }

    /**
     * Checks for the type "dev_icon", which is a different type from the "set_icon" entries that
     * add the icon row.
     */
    public boolean getIsSupportIcon() {
        if (null == mJsonConfigList) {
            return false;
        }
        for (PanelMoreConfigBean configBean : mJsonConfigList) {
            if (TextUtils.equals(configBean.getType(), "dev_icon")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an empty list when the group is not cached. Unlike the device menu, icon and name
     * rows are added even when their values are empty, and a missing room shows as "". The rows go
     * into a single section and are converted by IMenuBeansChangeToMenuBeans.
     */
    public List<MenuBean> getGroupMenuList(long groupId, boolean isAdmin) {
        GroupBean bean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
        if (bean == null)
            return new ArrayList<>();

        RoomBean room = getRoomBean(true, groupId, null);
        String roomName = "";
        if (null != room) {
            roomName = room.getName();
        }
        String imgUrl = bean.getIconUrl();
        ArrayList<IMenuBean> menuBeen = new ArrayList<>();
        String isClick = isAdmin ? "1" : "0";
        if (null == mJsonConfigList) {
            return new ArrayList<>();
        }
        for (PanelMoreConfigBean configBean : mJsonConfigList) {
            if (TextUtils.equals(configBean.getType(), "set_icon")) {
                menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img)
                        , imgUrl, isClick, String.valueOf(R.id.action_show_group_img)));
            }

            if (TextUtils.equals(configBean.getType(), "set_name")) {
                menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename)
                        , bean.getName(), isClick, String.valueOf(R.id.action_group_rename)));
            }

            if (FamilyConfigUtil.isSupportHomeManager() && TextUtils.equals(configBean.getType(), "set_position")) {
                menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position)
                        , roomName, isClick, String.valueOf(R.id.action_group_position)));
            }
        }

        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(menuBeen);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menus);
    }
}
