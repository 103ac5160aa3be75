/*
 * Callbacks that replace the settings rows, or set the push switch on or off.
 */
package com.tuya.com.personal_setting.model;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

public interface ISettingView {
    void updateBtnStatus(boolean open);

    void updateItems(List<MenuBean> items);
}
