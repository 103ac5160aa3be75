/*
 * Presents a web-view device panel. It reads the device id and flags from the launching intent,
 * creates the SDK device object, registers two JS bridge plugins bound to the web view, and
 * subscribes to device and event-bus callbacks. Device callbacks reach the page as named events
 * with small JSON payloads, while title, button and full-screen changes are run on the UI thread.
 * A trial device (isVDevice) skips the device listener and answers the more-menu with a toast.
 * onDestroy undoes the event-bus, device and plugin registrations.
 */
package com.tuya.smart.panel_webview.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.panel_webview.R;
import com.tuya.smart.panel_webview.view.ISmartDeviceView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.GWDetailMenuBean;
import com.syteno.stencil.component.webview.jsbridge.CallBackContext;
import com.syteno.stencil.component.webview.jsbridge.PluginManager;

import java.util.ArrayList;

public class SmartDevicePresenter extends BasePresenter implements IDevListener {
    private static final String TAG = "SmartDevicePresenter ggg";
    /**
     * Handler message ids: 1011 shows the trial-device toast, and 1012 shows a toast whose string
     * resource id is carried in arg1.
     */
    private static final int MSG_TASTE_MENU_CLICK = 1011;
    protected Activity mContext;
    protected String mDevId;
    protected String mVersion;
    private boolean mShare;
    protected String mProductId;
    private ITuyaDevice mDevice;
    protected ISmartDeviceView mView;
    private boolean mIsTasteDevice = false;
    private static final int MSG_TOASTE = 1012;
    protected boolean mSupportGroup;
    /**
     * Set by a SelfRemove event so that a later onRemoved does not show the device-unbound dialog.
     */
    private boolean isSelfRemove;

    public SmartDevicePresenter(Activity context, ISmartDeviceView view) {
        this.mContext = context;
        this.mView = view;
        // initData must run first, because the device instance, the plugins and the listener all
        // use mDevId and mIsTasteDevice, which it reads from the intent.
        initData();
        mDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        initPlugin();
        if (!mIsTasteDevice) {
            initDeviceListener();
        }
        initUpgrade();
        TuyaSdk.getEventBus().register(this);

    }

    /**
     * Routes to panelAction with the action gotoPanelMore, the menu type, the device id, group id
     * -1 and the current title; trial devices get a toast instead.
     */
    public void gotoMoreActivity(Activity context) {
        if (mIsTasteDevice) {
            mHandler.sendEmptyMessage(MSG_TASTE_MENU_CLICK);
            return;
        }
        Bundle b = new Bundle();
        b.putString("action", "gotoPanelMore");
        b.putInt("extra_panel_more_type", getMenuType());
        b.putString("extra_panel_dev_id", mDevId);
        b.putLong("extra_panel_group_id", -1);
        b.putString("extra_panel_name", mView.getDeviceTitle());
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", b));
    }

    /**
     * Values sent as extra_panel_more_type; getMenuType chooses among them.
     */
    private static final int TYPE_MENU_DEV_UNSUPPORT_GROUP = 1;

    private static final int TYPE_MENU_DEV_SUPPORT_GROUP = 2;
    private static final int TYPE_MENU_SHARE = 4;

    private void initDeviceListener() {
        this.mDevice.registerDevListener(this);
    }

