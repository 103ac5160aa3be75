/*
 * The model behind the me page's menu. It requests the third-party integrations and keeps on/off
 * flags for the third-party services and the health centre. It also refreshes red dots, supplies
 * the user's nickname and user name plus the menu rows, and is released through onDestroy.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.personal.ui.base.bean.SingleServiceBean;

import java.util.ArrayList;
import java.util.List;

public interface IPersonalCenterModel {
    void requestThirdIntegration();

    void setThirdServiceFlag(boolean flag);

    boolean getThirdServiceFlag();

    List<SingleServiceBean> getThirdServiceList();

    void setHealthCenterFlag(boolean flag);

    boolean getHealthCenterFlag();

    void updateRedDot();

    String getNickName();

    String getUserName();

    ArrayList<MenuBean> getPersonalCenterMenuList();

    void onDestroy();
}
