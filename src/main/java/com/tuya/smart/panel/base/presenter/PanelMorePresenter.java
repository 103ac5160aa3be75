/*
 * Builds the settings menu for one device or one group and keeps it current as its state changes.
 * The constructor reads the ids, name and menu type from the intent and asks the base-info service
 * whether the user is an admin. initData reads the room, loads the rows and starts a firmware
 * check that may load them again. Every load goes through loadMenuData, which sends the current
 * room name and mOtaStatus and posts the rows to the view on mHandler. Handler messages change the
 * name or the shared-from text and reload, and onDestroy releases the use case manager.
 */
package com.tuya.smart.panel.base.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.device.base.info.api.AbsDevBaseInfoService;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.base.PanelRouter;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.panel.usecase.panelmore.bean.ShareInfoBean;
import com.tuya.smart.panel.usecase.panelmore.manager.PanelMoreUseCaseManager;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings page of a panel: reads the device or group from the page's intent (the extras that
 * "gotoPanelMore" hands on), loads its rows through the panel-more use case and shows them; the
 * device and group presenters handle the rows' taps.
 */
public class PanelMorePresenter extends BasePresenter {
    public static final String TAG = "PanelMorePresenter";
    /** Set on a page opened from here that must not close the page that opened it. */
    public static final String NOT_FINISH_BEFORE_ACTIVITY = "not_finish_before_activity";
    /**
     * Same key as PanelRouter.EXTRA_PANEL_GROUP_ID; the constructor reads the group id under it.
     */
    public static final String EXTRA_PANEL_GROUP_ID = PanelRouter.EXTRA_PANEL_GROUP_ID;

    /**
     * Message codes read in handleMessage. MSG_TITLE_CHANGE_SUCC and MSG_GETSHARE_GROUP_FROM
     * expect a Result whose obj is the new name or a ShareInfoBean.
     */
    public static final int MSG_TOASTE = 1011;
    public static final int MSG_TITLE_CHANGE_SUCC = 1012;
    public static final int MSG_EXIT_PANEL = 1013;
    public static final int MSG_GETSHARE_GROUP_FROM = 1014;
    public static final int MSG_REFRESH_SHARE_GROUP_INFO = 1015;

    protected final Context mContext;
    protected final IPanelMoreView mView;
    protected String mDevId;
    /**
     * Set to -1 when the intent has no group id. Only a value above 0 makes this a group page, so
     * 0 also counts as a device.
     */
    protected long mGroupId;
    protected String mPanelName;
    protected int mMenuType;
    protected boolean isGroup;
    protected boolean isAdmin;
    /**
     * Never null: getRoomBaseInfo stores an empty name when no room is found, and every load
     * passes this value as the position.
     */
    protected String currentRoomName = "";
    /**
     * 0 when the device or group is in no room.
     */
    protected long currentRoomId;
    /** The device's firmware state as the menu reads it: 0 an upgrade ready, 1 upgrading, -1 neither. */
    protected int mOtaStatus = -1;
    /**
     * Owned by this presenter and released in onDestroy.
     */
    protected PanelMoreUseCaseManager mPanelMoreUseCaseManager;

