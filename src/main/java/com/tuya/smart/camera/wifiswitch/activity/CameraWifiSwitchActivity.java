/*
 * Shows the camera's Wi-Fi state as a settings list and moves the camera to another network. Three
 * presenters feed it through view callbacks: the message presenter reports the current network
 * into updateText, the list presenter reports seen networks into updateList, and a linking
 * presenter reports linkSuccess or linkFail. Every callback that changes data rebuilds the whole
 * list through showNetworks, so the rows always reflect mCurrent and mSeen. Row ids route taps in
 * onClick, and onDestroy stops every presenter.
 */
package com.tuya.smart.camera.wifiswitch.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean;
import com.tuya.smart.camera.wifiswitch.presenter.DeviceMessagePresenter;
import com.tuya.smart.camera.wifiswitch.presenter.WifiLinkingPresenter;
import com.tuya.smart.camera.wifiswitch.presenter.WifiSwitchPresenter;
import com.tuya.smart.camera.wifiswitch.view.IDeviceMessageView;
import com.tuya.smart.camera.wifiswitch.view.IWifiLinkingView;
import com.tuya.smart.camera.wifiswitch.view.IWifiSwitchView;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's Wi-Fi (route "camera_wifi_switch"): the network it is on with its signal, and the
 * networks it sees; a tapped one, with its password, is the network the camera moves to.
 */
public class CameraWifiSwitchActivity extends BaseListActivity implements IDeviceMessageView, IWifiSwitchView, IWifiLinkingView {

    /**
     * The row id of the current-network row. onClick ignores it because it lacks the NETWORK
     * prefix.
     */
    private static final String CURRENT = "wifi_current";
    /** A seen network's row id: this prefix and the network's name. */
    private static final String NETWORK = "wifi_network:";

    private DeviceMessagePresenter mMessagePresenter;
    private WifiSwitchPresenter mListPresenter;
    private WifiLinkingPresenter mLinkingPresenter;
    /**
     * Stays null until updateText delivers a bean. Until then showNetworks shows the unknown text
     * with an empty signal line.
     */
    private WifiValueBean mCurrent;
    /**
     * Starts empty, so a showNetworks call before any list arrives shows only the two titles and
     * the current row.
     */
    private List<WifiValueBean> mSeen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListPresenter = new WifiSwitchPresenter(this, this, mDevId);
        mMessagePresenter = new DeviceMessagePresenter(this, mDevId, this);
        // updateText redraws when this answer comes, so the showNetworks call below only covers
        // the state before it.
        mMessagePresenter.getWifiValue();
        showNetworks();
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_device_wf_title);
    }

    private void showNetworks() {
        List<IDisplayableItem> rows = new ArrayList<>();
        rows.add(DelegateUtil.generateTitleItem("wifi_current_title", getString(R.string.ipc_wifi_current)));
        // Both the bean and its ssid must be present. A bean with a null ssid is shown the same as
        // no answer.
        boolean known = mCurrent != null && mCurrent.getSsid() != null;
        rows.add(DelegateUtil.generateCheckClickItem(CURRENT, known ? mCurrent.getSsid() : getString(R.string.ipc_wifi_unknown),
                known ? getString(R.string.ipc_wifi_signal, mCurrent.getSignal()) : "",
                NormaItem.LOCATE.SINGLE, CheckClickItem.CHECK_STATUS.NONE, false));
        rows.add(DelegateUtil.generateTitleItem("wifi_seen_title", getString(R.string.ipc_wifi_seen)));
        for (WifiValueBean network : mSeen) {
            // The ssid after the prefix is the only link from the row back to the network. For
            // example, row wifi_network:Home gives ssid Home in onClick.
            rows.add(DelegateUtil.generateCheckClickItem(NETWORK + network.getSsid(), network.getSsid(),
                    getString(R.string.ipc_wifi_signal, network.getSignal()), NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        }
        updateSettingList(rows);
    }

    @Override
    public void updateText(WifiValueBean bean) {
        mCurrent = bean;
        showNetworks();
    }

    @Override
    public void getWifiValueFail() {
        showToast(R.string.ipc_wifi_value_fail);
    }

    @Override
    public void updateList(List<WifiValueBean> list) {
        mSeen = list;
        showNetworks();
    }

    @Override
    public void onClick(String id) {
        // Title rows and the current row carry other ids, so only seen networks open the password
        // dialog.
        if (!id.startsWith(NETWORK)) {
            return;
        }
        // Cutting at the prefix length keeps any colons inside the network name.
        String ssid = id.substring(NETWORK.length());
        EditText password = new EditText(this);
        // The password variation masks the typed characters. An empty field is passed on as an
        // empty string.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(this).setTitle(getString(R.string.ipc_wifi_password, ssid)).setView(password)
                .setPositiveButton(R.string.ty_confirm, (d, w) -> {
                    // a linking presenter runs one attempt
                    if (mLinkingPresenter != null) {
                        // The previous presenter is stopped the same way onDestroy stops it, timer
                        // first, before the new attempt replaces it.
                        mLinkingPresenter.clearTimer();
                        mLinkingPresenter.onDestroy();
                    }
                    mLinkingPresenter = new WifiLinkingPresenter(this, this, mDevId);
                    // The loading indicator stays until linkSuccess or linkFail hides it.
                    showLoading();
                    mLinkingPresenter.startLinking(ssid, password.getText().toString());
                })
                .setNegativeButton(R.string.ty_cancel, null).show();
    }

    @Override
    public void linkSuccess() {
        hideLoading();
        showToast(R.string.ipc_wifi_link_success);
        // Asking again refreshes the current-network row through updateText.
        mMessagePresenter.getWifiValue();
    }

    @Override
    public void linkFail() {
        hideLoading();
        showToast(R.string.ipc_wifi_link_fail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMessagePresenter.clearTimer();
        mMessagePresenter.onDestroy();
        mListPresenter.onDestroy();
        // The other two presenters are created in onCreate, but this one exists only after a
        // confirmed password dialog, hence the check.
        if (mLinkingPresenter != null) {
            mLinkingPresenter.clearTimer();
            mLinkingPresenter.onDestroy();
        }
    }
}
