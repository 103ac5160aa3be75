/*
 * Converts grouped menu entries into the flat list of MenuBean rows that the personal pages'
 * adapters draw. Each entry becomes one row carrying the entry as its data, plus its switch mode,
 * event name and red-dot flag. Borders mark the boundaries between groups. An optional
 * ChangeToMenuBeans callback then adjusts each row before it is added. The two-argument method
 * does the work, and the other two only forward to it.
 */
package com.tuya.smart.personal.base.utils;

import com.syteno.stencil.bean.BorderBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the personal pages' grouped IMenuBean lists into menu rows, letting the page adjust each
 * row as it is made.
 */
public class MenuUtils {

    /**
     * Adjusts a row made from an entry (events, red dots).
     */
    public interface ChangeToMenuBeans {
        void change(MenuBean menuBean, IMenuBean iMenuBean);
    }

    /**
     * The same conversion with no per-row callback.
     */
    public static ArrayList<MenuBean> IMenuBeansChangeToMenuBeans(List<? extends List<IMenuBean>> groups) {
        return IMenuBeansChangeToMenuBeans(groups, null);
    }

    /**
     * Flattens the groups in order; null groups and entries are skipped. Each row but the last of
     * its group gets a thin middle border, the last row of each group but the final one a middle
     * border.
     */
    public static ArrayList<MenuBean> IMenuBeansChangeToMenuBeans(List<? extends List<IMenuBean>> groups, ChangeToMenuBeans changer) {
        ArrayList<MenuBean> menuBeans = new ArrayList<>();
        // A null input gives an empty list, never null.
        if (groups == null) {
            return menuBeans;
        }
        for (int i = 0; i < groups.size(); i++) {
            List<IMenuBean> group = groups.get(i);
            if (group == null) {
                continue;
            }
            for (int j = 0; j < group.size(); j++) {
                IMenuBean iMenuBean = group.get(j);
                if (iMenuBean == null) {
                    continue;
                }
                // A new row is made for each entry. The entry itself is stored as the row's data,
                // not copied.
                MenuBean menuBean = new MenuBean();
                menuBean.setData(iMenuBean);
                menuBean.setSwitchMode(iMenuBean.getSwitchMode());
                menuBean.setEventName(iMenuBean.getEventName());
                menuBean.setNeedShowRedDot(iMenuBean.isNeedShowRedDot());
                // Borders are chosen by position, not by how many rows were actually kept. For
                // groups [[a, b], [c]], a gets thinMiddle, b gets middle and c gets none. When a
                // group's last entry is null, the row before it still has thinMiddle, and no row
                // of that group gets middle.
                if (j != group.size() - 1) {
                    menuBean.setBorderBean(BorderBean.thinMiddle());
                } else if (i != groups.size() - 1) {
                    menuBean.setBorderBean(BorderBean.middle());
                }
                // The callback runs after the border and flags are set, so it can override any of
                // them.
                if (changer != null) {
                    changer.change(menuBean, iMenuBean);
                }
                menuBeans.add(menuBean);
            }
        }
        return menuBeans;
    }

    /**
     * The same rows for the built-in personal menus.
     */
    public static ArrayList<MenuBean> IPersonalMenuBeansChangeToMenuBeans(List<? extends List<IMenuBean>> groups, ChangeToMenuBeans changer) {
        // Forwards unchanged, so the result is identical to the two-argument method.
        return IMenuBeansChangeToMenuBeans(groups, changer);
    }
}