    /**
     * data must not be null. Without a device id extra, mDevId stays null.
     */
    public PanelMorePresenter(Context context, Intent data, IPanelMoreView view) {
        super(context);
        mContext = context;
        mView = view;
        mDevId = data.getStringExtra(PanelRouter.EXTRA_PANEL_DEV_ID);
        mGroupId = data.getLongExtra(PanelRouter.EXTRA_PANEL_GROUP_ID, -1);
        mPanelName = data.getStringExtra(PanelRouter.EXTRA_PANEL_NAME);
        mMenuType = data.getIntExtra(PanelRouter.EXTRA_PANEL_MORE_TYPE, 0);
        // Example: group id 42 gives isGroup true and getDevId "42"; the -1 default gives false.
        isGroup = mGroupId > 0;
        AbsDevBaseInfoService service = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsDevBaseInfoService.class.getName());
        // isAdmin is false when no base-info service is registered.
        isAdmin = service != null && service.getIsAdmin();
        mPanelMoreUseCaseManager = new PanelMoreUseCaseManager(context);
    }

    /** The id the rows are built for: the group's id as text for a group, else the device's. */
    public String getDevId() {
        return isGroup ? String.valueOf(mGroupId) : mDevId;
    }

    /**
     * Order matters: the room is read first so the first load carries its name. The firmware check
     * runs last and may start a second load.
     */
    public void initData() {
        getRoomBaseInfo();
        loadMenuData(mPanelName, currentRoomName);
        checkOtaStatus();
    }

    /** Runs the settings' firmware check of the device; when its state differs from the menu's, the rows load again. */
    protected void checkOtaStatus() {
        // Groups get no firmware check, so mOtaStatus stays -1 for them.
        if (isGroup) {
            return;
        }
        OTABaseCheckManager.check(mContext, mDevId, new OTABaseCheckManager.ICheckResult() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans, OTABaseCheckManager.CheckStatusEnum status) {
                // Example: the first READY result turns -1 into 0 and reloads once. UPDATING or
                // WAIT_FOR_WAKING gives 1.
                int otaStatus = status == OTABaseCheckManager.CheckStatusEnum.READY ? 0
                        : status == OTABaseCheckManager.CheckStatusEnum.UPDATING
                        || status == OTABaseCheckManager.CheckStatusEnum.WAIT_FOR_WAKING ? 1 : -1;
                // Reloads only on a change, so repeated results with the same state send no extra
                // request.
                if (otaStatus != mOtaStatus) {
                    mOtaStatus = otaStatus;
                    loadMenuData(mPanelName, currentRoomName);
                }
            }

            @Override
            public void onError(String errorCode, String error) {
            }
        });
    }

    /** Reads the room the device or group is in (its position row). */
    protected void getRoomBaseInfo() {
        // Looks up the room by the group id or the device id, whichever isGroup selects.
        RoomBean room = isGroup ? TuyaHomeSdk.getDataInstance().getGroupRoomBean(mGroupId)
                : TuyaHomeSdk.getDataInstance().getDeviceRoomBean(mDevId);
        currentRoomName = room == null ? "" : room.getName();
        currentRoomId = room == null ? 0 : room.getRoomId();
    }

    /**
     * position is the room name shown in the rows. mOtaStatus is read at call time, so each
     * request carries the latest firmware state.
     */
    protected void loadMenuData(String panelName, String position) {
        mPanelMoreUseCaseManager.getMenuList(getDevId(), panelName, position, mOtaStatus,
                new ITuyaResultCallback<List<IUIItemBean>>() {
                    @Override
                    public void onSuccess(List<IUIItemBean> result) {
                        // Copies the result so later changes to the callback's list don't reach
                        // the rows the view holds.
                        final List<IUIItemBean> rows = new ArrayList<>(result);
                        // Posts to mHandler so the view is updated on the handler's thread,
                        // whatever thread the callback arrives on.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.updateMenuList(rows);
                            }
                        });
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }
                });
    }

    /**
     * Re-reads the room before reloading so a room change shows. Unlike initData, it does not run
     * the firmware check again.
     */
    public void updateData() {
        getRoomBaseInfo();
        loadMenuData(mPanelName, currentRoomName);
    }

    /** The list delegates that show this page's rows. */
    public List<BaseUIDelegate<?, ?>> generateDelegateList() {
        return new ArrayList<>();
    }

    public void onItemClick(int id) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TOASTE:
                // An Integer goes to the Integer overload of shortToast. Anything else, null
                // included, is shown as its String.valueOf text.
                if (msg.obj instanceof Integer) {
                    ToastUtil.shortToast(mContext, (Integer) msg.obj);
                } else {
                    ToastUtil.shortToast(mContext, String.valueOf(msg.obj));
                }
                break;
            case MSG_TITLE_CHANGE_SUCC:
                // msg.obj must be a Result holding a String. The name is kept so later reloads use
                // it too.
                mPanelName = (String) ((Result) msg.obj).getObj();
                loadMenuData(mPanelName, currentRoomName);
                break;
            case MSG_EXIT_PANEL:
                mView.finishActivity();
                break;
            case MSG_GETSHARE_GROUP_FROM:
                // A shared device's or group's menu shows who shared it in its "shared from" row.
                ShareInfoBean info = (ShareInfoBean) ((Result) msg.obj).getObj();
                // The sharer's name is used only for this load. mPanelName is unchanged, so the
                // next reload shows the panel name again.
                loadMenuData(info.getName(), currentRoomName);
                break;
            case MSG_REFRESH_SHARE_GROUP_INFO:
                loadMenuData(mPanelName, currentRoomName);
                break;
            default:
                break;
        }
        // Every message, handled or not, is also passed to the base handler.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Releases the use case manager before the base teardown.
        mPanelMoreUseCaseManager.onDestroy();
        super.onDestroy();
    }
}
