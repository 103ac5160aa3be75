/*
 * The model behind the about page: its menu rows, the update actions and teardown.
 */
package com.tuya.smart.perosnal_about.model;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

public interface IAboutModel {
    List<MenuBean> getAboutMenuList();

    void forceUpdateApk();

    void cancelUpdateApk();

    void onDestroy();
}
