/*
 * Shows a dropdown popup listing 4-, 9- and 16-channel layout modes, highlights the current mode,
 * hides modes the device does not support, and reports the tapped mode to a callback.
 * getSupportMulti turns a comma-separated capability string into the list of supported mode
 * strings. showPopWindow then checks each item against that list through isShowMulti to set its
 * visibility. One PopupWindow is kept per instance and reused across calls, and dismiss closes it
 * if it is showing.
 */
package com.tuya.smart.ipc.camera.multipanel.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class CameraMultiChannelUtil {

    /**
     * Modes are matched as strings against the parsed capability list, while the callback and
     * menuValue use the same numbers as ints.
     */
    public final static String MULTI_FOUR = "4";
    public final static String MULTI_NINE = "9";
    public final static String MULTI_SIXTEEN = "16";


    /**
     * Stays null until the first showPopWindow call; the item click listeners read it when
     * clicked, not when they are created.
     */
    private PopupWindow popupWindow;


    public interface ChannelItemCallback {
        /**
         * Receives exactly 4, 9 or 16, matching the item that was tapped.
         */
        void channelCall(int chnnelMode);
    }

    public void showPopWindow(Context context, View parent, int menuValue, List<String> supportMultiList, final ChannelItemCallback menuItemCallback) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Fails with an AssertionError if the context cannot supply a LayoutInflater.
        if (mInflater == null) throw new AssertionError();
        View myMenuView = mInflater.inflate(R.layout.camera_multi_channel, null);

        final TextView channel4 = (TextView) myMenuView.findViewById(R.id.channel_4);
        channel4.setText(MULTI_FOUR + context.getString(R.string.ipc_nvr_channel_unit));
        final TextView channel9 = (TextView) myMenuView.findViewById(R.id.channel_9);
        channel9.setText(MULTI_NINE + context.getString(R.string.ipc_nvr_channel_unit));
        final TextView channel16 = (TextView) myMenuView.findViewById(R.id.channel_16);
        channel16.setText(MULTI_SIXTEEN + context.getString(R.string.ipc_nvr_channel_unit));

        // Only 4 and 9 are tested explicitly, so any other value, such as 16 or 0, highlights the
        // 16-channel item; the selected item gets the first colour and the others the grey one.
        if (menuValue==4){
            channel4.setTextColor(Color.parseColor("#4B5EEF"));
            channel9.setTextColor(Color.parseColor("#A3A3A3"));
            channel16.setTextColor(Color.parseColor("#A3A3A3"));
        }else if (menuValue==9){
            channel4.setTextColor(Color.parseColor("#A3A3A3"));
            channel9.setTextColor(Color.parseColor("#4B5EEF"));
            channel16.setTextColor(Color.parseColor("#A3A3A3"));
        }else{
            channel4.setTextColor(Color.parseColor("#A3A3A3"));
            channel9.setTextColor(Color.parseColor("#A3A3A3"));
            channel16.setTextColor(Color.parseColor("#4B5EEF"));
        }

        channel4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The popup is closed before the callback runs, so a callback that opens the popup
                // again starts from a closed window.
                popupWindow.dismiss();
                menuItemCallback.channelCall(4);
            }
        });

        channel9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
                menuItemCallback.channelCall(9);
            }
        });

        channel16.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
                menuItemCallback.channelCall(16);
            }
        });

        // A mode is shown only if its string is in supportMultiList, so ["4","16"] hides the 9
        // item, and a null list hides all three.
        channel4.setVisibility(isShowMulti(supportMultiList, MULTI_FOUR) ? View.VISIBLE : View.GONE);
        channel9.setVisibility(isShowMulti(supportMultiList, MULTI_NINE) ? View.VISIBLE : View.GONE);
        channel16.setVisibility(isShowMulti(supportMultiList, MULTI_SIXTEEN) ? View.VISIBLE : View.GONE);

        // The PopupWindow is created once, with the first inflated view as its content. Later
        // calls inflate and set up a new view and put it in the window in place of the old one.
        if (null == popupWindow) {
            popupWindow = new PopupWindow(myMenuView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // Measuring here makes getMeasuredWidth valid before the window is shown, which the
            // x-offset below needs.
            myMenuView.measure(makeDropDownMeasureSpec(popupWindow.getWidth()), makeDropDownMeasureSpec(popupWindow.getHeight()));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        } else {
            popupWindow.setContentView(myMenuView);
            myMenuView.measure(makeDropDownMeasureSpec(popupWindow.getWidth()), makeDropDownMeasureSpec(popupWindow.getHeight()));
        }

        //弹窗的宽度
        int popupWidth = popupWindow.getContentView().getMeasuredWidth();
        // Right-aligns the popup with the anchor; for example, a 300 px anchor and a 120 px popup
        // give xoff 180.
        int xoff = parent.getWidth()-popupWidth;
        popupWindow.showAsDropDown(parent, xoff, 0);
    }




    /**
     * Converts a PopupWindow width or height into a measure spec: WRAP_CONTENT becomes
     * UNSPECIFIED, so the content takes its natural size, and any other value becomes an EXACTLY
     * spec.
     */
    private static int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    public void dismiss() {
        // Does nothing before the first showPopWindow call or when the popup is already hidden.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }




    /**
     * With isSupportMulti false, all three modes are returned. Otherwise only the modes found in
     * the string are returned, always in the order 4, 9, 16, and ["4"] is the fallback when
     * nothing matches. For example, "16, 4,8" gives ["4","16"], because entries are trimmed and
     * unknown values are ignored.
     */
    public static List<String> getSupportMulti(String multiple, boolean isSupportMulti) {
        List<String> supportMultiList = new ArrayList<>();
        if (isSupportMulti) {
            if (!TextUtils.isEmpty(multiple)) {
                String[] resolutionArray = multiple.split(",");
                if (CameraMultiChannelUtil.contains(resolutionArray, CameraMultiChannelUtil.MULTI_FOUR)) {
                    supportMultiList.add(CameraMultiChannelUtil.MULTI_FOUR);
                }

                if (CameraMultiChannelUtil.contains(resolutionArray, CameraMultiChannelUtil.MULTI_NINE)) {
                    supportMultiList.add(CameraMultiChannelUtil.MULTI_NINE);
                }

                if (CameraMultiChannelUtil.contains(resolutionArray, CameraMultiChannelUtil.MULTI_SIXTEEN)) {
                    supportMultiList.add(CameraMultiChannelUtil.MULTI_SIXTEEN);
                }
            }

            if (supportMultiList.size() == 0) {
                supportMultiList.add(CameraMultiChannelUtil.MULTI_FOUR);
            }
        } else {
            supportMultiList.add(CameraMultiChannelUtil.MULTI_FOUR);
            supportMultiList.add(CameraMultiChannelUtil.MULTI_NINE);
            supportMultiList.add(CameraMultiChannelUtil.MULTI_SIXTEEN);
        }
        return supportMultiList;
    }


    /**
     * Each entry is trimmed before comparing, so " 9" matches "9"; a null or empty array never
     * matches.
     */
    public static boolean contains(String[] sources, String value) {
        if (sources == null || sources.length == 0) {
            return false;
        }
        for (String source : sources) {
            if (TextUtils.equals(source.trim(), value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null list counts as supporting nothing.
     */
    public static boolean isShowMulti(List<String> supportList, String judgeValue) {
        if (supportList != null)
            return supportList.contains(judgeValue);
        return false;
    }
}
