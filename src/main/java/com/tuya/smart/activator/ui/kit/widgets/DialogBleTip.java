/*
 * Shows a bottom-anchored dialog with two Bluetooth rows: one opens a settings screen for the
 * permission, the other starts BLEUtil's Bluetooth-enable check. The constructor inflates the
 * layout and wires every listener at once, so all view fields are set before any update. The host
 * then calls updateBlueState, or updateView with a code from 0 to 3, and each code restyles both
 * rows. The stored fragment supplies the activity and context for both row clicks and updates.
 */
package com.tuya.smart.activator.ui.kit.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tuya.smart.activator.ui.kit.R;
import com.tuya.smart.activator.ui.kit.utils.AutoScanUIUtil;
import com.tuya.smart.activator.ui.kit.utils.PermissionAndReciverUtil;
import com.tuya.smart.activator.ui.kit.utils.PermissionUtil;
import com.tuya.smart.uispecs.component.util.Utils;
import com.tuya.smart.utils.BLEUtil;
import com.syteno.stencil.utils.PadUtil;

public class DialogBleTip extends Dialog {

    public static final int REQUEST_BLE_PERMISSION = 0b100010010;
    /**
     * Passed with the fragment's activity to BLEUtil.checkBLEEnabled when the open-Bluetooth row
     * is tapped, so a result handler in the host can match on it; its binary value differs from
     * REQUEST_BLE_PERMISSION.
     */
    public static final int REQUEST_OPEN_BLE = 0b100010001;
    private TextView tvBluePermissionState;
    private ImageView imgBlue;
    private ImageView imgOpenBlue;
    private TextView tvOpenBlue;
    private TextView tvGoSetting;
    private ImageView ivGoSetting;
    private ImageView ivClose;
    private Context context;
    private LinearLayout llGoSetting;
    private LinearLayout llOpenBlue;
    private OnDialogClickListener mListener;
    /**
     * When the fragment is not attached, getActivity and getContext return null, and updateView
     * then returns without touching any view.
     */
    private Fragment fragment;

    public DialogBleTip(Context context, Fragment fragment) {
        super(context);
        this.context = context;
        this.fragment = fragment;
        initView(context);
    }

    public void initView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Inflating with a null parent leaves the root without layout params, so a full-width,
        // wrap-height set is created here and only the tablet branch changes it.
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (PadUtil.isPad()) {
            params.bottomMargin = Utils.convertDpToPixel(context, 20.0F);
            view.setBackgroundResource(R.drawable.uispecs_bg_dialog_center);
        }
        setContentView(view);
        // Tablets take the width from the first entry of PadUtil's popup size spec, phones span
        // the full width, and height wraps the content in both cases.
        if (PadUtil.isPad()) {
            int[] specs = PadUtil.getPadPopupSizeSpec(context);
            getWindow().setLayout(specs[0], LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // A ColorDrawable of color 0 is fully transparent, so only the inflated layout's own
        // background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setGravity(Gravity.BOTTOM);
        setCancelable(true);
        // Back presses and outside taps dismiss without calling the listener; only the close icon
        // reports onBtnCancelClick.
        setCanceledOnTouchOutside(true);
        tvBluePermissionState = findViewById(R.id.tv_blue_permission_state);
        imgBlue = findViewById(R.id.img_blue_permission);
        imgOpenBlue = findViewById(R.id.iv_open_blue);
        tvOpenBlue = findViewById(R.id.tv_open_blue);
        tvGoSetting = findViewById(R.id.tvGoSetting);
        ivGoSetting = findViewById(R.id.ivGoSetting);
        ivClose = findViewById(R.id.iv_close);
        llGoSetting = findViewById(R.id.llGoSetting);
        llOpenBlue = findViewById(R.id.ll_open_blue);
        // Must follow the lookups above, because it writes to tvBluePermissionState and imgBlue.
        checkAndroid12Blue();
        llOpenBlue.setOnClickListener(it -> openDeviceBlue());
        llGoSetting.setOnClickListener(it -> requestBluePermission());
        ivClose.setOnClickListener(it -> {
            if (mListener != null) {
                mListener.onBtnCancelClick();
            }
            dismiss();
        });
    }

    private void checkAndroid12Blue() {
        // From Android 12 (API 31) Bluetooth scanning falls under the Nearby devices permission,
        // so the label and icon switch to that wording; older versions keep the layout's defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            tvBluePermissionState.setText(context.getString(R.string.ty_activator_allow_nearby_devices_permission));
            imgBlue.setImageResource(R.drawable.ty_activator_near_device_permission);
        }
    }

