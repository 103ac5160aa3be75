/*
 * Lets the web panel's presenter drive its page: reach the hybrid web view, and set the title,
 * left button, right menu, full screen and a colour.
 */
package com.tuya.smart.panel_webview.view;

import com.syteno.stencil.bean.GWDetailMenuBean;
import com.syteno.stencil.component.webview.BrowserHybridWebView;

import java.util.ArrayList;

/**
 * The web panel page, as its presenter drives it.
 */
public interface ISmartDeviceView {
    BrowserHybridWebView getWebView();

    String getDeviceTitle();

    void updateTitle(String title);

    void updateLeftButton(String text, boolean isShow, String method);

    void setRightMenuList(ArrayList<GWDetailMenuBean> menuList);

    void setFullScreen(boolean isFullScreen);

    void colorChange(int color);
}
