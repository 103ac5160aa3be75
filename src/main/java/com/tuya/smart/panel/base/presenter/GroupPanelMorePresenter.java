/*
 * Backs the "more" settings screen of a device group: it builds the list-row delegates, routes row
 * clicks by view id, and refreshes the menu when the group's info changes. The constructor looks
 * up the group handle by mGroupId, which the superclass constructor sets, and registers a listener
 * on it. Rename, dismiss, share removal and share-origin lookup run asynchronously and report back
 * by posting messages to the inherited mHandler, which the superclass handles. Groups of type 3
 * are dismissed and renamed through a separately created mesh group instance. All other groups go
 * through the cached group handle.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.tuya.group_ui_api.TuyaGroupManager;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.homepage.utils.StatUtil;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.utils.Constants;
import com.tuya.smart.panel.base.utils.LoginUtil;
import com.tuya.smart.panel.base.utils.PanelLogRecorder;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.base.view.IDevInfoView;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.base.view.plug.header.HeaderUIDelegate;
import com.tuya.smart.panel.base.view.plug.horizontalList.HorizontalUIDelegate;
import com.tuya.smart.panel.usecase.panelmore.bean.RemoveEnum;
import com.tuya.smart.panel.usecase.panelmore.bean.ShareInfoBean;
import com.tuya.smart.panel.usecase.panelmore.business.PanelShareBusiness;
import com.tuya.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag;
import com.tuya.smart.panel.usecase.panelmore.interactor.repository.ModifyGroupInfoInteractor;
import com.tuya.smart.panel.usecase.panelmore.service.PanelMoreItemClickService;
import com.tuya.smart.panel.usecase.panelmore.service.panelitemmanager.PanelItemManager;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.plug.empty.EmptyBean;
import com.tuya.smart.uispec.list.plug.empty.EmptyDelegate;
import com.tuya.smart.uispec.list.plug.empty.EmptyViewHolder;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.TextBean;
import com.tuya.smart.uispec.list.plug.text.button.ButtonTextBean;
import com.tuya.smart.uispec.list.plug.text.button.ButtonTextUIDelegate;
import com.tuya.smart.uispec.list.plug.text.button.ButtonTextViewHolder;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextUIDelegate;
import com.tuya.smart.uispec.list.plug.text.subheading.SubHeadingDelegate;
import com.tuya.smart.uispec.list.plug.text.subheading.SubHeadingTextBean;
import com.tuya.smart.uispec.list.plug.text.subheading.SubHeadingViewHolder;
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean;
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleClickableUIDelegate;
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.syteno.stencil.utils.MessageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupPanelMorePresenter extends PanelMorePresenter implements OnTextItemClickListener {

    /**
     * Request code for the room-position screen; onActivityResult matches it so that a successful
     * return reloads the data.
     */
    public static final int INTENT_ACTION_CONFIG_GROUP_POSITION = 1006;

    private static final int NOUGAT_VERSION = 24;

    private IDevInfoView mIDevInfoView;

    private ModifyGroupInfoInteractor mModifyGroupInfoInteractor;

    /**
     * Fetched once in the constructor and used only for listener registration; rename and dismiss
     * fetch the handle from the cache again each time.
     */
    protected ITuyaGroup mTuyaGroup;

    /**
     * Stays null when no stat service is registered, so every use is null-checked.
     */
    private StatService statService;

    private static final String GROUP_TYPE = "Group";

    public GroupPanelMorePresenter(Context context, Intent data, IPanelMoreView view) {
        super(context, data, view);
        // registerListener dereferences this handle right away, so the cache must already hold a
        // group for mGroupId when the presenter is built.
        mTuyaGroup = BusinessInjectManager.getInstance().getDeviceCoreCache().getTuyaGroup(mGroupId);
        statService = MicroServiceManager.getInstance().findServiceByInterface(StatService.class.getName());
        // Called from the constructor, so a subclass override runs before that subclass's own
        // field initializers.
        registerListener();
    }

    protected void registerListener() {
        mTuyaGroup.registerGroupListener(new IGroupListener() {
            @Override
            public void onDpUpdate(long l, String s) {

            }

            @Override
            public void onDpCodeUpdate(long l, Map<String, Object> map) {

            }

            // Only group info changes are acted on; data-point updates and removal are ignored.
            // The room info is re-read and the menu rebuilt with the new name and whatever
            // currentRoomName holds at that moment.
            @Override
            public void onGroupInfoUpdate(long groupId) {
                GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
                if (null != groupBean) {
                    // 更新分组房间名称
                    getRoomBaseInfo();
                    loadMenuData(groupBean.getName(), currentRoomName);
                }
            }

            @Override
            public void onGroupRemoved(long l) {

            }
        });
    }

    /**
     * Dispatches on the row's view id. Edit, rename and position do nothing for non-admins. Ids
     * not matched here go to a pluggable click service, or else to the PanelItemManager item, and
     * are ignored if neither exists.
     */
    @Override
    public void onItemClick(TextBean data) {

        int id = data.getId();
        if (id == R.id.action_edit_group) {
            if (isAdmin) {
                editGroup();
            }
        } else if (id == R.id.action_group_dismiss) {
            showUnBindDialog();
        } else if (id == R.id.action_unconnect) {
            // The row tag chooses between dismissing the group and leaving a shared group; any
            // other tag value does nothing.
            if (RemoveEnum.to(data.getTag()) ==RemoveEnum.REMOVE_GROUP) {
                showUnBindDialog();
            } else if (RemoveEnum.to(data.getTag()) == RemoveEnum.REMOVE_SHARE) {
                showUnBindShareGroupDialog(mGroupId);
            }
        } else if (id == R.id.action_group_rename) {
            if (isAdmin) {
                showRenameDialog(null);
            }
        } else if (id == R.id.rl_panel_edit_device_rl) {
            // Capacity 1 because exactly one key is put: groupId for groups, otherwise thingId
            // with mDevId.
            Map<String, String> value = new HashMap<>(1);
            if (isGroup) {
                value.put("groupId", String.valueOf(mGroupId));
            } else {
                value.put("thingId", mDevId);
            }
            // Stat events are sent only if the service exists, but logging and navigation below
            // happen either way.
            if (statService != null) {
                statService.event("ty_kuwf7ik0mjl3xelhx0xfsqg4naoy50ra", value);
                statService.event("313feb9fdb407bcf03a28ce0e1e3765d", value);
            }
            PanelLogRecorder.getInstance().handleLog(Constants.EVENT_EDIT_HEADER_INFO, null);
            gotoGroupBaseInfoActivity();
        } else if (id == R.id.action_feedback) {
            // Guests are sent to the guest info screen, and the feedback log and help center are
            // skipped.
            if (LoginUtil.isGuest()) {
                LoginUtil.gotoGuestInfo(mContext);
                return;
            }
            // 点击“问题及建议”
            PanelLogRecorder.getInstance().handleLog(Constants.EVENT_FEEDBACK, null);
            GroupBean groupBean = getGroupInfo();
            StatUtil.setStatOpenPageEvent("device_faq_page", groupBean);
            // Falls back to mPanelName when the cache has no bean for this group.
            PanelUtils.gotoHelpCenterActivity(mContext, getDevId(), groupBean != null ?groupBean.getName():mPanelName);
        } else if (id == R.id.action_group_position) {
            if (isAdmin) {
                gotoConfigGroupPosition();
            }
        } else if (id == R.id.action_share) {
            gotoGroupShareUserActivity();
        } else if (id == R.id.action_smart_and_auto) {
            UrlRouter.execute(mContext, "syteNo://devManualAndSmart?groupId=" + mGroupId);
        } else if (id == R.id.action_add_shortcut) {
            // Shortcut item is not handled for groups.
        } else if (data.getId() == R.id.action_goto_web) {
            // Needs a bundle with a non-empty "url"; otherwise the click is dropped. The title is
            // a single space, not empty.
            if (data.getBundle() == null) {
                return;
            }
            String link = data.getBundle().getString("url");
            if (TextUtils.isEmpty(link))
                return;
            UrlBuilder urlData = UrlRouter.makeBuilder(mContext, "tuyaweb")
                    .putString("Uri", link)
                    .putString("Title", " ");
            UrlRouter.execute(urlData);
            
        } else {
            // The microservice takes precedence and also receives the clicked row bean; the
            // PanelItemManager fallback gets only the id, group and admin flag.
            PanelMoreItemClickService clickService = MicroServiceManager.getInstance().findServiceByInterface(PanelMoreItemClickService.class.getName());
            if (clickService != null) {
                clickService.groupClickItem(mContext, data.getId(), data, getGroupInfo(), isAdmin);
            }else if (PanelItemManager.getInstance().getPanelItem() != null) {
                PanelItemManager.getInstance().getPanelItem().groupClickItem(mContext, data.getId(), getGroupInfo(), isAdmin);
            }
        }

    }

    @Override
    public void onItemClick(int id) {
        super.onItemClick(id);
    }

    protected void editGroup() {
        // Opens the editor only when the context is an Activity, since the manager needs one.
        if (mContext instanceof Activity) {
            TuyaGroupManager.getInstance().editGroup((Activity) mContext, mGroupId);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for the position request triggers updateData; other request codes and
        // cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case INTENT_ACTION_CONFIG_GROUP_POSITION:
                    updateData();
                    break;

            }
        }
    }

    private Uri imageUri;

    public static final int CHOOSE_FROM_CAMERA = 1;

    public static final int CHOOSE_FROM_LOCAL = 2;

    public static final int READ_EXTERNAL_CODE = 3;

    public final static int READ_EXTERNAL_CODE_OPEN_CAMAER = 5;

    public final static int READ_EXTERNAL_CODE_CROP_IMAGE = 6;

    private static final int IMAGE_SIZE = 200;


    private Uri getCaptureImageOutputUri(Context context, File fileSave) {
        Uri outputFileUri = Uri.fromFile(fileSave);
        File getImage = context.getExternalCacheDir();
        if (getImage != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputFileUri = FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".fileprovider", fileSave);
        }
        return outputFileUri;
    }

    private String tempFileName = "img";


    private static final int SQUARE = 200;

    /**
     * After the base setup, refreshes room info; for groups shared to the user it also asks who
     * shared them.
     */
    @Override
    public void initData() {
            super.initData();
            getRoomBaseInfo();
            GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(mGroupId);
            if (groupBean != null && groupBean.isShare()) {
                getShareGroupFrom();
            }
    }
    /**
     * On success the ShareInfoBean is wrapped in a Result and posted as MSG_GETSHARE_GROUP_FROM.
     * On error, MSG_REFRESH_SHARE_GROUP_INFO is posted before the error tip is shown.
     */
    public void getShareGroupFrom() {
            mPanelMoreUseCaseManager.getShareGroupFromInfo(mGroupId, new ITuyaResultCallback<ShareInfoBean>() {
                @Override
                public void onSuccess(ShareInfoBean shareInfo) {
                        L.d(TAG, "name--" + shareInfo.getName());
                        L.d(TAG, "phone--" + shareInfo.getMobile());
                        Result result = new Result(shareInfo);
                        mHandler.sendMessage(MessageUtil.getMessage(MSG_GETSHARE_GROUP_FROM, result));
                    }

                @Override
                public void onError(String errorCode, String errorMessage) {
                        mHandler.sendEmptyMessage(MSG_REFRESH_SHARE_GROUP_INFO);
                        NetworkErrorHandler.showErrorTip(mContext, errorCode, errorMessage);
                    }
            });
    }
    /**
     * Opens the base-info route in group mode; the name extra is left out when the cache has no
     * bean, while the dev id and group id are always set.
     */
    private void gotoGroupBaseInfoActivity() {
        Bundle bundle = new Bundle();
        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(mGroupId);
        if (groupBean != null) {
            bundle.putString("extra_panel_name", groupBean.getName());
        }
        bundle.putString("intent_devid", getDevId());
        bundle.putLong(EXTRA_PANEL_GROUP_ID, mGroupId);
        bundle.putBoolean("extra_is_group", true);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "dev_base_info").putExtras(bundle));
    }

    /**
     * On confirm, the bean is re-read from the cache and dismissal aborts silently if it is gone.
     * Both branches end the same way on success: toast, dissolve notice to DeviceServiceManager,
     * then MSG_EXIT_PANEL.
     */
    protected void showUnBindDialog() {

        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext
                , R.string.ty_simple_confirm_title,
                R.string.group_dismiss_dialog_title, new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {

                        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(mGroupId);
                        if (groupBean == null) {
                            return;
                        }
                        // Group type 3 is a Bluetooth SIG mesh group
                        if (groupBean.getGroupType() == 3) {
                            // A fresh mesh group instance is created for each dismissal instead of
                            // reusing mTuyaGroup.
                            final ITuyaBlueMeshGroup mGroup = BusinessInjectManager.getInstance().getDeviceCoreCache().newSigMeshGroupInstance(mGroupId);
                            mGroup.dismissGroup(new IResultCallback() {
                                @Override
                                public void onError(String errorCode, String errorMessage) {
                                    NetworkErrorHandler.showErrorTip(mContext, errorCode, mContext.getString(R.string.fail) + " " + errorMessage);
                                }
                                @Override
                                public void onSuccess() {
                                    ToastUtil.showToast(mContext, mContext.getString(R.string.group_dismiss_success));
                                    DeviceServiceManager.onGroupDissolved(mGroupId);
                                    mHandler.sendEmptyMessage(MSG_EXIT_PANEL);
                                }
                            });
                        } else {
                            // SelfRemove is posted before the request, so it goes out even if
                            // dismissal then fails; the mesh branch posts none.
                            TuyaSmartSdk.getEventBus().post(new SelfRemove());
                            BusinessInjectManager.getInstance().getDeviceCoreCache().getTuyaGroup(mGroupId).dismissGroup(new IResultCallback() {
                                @Override
                                public void onError(String errorCode, String errorMessage) {
                                    NetworkErrorHandler.showErrorTip(mContext, errorCode, mContext.getString(R.string.fail) + " " + errorMessage);
                                }

                                @Override
                                public void onSuccess() {
                                    ToastUtil.showToast(mContext, mContext.getString(R.string.group_dismiss_success));
                                    DeviceServiceManager.onGroupDissolved(mGroupId);
                                    mHandler.sendEmptyMessage(MSG_EXIT_PANEL);
                                }
                            });
                        }

                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }
    /**
     * The caller passes mGroupId, so the id given here and the one used in the success path below
     * are the same.
     */
    private void showUnBindShareGroupDialog(final long groupId) {
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext,
                R.string.ty_simple_confirm_title,
                R.string.device_confirm_removeshare, new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        unBindShareGroup(groupId);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }
    private void unBindShareGroup(long groupId) {
        // As with dismissal, SelfRemove is posted before the removal request and regardless of its
        // outcome.
        TuyaSmartSdk.getEventBus().post(new SelfRemove());
        new PanelShareBusiness().removeShareGroup(groupId, new Business.ResultListener() {

            @Override
            public void onFailure(BusinessResponse businessResponse, Object o, String errorMsg) {
                // The error text is the localized "fail" string, a space, then the server message.
                NetworkErrorHandler.showErrorTip(mContext, businessResponse.getErrorCode(), mContext.getString(R.string.fail) + " " + errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object o, String errorMsg) {
                DeviceServiceManager.onGroupDissolved(mGroupId);
                mHandler.sendEmptyMessage(MSG_EXIT_PANEL);
            }
        });
    }
    /**
     * May return null when the cache lacks the group; the feedback path checks for that, while the
     * click service and item paths receive it as is.
     */
    public GroupBean getGroupInfo() {
        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(mGroupId);
        return groupBean;
    }
    /**
     * Guests are redirected instead. NOT_FINISH_BEFORE_ACTIVITY tells the route not to close the
     * current screen.
     */
    protected void gotoGroupShareUserActivity() {
        if (LoginUtil.isGuest()) {
            LoginUtil.gotoGuestInfo(mContext);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("intent_groupid", mGroupId);
        bundle.putString("intent_mode", "group");
        bundle.putBoolean(NOT_FINISH_BEFORE_ACTIVITY, true);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "group_share_edit").putExtras(bundle));

    }
    protected void gotoConfigGroupPosition() {
        Bundle bundle = new Bundle();
        bundle.putLong("intent_action_groupid", mGroupId);
        // currentRoomId gives the room that starts out selected.
        bundle.putLong("intent_action_roomid", currentRoomId);
        // Started with INTENT_ACTION_CONFIG_GROUP_POSITION so that a successful result comes back
        // through onActivityResult and triggers updateData.
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "dev_config_position", bundle, INTENT_ACTION_CONFIG_GROUP_POSITION));
    }

    /**
     * The input dialog is prefilled with mPanelName. callback may be null, as onItemClick passes,
     * and renameTitle checks for that.
     */
    protected void showRenameDialog(final ISuccessCallback callback) {

        FamilyDialogUtils.showInputNotEmptyDialog((Activity) mContext,
                mContext.getString(R.string.rename), "", "", mPanelName,
                mContext.getString(R.string.save), mContext.getString(R.string.cancel),
                new FamilyDialogUtils.SaveListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public boolean onConfirm(String s) {
                        // Blank or whitespace-only input posts a "name is null" toast message and
                        // returns false without renaming. Other input is passed on untrimmed, so "
                        // Lamp " is saved with its spaces.
                        if (s.trim().isEmpty()) {
                            mHandler.sendMessage(MessageUtil.getMessage(MSG_TOASTE, com.syteno.stencil.R.string.device_name_is_null));
                            return false;
                        }
                        renameTitle(s, callback);
                        return true;
                    }
                });
    }

    /**
     * Type 3 groups rename through a new mesh instance, others through the cached handle; a
     * missing bean aborts silently. Success in both branches runs the same steps: callback,
     * name-edit event, DeviceServiceManager notice, toast, then MSG_TITLE_CHANGE_SUCC with the new
     * name in Result.obj.
     */
    @Deprecated
    protected void renameTitle(final String titleName, final ISuccessCallback callback) {
        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(mGroupId);
        if (groupBean == null) {
            return;
        }
        if (groupBean.getGroupType() == 3) {
            final ITuyaBlueMeshGroup mGroup = BusinessInjectManager.getInstance().getDeviceCoreCache().newSigMeshGroupInstance(mGroupId);
            mGroup.renameGroup(titleName, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    NetworkErrorHandler.showErrorTip(mContext, errorCode, mContext.getString(R.string.fail) + " " + errorMessage);
                }

                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess(titleName);
                    }
                    EventSender.groupNameEdit();
                    DeviceServiceManager.onGroupNameChanged(mGroupId, titleName);
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
                    Result result = new Result();
                    result.obj = titleName;
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_TITLE_CHANGE_SUCC, result));
                }
            });

        } else {
            BusinessInjectManager.getInstance().getDeviceCoreCache().getTuyaGroup(mGroupId).renameGroup(titleName, new IResultCallback() {

                @Override
                public void onError(String s, String s1) {
                    NetworkErrorHandler.showErrorTip(mContext, s, mContext.getString(R.string.fail) + " " + s1);
                }

                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess(titleName);
                    }
                    EventSender.groupNameEdit();
                    DeviceServiceManager.onGroupNameChanged(mGroupId, titleName);
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
                    Result result = new Result();
                    result.obj = titleName;
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_TITLE_CHANGE_SUCC, result));
                }
            });
        }
    }
    /**
     * Builds a new list on each call. The clickable text, subtitle, header and button delegates
     * route clicks back to onItemClick; the subheading, horizontal and empty delegates get no
     * click listener. The holder listeners apply theme colors when rows are bound.
     */
    @Override
    public List<BaseUIDelegate<?,?>> generateDelegateList() {
        List<BaseUIDelegate<?,?>> list = new ArrayList<>();
        ClickableTextUIDelegate clickableTextUIDelegate = new ClickableTextUIDelegate(mContext);
        clickableTextUIDelegate.setOnTextItemClickListener(this);
        list.add(clickableTextUIDelegate);

        SubTitleClickableUIDelegate subTitleClickableUIDelegate = new SubTitleClickableUIDelegate(mContext);
        subTitleClickableUIDelegate.setOnTextItemClickListener(this);
        subTitleClickableUIDelegate.setHolderViewListener(new BaseUIDelegate.HolderViewListener<SubTitleViewHolder, SubTitleClickableBean>() {
            @Override
            public void onGetHolder(SubTitleViewHolder holder, SubTitleClickableBean bean) {
                // Rows without a tag keep their default look.
                if (bean == null || bean.getTag() == null) {
                    return;
                }
                // Removes all four compound drawables from the subtitle only on rows tagged as the
                // share-origin entry.
                if (bean.getTag().equals(PanelMoreConfigTag.Companion.getTAG_DEV_FROM())) {
                    holder.getSubTitle().setCompoundDrawables(null, null, null, null);
                }
            }
        });
        list.add(subTitleClickableUIDelegate);

        HeaderUIDelegate headerUIDelegate = new HeaderUIDelegate(mContext);
        headerUIDelegate.setOnTextItemClickListener(this);
        list.add(headerUIDelegate);

        SubHeadingDelegate subHeadingDelegate = new SubHeadingDelegate(mContext);
        subHeadingDelegate.setHolderViewListener(new BaseUIDelegate.HolderViewListener<SubHeadingViewHolder, SubHeadingTextBean>() {
            @Override
            public void onGetHolder(SubHeadingViewHolder holder, SubHeadingTextBean bean) {
                holder.itemView.setBackgroundColor(TyTheme.INSTANCE.getB1());
            }
        });
        list.add(subHeadingDelegate);

        // This delegate is given the device id rather than the group id.
        HorizontalUIDelegate horizontalUIDelegate = new HorizontalUIDelegate(mContext, mDevId);
        list.add(horizontalUIDelegate);

        ButtonTextUIDelegate buttonTextUIDelegate = new ButtonTextUIDelegate(mContext);
        buttonTextUIDelegate.setOnTextItemClickListener(this);
        buttonTextUIDelegate.setHolderViewListener(new BaseUIDelegate.HolderViewListener<ButtonTextViewHolder, ButtonTextBean>() {
            @Override
            public void onGetHolder(ButtonTextViewHolder holder, ButtonTextBean bean) {
                // The button color is applied only when the item view is itself a TextView; other
                // layouts keep their default color.
                if (holder.itemView instanceof TextView) {
                    ((TextView) holder.itemView).setTextColor(TyTheme.INSTANCE.getM2());
                }
            }
        });
        list.add(buttonTextUIDelegate);

        EmptyDelegate emptyDelegate = new EmptyDelegate(mContext);
        emptyDelegate.setHolderViewListener(new BaseUIDelegate.HolderViewListener<EmptyViewHolder, EmptyBean>() {
            @Override
            public void onGetHolder(EmptyViewHolder holder, EmptyBean bean) {
                holder.itemView.setBackgroundColor(TyTheme.INSTANCE.getB1());
            }
        });
        list.add(emptyDelegate);
        return list;
    }

}
