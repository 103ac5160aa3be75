/*
 * Declares what a scene automation card view exposes: a title and subtitle, listeners for the
 * right-top arrow and the switch icon, a switch state that can be set and read back, device icons
 * from a list, an invalid-icon toggle, and its feature bean.
 */
package com.tuya.smart.uibizcomponents.sceneAutoCard.api;

import android.view.View;

import com.tuya.smart.uibizcomponents.sceneAutoCard.bean.AutoCardSceneIcon;
import com.tuya.smart.uibizcomponents.sceneAutoCard.bean.SceneAutoCardViewFeatureBean;

import java.util.List;

public interface ISceneAutoCardView {

    void setTitle(String title);

    void setSubTitle(String subTitle);

    void setRightTopArrowClickListener(View.OnClickListener listener);

    void setSwitchIconClickListener(View.OnClickListener listener);

    void setSwitchState(boolean isOpen);

    boolean getSwitchState();

    void setDeviceIcons(List<AutoCardSceneIcon> urls);

    SceneAutoCardViewFeatureBean getFeature();

    void showInvalidIcon(boolean isInvalid);

}
