/*
 * Shows the doorbell ringtone setting as a check-click row whose subtitle names the currently
 * selected tune. The value of the "vth_chime_ring_tune" dp is read as a string and passed to
 * getRingtoneName. For a numeric value up to 10 it uses a per-index string resource. Otherwise it
 * falls back to a generic bell title with the raw value filled in. The row is shown only when the
 * device supports that dp.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RingToneFun extends DevFunc {

    private String TAG = RingToneFun.class.getSimpleName();
    private ITuyaMqttCameraDeviceManager mTuyaCamera;
    /**
     * Compiled once and shared by all instances; it accepts an optional minus sign followed by
     * digits.
     */
    private static Pattern pattern = Pattern.compile("-?[0-9]+(\\\\.[0-9]+)?");

    public RingToneFun(int clickMessage, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(clickMessage);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public String getId() {
        // Fixed row id, so taps on this row are reported as "Ringtone".
        return "Ringtone";
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> displayableItems = new ArrayList<>();
        // The camera is used without a null check; a null dp value is treated as non-numeric.
        String currentValue = mTuyaCamera.queryValueByDPCode("vth_chime_ring_tune", String.class);
        String subTitle = getRingtoneName(context, currentValue);
        IDisplayableItem item = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()),
                subTitle,
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        displayableItems.add(item);
        return displayableItems;
    }

    /**
     * Example: "3" looks up ipc_ringtone_3 and uses it when found. "12" or a non-numeric value
     * gives the bell title formatted with the value itself.
     */
    private String getRingtoneName(Context context, String itemValue) {
        String name = "";
        if (isNumber(itemValue)) {
            int index = Integer.valueOf(itemValue);
            // Indexes above 10 skip the resource lookup and go straight to the bell title.
            if (index <= 10) {
                // getIdentifier returns 0 when no resource of that name exists, so a negative
                // index, for example, falls through to the bell title.
                int identifier = context.getResources().getIdentifier(String.format("ipc_ringtone_%s", index), "string", context.getPackageName());
                if (identifier != 0) {
                    name = context.getString(identifier);
                }
                // Also covers a resource that exists but holds an empty string.
                if (TextUtils.isEmpty(name)) {
                    name = String.format(context.getString(R.string.ipc_doorbell_bell_title), itemValue);
                }
            } else {
                name = String.format(context.getString(R.string.ipc_doorbell_bell_title), itemValue);
            }
        } else {
            name = String.format(context.getString(R.string.ipc_doorbell_bell_title), itemValue);
        }
        return name;
    }

    /**
     * 判断一个字符串是否都为数字
     */
    private static boolean isNumber(String strNum) {
        // A null value counts as non-numeric, which sends the caller to the bell title fallback.
        if (strNum == null) {
            return false;
        }
        Matcher matcher = pattern.matcher(strNum);
        // matches() requires the whole string to fit, so "3a" is rejected.
        return matcher.matches();
    }

    @Override
    public boolean isSupport() {
        // Support depends only on the device exposing the ringtone dp.
        boolean support = mTuyaCamera.querySupportByDPCode("vth_chime_ring_tune");
        return support;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_ringtone;
    }
}
