/*
 * Builds the list the home page shows from item beans: own items first, then a share tip followed
 * by the shared items, or a single empty placeholder when there is nothing to show.
 */
package com.tuya.smart.homepage.utils;

import com.tuya.smart.homepage.bean.HomeUIEmpty;
import com.tuya.smart.homepage.bean.HomeUIShareTip;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.ArrayList;
import java.util.List;

public final class ItemUIUtil {

    private ItemUIUtil() {
    }


    public static List<IHomeUIItem> generateShownData(List<HomeItemUIBean> data) {
        List<IHomeUIItem> tempData = new ArrayList<>();
        // A null or empty input yields a single HomeUIEmpty, never an empty list.
        if (data == null || data.isEmpty()) {
            tempData.add(new HomeUIEmpty());
        } else {
            List<HomeItemUIBean> myDevList = new ArrayList<>();
            List<HomeItemUIBean> othersDevList = new ArrayList<>();
            for (HomeItemUIBean uiBean : data) {
                if (uiBean.isShared()) {
                    //为了保持一定的排序性
                    othersDevList.add(uiBean);
                } else {
                    myDevList.add(uiBean);
                }
            }
            // Each group keeps its input order, and the tip is added only when at least one shared
            // item exists.
            tempData.addAll(myDevList);
            if (!othersDevList.isEmpty()) {
                tempData.add(new HomeUIShareTip());
                tempData.addAll(othersDevList);
            }
        }
        return tempData;
    }

    public static boolean isShowSwitch(HomeItemUIBean bean) {
        // Any non-zero switch status, negatives included, counts as showing the switch.
        return bean.getSwitchStatus() != 0;
    }
}
