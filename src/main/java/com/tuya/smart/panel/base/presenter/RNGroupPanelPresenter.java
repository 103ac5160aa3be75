/*
 * Drives a React Native control panel for a device group rather than a single device. The
 * constructor binds a group handle, registers for its callbacks, caches a group snapshot and joins
 * the SDK event bus, and onDestroy releases the handle and leaves the bus, so the two bracket the
 * presenter's life. Panel commands go out through the group handle's publish methods, while group
 * callbacks for data, info changes and removal flow back to the panel manager or into navigation.
 * Alarm, property and "more" screens are reached by routing bundles keyed on the group id and the
 * device id given at construction.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.businessinject.api.bean.SubSpaceBean;
import com.tuya.smart.commonbiz.relation.api.AbsRelationService;
import com.tuya.smart.panel.base.event.GroupInfoUpdateEventModel;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.panel.reactnative.utils.TypesUtil;
import com.tuya.smart.rnplugin.tyrctpanelmanager.IGotoAlarm;
import com.tuya.smart.rnplugin.tyrctpanelmanager.R;
import com.tuya.smart.rnplugin.tyrctpanelmanager.business.GroupBussiness;
import com.tuya.smart.rnplugin.tyrctpanelmanager.business.RNPanelBusiness;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.PanelUtil;
import com.tuya.smart.rnplugin.tyrctpanelmanager.view.IGroupDpCodeCountCallBack;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ActivityStackUtil;
import com.syteno.stencil.event.GroupNameEditEvent;
import com.syteno.stencil.event.type.GroupNameEditEventModel;

import java.util.List;
import java.util.Map;

/**
 * Receives group callbacks through IGroupListener, rename events through GroupNameEditEvent, and
 * serves alarm navigation through IGotoAlarm, all for the one group fixed at construction.
 */
public class RNGroupPanelPresenter extends RNPanelPresenter implements IGroupListener, GroupNameEditEvent, IGotoAlarm {
    /**
     * Every fresh lookup of the group goes through this id, so later methods see the current
     * cached group rather than the snapshot in mGroupBean.
     */
    private final long mGroupId;
    private ITuyaGroup mTuyaGroup;
    /**
     * The id passed in by the caller, written as both gateway id and device id in every alarm
     * bundle and as the panel device id for the more screen.
     */
    private String mDevId;
    /**
     * Snapshot taken at construction and not reassigned afterwards, so each info update is
     * compared with the group as it was when the panel opened; it stays null if the group was not
     * cached then, and that null skips the whole update check.
     */
    private GroupBean mGroupBean;
    /**
     * Set by a SelfRemove event so that removal of the group by this user does not route to the
     * removal dialog.
     */
    private boolean isSelfRemove;
    /**
     * Tracks the pause state and decides whether a product change is posted as an event or shown
     * as a dialog.
     */
    private boolean isPause;
    private Dialog mRemovedDialog = null;

    /**
     * The group handle is created and listened to before the snapshot is read, and the presenter
     * joins the event bus last; from here on it receives group and bus callbacks until onDestroy
     * undoes both registrations.
     */
    public RNGroupPanelPresenter(Activity ctx, long groupId, String devid) {
        super(ctx);
        mGroupId = groupId;
        mTuyaGroup = InnerDeviceCoreProxy.newGroupInstance(groupId);
        mTuyaGroup.registerGroupListener(this);
        mDevId = devid;
        mGroupBean = InnerDeviceCoreProxy.getGroupBean(groupId);
        TuyaSmartSdk.getEventBus().register(this);
    }

    @Override
    public void getDp(String dpCode, IResultCallback callback) {

    }

    /**
     * Sends values keyed by dp code to the whole group through the group handle, and the outcome
     * reaches the caller through the callback.
     */
    public void publishDpCodes(Map<String, Object> dpCode, IResultCallback callback) {
        mTuyaGroup.publishDpCodes(dpCode, callback);
    }

    /**
     * Reads the group again on each call and returns 0 when the group is not in the local cache.
     */
    public int getGroupDeviceNum() {
        GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(mGroupId);
        if (groupBean == null) {
            return 0;
        }

        return groupBean.getDeviceNum();
    }

