/*
 * Adapts home groups to the shared home-list data manager base. It builds a home's group list from
 * the regular and shared group lists and drops any group the filter marks as in configuration,
 * then answers the base class's per-item queries. Lookups by group id or by UI bean id re-read the
 * current home's list and search it, with a plain loop below Android N and a stream-built map from
 * N on. Group answers are fixed: always online, never updating, error code 0, no category and an
 * invisible BLE status. Room membership and parse beans come from the device-core cache and the
 * inherited device service.
 */
package com.tuya.smart.homepage.model.manager;

import android.os.Build;
import android.text.TextUtils;

import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.homepage.repo.provider.RepoFactory;
import com.tuya.smart.homepage.utils.ConfigUtil;
import com.tuya.smart.homepage.utils.HomeDataFilter;
import com.tuya.smart.homepage.view.bean.BleOnlineStatus;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.stream.Collectors;

public class GroupDataManager extends AbsHomeDataManager<GroupBean> {

    private static final String TAG = "GroupDataManager";


    /**
     * Decides which groups isDataAcceptable rejects; one instance serves every call on this
     * manager.
     */
    private HomeDataFilter mHomeDataFilter = new HomeDataFilter();

    @Override
    public List<GroupBean> getOriginalDataList(HomeBean curHomeBean) {

        // The inherited lock keeps concurrent builds of the group list from running at the same
        // time.
        synchronized (lock) {
            List<GroupBean> cache = new ArrayList<>();
            if (curHomeBean == null) {
                // A null home falls back to the cached bean for the current home id; if that is
                // also missing, the result is an empty list.
                curHomeBean = RepoFactory.factoryDeviceCore().getHomeCacheDataInstance().getHomeBean(mAbsFamilyService.getCurrentHomeId());
            }
            if (curHomeBean != null) {
                cache.addAll(curHomeBean.getGroupList());
                // 共享组
                cache.addAll(curHomeBean.getSharedGroupList());
            }
            // A copy-on-write list lets callers iterate the result while other code adds to it or
            // removes from it.
            List<GroupBean> list = new CopyOnWriteArrayList<>();

            for (GroupBean bean : cache) {
                if (isDataAcceptable(bean)) {
                    list.add(bean);
                }
            }
            return list;
        }
    }

