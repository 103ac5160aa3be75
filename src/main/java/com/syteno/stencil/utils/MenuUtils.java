/*
 * Converts IMenuBean groups into MenuBean rows, copying each bean's data and switch mode and
 * choosing a border from the row's place in its group. IMenuBeansChangeToMenuBeen first wraps a
 * flat list as a single group.
 */
package com.syteno.stencil.utils;

import com.syteno.stencil.bean.BorderBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * Turns the models' grouped IMenuBean lists into the rows a menu list shows.
 */
public class MenuUtils {

    /**
     * Flattens the groups in order. Each row but the last of its group gets a thin middle border,
     * the last row of each group but the final group a middle border; the very last row none.
     */
    public static ArrayList<MenuBean> IMenuBeansChangeToMenuBeans(ArrayList<ArrayList<IMenuBean>> groups) {
        ArrayList<MenuBean> menuBeanList = new ArrayList<>();
        int len = groups.size();
        for (int i = 0; i < len; i++) {
            ArrayList<IMenuBean> group = groups.get(i);
            int lenJ = group.size();
            for (int j = 0; j < lenJ; j++) {
                IMenuBean iMenuBean = group.get(j);
                MenuBean menuBean = new MenuBean();
                menuBean.setData(iMenuBean);
                menuBean.setSwitchMode(iMenuBean.getSwitchMode());
                // Example with groups of 2 and 1 rows: row 1 gets thinMiddle, row 2 ends the first
                // group and gets middle, and row 3 ends the final group and gets no border set.
                if (j != lenJ - 1) {
                    menuBean.setBorderBean(BorderBean.thinMiddle());
                } else if (i != len - 1) {
                    menuBean.setBorderBean(BorderBean.middle());
                }
                menuBeanList.add(menuBean);
            }
        }
        return menuBeanList;
    }

    /**
     * A flat list is one group.
     */
    public static ArrayList<MenuBean> IMenuBeansChangeToMenuBeen(ArrayList<IMenuBean> list) {
        ArrayList<ArrayList<IMenuBean>> groups = new ArrayList<>();
        // With one group, its last row also ends the final group, so that row gets no border set.
        groups.add(list);
        return IMenuBeansChangeToMenuBeans(groups);
    }
}
