/*
 * Flattens a list of menu groups into a single list of MenuBean, keeping each item's data and
 * switch mode and setting a border that marks where the item sits within its group.
 */
package com.tuya.smart.panel.base.utils;

import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.tuya.smart.panel.usecase.panelmore.bean.MenuBean;
import com.syteno.stencil.bean.BorderBean;

import java.util.ArrayList;

public class MenuUtils {
    public static ArrayList<MenuBean> IMenuBeansChangeToMenuBeans(ArrayList<ArrayList<IMenuBean>> IPanelMoreMenuBeanList) {
        ArrayList<MenuBean> menuBeanList = new ArrayList<>();
        int len = IPanelMoreMenuBeanList.size();
        for (int i = 0; i < len; i++) {
            ArrayList<IMenuBean> menuBeen = IPanelMoreMenuBeanList.get(i);
            int lenJ = menuBeen.size();
            for (int j = 0; j < lenJ; j++) {
                IMenuBean iPanelMoreMenuBean = menuBeen.get(j);
                MenuBean menuBean = new MenuBean();
                menuBean.setData(iPanelMoreMenuBean);
                menuBean.setSwitchMode(iPanelMoreMenuBean.getSwitchMode());
                // Example with groups [a,b],[c]: a gets thinMiddle, b as last of a non-last group
                // gets middle, and c as last of the last group gets no border set here.
                if (j != lenJ - 1) {
                    // 不是当前页最后一条，都是thinMiddle
                    menuBean.setBorderBean(BorderBean.thinMiddle());
                } else if (i != len - 1) {
                    menuBean.setBorderBean(BorderBean.middle());
                }
                menuBeanList.add(menuBean);
            }
        }
        return menuBeanList;
    }

    public static ArrayList<MenuBean> IMenuBeansChangeToMenuBeen(ArrayList<IMenuBean> IPanelMoreMenuBeanList) {
        ArrayList<ArrayList<IMenuBean>> menuBeanList = new ArrayList<>();
        // Wraps a single list as one group, so its last item is also the overall last and gets no
        // border set.
        menuBeanList.add(IPanelMoreMenuBeanList);
        return IMenuBeansChangeToMenuBeans(menuBeanList);
    }
}
