/*
 * Helpers for the camera alarm and motion-region screens. alarmParam builds an AlarmDpBean whose
 * two range keys true and false pair with labelA and labelB. startAlarmActivity opens the
 * "newAlarm" route with the device and data-point extras. nativeToRegion and regionToNative
 * convert between an on-screen pixel rectangle and a Region measured in the device's response
 * scale.
 */
package com.tuya.smart.ipc.panelmore.utils;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.ipc.panelmore.bean.CameraMotionDesignatedScreenBean;
import com.syteno.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;

public final class PanelMoreUtils {
    private PanelMoreUtils() {

    }

    /**
     * selected is stored as given. The keys and labels are matched by index: index 0 pairs true
     * with labelA, and index 1 pairs false with labelB.
     */
    public static AlarmDpBean alarmParam(String dpId, String dpName, String labelA, String labelB, int selected) {
        AlarmDpBean alarmBean = new AlarmDpBean();
        alarmBean.setDpId(dpId);
        alarmBean.setDpName(dpName);

        List<Object> switchKey = new ArrayList<>();
        switchKey.add(Boolean.valueOf(true));
        switchKey.add(Boolean.valueOf(false));
        alarmBean.setRangeKeys(switchKey);

        List<String> switchKeyValue = new ArrayList<>();
        switchKeyValue.add(labelA);
        switchKeyValue.add(labelB);
        alarmBean.setSelected(selected);
        alarmBean.setRangeValues(switchKeyValue);

        return alarmBean;
    }

    public static void startAlarmActivity(Context mContext, String devId, String params, String dpname) {
        Bundle bundle = new Bundle();
        // The same devId is passed as both the gateway and the device id, and repeat mode and
        // title background colour are fixed at 0.
        bundle.putString("extra_gwid", devId);
        bundle.putString("extra_devid", devId);
        bundle.putString("extra_dp", params);
        bundle.putString("extra_task_name", dpname);
        bundle.putInt("extra_repeat_mode", 0);
        bundle.putInt("extra_title_background_color", 0);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "newAlarm", bundle));
    }

    public static CameraMotionDesignatedScreenBean.Region nativeToRegion(int lastLeft, int lastTop, int lastRight, int lastbottom,
                                                                         float responseWidth, float responseHeight, float screenWidth, float screenHeight) {
        CameraMotionDesignatedScreenBean.Region region = new CameraMotionDesignatedScreenBean.Region();

        //坐标转换
        float viewX = Math.round(lastLeft * responseWidth / screenWidth);  //视频显示区域顶部x
        float viewY = Math.round(lastTop * responseHeight / screenHeight); //视频显示区域顶部y
        float viewWidth = Math.round((lastRight - lastLeft) * responseWidth / screenWidth); //视频显示区域宽度
        float viewHeight = Math.round((lastbottom - lastTop) * responseHeight / screenHeight);  //视频显示区域高度

        // Rounding can push the far edge past 100, and this trims it back. In the example, 21 + 80
        // = 101, so the width becomes 79. The bound is 100 whatever responseWidth or
        // responseHeight is.
        if (viewX + viewWidth >= 100) {
            viewWidth = 100 - viewX;
        }
        if (viewY + viewHeight >= 100) {
            viewHeight = 100 - viewY;
        }
        region.setX(viewX);
        region.setY(viewY);
        region.setXlen(viewWidth);
        region.setYlen(viewHeight);

        return region;
    }

    public static int[] regionToNative(CameraMotionDesignatedScreenBean.Region region, float region_X, float region_Y, float screenWidth, float screenHeight) {
        // This is the inverse scaling, truncated toward zero by the int cast. For example, x 20
        // and xlen 70 with region_X 100 on a 1000-pixel width give a startX of 200 and an endX of
        // 900. A region_X or region_Y of zero gives float infinity, which the cast turns into
        // Integer.MAX_VALUE.
        int startX = (int) (region.getX() * screenWidth / region_X);
        int startY = (int) (region.getY() * screenHeight / region_Y);
        int endX = (int) ((region.getXlen() + region.getX()) * screenWidth / region_X);
        int endY = (int) ((region.getYlen() + region.getY()) * screenHeight / region_Y);

        // The array is ordered left, top, right, bottom, matching nativeToRegion's arguments.
        int[] nativeRegion = {startX, startY, endX, endY};

        return nativeRegion;
    }

}
