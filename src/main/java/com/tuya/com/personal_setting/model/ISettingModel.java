/*
 * Operations behind the settings screen: cache size and clearing, language choice by index, the
 * push and pad switches, logout, the menu rows and the push switch state.
 */
package com.tuya.com.personal_setting.model;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

public interface ISettingModel {
    String getCacheSize();

    List<String> getCacheDir();

    void clearCache();

    void requestData();

    String[] getLangs();

    int getLangIndex();

    void setLangIndex(int index);

    void switchPushStatus(boolean isOpen);

    void switchPadMode(boolean isPad);

    void logout();

    List<MenuBean> getItemDataList();

    void getBtnStatus();

    void onDestroy();
}
