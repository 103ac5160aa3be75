/*
 * Handles a tap on a group's data point. It asks the status model to send the group operation, and
 * tells the user when the model reports that the group has no devices or no online devices.
 * Non-admins get only a toast. Admins of a shared group get a plain dialog. Admins of their own
 * group get a dialog whose buttons lead either to a second confirmation that dissolves the group
 * or to the group edit page. After a successful dissolve, the registered device service is given
 * the group id so the home page can update.
 */
package com.tuya.smart.homepage.presenter;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.service.R;
import com.tuya.smart.homepage.model.IDpStatusModel;
import com.tuya.smart.homepage.repo.provider.RepoFactory;
import com.tuya.smart.homepage.utils.Constant;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

public class GroupDpsDeal {
    private Context mContext;
    private String mDps;
    private String mUiId;
    private IDpStatusModel mModel;
    private boolean mIsAdmin;

    /**
     * Shared listener for the shared-group dialog, which only informs the user and offers no
     * follow-up action.
     */
    private FamilyDialogUtils.ConfirmAndCancelListener mNoneDealListener = new FamilyDialogUtils.ConfirmAndCancelListener() {
        @Override
        public void onConfirmClick() {

        }

        @Override
        public void onCancelClick() {

        }
    };

    /**
     * The presenter argument is stored as the model that sends the request. The admin flag later
     * decides whether a failure is shown as a toast or as a dialog.
     */
    public GroupDpsDeal(Context context, IDpStatusModel presenter, String dps, String uiId, boolean isAdmin ) {
        mModel = presenter;
        mDps = dps;
        mUiId = uiId;
        mContext = context;
        mIsAdmin = isAdmin;
    }

    /**
     * Returns -1 only when no model was supplied, and 0 in every other case, whatever the model's
     * result code. The return value does not tell the caller whether a dialog was shown. groupBean
     * is used only to build that dialog.
     */
    public int onDeal(final GroupBean groupBean) {
        if (mModel!=null){
            int result = mModel.requestDpGroupOperate(mUiId,mDps);
            // Only a group with no device or no online device gets a dialog; any other code,
            // success included, is silent here.
            switch (result) {
                case Constant.REQUEST_GROUP_FAIL_NONE_DEVICES:
                    showNoDeviceInGroupDialog(groupBean, mContext.getString(R.string.group_no_device));
                    break;
                case Constant.REQUEST_GROUP_FAIL_NONE_ONLINE:
                    showNoDeviceInGroupDialog(groupBean, mContext.getString(R.string.group_no_online_device));
                    break;
            }
      }else{
          return -1;
      }
      return 0;
    }

    /**
     * A null group bean shows nothing. For a group that is not shared, the confirm button (dismiss
     * text) opens the dissolve confirmation and the cancel button (manage text) opens the edit
     * page.
     */
    protected void showNoDeviceInGroupDialog(final GroupBean groupBean, String msg) {
        if (groupBean == null) {
            return;
        }
        if(!mIsAdmin){
            ToastUtil.showToast(mContext,R.string.group_no_device);
        }else if (groupBean.isShare()) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, msg, "", mNoneDealListener);
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "", msg
                    , mContext.getString(R.string.group_no_device_dismiss)
                    , mContext.getString(R.string.group_no_device_manage), true, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object dialog) {
                            showConfirmDismissDialog(groupBean.getId());
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object dialog) {
                            gotoEditGroupActivity(groupBean.getId());
                            return true;
                        }
                    });
        }
    }

    /**
     * Second confirmation before dissolving. Only the confirm click reaches dismissGroup. On
     * error, the code and message go to the shared network error tip.
     */
    private void showConfirmDismissDialog(final long groupId) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                mContext.getString(R.string.ty_simple_confirm_title), mContext.getString(R.string.group_dismiss_dialog_title)
                , new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        RepoFactory.factoryDeviceCore().getTuyaGroup(groupId).dismissGroup(new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                NetworkErrorHandler.showErrorTip(mContext, code, error);
                            }

                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast(mContext, mContext.getString(R.string.group_dismiss_success));
                                // Runs only after the dissolve call succeeds, so the home page is
                                // never told about a group that still exists.
                                notifyHomepageUpdateWhenDissolved(groupId);
                            }
                        });

                    }

                    @Override
                    public void onCancelClick() {

                    }
                }
        );
    }

    private void notifyHomepageUpdateWhenDissolved(long groupId) {
        // The lookup can return null when no device service is registered; in that case the home
        // page is not notified.
        AbsDeviceService absHomepageService = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (absHomepageService != null) {
            absHomepageService.onGroupDissolved(groupId);
        }
    }

    private void gotoEditGroupActivity(long groupId) {
        Bundle bundle = new Bundle();
        // The group id is sent under the key extra_group_id to the page routed as group.
        bundle.putLong("extra_group_id", groupId);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "group").putExtras(bundle));
    }
}
