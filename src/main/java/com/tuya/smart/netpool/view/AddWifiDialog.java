/*
 * Bottom dialog whose views are found in onCreate. The constructor, setSSID and setLoading all use
 * those views, so they work only after onCreate has run. The button sends the trimmed name and raw
 * password to the listener set through setClickAddWifiDialogListener. Cancel dismisses the dialog,
 * and setLoading toggles the button and the loading text.
 */
package com.tuya.smart.netpool.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tuya.smart.netpool.R;

/**
 * The bottom dialog for a Wi-Fi network's name and password: its button (the given text) hands
 * both to the listener once a name is typed, and stays disabled while loading.
 */
public class AddWifiDialog extends BaseBottomDialog {

    public interface ClickAddWifiDialogListener {
        void onClickConnect(String ssid, String pwd);
    }

    private EditText ssidView;
    private EditText pwdView;
    private Button connectView;
    private View loadingView;
    private ClickAddWifiDialogListener listener;

    public AddWifiDialog(Context context, String buttonText) {
        super(context);
        // connectView is assigned only in onCreate, so this line needs the base constructor to
        // have already run onCreate.
        connectView.setText(buttonText);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.netpool_dialog_add_wifi);
        ssidView = findViewById(R.id.et_net_pool_ssid);
        pwdView = findViewById(R.id.et_net_pool_pwd);
        connectView = findViewById(R.id.btn_net_pool_connect);
        loadingView = findViewById(R.id.tv_net_pool_loading);
        findViewById(R.id.btn_net_pool_cancel).setOnClickListener(v -> dismiss());
        connectView.setOnClickListener(v -> {
            // The name is trimmed and must not be empty. The password is passed untrimmed and may
            // be empty.
            String ssid = ssidView.getText().toString().trim();
            // Without a listener the tap does nothing, and the dialog stays open either way.
            if (!TextUtils.isEmpty(ssid) && listener != null) {
                listener.onClickConnect(ssid, pwdView.getText().toString());
            }
        });
    }

    /** Fills in the network's name; null leaves it for the user to type. */
    public void setSSID(String ssid) {
        ssidView.setText(ssid);
    }

    public void setClickAddWifiDialogListener(ClickAddWifiDialogListener listener) {
        this.listener = listener;
    }

    public void setLoading(boolean loading) {
        connectView.setEnabled(!loading);
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
