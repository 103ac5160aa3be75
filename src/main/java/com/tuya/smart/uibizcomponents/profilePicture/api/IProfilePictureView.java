/*
 * Declares what a profile picture view exposes: a head picture by URI with an optional pixel
 * width, a circular head picture with an optional size, nickname, phone number, the arrow icon's
 * visibility, URL and listener, a red badge toggle, and its feature bean.
 */
package com.tuya.smart.uibizcomponents.profilePicture.api;

import android.view.View;

import com.tuya.smart.uibizcomponents.profilePicture.bean.ProfilePictureFeatureBean;

public interface IProfilePictureView {
    void setHeadPictureIcon(String uri);

    void setHeadPictureIcon(String uri, int widthInPixel);

    void setCircleHeadPicture();

    void setCircleHeadPicture(int width, int height);

    void setNickName(String name);

    void setShowArrowIcon(boolean isShow);

    void setArrowIconClickListener(View.OnClickListener listener);

    void setPhoneNo(String phoneNo);

    void setArrowIcon(String iconUrl);

    void shouldShowHeadPictureRedBadge(boolean shouldShowRedBadge);

    ProfilePictureFeatureBean getFeature();
}