    @Override
    public GroupBean getOriginalDataById(Object id) {
        // The id must be a boxed Long: another type fails the cast, and null fails on unboxing.
        long groupId = (long) id;
        List<GroupBean> groupBeans = getOriginalDataList(null);
        GroupBean findGroupBean = null;
        // The two branches differ only on duplicate ids. The loop returns the first match, but the
        // map keeps the last one. For example, if id 5 is in both the own and the shared list,
        // below N the own-list group wins, and from N on the shared one wins.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            for (GroupBean groupBean : groupBeans) {
                if (groupId == (groupBean.getId())) {
                    findGroupBean = groupBean;
                    break;
                }
            }
        } else {
            // The merge function keeps the later bean, so duplicate ids do not throw
            // IllegalStateException.
            Map<Long, GroupBean> longGroupBeanMap = groupBeans.stream().collect(Collectors.toMap(bean -> bean.getId(), Function.identity(), (key1, key2) -> key2));
            findGroupBean = longGroupBeanMap.get(groupId);
        }
        return findGroupBean;
    }


    @Override
    public String generateUIBeanID(GroupBean data) {
        return ConfigUtil.generateUIBeanID(data);
    }

    @Override
    public List<String> generateIdList(HomeBean homeBean) {
        // The ids follow the order of the filtered group list: own groups first, then shared ones.
        List<GroupBean> groupBeanList = getOriginalDataList(homeBean);

        List<String> idList;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            idList = groupBeanList.stream().map(this::generateUIBeanID).collect(Collectors.toList());
        } else {
            idList = new ArrayList<>();
            for (GroupBean groupBean : groupBeanList) {
                idList.add(generateUIBeanID(groupBean));
            }
        }
        return idList;
    }

    @Override
    protected String getIconUrl(GroupBean data) {
        return data.getIconUrl();
    }

    @Override
    protected boolean isOnline(GroupBean data) {
        // Groups are always shown as online.
        return true;
    }

    @Override
    protected boolean isUpdating(GroupBean data) {
        return false;
    }

    @Override
    protected int getRoomSortId(GroupBean data) {
        // A null group sorts with id 0.
        return data != null ? data.getDisplayOrder() : 0;
    }

    @Override
    protected int getAllClientSortId(GroupBean data) {
        return data != null ? data.getHomeDisplayOrder() : 0;
    }

    @Override
    protected boolean isShare(GroupBean data) {
        return data.isShare();
    }

    @Override
    protected String getTitle(GroupBean data) {
        return data.getName();
    }

    @Override
    protected long getActiveTime(GroupBean data) {
        return data.getTime();
    }

    @Override
    public GroupBean getClickOriginalData(String uiBeanId) {
        GroupBean data = null;
        // A null id or a non-group id returns null without reading the group list.
        if (uiBeanId != null && isThisID(uiBeanId)) {
            // parseClientId must yield a Long here for the cast to succeed.
            long realGroupId = (long) parseClientId(uiBeanId);
            List<GroupBean> groupBeanList = getOriginalDataList(null);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                for (GroupBean groupBean : groupBeanList) {
                    if (realGroupId == groupBean.getId()) {
                        data = groupBean;
                        break;
                    }
                }
            } else {

                Map<Long, GroupBean> longGroupBeanMap = groupBeanList.stream().collect(Collectors.toMap(bean -> bean.getId(), Function.identity(), (key1, key2) -> key2));
                data = longGroupBeanMap.get(realGroupId);

            }
        }
        return data;
    }

    @Override
    protected long getErrorCode(GroupBean data) {
        return 0;
    }

    @Override
    protected void updateDataRoomBelongs(HomeItemUIBean uiBean, GroupBean data) {
        // The room list is cleared first, so a group with no room ends with an empty list and an
        // empty room name.
        uiBean.getRoomBelongList().clear();
        RoomBean groupRoomBean = RepoFactory.factoryDeviceCore().getHomeCacheDataInstance().getGroupRoomBean(data.getId());
        if (groupRoomBean != null) {
            uiBean.getRoomBelongList().add(groupRoomBean.getRoomId());
            uiBean.setRoomBelong(groupRoomBean.getName());
        } else {
            uiBean.setRoomBelong("");
        }
    }

    @Override
    protected void updateHomeBeanByDpsChange(GroupBean data, IClientParseBean deviceOperateBean, HomeItemUIBean uiBean) {
        // A dp change refreshes both the stored dp info and the displayed dps through the
        // base-class helpers.
        updateHomeItemDpsInfo(deviceOperateBean, uiBean);
        updateHomeItemDisplayDps(deviceOperateBean, uiBean);
    }

    @Override
    protected void updateUIBeanStatusTip(GroupBean data, HomeItemUIBean uiBean) {
        // BLE mesh groups get an empty status tip; all other groups use the base-class tip.
        if (isBleMeshGroup(data)) {
            uiBean.setStatusTip("");
        } else {
            super.updateUIBeanStatusTip(data, uiBean);
        }
    }

    @Override
    public boolean isThisID(String uiBeanId) {
        return ConfigUtil.isGroup(uiBeanId);
    }

    @Override
    public String getClientId(GroupBean data) {
        return ConfigUtil.getClientId(data);
    }

    @Override
    public boolean isClientBLEAndOffline(GroupBean data) {
        return false;
    }

    @Override
    public boolean isMeshDevice(GroupBean data) {
        return false;
    }

    @Override
    public boolean isDataAcceptable(GroupBean data) {
        return !mHomeDataFilter.inConfig(data);
    }

    @Override
    public Object parseClientId(String uiBeanId) {
        return ConfigUtil.parseGroupIdFromUIBeanId(uiBeanId);
    }

    @Override
    protected IClientParseBean updateDeviceParseBean(GroupBean data) {
        // Without a device service there is no parse bean, and callers receive null.
        return mDeviceService != null ? mDeviceService.updateGroupParseData(data) : null;
    }

    @Override
    protected IClientParseBean getDeviceParseBean(GroupBean data) {
        return mDeviceService != null ? mDeviceService.getDeviceParse(data.getId()) : null;
    }

    @Override
    protected boolean isDataLegal(GroupBean data) {
        // A group is legal if it has a name or an icon URL; it is rejected only when both are
        // empty.
        return data != null && (!TextUtils.isEmpty(data.getName()) || !TextUtils.isEmpty(data.getIconUrl()));
    }


    @Override
    protected String getCategory(GroupBean data) {
        return null;
    }

    @Override
    protected BleOnlineStatus bleOnlineStatus(GroupBean data) {
        return BleOnlineStatus.INVISIBLE;
    }

}
