/*
 * actionStart opens the screen for a result when it can. onCreate reads the current network,
 * prefills the stored password and decides whether to show the band tip. The confirm button is
 * enabled only when there is a network. It stores the password under the network's key, then fills
 * ActivatorContext and returns.
 */
package com.tuya.smart.activator.ui.kit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.smart.activator.ui.kit.R;
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext;
import com.tuya.smart.activator.ui.kit.utils.wifiutil.Wifi;
import com.tuya.smart.android.sec.storage.TYSecurityPreferenceGlobalUtil;

/**
 * Asks for the password of the Wi-Fi network the phone is on. Confirming keeps the network and
 * password for the pairing (and for a Wi-Fi change a caller waits for), then returns RESULT_OK.
 * A device that pairs over Wi-Fi alone needs a 2.4 GHz network, so a 5 GHz one is pointed out
 * unless every device to pair also speaks Bluetooth (multi-mode).
 */
public class InputWifiActivity extends AppCompatActivity {

    private static final String EXTRA_MULTI_MODE = "isMultMode";
    /**
     * Frequencies are in MHz, as WifiInfo reports them: a 5180 connection exceeds this and counts
     * as 5 GHz, a 2437 one does not.
     */
    private static final int MIN_5GHZ_FREQUENCY = 4900;

    public static void actionStart(Context context, boolean isMultMode, int requestCode) {
        Intent intent = new Intent(context, InputWifiActivity.class);
        intent.putExtra(EXTRA_MULTI_MODE, isMultMode);
        // Only an activity can receive a result. Any other context starts the screen in a new
        // task, and the request code goes unused.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activator_activity_input_wifi);
        final String ssid = Wifi.getCurrentSsid();
        ((TextView) findViewById(R.id.tv_input_wifi_ssid)).setText(
                TextUtils.isEmpty(ssid) ? getString(R.string.ty_activator_open_wifi_text) : ssid);
        mPassword = findViewById(R.id.et_input_wifi_password);
        // A null read, with nothing stored, leaves the field empty.
        String saved = TYSecurityPreferenceGlobalUtil.getString("TY_WIFI_PASSWD" + ssid);
        if (saved != null) {
            mPassword.setText(saved);
        }
        TextView tip = findViewById(R.id.tv_input_wifi_tip);
        // Example: with multi-mode false on a 5180 MHz network, the tip shows; with multi-mode
        // true, it stays hidden whatever the band.
        tip.setVisibility(!getIntent().getBooleanExtra(EXTRA_MULTI_MODE, false) && is5GHz() ? View.VISIBLE : View.GONE);
        View confirm = findViewById(R.id.tv_input_wifi_confirm);
        // With no current network the button is disabled, so confirm only runs with a non-empty
        // name.
        confirm.setEnabled(!TextUtils.isEmpty(ssid));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm(ssid, mPassword.getText().toString());
            }
        });
    }

    private boolean is5GHz() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing service or connection reads as not 5 GHz.
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info != null && info.getFrequency() > MIN_5GHZ_FREQUENCY;
    }

    private void confirm(String ssid, String password) {
        TYSecurityPreferenceGlobalUtil.set("TY_WIFI_PASSWD" + ssid, password);
        ActivatorContext.INSTANCE.setCurrentSsid(ssid);
        ActivatorContext.INSTANCE.setCurrentPass(password);
        // The pending Wi-Fi change is completed only after the new values are in ActivatorContext.
        if (ActivatorContext.INSTANCE.getCurrentWifiOperateCallback() != null) {
            ActivatorContext.INSTANCE.finishCurrentWifiOperate();
        }
        setResult(RESULT_OK);
        finish();
    }
}
