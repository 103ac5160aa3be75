/*
 * Reacts to the device settings list. generateDelegateList gives the list manager one delegate per
 * row kind, and each reports taps to onItemClick or switch flips to onSwitchChanged, which route
 * by view id to other pages, dialogs or cloud calls. The class builds on PanelMorePresenter's
 * state: mDevId, mPanelName, isAdmin, mHandler, mView and mPanelMoreUseCaseManager. Most
 * asynchronous results reach the screen by posting to mHandler, either as Runnables or as messages
 * such as MSG_TOASTE and MSG_EXIT_PANEL. The device listener registered at construction is
 * released in onDestroy, so the two calls pair. Removal posts SelfRemove before its request and
 * closes the panel only after it succeeds.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.group_ui_api.TuyaGroupManager;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.PanelRouter;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.utils.LoginUtil;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.base.view.plug.header.HeaderUIDelegate;
import com.tuya.smart.panel.base.view.plug.horizontalList.HorizontalUIDelegate;
import com.tuya.smart.panel.base.view.plug.subImagetitle.SubtitleClickableUIDelegate3;
import com.tuya.smart.panel.base.view.plug.subtitle.SubtitleClickableUIDelegate2;
import com.tuya.smart.panel.usecase.panelmore.bean.RemoveEnum;
import com.tuya.smart.panel.usecase.panelmore.bean.ShareInfoBean;
import com.tuya.smart.panel.usecase.panelmore.business.PanelShareBusiness;
import com.tuya.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;
import com.tuya.smart.panel.usecase.panelmore.manager.PanelMoreUseCaseManager;
import com.tuya.smart.panel.usecase.panelmore.model.ShortcutModel;
import com.tuya.smart.panel.usecase.panelmore.service.PanelMoreItemClickService;
import com.tuya.smart.panel.usecase.panelmore.service.panelitemmanager.PanelItemManager;
import com.tuya.smart.panel.utils.RedDotVisibleHelper;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.plug.empty.EmptyDelegate;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.TextBean;
import com.tuya.smart.uispec.list.plug.text.button.ButtonTextUIDelegate;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextUIDelegate;
import com.tuya.smart.uispec.list.plug.text.subheading.SubHeadingDelegate;
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleClickableUIDelegate;
import com.tuya.smart.uispec.list.plug.text.switchbt.OnSwitchListener;
import com.tuya.smart.uispec.list.plug.text.switchbt.SwitchTextBean;
import com.tuya.smart.uispec.list.plug.text.switchbt.SwitchTextUIDelegate;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings page of a device's panel: its rows' taps (rename, firmware, share, groups, scenes,
 * feedback, network check, a home-screen shortcut, removal) and the offline reminder's switch.
 */
public class DevPanelMorePresenter extends PanelMorePresenter implements OnTextItemClickListener, OnSwitchListener {

    /**
     * Handle on the device mDevId, set by updateDataTool. Rename, removal and the listener release
     * all go through it, so it must exist before any of them runs.
     */
    protected ITuyaDevice mDevice;

    public DevPanelMorePresenter(Context context, Intent data, IPanelMoreView view) {
        super(context, data, view);
        // Runs at construction so the page follows name and room changes for as long as it lives;
        // onDestroy undoes the listener.
        updateDataTool();
    }

    /** Gets the device and reloads the rows when its name or room changes. */
    public void updateDataTool() {
        mDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        // Only onDevInfoUpdate acts; data point, removal, online and network changes are ignored
        // by this page.
        mDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
            }

