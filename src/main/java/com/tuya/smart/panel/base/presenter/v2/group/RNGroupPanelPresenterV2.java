/*
 * Drives a group panel through a group instance that this presenter creates and registers as its
 * own listener, so group updates flow back into the panel manager. Control commands go out through
 * that instance, either as dp strings with a local or internet publish mode or as dp-code maps.
 * Counting devices that support a dp code asks the server for shared groups and checks each
 * device's schema locally for others. Alarm and settings screens are opened by routing bundles
 * keyed by the device and group ids. isPause, kept by the lifecycle hooks, decides whether a
 * product change is posted as an event or shown as a dialog.
 */
package com.tuya.smart.panel.base.presenter.v2.group;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.panel.base.event.GroupInfoUpdateEventModel;
import com.tuya.smart.panel.base.utils.DeviceRNWrapUtils;
import com.tuya.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.tuya.smart.rnplugin.tyrctpanelmanager.IGotoAlarm;
import com.tuya.smart.rnplugin.tyrctpanelmanager.R;
import com.tuya.smart.rnplugin.tyrctpanelmanager.business.GroupBussiness;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.PanelUtil;
import com.tuya.smart.rnplugin.tyrctpanelmanager.view.IGroupDpCodeCountCallBack;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ActivityStackUtil;

import java.util.List;
import java.util.Map;

public class RNGroupPanelPresenterV2 extends BaseGroupPanelPresenter implements IGotoAlarm {
    private boolean isPause;
    public RNGroupPanelPresenterV2(Activity activity, long groupId, String devId) {
        super(activity, groupId, devId);
        // The group instance must exist before any publish call, and registering here is what
        // makes onDpUpdate, onDpCodeUpdate, onGroupInfoUpdate and onGroupRemoved fire.
        mTuyaGroup = InnerDeviceCoreProxy.newGroupInstance(groupId);
        mTuyaGroup.registerGroupListener(this);
    }

    public void publishDpCodes(Map<String, Object> dps, IResultCallback callback){
        mTuyaGroup.publishDpCodes(dps,callback);
    }

    /**
     * Reads the device count from the cached group bean and gives 0 when the group is not found.
     */
    public int getGroupDeviceNum(){
        GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(mGroupId);
        if (groupBean == null) {
            return 0;
        }
        return groupBean.getDeviceNum();
    }

