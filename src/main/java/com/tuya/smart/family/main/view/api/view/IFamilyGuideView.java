/*
 * Two callbacks for the guide page: show exit text, or show a skip tip.
 */
package com.tuya.smart.family.main.view.api.view;

/**
 * The page that guides a user without a family to create or join one.
 */
public interface IFamilyGuideView {
    void showExitText(String value);

    void showSkipTip();
}
