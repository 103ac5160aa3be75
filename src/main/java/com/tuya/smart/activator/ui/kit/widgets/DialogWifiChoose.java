/*
 * Lets the user confirm which Wi-Fi network and password to use, in a bottom panel inside a window
 * stretched to the whole display. The constructor builds and wires every view and starts with code
 * 2. The host then drives the panel through updateWifiView: 0 closes it, 1 switches to manual SSID
 * entry, and 2 loads the current SSID. Confirm stores the password under a key built from the SSID
 * and notifies the listener, and setSSID reads that same key to prefill the password later.
 */
package com.tuya.smart.activator.ui.kit.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tuya.smart.activator.ui.kit.R;
import com.tuya.smart.activator.ui.kit.data.model.AutoScanViewModel;
import com.tuya.smart.activator.ui.kit.utils.AutoScanUIUtil;
import com.tuya.smart.activator.ui.kit.utils.wifiutil.Wifi;
import com.tuya.smart.activator.ui.kit.viewutil.WifiChooseAndInputPasswordView;
import com.tuya.smart.android.sec.storage.TYSecurityPreferenceGlobalUtil;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.syteno.stencil.utils.PadUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Wi-Fi 选择弹窗
 */
public class DialogWifiChoose extends Dialog {
    private AutoScanViewModel model;

    private WifiChooseAndInputPasswordView wifiChooseAndInputPasswordView;
    private LoadingButton tvConfirm;
    private ImageView ivClose;
    private OnDialogClickListener mListener;

    public DialogWifiChoose(Context context, AutoScanViewModel model) {
        super(context, R.style.Dialog_Fullscreen);
        this.model = model;
        initView(context);
    }

    /**
     * Runs when the dialog is first created, after initView, and sizes the window to the display,
     * so taps beside the panel land on the root view, whose listener dismisses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = d.getHeight();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    public void initView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_autoscan_wifi_choose, null);
        setContentView(view);
        // Any tap that reaches the root view closes the dialog without calling the listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogWifiChoose.this.dismiss();
            }
        });
        ViewGroup rootview = view.findViewById(R.id.constraint_parent);
        ViewGroup.LayoutParams lp = rootview.getLayoutParams();
        // Tablets take the panel width from PadUtil's spec and wrap its height (-2 is
        // WRAP_CONTENT); phones use the full width.
        if (PadUtil.isPad()) {
            int[] specs = PadUtil.getPadPopupSizeSpec(context);
            lp.width = specs[0];
            lp.height = -2;
            rootview.setLayoutParams(lp);
        } else {
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            rootview.setLayoutParams(lp);
        }
        getWindow().setGravity(Gravity.BOTTOM);
        setCancelable(true);//按返回键取消
        setCanceledOnTouchOutside(true);//点击dialog外取消
        ivClose = findViewById(R.id.iv_close);
        // The close icon reports onBtnCancelClick before dismissing; back presses and root taps do
        // not.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onBtnCancelClick();
                }
                dismiss();
            }
        });
        EPromotionTitleTextView tvHelp = findViewById(R.id.tvHelp);
        String help1 = "";
        String help2 = "";
        tvHelp.setProtectTxt(help1, help2);
        // EPromotionTitleTextView stores this listener instead of attaching it to the view, so it
        // fires only from the clickable span set by setProtectTxt.
        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoScanUIUtil.getInstance().openWebExplainPage(context);
            }
        });
        wifiChooseAndInputPasswordView = findViewById(R.id.chooseAndInputWifiView);
        wifiChooseAndInputPasswordView.showNoPermissionTip(false);
        // A Kotlin Function0 callback, hence the Unit.INSTANCE return; it sends the user to the
        // system Wi-Fi settings.
        wifiChooseAndInputPasswordView.setOnChangeWifiListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                openWifiSetting();
                return Unit.INSTANCE;
            }
        });

        // The callback reads tvConfirm when it runs, and that field is assigned only below, so an
        // SSID change must not be reported before then.
        wifiChooseAndInputPasswordView.setOnSsidChangeListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Confirm is enabled only while the SSID field holds a non-empty network name.
                tvConfirm.setEnabled(!TextUtils.isEmpty(wifiChooseAndInputPasswordView.getSsid()));
                return Unit.INSTANCE;
            }
        });
        tvConfirm = findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the password under TY_WIFI_PASSWD plus the SSID (SSID Home gives key
                // TY_WIFI_PASSWDHome) before notifying, so a listener reading that key sees the
                // new value.
                String ssid = wifiChooseAndInputPasswordView.getSsid();
                String password = wifiChooseAndInputPasswordView.getPassword();
                TYSecurityPreferenceGlobalUtil.set("TY_WIFI_PASSWD" + ssid, password);
                if (mListener != null) {
                    mListener.onBtnOkClick();
                }
                DialogWifiChoose.this.dismiss();
            }
        });
        // Runs last because case 2 needs tvConfirm and the Wi-Fi view to be found already.
        updateWifiView(2);
    }

    private void openWifiSetting() {
        Wifi.INSTANCE.openWifiSetting();
    }

    public void updateWifiView(int wifiState) {
        // Code 1 unlocks SSID typing, disables confirm until the SSID listener sees text, clears
        // the password and shows the no-Wi-Fi tip; code 2 enables confirm and fills in the current
        // SSID; other values do nothing.
        switch (wifiState) {
            case 0:
                dismiss();
                break;
            case 1:
                if (wifiChooseAndInputPasswordView != null) {
                    wifiChooseAndInputPasswordView.enableInputSsid();
                    tvConfirm.setEnabled(false);
                    wifiChooseAndInputPasswordView.setPassword("");
                    wifiChooseAndInputPasswordView.showNoWifiTip(true);
                }
                break;
            case 2:
                tvConfirm.setEnabled(true);
                setSSID(Wifi.INSTANCE.getCurrentSsid());
                break;
            default:
                break;
        }
    }

    /**
     * Locks the SSID field to the given name and prefills its stored password; a missing or empty
     * stored value sets an empty password, so a previous network's password is not carried over.
     */
    private void setSSID(String ssid) {
        if (wifiChooseAndInputPasswordView == null) {
            return;
        }
        wifiChooseAndInputPasswordView.setSsid(ssid);
        String cachePws = TYSecurityPreferenceGlobalUtil.getString("TY_WIFI_PASSWD" + ssid);
        if (!TextUtils.isEmpty(cachePws)) {
            wifiChooseAndInputPasswordView.setPassword(cachePws);
        } else {
            wifiChooseAndInputPasswordView.setPassword("");
        }
        wifiChooseAndInputPasswordView.showNoWifiTip(false);
        wifiChooseAndInputPasswordView.disableInputSsid();
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    public interface OnDialogClickListener {
        void onBtnOkClick();

        void onBtnCancelClick();
    }
}
