/*
 * Head of the group-panel chain. It looks up the group's member devices in the core cache, reduces
 * the group to one DeviceBean and feeds that bean to the rest of the chain. An empty group gets a
 * prompt instead: admins see dialogs that lead to the group edit screen or to dissolving the
 * group, and everyone else sees a toast. Groups of type 1 or 3 with a mesh id use a bottom chooser
 * and dissolve through BlueMeshService; other groups dissolve through DeviceCoreProxy. Either
 * success is reported through AbsDeviceService.onGroupDissolved.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.panelcaller.utils.DevUtils;
import com.tuya.smart.panelcaller.utils.DeviceCoreProxy;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;
import java.util.Locale;

public class GroupCheck extends BaseClickDeal<GroupBean> {
    private static final String TAG = "GroupCheck";
    protected Activity mActivity;
    /**
     * Entry point of the checks the factory chained after setEnvCheck. dealGroup prefers it over
     * this object's own next deal.
     */
    private EnvCheck mEnvCheck;

    /**
     * Decides whether an empty group gets management dialogs (admin) or only a toast.
     */
    private boolean mIsAdmin = false;

    public GroupCheck(Activity mActivity, boolean isAdmin) {
        this.mActivity = mActivity;
        mIsAdmin = isAdmin;
    }


    /**
     * Returns the argument rather than this, so calls chained after it attach to the EnvCheck.
     */
    public EnvCheck setEnvCheck(EnvCheck envCheck) {
        mEnvCheck = envCheck;
        return mEnvCheck;
    }

    @Override
    public int onDeal(GroupBean groupBean) {
        int ret;
        final List<DeviceBean> devList = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupDeviceList(groupBean.getId());
        // A group counts as empty when the cached list is null, or when the list is empty and
        // getDeviceNum is also 0. For example, an empty list with getDeviceNum 2 still goes on to
        // dealGroup.
        if (devList == null || (devList.size() < 1 && groupBean.getDeviceNum() == 0)) {
            // The mesh-style prompt needs both a non-empty mesh id and group type 1 or 3.
            // Otherwise the plain prompt is used.
            if (!TextUtils.isEmpty(groupBean.getMeshId()) && (groupBean.getGroupType() == 1 || groupBean.getGroupType() == 3)) {
                showNoMeshDeviceInGroupDialog(groupBean, mActivity.getString(R.string.group_no_device));
            } else {
                showNoDeviceInGroupDialog(groupBean, mActivity.getString(R.string.group_no_device));
            }
            ret = DEAL_OPEN_ERROR;
        } else {
            ret = dealGroup(groupBean, devList);
        }
        return ret;
    }

    private int dealGroup(final GroupBean bean, List<DeviceBean> devList) {
        DeviceBean deviceBean = null;
        int ret;
        int groupType = bean.getGroupType();
        // Types 0, 2 and 4, and standard type-3 groups, build one device bean for the whole group
        // through DevUtils. Type 1 and non-standard type-3 groups borrow a member device instead.
        // Any other type is logged and leaves deviceBean null.
        if(groupType == 0 || groupType == 2 || groupType == 4 || isSigMeshStandardGroup(bean)){
            deviceBean = DevUtils.getDeviceBeanIntance(bean);
        }else if(groupType == 1 || isSigMeshLegacyGroup(bean)){
            if(devList != null) {
                deviceBean = getOnlineDev(devList);
            }
        } else {
            L.e(TAG,String.format(Locale.ENGLISH, "Not support groupType: %d yet!", (bean!=null? groupType:-1)));
        }
        // A null bean, from an unsupported type or a list with no usable member, ends with the
        // plain empty-group prompt and DEAL_OPEN_ERROR.
        if(deviceBean == null) {
            showNoDeviceInGroupDialog(bean,mActivity.getString(R.string.group_no_device));
            ret = DEAL_OPEN_ERROR;
        } else{
            // The chosen device goes to mEnvCheck first. Only if no EnvCheck was set is the
            // GroupCheck's own next deal used. With neither, the result is DEAL_FLOW_OVER.
            if (mEnvCheck != null) {
                ret = mEnvCheck.deal(deviceBean);
            } else if(getNextDeal()!=null){
                ret = getNextDeal().deal(deviceBean);
            } else{
                ret = DEAL_FLOW_OVER;
            }
        }
        return ret;
    }

    protected boolean isSigMeshLegacyGroup(GroupBean bean) {
        return isSigMeshGroup(bean) && !bean.isStandard();
    }

    protected boolean isSigMeshStandardGroup(GroupBean bean) {
        return isSigMeshGroup(bean) && bean.isStandard();
    }

    protected boolean isSigMeshGroup(GroupBean bean) {
        return bean!= null && bean.getGroupType() == 3;
    }

    /**
     * Returns the first online device. If none is online, it returns the last non-null one. Null
     * entries are skipped, and an empty or all-null list gives null. For example, [offline A,
     * online B, offline C] gives B, and [offline A, offline C] gives C.
     */
    private static DeviceBean getOnlineDev(List<DeviceBean> devList) {
        DeviceBean meshDev = null;
        for (DeviceBean deviceBean : devList) {
            if (deviceBean != null) {
                if (deviceBean.getIsOnline()) {
                    meshDev = deviceBean;
                    break;
                } else {
                    meshDev = deviceBean;
                }
            }
        }
        return meshDev;
    }

    @Override
    public void onCancel() {

    }

    /**
     * 群组无设备时的提示
     */
    private void showNoDeviceInGroupDialog(final GroupBean bean, String title) {
        if(bean == null){
            return;
        }

        // Non-admins only get a toast, whatever the share state.
        if (!mIsAdmin) {
            ToastUtil.showToast(mActivity, R.string.group_no_device);
        } else {
            // For a shared group the confirm handler is empty, so the dialog only informs.
            if (bean.isShare()) {
                FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, title, "",
                        new FamilyDialogUtils.ConfirmListener() {
                            @Override
                            public void onConfirmClick() {
                            }
                        });
            } else {
                // For an owned group, the confirm button leads to the dismiss confirmation and the
                // cancel button opens the edit-group screen.
                FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, "", title, mActivity.getString(R.string.group_no_device_dismiss),
                        mActivity.getString(R.string.group_no_device_manage), true, new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object data) {
                                showConfirmDismissDialog(bean.getId());
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object data) {
                                gotoEditGroupActivity(bean.getId());
                                return true;
                            }
                        });
            }
        }

    }

    /**
     * 蓝牙MESH群组无设备的情况
     *
     * @param title 提示内容
     */
    private void showNoMeshDeviceInGroupDialog(final GroupBean bean, String title) {
        // Same admin split as the plain prompt, but with no null guard on bean.
        if (!mIsAdmin) {
            ToastUtil.showToast(mActivity, R.string.group_no_device);
        } else {
            FamilyDialogUtils.showBottomChooseDialog(mActivity, null, title, new String[]{mActivity.getString(R.string.group_no_device_manage), mActivity.getString(R.string.group_no_device_dismiss)}
                    , mActivity.getString(R.string.action_cancel), new FamilyDialogUtils.SingleChooseListener() {
                        @Override
                        public void onChoose(int index) {
                            // Indices follow the string array: 0 is the manage label, which opens
                            // the edit screen, and 1 is the dismiss label, which asks for mesh
                            // dissolution.
                            if (index == 0) {
                                gotoEditGroupActivity(bean.getId());
                            } else if (index == 1) {
                                showMeshConfirmDismissDialog(bean);
                            }
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }
    }

    /**
     * 蓝牙MESH群组解散
     */
    private void showMeshConfirmDismissDialog(final GroupBean meshGroupBean) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title), mActivity.getString(R.string.group_dismiss_dialog_title),
                new FamilyDialogUtils.ConfirmAndCancelListener() {

                    @Override
                    public void onConfirmClick() {
                        // If the mesh service cannot be found, confirming does nothing: no loading
                        // view, no call, no message.
                        BlueMeshService blueMeshService = MicroContext.getServiceManager().findServiceByInterface(BlueMeshService.class.getName());
                        if (null != blueMeshService) {
                            // The full-page loading view is shown before the async call and hidden
                            // in both callbacks.
                            ProgressUtils.showLoadingViewFullPage(mActivity);
                            blueMeshService.getBlueMeshMoreManager().dismissMeshGroup(meshGroupBean, new IResultCallback() {
                                @Override
                                public void onError(String code, String error) {
                                    ProgressUtils.hideLoadingViewFullPage();
                                    NetworkErrorHandler.showErrorTip(mActivity, code, error);
                                }

                                @Override
                                public void onSuccess() {
                                    ProgressUtils.hideLoadingViewFullPage();
                                    // The group id is reported as dissolved before the success
                                    // toast.
                                    notifyHomepageUpdateWhenDissolved(meshGroupBean.getId());
                                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.group_dismiss_success));

                                }
                            });
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void notifyHomepageUpdateWhenDissolved(long groupId) {
        // The dissolution notice is sent only when an AbsDeviceService is registered; otherwise it
        // is skipped.
        AbsDeviceService absDeviceService = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (null != absDeviceService) {
            absDeviceService.onGroupDissolved(groupId);
        }
    }

    /**
     * 确认解散群组
     */
    private void showConfirmDismissDialog(final long groupId) {
        // Non-mesh dissolution goes through a DeviceCoreProxy group instance and, unlike the mesh
        // path, shows no loading view.
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title), mActivity.getString(R.string.group_dismiss_dialog_title),
                new FamilyDialogUtils.ConfirmAndCancelListener() {

                    @Override
                    public void onConfirmClick() {
                        DeviceCoreProxy.newGroupInstance(groupId).dismissGroup(new IResultCallback() {
                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast(mActivity, mActivity.getString(R.string.group_dismiss_success));
                                notifyHomepageUpdateWhenDissolved(groupId);
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                NetworkErrorHandler.showErrorTip(mActivity, errorCode, errorMessage);
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    /**
     * Opens the edit screen through the "group" route, passing the id as the long extra
     * extra_group_id.
     */
    private void gotoEditGroupActivity(long groupId) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_group_id", groupId);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "group").putExtras(bundle));
    }

}
