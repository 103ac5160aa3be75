/*
 * The view side of the about page, as its presenter updates it.
 */
package com.tuya.smart.perosnal_about.model;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

public interface IAboutView {
    void updateViewWithAdapter(List<MenuBean> menuBeans);

    void updateMenuList();
}
