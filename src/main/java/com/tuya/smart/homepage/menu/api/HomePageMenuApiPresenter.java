/*
 * Lets a presenter receive the menu through a setter and react to clicks on three entrances.
 */
package com.tuya.smart.homepage.menu.api;

/**
 * A home page presenter that takes the page's menu and handles clicks on its entrances.
 */
public interface HomePageMenuApiPresenter {

    void onSecurityClick();

    void onEnergyManagementClick();

    void onElectionGatewayClick();

    void setHomePageMenuApi(HomePageMenuApi homePageMenuApi);
}
