/*
 * Each method opens one page; gotoEmptyFamily alone takes a flag from its caller.
 */
package com.tuya.smart.homepage.presenter;

/**
 * The pages the home page opens through routes.
 */
public interface IRouterPresenter {

    void gotoSpeech();

    void gotoNetCheck();

    void gotoEmptyFamily(boolean whenFamilyRemove);

    void gotoPersonalInfo();
}