    public void getDeviceNumWithDpCode(String dpCode, final IGroupDpCodeCountCallBack callback){
        GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(mGroupId);
        // A missing groupBean is counted locally, like an own group.
        if (groupBean != null && groupBean.isShare()){
            // The shared-group count comes from the server, and the result or error is handed to
            // the callback asynchronously.
            new GroupBussiness().standardDpCount(mGroupId, dpCode, new Business.ResultListener<Integer>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Integer data, String api) {
                    callback.onError(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Integer data, String api) {
                    callback.onSuccess(data);
                }
            });
            return;
        }
        // The local count checks each member's dp-code schema map; devices without a product or
        // schema are skipped. Example: three devices with "switch_led" present in two schemas
        // report 2. An empty or missing list reports 0 at once.
        int count = 0;
        List<DeviceBean> devLists = InnerDeviceCoreProxy.getGroupDeviceList(mGroupId);
        if (devLists == null || devLists.size() <=0){
            callback.onSuccess(count);
            return;
        }
        for (DeviceBean device : devLists) {
            ProductBean productBean = device.getProductBean();
            if (productBean != null) {
                ProductBean.SchemaInfo schemaInfo = productBean.getSchemaInfo();
                if (schemaInfo != null) {
                    Map<String, SchemaBean> dpCodeSchemaMap = schemaInfo.getDpCodeSchemaMap();
                    if (dpCodeSchemaMap.containsKey(dpCode)){
                        count++;
                    }
                }
            }
        }
        callback.onSuccess(count);
    }



    @Override
    public void send(String uuid, IResultCallback resultCallback) {
        // Passes its string argument straight to publishDps as the dp payload, without a publish
        // mode.
        mTuyaGroup.publishDps(uuid,resultCallback);
    }

    @Override
    public void sendByIntranet(String dpStr, IResultCallback resultCallback) {
        // Forces local publishing, where sendByInternet below forces the internet path for the
        // same payload.
        mTuyaGroup.publishDps(dpStr, TYDevicePublishModeEnum.TYDevicePublishModeLocal, resultCallback);
    }

    @Override
    public void sendByInternet(String dpStr, IResultCallback resultCallback) {
        mTuyaGroup.publishDps(dpStr, TYDevicePublishModeEnum.TYDevicePublishModeInternet, resultCallback);
    }

    @Override
    public void gotoDpAlarmActivity(String dpId, String code, int mode, int color) {
        Bundle bundle = new Bundle();
        // The gateway and device keys both carry mDevId; the group id key tells the alarm screen
        // the timer belongs to a group.
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", dpId);
        bundle.putString("extra_task_name", code);
        bundle.putInt("extra_repeat_mode", mode);
        bundle.putLong("extra_group_id", mGroupId);
        bundle.putInt("extra_title_background_color",color);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "newAlarm", bundle));
    }

    @Override
    public void gotoBleAlarmActivity(String dpId, String code, int mode, int color){
        // Same bundle as gotoDpAlarmActivity, but routed to "bleAlarm".
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", dpId);
        bundle.putString("extra_task_name", code);
        bundle.putInt("extra_repeat_mode", mode);
        bundle.putLong("extra_group_id", mGroupId);
        bundle.putInt("extra_title_background_color",color);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "bleAlarm", bundle));
    }

    @Override
    public void gotoDpAlarmActivityWithFilter(String dpId, String code, int mode, boolean isFilter, int color) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        // The only difference from gotoDpAlarmActivity is the enableFilter flag.
        bundle.putBoolean("enableFilter",isFilter);
        bundle.putString("extra_dp", dpId);
        bundle.putString("extra_task_name", code);
        bundle.putInt("extra_repeat_mode", mode);
        bundle.putLong("extra_group_id", mGroupId);
        bundle.putInt("extra_title_background_color",color);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "newAlarm", bundle));
    }

    @Override
    public void gotoBleAlarmActivityWithFilter(String dpId, String code, int mode, boolean isFilter, int color){
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        // Combines the BLE route with the enableFilter flag.
        bundle.putBoolean("enableFilter", isFilter);
        bundle.putString("extra_dp", dpId);
        bundle.putString("extra_task_name", code);
        bundle.putInt("extra_repeat_mode", mode);
        bundle.putLong("extra_group_id", mGroupId);
        bundle.putInt("extra_title_background_color", color);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "bleAlarm", bundle));
    }

    @Override
    public void gotoAlarmActivity(String statusJson) {
        // The whole status JSON goes under the dp key, and there is no task name, repeat mode or
        // color; the target is "groupAlarm".
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", statusJson);
        bundle.putLong("extra_group_id", mGroupId);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "groupAlarm", bundle));
    }

    @Override
    public void onDpUpdate(long groupId, String dps) {
        // Forwards the update without checking groupId.
        mManager.publishDps(dps);
    }

    @Override
    public void onDpCodeUpdate(long groupId, Map<String, Object> dpCodeMap) {
        mManager.publishDpCode(dpCodeMap);
    }

    @Override
    public boolean checkGroupId(long groupId) {
        // Accepts every id, so the base class acts on any removal this listener receives.
        return true;
    }

    @Override
    public void onGroupInfoUpdate(long groupId) {
        // Compares the product id cached at construction with the fresh one; if either bean is
        // missing nothing happens.
        GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(groupId);
        if (mGroupBean != null && groupBean != null) {
            if (!TextUtils.equals(mGroupBean.getProductId(), groupBean.getProductId())) {
                // While paused, a dialog would appear over another screen, so the change is posted
                // on the event bus instead.
                if (isPause) {
                    TuyaSmartSdk.getEventBus().post(new GroupInfoUpdateEventModel(groupId));
                } else if (!mContext.isFinishing()) {
                    // The dialog is attached to the current foreground activity; confirming routes
                    // to the device list, and cancelling does nothing.
                    FamilyDialogUtils.showDefaultConfirmDialog(ActivityStackUtil.getForeActivity(), "", mContext.getString(R.string.group_dp_info_update), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "devList"));
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                }
            } else {
                // Same product, so only the panel's device info is refreshed.
                mManager.deviceChanged();
            }
        }
    }

    @Override
    public WritableMap getDevInfo() {
        // Converts the group into a device bean for the panel, giving null when the group is
        // unknown or the conversion yields nothing.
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
        return DeviceRNWrapUtils.getGroupInfo(deviceBean, mGroupId);
    }

    @Override
    public int getMenuType() {
        // 5: shared group menu, 3: own group menu
        return isShare() ? 5 : 3;

    }

    /**
     * Passes the menu type from getMenuType plus the ids and current title, so the settings screen
     * matches shared or own groups.
     */
    @Override
    public void gotoMoreActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "gotoPanelMore");
        bundle.putInt("extra_panel_more_type", getMenuType());
        bundle.putString("extra_panel_dev_id", mDevId);
        bundle.putLong("extra_panel_group_id", mGroupId);
        bundle.putString("extra_panel_name",getTitle());
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "panelAction", bundle));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Cleared on resume so later product changes show the dialog again.
        isPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the group instance after the base teardown; no further publish calls may be
        // made afterwards.
        mTuyaGroup.onDestroy();
    }
}