    /**
     * Chooses a counting path: a shared group is counted by the server through standardDpCount and
     * answered asynchronously, while any other group is counted at once from the local device
     * list.
     */
    public void getDeviceNumWithDpCode(String dpCode, final IGroupDpCodeCountCallBack callback) {
        GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(mGroupId);

        // getGroupBean can return null here, as in getGroupDeviceNum and getTitle; a group missing
        // from the local cache is counted locally below.
        if (groupBean != null && groupBean.isShare()) {
            GroupBussiness groupBussiness = new GroupBussiness();
            groupBussiness.standardDpCount(mGroupId, dpCode, new Business.ResultListener<Integer>() {
                @Override
                public void onFailure(BusinessResponse business, Integer integer, String s) {
                    // The failure branch forwards the response's error code and message, and
                    // ignores the Integer it receives.
                    callback.onError(business.getErrorCode(), business.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Integer integer, String s) {
                    callback.onSuccess(integer);
                }
            });

        } else {
            int num = 0;
            // For example, a group of three devices where two product schemas list the requested
            // dp code gives num 2; devices without a product bean or schema info are not counted,
            // and a null or empty list gives 0.
            List<DeviceBean> deviceBeans = InnerDeviceCoreProxy.getGroupDeviceList(mGroupId);
            if (deviceBeans != null && deviceBeans.size() > 0) {
                for (DeviceBean deviceBean : deviceBeans) {
                    ProductBean productBean = deviceBean.getProductBean();
                    if (productBean != null) {
                        ProductBean.SchemaInfo schemaInfo = productBean.getSchemaInfo();
                        if (schemaInfo != null) {
                            Map<String, SchemaBean> schemaMap = schemaInfo.getDpCodeSchemaMap();
                            // containsKey makes each device count at most once, however its schema
                            // is built.
                            if (schemaMap.containsKey(dpCode)) {
                                num++;
                            }
                        }
                    }
                }

            }
            callback.onSuccess(num);
        }
    }

    @Override
    public void send(String dps, IResultCallback callback) {
        // The three send methods differ only in the publish mode: this one passes none, the next
        // forces the local network and the one after forces the internet.
        mTuyaGroup.publishDps(dps, callback);
    }

    @Override
    public void sendByIntranet(String dps, IResultCallback callback) {
        mTuyaGroup.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeLocal, callback);
    }