    private void initUpgrade() {
        // The cache lookup and the OTA auto-check run on the UI thread, and the check is skipped
        // when the device is not in the cache.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceBean bean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mDevId);
                if (bean != null) {
                    OTABaseCheckManager.autoCheck(mContext, mDevId);
                }
            }
        });

    }

    public void initPlugin() {
        // The names TYSmart and TYNetwork must match the unregisterPlugin calls in onDestroy.
        PluginManager.registerPluginwithParam("TYSmart", TuyaGWDetailProxy.class, mView.getWebView(), this, mDevId, mDevId, mDevice, mIsTasteDevice);

        PluginManager.registerPluginwithParam("TYNetwork", TuyaNetWorkProxy.class, mView.getWebView(), mDevId, mDevId);
    }


    protected void initData() {
        // An absent extra leaves the string fields null and the booleans false.
        mDevId = mContext.getIntent().getStringExtra("devId");
        mVersion = mContext.getIntent().getStringExtra("version");
        mShare = mContext.getIntent().getBooleanExtra("share", false);
        mProductId = mContext.getIntent().getStringExtra("productId");
        mSupportGroup = mContext.getIntent().getBooleanExtra("supportGroup",false);
        mIsTasteDevice = mContext.getIntent().getBooleanExtra("isVDevice", false);
    }

    public void setTitle(final String titleName) {
        // A null or empty title is ignored, so the previous title stays on screen.
        if (!TextUtils.isEmpty(titleName)) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mView.updateTitle(titleName);
                }
            });

        }
    }

    public void setLeftButton(final String text, final boolean isShow, final String method) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.updateLeftButton(text, isShow, method);
            }
        });

    }

    public void setRightButton(final ArrayList<GWDetailMenuBean> gWDetailMenuBean) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.setRightMenuList(gWDetailMenuBean);
            }
        });
    }

    public void setFullScreen(final boolean isFullScreen) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.setFullScreen(isFullScreen);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TASTE_MENU_CLICK:
                ToastUtil.shortToast(mContext, R.string.taste_device_support);
                return true;
            case MSG_TOASTE:
                // arg1 must hold a string resource id for the toast.
                ToastUtil.shortToast(mContext, msg.arg1);
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    public void colorChange(Integer[] colors) {
        // Expects at least three entries giving red, green and blue in 0-255. For example,
        // {255,128,0} gives opaque 0xFFFF8000. Fewer entries throw, and a null entry fails when it
        // is unboxed.
        mView.colorChange(Color.argb(0xFF, colors[0], colors[1], colors[2]));
    }

    public boolean isShare() {
        return mShare;
    }

    public int getMenuType() {
        // Sharing takes priority over group support: a shared device gives 4, otherwise the result
        // is 2 with group support or 1 without.
        if (mShare) {
            return TYPE_MENU_SHARE;
        } else {
            if (mSupportGroup) {
                return TYPE_MENU_DEV_SUPPORT_GROUP;
            } else {
                return TYPE_MENU_DEV_UNSUPPORT_GROUP;
            }
        }
    }

    @Override
    public void onDpUpdate(String devId, String dps) {
        L.d(TAG, "onDpUpdate: devId: " + devId + " dps: " + dps);
        // The dps string is passed on unchanged as the payload of the dataChange event.
        CallBackContext.fireEvent(mView.getWebView(), "TY.Event.DP.dataChange", dps);
    }

    @Override
    public void onRemoved(String devId) {
        L.d(TAG, "onRemoved: devId " + devId);

        // The home page is asked to show the unbound dialog only when this session did not trigger
        // the removal and the activity is not finishing.
        if (!isSelfRemove) {
            if (!mContext.isFinishing()) {
                UrlBuilder urlBuilder = new UrlBuilder(mContext, "home");
                urlBuilder.putString("event_type", "show_dialog");
                urlBuilder.putString("dialog_id", "devRemove");
                urlBuilder.putString("dialog_txt", mContext.getString(R.string.device_has_unbinded));
                UrlRouter.execute(urlBuilder);
            }
        }
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        L.d(TAG, "onStatusChanged: devId " + online);
        // The payload is formatted as {"state":true} or {"state":false}, with the boolean
        // unquoted.
        mView.getWebView().getCallBackContext().fireEvent("TY.Event.device.state", String.format("{\"state\":%s}", online));
        // Each online change is followed by a local-online report taken from the device cache.
        checkLocalOnline();
    }

    private void checkLocalOnline() {
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mDevId);
        if (deviceBean != null) {
            mView.getWebView().getCallBackContext().fireEvent("TY.Event.device.localState", String.format("{\"state\":%s}", deviceBean.getIsLocalOnline()));
            L.d(TAG, "checkLocalOnline: " + deviceBean.getIsLocalOnline());

        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
        L.d(TAG, "onNetworkStatusChanged: devId " + status);
        mView.getWebView().getCallBackContext().fireEvent("TY.Event.network.state", String.format("{\"state\":%s}", status));
        checkLocalOnline();
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        L.d(TAG, "onDevInfoUpdate: devId " + devId);
        // Fires with an empty payload, signalling only that the device info has changed.
        CallBackContext.fireEvent(mView.getWebView(), "TY.Event.deviceChange", "");
    }

    public void onEvent(SelfRemove model) {
        this.isSelfRemove = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the register call in the constructor. The device's onDestroy is called even for
        // trial devices, which never registered a listener.
        TuyaSdk.getEventBus().unregister(this);
        if (mDevice != null) {
            mDevice.onDestroy();
        }
        PluginManager.unregisterPlugin("TYSmart");
        PluginManager.unregisterPlugin("TYNetwork");
        ToastUtil.cancel();
    }
}