            @Override
            public void onRemoved(String devId) {
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                // The new name is read from the device cache rather than taken from the callback.
                // A device that is no longer cached (null) leaves the rows as they were. Otherwise
                // the room is looked up, mPanelName takes the new name, and loadMenuData rebuilds
                // the rows from both.
                DeviceBean deviceBean = getDeviceBean();
                if (deviceBean != null) {
                    getRoomBaseInfo();
                    mPanelName = deviceBean.getName();
                    loadMenuData(mPanelName, currentRoomName);
                }
            }
        });
    }

    /**
     * Reads the shared cache on every call, so it gives the latest name and icon and returns null
     * for a device that is no longer cached.
     */
    protected DeviceBean getDeviceBean() {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mDevId);
    }

    @Override
    public void initData() {
        // The parent's load runs first. Then the red-dot helper is given this product id, or null
        // when the device isn't cached.
        super.initData();
        DeviceBean deviceBean = getDeviceBean();
        RedDotVisibleHelper.setCurrentPid(deviceBean == null ? null : deviceBean.getProductId());
        // Only a device shared with this user has a sharer to look up; an owned device skips the
        // request.
        if (deviceBean != null && deviceBean.isShare()) {
            getShareDevFrom();
        }
    }

    /**
     * The sharer's details reach the handler as MSG_GETSHARE_GROUP_FROM wrapped in a Result; an
     * error sends no message at all.
     */
    protected void getShareDevFrom() {
        mPanelMoreUseCaseManager.getShareDevFromInfo(mDevId, new ITuyaResultCallback<ShareInfoBean>() {
            @Override
            public void onSuccess(ShareInfoBean result) {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_GETSHARE_GROUP_FROM, new Result(result)));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
    }

    @Override
    public void onItemClick(TextBean data) {
        // Rows are routed by their view id. Ids not matched below go to a registered
        // PanelMoreItemClickService, else to PanelItemManager's panel item, and are dropped when
        // neither exists.
        int id = data.getId();
        // The edit row and the device picture both open the base info page.
        if (id == R.id.rl_panel_edit_device_rl || id == R.id.action_show_dev_img) {
            gotoDevBaseInfo();
        } else if (id == R.id.action_rename) {
            // Only an admin can rename; for anyone else the tap does nothing.
            if (isAdmin) {
                showRenameDialog();
            }
        } else if (id == R.id.action_check_update) {
            checkUpdate();
        } else if (id == R.id.action_unconnect) {
            // The row's tag separates a received share from an owned device. A share is only
            // removed from this user, while anything else is unbound from the home.
            if (RemoveEnum.to(data.getTag()) == RemoveEnum.REMOVE_SHARE) {
                showUnBindShareDeviceDialog();
            } else {
                showUnBindDialog();
            }
        } else if (id == R.id.action_feedback) {
            // Guests are sent to the guest info page instead of feedback.
            if (LoginUtil.isGuest()) {
                LoginUtil.gotoGuestInfo(mContext);
                return;
            }
            DeviceBean deviceBean = getDeviceBean();
            // The help page gets the cached name, or mPanelName when the device isn't cached.
            PanelUtils.gotoHelpCenterActivity(mContext, mDevId, deviceBean != null ? deviceBean.getName() : mPanelName);
        } else if (id == R.id.action_dev_info) {
            // The extras use the keys the target pages read: "intent_devid" for device info and
            // "devId" for the network check.
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, PanelRouter.ACTIVITY_DEVICE_INFO).putString("intent_devid", mDevId));
        } else if (id == R.id.action_dev_network_check) {
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "dev_network_check").putString("devId", mDevId));
        } else if (id == R.id.action_device_net_info) {
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "DeviceNetInfo").putString("devId", mDevId));
        } else if (id == R.id.action_share) {
            gotoDevShare();
        } else if (id == R.id.action_add_group) {
            gotoAddGroup();
        } else if (id == R.id.action_smart_and_auto) {
            // The scenes and automations page is opened by a route string that carries the device
            // id as a query value.
            UrlRouter.execute(mContext, "syteNo://devManualAndSmart?devId=" + mDevId);
        } else if (id == R.id.action_add_shortcut) {
            // The shortcut needs the cached name and icon, so an uncached device gets no shortcut.
            DeviceBean deviceBean = getDeviceBean();
            if (deviceBean != null) {
                ShortcutModel.generateShortcut(mContext, mDevId, deviceBean.getName(), deviceBean.getIconUrl());
            }
        } else if (id == R.id.action_goto_web) {
            // A web row carries its page in its bundle's "url"; with no bundle or an empty url,
            // the tap is ignored.
            if (data.getBundle() == null || TextUtils.isEmpty(data.getBundle().getString("url"))) {
                return;
            }
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "tuyaweb")
                    .putString("Uri", data.getBundle().getString("url")).putString("Title", " "));
        } else {
            // A registered click service takes precedence and also receives the tapped TextBean.
            // PanelItemManager's item is the fallback and gets only the id. Either one may be
            // passed a null DeviceBean.
            PanelMoreItemClickService clickService = MicroServiceManager.getInstance().findServiceByInterface(PanelMoreItemClickService.class.getName());
            if (clickService != null) {
                clickService.devClickItem(mContext, id, data, getDeviceBean(), isAdmin);
            } else if (PanelItemManager.getInstance().getPanelItem() != null) {
                PanelItemManager.getInstance().getPanelItem().devClickItem(mContext, id, getDeviceBean(), isAdmin);
            }
        }
    }

    /** The offline reminder's switch: sent to the cloud; a refusal puts the switch back. */
    @Override
    public void onSwitchChanged(final SwitchTextBean bean) {
        // Every switch row's flip is sent as the OFFLINE_REMIND setting, carrying the row's new
        // isOpen state.
        mPanelMoreUseCaseManager.updateSwitchState(mDevId, bean.isOpen(), PanelMoreUseCaseManager.SwitchType.OFFLINE_REMIND,
                new ITuyaResultCallback<UpdateOffLineBean>() {
                    @Override
                    public void onSuccess(UpdateOffLineBean result) {
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // The failure toast goes through mHandler as MSG_TOASTE with a string
                        // resource id, and updateData then reloads the rows.
                        mHandler.sendMessage(MessageUtil.getMessage(MSG_TOASTE, R.string.fail));
                        updateData();
                    }
                });
    }

    /**
     * The base info page gets the name shown now, the device id, and "extra_is_group" set to
     * false, marking this as a device rather than a group.
     */
    protected void gotoDevBaseInfo() {
        Bundle bundle = new Bundle();
        bundle.putString("extra_panel_name", mPanelName);
        bundle.putString("intent_devid", mDevId);
        bundle.putBoolean("extra_is_group", false);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "dev_base_info").putExtras(bundle));
    }

    protected void gotoDevShare() {
        if (LoginUtil.isGuest()) {
            LoginUtil.gotoGuestInfo(mContext);
            return;
        }
        // The cloud is asked how the device may be shared. A positive type opens the share editor
        // with that type in "device_share_type", so 2 opens it with 2. A null, 0 or lower type
        // opens the help page saying sharing isn't supported. An error's message is toasted
        // through the handler.
        mPanelMoreUseCaseManager.checkShareSupport(mDevId, new ITuyaResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer type) {
                if (type != null && type > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_devid", mDevId);
                    bundle.putString("intent_mode", "dev");
                    bundle.putInt("device_share_type", type);
                    bundle.putBoolean(NOT_FINISH_BEFORE_ACTIVITY, true);
                    UrlRouter.execute(UrlRouter.makeBuilder(mContext, "dev_share_edit").putExtras(bundle));
                } else {
                    UrlRouter.execute(UrlRouter.makeBuilder(mContext, "not_share_support_help"));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_TOASTE, errorMessage));
            }
        });
    }

    /** Opens the firmware upgrade page, which checks the device's firmware. */
    protected void checkUpdate() {
        Bundle bundle = new Bundle();
        bundle.putString("devId", mDevId);
        bundle.putBoolean("isNight", false);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "update_firmware").putExtras(bundle));
    }

    protected void showUnBindDialog() {
        // Casts mContext to Activity, so the presenter must have been created with an Activity.
        // Confirming starts unBindDevice; cancelling does nothing.
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                mContext.getString(R.string.ty_panel_confirm_unbind_device),
                mContext.getString(R.string.device_confirm_remove), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        unBindDevice();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    protected void showUnBindShareDeviceDialog() {
        // Makes the same Activity cast as the unbind dialog, but shows the share prompt;
        // confirming starts unBindShareDevice.
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.device_confirm_removeshare), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        unBindShareDevice();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    /** Removes the device from the user's home; the page (and the panel) then close. */
    protected void unBindDevice() {
        mView.showLoading();
        // SelfRemove is posted before removeDevice starts, so it reaches listeners ahead of any
        // removal notice the request causes. It is posted even when the removal later fails.
        TuyaSdk.getEventBus().post(new SelfRemove());
        mDevice.removeDevice(unBindCallback());
    }

    /** Hides the loading sign; a failure is shown, a success closes the page (and the panel). */
    private IResultCallback unBindCallback() {
        return new IResultCallback() {
            @Override
            public void onError(String code, final String error) {
                // Both outcomes are posted to mHandler, so the loading sign, the toasts and the
                // exit run on the handler's thread, whichever thread the SDK answers on.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideLoading();
                        // The failure toast is "fail" followed by the SDK's error text, and the
                        // page stays open.
                        ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + error);
                    }
                });
            }

            @Override
            public void onSuccess() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideLoading();
                        ToastUtil.shortToast(mContext, R.string.device_has_unbinded);
                        // Other bundles hear of the removal through DeviceServiceManager before
                        // MSG_EXIT_PANEL is queued to close the page.
                        DeviceServiceManager.onDeviceRemoved(mDevId);
                        mHandler.sendEmptyMessage(MSG_EXIT_PANEL);
                    }
                });
            }
        };
    }

    /** Removes the share this user received; the page (and the panel) then close. */
    protected void unBindShareDevice() {
        mView.showLoading();
        TuyaSdk.getEventBus().post(new SelfRemove());
        // Reuses unBindCallback, so a share removal ends the same way as an unbind: the same
        // toasts, removal notice and exit.
        final IResultCallback callback = unBindCallback();
        new PanelShareBusiness().removeShareDev(mDevId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean result, String apiName) {
                // The business response's error code and message are passed on as the error.
                callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String apiName) {
                callback.onSuccess();
            }
        });
    }

    protected void gotoAddGroup() {
        // Group creation needs an Activity; with any other context, the tap is ignored.
        if (mContext instanceof Activity) {
            TuyaGroupManager.getInstance().createGroup((Activity) mContext, mDevId);
        }
    }

    protected void showRenameDialog() {
        // The dialog opens with the current name filled in, and onConfirm answers false or true to
        // tell it whether the name was accepted.
        FamilyDialogUtils.showInputNotEmptyDialog((Activity) mContext,
                mContext.getString(R.string.rename), "", "", mPanelName,
                mContext.getString(R.string.save), mContext.getString(R.string.cancel),
                new FamilyDialogUtils.SaveListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public boolean onConfirm(String name) {
                        // A name of only spaces counts as empty and gets a toast and false.
                        // Anything else is sent as typed, untrimmed, so " Lamp " is saved with its
                        // spaces.
                        if (name.trim().isEmpty()) {
                            mHandler.sendMessage(MessageUtil.getMessage(MSG_TOASTE, R.string.device_name_is_null));
                            return false;
                        }
                        renameTitle(name);
                        return true;
                    }
                });
    }

    protected void renameTitle(final String titleName) {
        // These toasts are shown straight from the callback, not through mHandler. On success, the
        // new name goes to other bundles through DeviceServiceManager and to the page as
        // MSG_TITLE_CHANGE_SUCC wrapped in a Result.
        mDevice.renameDevice(titleName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
                DeviceServiceManager.onDeviceNameChanged(mDevId, titleName);
                mHandler.sendMessage(MessageUtil.getMessage(MSG_TITLE_CHANGE_SUCC, new Result(titleName)));
            }
        });
    }

    @Override
    public List<BaseUIDelegate<?, ?>> generateDelegateList() {
        // Each row kind gets one delegate. The clickable kinds (plain text, three subtitle styles,
        // header and button) report to onItemClick, and the switch reports to onSwitchChanged. The
        // subheading, the horizontal list bound to mDevId and the empty row take no listener.
        List<BaseUIDelegate<?, ?>> list = new ArrayList<>();
        ClickableTextUIDelegate clickable = new ClickableTextUIDelegate(mContext);
        clickable.setOnTextItemClickListener(this);
        list.add(clickable);
        // the firmware row's bean is a subtitle bean too: its own delegate (with the new-version dot) goes first
        SubtitleClickableUIDelegate2 subTitle2 = new SubtitleClickableUIDelegate2(mContext);
        subTitle2.setOnTextItemClickListener(this);
        list.add(subTitle2);
        SubTitleClickableUIDelegate subTitle = new SubTitleClickableUIDelegate(mContext);
        subTitle.setOnTextItemClickListener(this);
        list.add(subTitle);
        SubtitleClickableUIDelegate3 subTitle3 = new SubtitleClickableUIDelegate3(mContext);
        subTitle3.setOnTextItemClickListener(this);
        list.add(subTitle3);
        HeaderUIDelegate header = new HeaderUIDelegate(mContext);
        header.setOnTextItemClickListener(this);
        list.add(header);
        list.add(new SubHeadingDelegate(mContext));
        list.add(new HorizontalUIDelegate(mContext, mDevId));
        SwitchTextUIDelegate switchDelegate = new SwitchTextUIDelegate(mContext);
        switchDelegate.setOnSwitchListener(this);
        list.add(switchDelegate);
        ButtonTextUIDelegate button = new ButtonTextUIDelegate(mContext);
        button.setOnTextItemClickListener(this);
        list.add(button);
        list.add(new EmptyDelegate(mContext));
        return list;
    }

    @Override
    public void onDestroy() {
        // Releases the listener that updateDataTool registered, after the parent's own cleanup.
        super.onDestroy();
        mDevice.unRegisterDevListener();
    }
}
