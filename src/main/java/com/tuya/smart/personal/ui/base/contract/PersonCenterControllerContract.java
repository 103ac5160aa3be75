/*
 * Pairs the me page's menu view with its presenter. The view is given the presenter and receives
 * each new row list through updateViewWithAdapter. The presenter builds the rows, reacts to a tap
 * by its position, and opens the settings, personal info and exit screens. It also keeps the
 * third-party service and health centre flags, and tells whether the user is temporary.
 */
package com.tuya.smart.personal.ui.base.contract;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.homepage.health.center.api.HealthCenterEntranceVisibleChangedListener;
import com.tuya.smart.personal.ui.base.bean.SingleServiceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The me page's menu: the view shows the menu rows, the presenter loads them and acts on a tapped row.
 */
public interface PersonCenterControllerContract {
    interface View {
        void setPresenter(Presenter presenter);

        void updateViewWithAdapter(ArrayList<MenuBean> menuBeans);
    }

    interface Presenter {
        void gotoSettingActivity();

        void updateMenuList(String faqUrl);

        ArrayList<MenuBean> getMenuList();

        ArrayList<MenuBean> getAfterClickMenuList();

        void onMenuItemClick(int position);

        void gotoPersonalInfoActivity();

        void gotoExitActivity();

        boolean isTemporaryUser();

        void refreshRedDot();

        void requestThirdIntegration();

        void setThirdServiceFlag(boolean isOpen);

        boolean getThirdServiceFlag();

        List<SingleServiceBean> getThirdServiceList();

        /**
         * The listener passed in is to be told when the health centre entrance's visibility
         * changes.
         */
        void requestHealthCenterData(HealthCenterEntranceVisibleChangedListener listener);

        void setHealthCenterFlag(boolean isOpen);

        boolean getHealthCenterFlag();

        void onDestroy();
    }
}
