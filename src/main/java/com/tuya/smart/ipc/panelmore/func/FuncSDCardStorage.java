/*
 * Shows SD card capacity from the storage value, a string split on '|' whose first field is read
 * as total and second as used. The list always opens with a title row. If the device supports the
 * ipc_save_percent DP code, one progress row with used and remaining percentages follows;
 * otherwise three rows give total, used and remaining in GB. Parse failures are absorbed:
 * percentages fall back to zero and a bad GB field shows None. Taps do nothing.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * TF 卡存储
 */
public class FuncSDCardStorage extends DpFunc {

    public FuncSDCardStorage(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncSDCardStorage";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_sdcard_capacity;
    }

    @Override
    public boolean isSupport() {
        if (mISyteNoCamera != null)
            return mISyteNoCamera.isSupportStorage();
        else
            return false;
    }

    @Override
    public String getDescribe(Context context) {
        // The title row text, the same as the name resource.
        return context.getString(getNameResId());
    }

    @Override
    Object getCurrentValue() {
        // The result is cast to String in getDisplayableItemClassType, so the manager has to
        // return a string here.
        if (mISyteNoCamera != null)
            return mISyteNoCamera.getSDCardStorageValue();
        else
            return null;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> mData = new ArrayList<>();
        mData.add(DelegateUtil.generateTitleItem("", getDescribe(context)));
        String storageValue = (String) getCurrentValue();
        // The pipe is escaped because split takes a regex, where a bare | means alternation;
        // "total|used" gives two fields.
        String[] storages = storageValue.split("\\|");
        boolean showPercentage = false;
        if (mISyteNoCamera != null) {
            // Picks the display: a percentage row if supported, GB rows otherwise.
            showPercentage = mISyteNoCamera.querySupportByDPCode("ipc_save_percent");
        }
        if (showPercentage) {
            int percent = 0;
            String usedPercentTxt = "0";
            String remainPercentTxt = "0";
            // Any failure here, such as a missing field, non-numeric text or a total of zero (long
            // division throws), leaves percent at 0 and both texts at "0".
            try {
                long total = Long.parseLong(storages[0]);
                long used = Long.parseLong(storages[1]);
                // Whole-number percent for the progress bar, truncated: total 3000 and used 1000
                // give 33.
                percent = (int) (used * 100 / total);
                BigDecimal b1 = new BigDecimal(used * 100);
                BigDecimal b2 = new BigDecimal(total);
                // Two-decimal percentage rounded half up: 100000 / 3000 gives 33.33, so the texts
                // become 33.33 and 66.67.
                double h = b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                usedPercentTxt = new DecimalFormat("#0.00").format(h);
                remainPercentTxt = new DecimalFormat("#0.00").format(100.0 - h);
            } catch (Exception e) {

            }

            // One row whose text reads the used label, "33.33% / ", then the available label and
            // "66.67%".
            mData.add(DelegateUtil.generateProgressItem("", percent, context.getString(R.string.ipc_used_space) + usedPercentTxt + "% / " + context.getString(R.string.ipc_available_space) + remainPercentTxt + "%"));
        } else {
            // Slots for total, used and remaining; slot 2 is normally filled by the subtraction
            // below.
            String[] shows = new String[3];
            for (int i = 0; i < storages.length; i++) {
                try {
                    long space = Long.parseLong(storages[i]);
                    // Divisor of 1024 * 1024 = 1048576 from the raw figure to the shown figure.
                    int s = CONVERSION_RATIO * CONVERSION_RATIO;
                    // Rounds to two decimals: 3145728 / 1048576 is 3.0, times 100, rounded,
                    // divided by 100 gives 3.0, formatted "3.00".
                    float spaceShow = (float) Math.round((space * 1.0f / s * SHOW_RATIO)) * 1.0f / SHOW_RATIO;
                    String tempStr = String.format(Locale.US, "%.2f", spaceShow);
                    shows[i] = tempStr;
                } catch (Exception e) {
                    // A field that fails to parse shows None; slots with no field stay null.
                    shows[i] = "None";
                }
            }
            // Remaining is total minus used and is computed only when both parsed, replacing any
            // value from a third field; the " GB" suffix is added only in this case, e.g. "4.00"
            // and "1.50" give "2.50 GB".
            if (!"None".equals(shows[0]) && !"None".equals(shows[1])) {
                try {
                    shows[STRING_MAX_INDEX] = String.format(Locale.US, "%.2f", (Float.parseFloat(shows[0]) - Float.parseFloat(shows[1]))) + " GB";
                    shows[1] = shows[1] + " GB";
                    shows[0] = shows[0] + " GB";
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The three rows are grouped start, middle and end; a value in shows can be null when
            // the input had fewer fields.
            mData.add(DelegateUtil.generateCheckClickItem("", context.getString(R.string.ipc_sdcard_capacity_total), shows[0], NormaItem.LOCATE.START, CheckClickItem.CHECK_STATUS.NONE, false));
            mData.add(DelegateUtil.generateCheckClickItem("", context.getString(R.string.ipc_sdcard_capacity_used), shows[1], NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, false));
            mData.add(DelegateUtil.generateCheckClickItem("", context.getString(R.string.ipc_sdcard_capacity_residue), shows[STRING_MAX_INDEX], NormaItem.LOCATE.END, CheckClickItem.CHECK_STATUS.NONE, false));

        }
        return mData;
    }

    /**
     * Display only; taps on these rows are ignored.
     */
    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
    }

    /**
     * Size of the shows array; STRING_MAX_INDEX, 2, is the remaining slot.
     */
    private static final int STRING_LENGTH = 3;
    private static final int STRING_MAX_INDEX = STRING_LENGTH - 1;
    /**
     * Rounds to hundredths in the GB conversion.
     */
    private static final int SHOW_RATIO = 100;
    private static final int CONVERSION_RATIO = 1024;

}
