/*
 * Pairs the me page's frame view with its presenter. The view receives the presenter through
 * setPresenter and redraws when refreshView is called. The presenter refreshes red dots and is
 * released through onDestroy.
 */
package com.tuya.smart.personal.ui.base.contract;

/**
 * The me page's frame: its view redraws when told to, its presenter asks the menu for a fresh red dot.
 */
public interface PersonCenterContract {
    interface View {
        void setPresenter(Presenter presenter);

        void refreshView();
    }

    interface Presenter {
        void onDestroy();

        void refreshRedDot();
    }
}
