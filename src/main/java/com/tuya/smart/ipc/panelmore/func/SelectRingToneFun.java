/*
 * Lists every choice of the enum data point "vth_chime_ring_tune" as a check row and publishes the
 * one the user picks. getDisplayableItemClassType reads the enum range from the schema, names each
 * entry through getRingtoneName, and checks the entry equal to the device's current String value.
 * Each row id is getId() followed by the raw enum value, and onOperate strips that prefix again
 * before publishing, so both must keep the same id format. A failed publish posts a toast message
 * to the handler the caller supplies.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.model.SelectRingTomeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelectRingToneFun extends DpFunc {

    /**
     * Accepts an optional minus sign followed by digits, such as "3" or "-2". It is compiled once
     * and shared by every instance.
     */
    private static Pattern pattern = Pattern.compile("-?[0-9]+(\\\\.[0-9]+)?");

    private String TAG = SelectRingToneFun.class.getSimpleName();

    public SelectRingToneFun(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "vth_chime_ring_tune";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_ringtone;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.querySupportByDPCode("vth_chime_ring_tune");
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> mData = new ArrayList<>();
        EnumSchemaExBean enumSchemaExBean = mISyteNoCamera.querySchemaPropertyByDPCode(getId(), EnumSchemaExBean.class);
        // With no schema or no range nothing can be listed, so an empty list is returned and no
        // rows appear.
        if (enumSchemaExBean == null || enumSchemaExBean.getRange() == null)
            return mData;
        List<String> listModes = enumSchemaExBean.getRange();
        for (int i = 0; i < listModes.size(); i++) {
            String itemValue = listModes.get(i);
            String ringToneName = getRingtoneName(context, itemValue);
            L.e(TAG, "getDisplayableItemClassType: ringToneName=" + ringToneName + " itemValue=" + itemValue);
            // getCurrentValue is re-queried for each entry, and a null current value leaves every
            // row unchecked. For value "2" the id becomes "vth_chime_ring_tune2", which onOperate
            // later splits back apart.
            IDisplayableItem item = DelegateUtil.generateCheckItem(getId() + itemValue, ringToneName, NormaItem.LOCATE.MIDDLE, itemValue.equals(getCurrentValue()));
            mData.add(item);
        }
        return mData;
    }

    /**
     * Numeric values up to 10 map to a string resource named ipc_ringtone_<n>, so "3" looks up
     * ipc_ringtone_3. Values above 10, non-numeric values, and numbers without such a resource or
     * with an empty one fall back to the ipc_doorbell_bell_title format filled with the raw value.
     */
    private String getRingtoneName(Context context, String itemValue) {
        String name = "";
        if (isNumber(itemValue)) {
            int index = Integer.valueOf(itemValue);
            if (index <= 10) {
                // getIdentifier returns 0 when no resource of that name exists. That case leaves
                // name empty, and the fallback title below is used instead.
                int identifier = context.getResources().getIdentifier(String.format("ipc_ringtone_%s", index), "string", context.getPackageName());
                if (identifier != 0) {
                    name = context.getString(identifier);
                }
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

    private static boolean isNumber(String str) {
        // matches() needs the whole string to fit the pattern, so "3" passes while "3a" does not.
        Matcher m = pattern.matcher(str);
        return m.matches();
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operateType, boolean checkEnable, final Handler handler) {
        // Recovers the enum value by dropping the getId() prefix, turning "vth_chime_ring_tune2"
        // into "2". id must start with that prefix, as the ids built in
        // getDisplayableItemClassType do.
        String value = id.substring(getId().length());
        // The value is published as the String cut from the id, the same type getCurrentValue
        // reads back and compares against.
        mISyteNoCamera.publishDP("vth_chime_ring_tune", value, new IPublishDpsCallback() {

            @Override
            public void onPublishDpsSuccess() {

            }

            @Override
            public void onPublishDpsFail(String error, String s1) {
                // handler is declared final so this anonymous callback can use it. The failure is
                // reported as a MSG_TOAST message carrying false.
                handler.sendMessage(MessageUtil.getMessage(SelectRingTomeModel.MSG_TOAST, false));
            }
        });
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    Object getCurrentValue() {
        // Read as a String so it can be compared directly with the schema's range entries when
        // marking the checked row.
        return mISyteNoCamera.queryValueByDPCode("vth_chime_ring_tune", String.class);
    }
}
