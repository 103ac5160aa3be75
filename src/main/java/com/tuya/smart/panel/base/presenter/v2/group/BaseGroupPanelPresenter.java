/*
 * Backs a React Native panel that controls a device group rather than one device. The constructor
 * loads the cached group bean and creates the business object that reads and writes panel
 * properties, which are keyed by the device id for mesh panels and by the group id otherwise.
 * Group listener callbacks are empty here, except removal, which asks the home route to show a
 * notice unless a SelfRemove event arrived first. Subclasses supply the group instance, decide
 * through checkGroupId which removals concern them, and override the no-op send and update hooks.
 */
package com.tuya.smart.panel.base.presenter.v2.group;

import android.app.Activity;
import android.app.Dialog;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.tuya.smart.rnplugin.tyrctpanelmanager.R;
import com.tuya.smart.rnplugin.tyrctpanelmanager.business.RNPanelBusiness;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.ActivityStackUtil;
import com.syteno.stencil.event.GroupNameEditEvent;
import com.syteno.stencil.event.type.GroupNameEditEventModel;

import java.util.Map;

public abstract class BaseGroupPanelPresenter extends RNPanelPresenter implements IGroupListener, GroupNameEditEvent {

    protected final RNPanelBusiness mRNPanelBusiness;
    protected final long mGroupId;
    protected String mDevId;
    protected ITuyaGroup mTuyaGroup;
    protected GroupBean mGroupBean;
    private Dialog mRemovedDialog = null;
    protected boolean isSelfRemove;

    public BaseGroupPanelPresenter(Activity context, long groupId, String devId) {
        super(context);
        this.mGroupId = groupId;
        mDevId = devId;
        mGroupBean = InnerDeviceCoreProxy.getGroupBean(groupId);
        mRNPanelBusiness = new RNPanelBusiness();
    }

    @Override
    public void getDp(String dps, IResultCallback callback) {
        L.e("RNPanelPresenter", "rn group getDp:" + dps);
    }

    @Override
    public void sendByIntranet(String dpStr, IResultCallback resultCallback) {

    }

    @Override
    public void sendByInternet(String dpStr, IResultCallback resultCallback) {

    }

    @Override
    public String getTitle() {
        // Looks the group up again on every call rather than using the field cached at
        // construction, so a rename shows up; an unknown group gives an empty title.
        GroupBean mGroupBean = InnerDeviceCoreProxy.getGroupBean(mGroupId);
        if (mGroupBean == null) {
            return "";
        }
        return mGroupBean.getName();
    }

    @Override
    public void getDeviceProperty(final IPropertyCallback<Map> callback) {
        // Adapts the network listener to the panel's property callback; a null callback means the
        // result is dropped.
        Business.ResultListener<Map> listener = new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Map data, String api) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Map data, String api) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        };
        // The mesh flag is true only when this object is an RNMeshGroupPanelPresenterV2, which
        // selects the device-id lookup below.
        getDeviceProperty(mDevId, this instanceof RNMeshGroupPanelPresenterV2, listener);
    }

    @Override
    public void saveDeviceProperty(String property, String value, final IResultCallback callback) {
        // Same adapter as in getDeviceProperty; the Boolean payload is ignored and success carries
        // no data.
        Business.ResultListener<Boolean> listener = new Business.ResultListener<Boolean>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        };
        saveDeviceProperty(mDevId, property,value, this instanceof RNMeshGroupPanelPresenterV2,listener);
    }

    /**
     * Mesh panels pass the device id for both arguments; other panels pass type 1 with the group
     * id as text, so group 42 is queried as "42".
     */
    private void getDeviceProperty(String devId, boolean isMesh, Business.ResultListener<Map> listener) {
        if (isMesh) {
            mRNPanelBusiness.getDeviceProperty(devId, devId, listener);
        } else {
            mRNPanelBusiness.getDeviceProperty(1, mGroupId + "", listener);
        }
    }

    /**
     * Mirrors the private getDeviceProperty keying: device id twice for mesh, otherwise type 1 and
     * the group id as a string.
     */
    public void saveDeviceProperty(String devId, String key, String value, boolean isMesh, Business.ResultListener<Boolean> listener) {
        if (isMesh) {
            mRNPanelBusiness.saveDeviceProperty(devId, devId, key, value, listener);
        } else {
            mRNPanelBusiness.saveDeviceProperty(1, mGroupId + "", key, value, listener);
        }
    }

    @Override
    public void onDpUpdate(long l, String s) {

    }

    @Override
    public void onDpCodeUpdate(long groupId, Map<String, Object> dpCodeMap) {

    }

    @Override
    public void onGroupInfoUpdate(long l) {

    }

    @Override
    public void onGroupRemoved(long groupId) {
        L.d("RNPanelPresenter", "onRemoved" + groupId);
        // Four gates apply in turn: the subclass must accept the id, the removal must not be one
        // this panel started, the activity must not be finishing, and some activity must be in the
        // foreground.
        if (checkGroupId(groupId)) {
            if (!isSelfRemove && !mContext.isFinishing()) {
                if (ActivityStackUtil.getForeActivity() != null) {
                    // The notice is not shown here; it is requested by routing to "home" with a
                    // show_dialog event carrying the unbind text.
                    UrlBuilder builder = new UrlBuilder(mContext, "home");
                    builder.putString("event_type", "show_dialog");
                    builder.putString("dialog_id", "devRemove");
                    builder.putString("dialog_txt", mContext.getString(R.string.group_has_unbinded));
                    UrlRouter.execute(builder);
                }
            }
        }
    }

    @Override
    public void onEvent(GroupNameEditEventModel model) {
        // A rename changes the group info shown by the panel, so the manager is told to refresh
        // it.
        mManager.deviceChanged();
    }

    /**
     * SelfRemove must be received before the matching onGroupRemoved; the flag is never cleared,
     * so once set it suppresses the removal notice for the rest of this presenter's life.
     */
    public void onEvent(SelfRemove model){
        isSelfRemove = true;
    }

    public abstract boolean checkGroupId(long groupId);

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