    private void requestBluePermission() {
        // The dialog does not refresh itself after this; the host has to call updateBlueState or
        // updateView once the user returns.
        AutoScanUIUtil.getInstance().openSetting(fragment.getActivity());
    }

    private void openDeviceBlue() {
        // On devices where PermissionUtil reports no BLE support, tapping the row does nothing.
        if (PermissionUtil.isBleSupported(fragment.getContext())) {
            BLEUtil.checkBLEEnabled(fragment.getActivity(), REQUEST_OPEN_BLE);
        }
    }

    /**
     * 更新蓝牙
     *
     */
    public void updateBlueState() {
        // Reads the combined permission and switch code through the fragment's activity and
        // applies it with the fragment's context.
        int blueState = PermissionAndReciverUtil.getBleState(fragment.getActivity());
        updateView(fragment.getContext(), blueState);
    }

    /**
     * view update
     *
     * @param context
     * @param state   bluetooth permission and switch state
     */
    public void updateView(Context context, int state) {
        if(context == null)
            return;
        String goSetting = context.getString(R.string.ty_geofence_privacy_set);
        String hasSetting = context.getString(R.string.ty_activator_bleLimit_open);
        String goOpen = context.getString(R.string.ty_activator_go_open);
        String hasOpened = context.getString(R.string.ty_activator_opened);
        // Code 0 leaves the settings row tappable and hides the Bluetooth row; 1 keeps settings
        // tappable and shows Bluetooth as opened and inert; 2 marks both rows done and untappable;
        // 3 marks settings done and makes the Bluetooth row tappable. Any other value leaves every
        // view unchanged.
        switch (state) {
            case 0:
                tvGoSetting.setText(goSetting);
                tvGoSetting.setTextColor(context.getResources().getColor(R.color.ty_theme_color_m4));
                ivGoSetting.setImageResource(R.drawable.ty_activator_blelimit_arrow);
                llGoSetting.setClickable(true);
                // Case 0 sets neither the Bluetooth row's text, icon nor clickability, so those
                // keep what an earlier call set while the row is gone.
                llOpenBlue.setVisibility(View.GONE);
                break;
            case 1:
                tvGoSetting.setText(goSetting);
                tvGoSetting.setTextColor(context.getResources().getColor(R.color.ty_theme_color_m4));
                ivGoSetting.setImageResource(R.drawable.ty_activator_blelimit_arrow);
                llGoSetting.setClickable(true);
                tvOpenBlue.setText(hasOpened);
                tvOpenBlue.setTextColor(context.getResources().getColor(R.color.ty_theme_color_b4_n3));
                imgOpenBlue.setImageResource(R.drawable.ty_activator_bleenable);
                llOpenBlue.setClickable(false);
                llOpenBlue.setVisibility(View.VISIBLE);
                break;
            case 2:
                // A completed row gets the enabled icon and the B4_N3 colour and stops taking
                // taps; a pending row uses the M4 colour with the arrow icon.
                tvGoSetting.setText(hasSetting);
                tvGoSetting.setTextColor(context.getResources().getColor(R.color.ty_theme_color_b4_n3));
                ivGoSetting.setImageResource(R.drawable.ty_activator_bleenable);
                llGoSetting.setClickable(false);
                tvOpenBlue.setText(hasOpened);
                tvOpenBlue.setTextColor(context.getResources().getColor(R.color.ty_theme_color_b4_n3));
                imgOpenBlue.setImageResource(R.drawable.ty_activator_bleenable);
                llOpenBlue.setClickable(false);
                llOpenBlue.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvGoSetting.setText(hasSetting);
                tvGoSetting.setTextColor(context.getResources().getColor(R.color.ty_theme_color_b4_n3));
                ivGoSetting.setImageResource(R.drawable.ty_activator_bleenable);
                llGoSetting.setClickable(false);
                tvOpenBlue.setText(goOpen);
                tvOpenBlue.setTextColor(context.getResources().getColor(R.color.ty_theme_color_m4));
                imgOpenBlue.setImageResource(R.drawable.ty_activator_blelimit_arrow);
                llOpenBlue.setClickable(true);
                llOpenBlue.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    public interface OnDialogClickListener {
        void onBtnOkClick();

        void onBtnCancelClick();
    }
}
