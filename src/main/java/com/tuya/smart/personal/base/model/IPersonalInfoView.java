/*
 * Callbacks the personal info presenter uses to show the menu rows and to ask for a new nickname.
 * The current nickname is passed in so the dialog can be prefilled.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

public interface IPersonalInfoView {
    void updateItemList(List<MenuBean> menuBeans);

    void reNickName(String nickName);
}