    @Override
    public void sendByInternet(String dps, IResultCallback callback) {
        mTuyaGroup.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeInternet, callback);
    }

    @Override
    public void gotoDpAlarmActivity(String dps, String taskName, int alarmType, int titleBackgroundColor) {
        // mDevId fills both the gateway and device keys, and the group id goes along so the alarm
        // screen works on the group; the bundle is routed to "newAlarm".
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", dps);
        bundle.putString("extra_task_name", taskName);
        bundle.putInt("extra_repeat_mode", alarmType);
        bundle.putLong("extra_group_id", mGroupId);
        bundle.putInt("extra_title_background_color", titleBackgroundColor);
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext, "newAlarm", bundle);
        UrlRouter.execute(urlBuilder);
    }

    @Override
    public void gotoBleAlarmActivity(String dps, String taskName, int alarmType, int titleBackgroundColor) {
        // Same keys as the dp alarm bundle, routed to "bleAlarm" instead.
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", dps);
        bundle.putString("extra_task_name", taskName);
        bundle.putInt("extra_repeat_mode", alarmType);
        bundle.putLong("extra_group_id", mGroupId);
        bundle.putInt("extra_title_background_color", titleBackgroundColor);
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext, "bleAlarm", bundle);
        UrlRouter.execute(urlBuilder);
    }

    @Override
    public void gotoDpAlarmActivityWithFilter(String dps, String taskName, int alarmType, boolean enableFilter, int titleBackgroundColor) {
        // Like gotoDpAlarmActivity but also carries the enableFilter flag to the "newAlarm" route.
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putBoolean("enableFilter",enableFilter);
        bundle.putString("extra_dp", dps);
        bundle.putString("extra_task_name", taskName);
        bundle.putInt("extra_repeat_mode", alarmType);
        bundle.putLong("extra_group_id", mGroupId);
        bundle.putInt("extra_title_background_color", titleBackgroundColor);
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext, "newAlarm", bundle);
        UrlRouter.execute(urlBuilder);
    }

    @Override
    public void gotoBleAlarmActivityWithFilter(String dps,String taskName,int alarmType, boolean enableFilter, int titleBackgroundColor) {
        // Like gotoBleAlarmActivity but also carries the enableFilter flag to the "bleAlarm"
        // route.
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putBoolean("enableFilter",enableFilter);
        bundle.putString("extra_dp", dps);
        bundle.putString("extra_task_name", taskName);
        bundle.putInt("extra_repeat_mode", alarmType);
        bundle.putLong("extra_group_id", mGroupId);
        bundle.putInt("extra_title_background_color", titleBackgroundColor);
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext, "bleAlarm", bundle);
        UrlRouter.execute(urlBuilder);
    }

    @Override
    public void gotoAlarmActivity(String dps) {
        // Carries only the ids and dps, with no task name, repeat mode or title colour, and routes
        // to "groupAlarm".
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", dps);
        bundle.putLong("extra_group_id", mGroupId);
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext, "groupAlarm", bundle);
        UrlRouter.execute(urlBuilder);
    }

    @Override
    public void getDeviceProperty(final IPropertyCallback<Map> callback) {
        // The group id goes to the request as a decimal string; both branches check the callback
        // for null, so a null callback still sends the request but drops its result.
        RNPanelBusiness business = new RNPanelBusiness();
        business.getDeviceProperty(1, "" + mGroupId, new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Map map, String error) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Map map, String errCode) {
                if (callback != null) {
                    callback.onSuccess(map);
                }
            }
        });
    }

    @Override
    public void saveDeviceProperty(String property, String value, final IResultCallback callback) {
        RNPanelBusiness business = new RNPanelBusiness();
        // Same request shape as getDeviceProperty; on success the Boolean result is ignored and
        // only onSuccess() is called.
        business.saveDeviceProperty(1, "" + mGroupId, property, value, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String error) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String errCode) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public String getTitle() {
        // Returns an empty string for a group missing from the cache; gotoMoreActivity passes this
        // value as the panel name.
        GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(mGroupId);
        if (groupBean == null) {
            return "";
        }

        return groupBean.getName();
    }

    @Override
    public WritableMap getDevInfo() {
        DeviceBean deviceBean = null;
        GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(mGroupId);
        if (groupBean != null) {
            deviceBean = PanelUtil.getDeviceBeanInstance(groupBean);
        }

        if (deviceBean == null) {
            return null;
        }

        return getDevInfo(deviceBean);
    }

    @Override
    public WritableMap getDevInfo(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return null;
        }

        // Both ids stay 0 when the relation service is not found or the group has no sub-space in
        // the current home.
        long homeId = 0L;
        long roomId = 0L;
        AbsRelationService relationService = MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
        if (relationService != null) {
            homeId = relationService.getCurrentGid();
            // The room id is the space id of the sub-space that holds this group within the
            // current home.
            SubSpaceBean subSpaceBean = InnerDeviceCoreProxy.getSubSpaceByGroup(homeId, mGroupId);
            if (subSpaceBean != null) {
                roomId = subSpaceBean.getSpaceId();
            }
        }

        WritableMap response = Arguments.createMap();
        response.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(deviceBean.getSchemaMap()));
        // getProductBean is null-checked here, as for capability below.
        if (deviceBean.getProductBean() != null) {
            response.putMap("standSchemaModel", TYRCTCommonUtil.parseToWritableMap(deviceBean.getProductBean().getsSchema()));
        }
        // A group is always reported as online to the panel.
        response.putBoolean("isOnline", true);
        response.putMap("dps", TYRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
        response.putMap("dpCodes", TYRCTCommonUtil.parseToWritableMap(deviceBean.getDpCodes()));
        response.putInt("ability", deviceBean.getAbility());
        response.putString("icon", deviceBean.getIconUrl());
        response.putString("devId", deviceBean.getDevId());
        // gwId repeats the device id rather than reading a gateway field.
        response.putString("gwId", deviceBean.getDevId());

        // The displayed name comes from the group, not the device bean, and the key is left out
        // when the group is not cached.
        GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(mGroupId);
        if (groupBean != null) {
            response.putString("name", groupBean.getName());
        }
        // The attribute passes through its string form into a double, since WritableMap stores
        // numbers only as int or double.
        response.putDouble("attribute", Double.parseDouble(String.valueOf(deviceBean.getAttribute())));
        if (deviceBean.getProductBean() != null) {
            response.putInt("capability", deviceBean.getProductBean().getCapability());
        }

        response.putString("groupId", String.valueOf(mGroupId));
        response.putString("ui", deviceBean.getUi());
        response.putString("verSw", deviceBean.getVerSw());
        response.putBoolean("isShare", deviceBean.getIsShare());
        response.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(deviceBean.getUiConfig()));
        // A group panel is never reported as a virtual device.
        response.putBoolean("isVDevice", false);
        // uiId is the part of ui before its first underscore: "abc_1.0" gives "abc", and a ui with
        // no underscore is kept whole.
        response.putString("uiId", deviceBean.getUi().split("_")[0]);
        response.putString("bv", deviceBean.getBv());
        response.putString("uiPhase", deviceBean.getUiPhase());
        response.putString("productId", deviceBean.getProductId());
        response.putMap("panelConfig", TYRCTCommonUtil.panelConfigToWritableMap(deviceBean.getPanelConfig()));
        response.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        response.putString("pcc", "");
        // A null or empty node id is sent as an empty string.
        response.putString("nodeId",  !TextUtils.isEmpty(deviceBean.getNodeId()) ? deviceBean.getNodeId() : "");
        // homeId and roomId are longs stored as doubles for the same WritableMap reason as
        // attribute.
        response.putDouble("homeId", homeId);
        response.putDouble("roomId", roomId);
        response.putString("parentId", deviceBean.getMeshId());
        response.putString("parentDevId", deviceBean.getParentDevId());
        response.putString("uuid", deviceBean.getUuid());
        response.putDouble("activeTime", deviceBean.getTime());

        // The dpName map is added only when it has entries, so the panel sees no key at all for a
        // null or empty map.
        if (deviceBean.getDpName() != null && deviceBean.getDpName().size() > 0) {
            response.putMap("dpName", TypesUtil.mapToNativeMap(deviceBean.getDpName()));
        }
        return response;
    }

    @Override
    public int getMenuType() {
        // Returns 5 when the inherited isShare() is true and 3 otherwise; the value reaches the
        // more screen as extra_panel_more_type.
        return isShare() ? 5: 3;
    }

    @Override
    public void gotoMoreActivity() {
        // Routes through "panelAction" with the gotoPanelMore action, the menu type, both ids and
        // the current title read fresh from the cache.
        Bundle bundle = new Bundle();
        bundle.putString("action", "gotoPanelMore");
        bundle.putInt("extra_panel_more_type", getMenuType());
        bundle.putString("extra_panel_dev_id", mDevId);
        bundle.putLong("extra_panel_group_id", mGroupId);
        bundle.putString("extra_panel_name", getTitle());
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext, "panelAction", bundle);
        UrlRouter.execute(urlBuilder);
    }

    @Override
    public void onEvent(GroupNameEditEventModel event) {
        // A rename only asks the manager to refresh, so the panel picks up the new name through
        // getDevInfo.
        mManager.deviceChanged();
    }

    @Override
    public void onDpUpdate(long groupId, String dps) {
        // The dps string is forwarded unchanged to the panel manager, and the groupId argument is
        // not checked against mGroupId.
        mManager.publishDps(dps);

    }

    @Override
    public void onDpCodeUpdate(long groupId, Map<String, Object> dpCodes) {
        // Dp-code updates are forwarded as a map in the same way as raw dps.
        mManager.publishDpCode(dpCodes);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after the parent's resume work, and onPause below sets it after the
        // parent's pause work.
        isPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onGroupInfoUpdate(long groupId) {
        GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(groupId);

        if (mGroupBean != null && groupBean != null) {
            // a changed product id means the panel no longer matches the group
            if (!TextUtils.equals(mGroupBean.getProductId(), groupBean.getProductId())) {
                if (isPause) {
                    // While paused no dialog is shown; the change goes onto the event bus as a
                    // GroupInfoUpdateEventModel with the group id.
                    TuyaSmartSdk.getEventBus().post(new GroupInfoUpdateEventModel(groupId));
                } else {
                    if (!mContext.isFinishing()) {
                        // The dialog is attached to the foreground activity from the activity
                        // stack, though its text comes from this presenter's context.
                        FamilyDialogUtils.showDefaultConfirmDialog(
                                ActivityStackUtil.getForeActivity(),
                                "",
                                mContext.getString(R.string.group_dp_info_update),
                                new FamilyDialogUtils.ConfirmAndCancelListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        // Confirming routes to the device list using the
                                        // application context; cancelling does nothing.
                                        UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "devList"));

                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                });
                    }
                }

            } else {
                mManager.deviceChanged();
            }
        }

    }

    @Override
    public void onGroupRemoved(long groupId) {
        // Routes to the home screen with a devRemove dialog only when the removal was not flagged
        // by SelfRemove, the activity is not finishing and some activity is in the foreground.
        L.d("RNPanelPresenter", "onRemoved" + groupId);
        if (!isSelfRemove && !mContext.isFinishing() && ActivityStackUtil.getForeActivity() != null) {
            UrlBuilder urlBuilder = new UrlBuilder(mContext, "home");
            urlBuilder.putString("event_type", "show_dialog");
            urlBuilder.putString("dialog_id", "devRemove");
            urlBuilder.putString("dialog_txt", mContext.getString(R.string.group_has_unbinded));
            UrlRouter.execute(urlBuilder);
        }
    }

    /**
     * The flag is never cleared, so once set every later removal callback is silent; it must
     * arrive before onGroupRemoved to have effect.
     */
    public void onEvent(SelfRemove model) {
        isSelfRemove = true;
    }

    @Override
    public void onDestroy() {
        // The parent runs first, then the group handle is released and the bus registration
        // dropped, so no group or bus callbacks reach this presenter afterwards.
        super.onDestroy();
        mTuyaGroup.onDestroy();
        // The dialog is dismissed only while the activity is not yet finishing.
        if (mRemovedDialog != null) {
            if (!mContext.isFinishing()) {
                mRemovedDialog.dismiss();
            }

        }
        TuyaSmartSdk.getEventBus().unregister(this);
    }
}
