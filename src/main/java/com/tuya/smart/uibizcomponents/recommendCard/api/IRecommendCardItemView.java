/*
 * Declares what a recommend card item view exposes: a background image and right-top icon by URI,
 * a title, a hot count as text, the right-top icon's color and listener, scene-look icon font
 * settings, and its feature bean.
 */
package com.tuya.smart.uibizcomponents.recommendCard.api;

import android.view.View;

import com.tuya.smart.uibizcomponents.recommendCard.bean.RecommendCardItemFeatureBean;

public interface IRecommendCardItemView {
    void setBackgroundImageURI(String uri);

    void setRightTopIcon(String uri);

    void setTitle(String title);

    void setHotCount(String count);

    @Deprecated
    void setSceneLookIconFont(String sceneLookIconFont);

    void setRightTopIconColor(int color);

    void setRightTopIconClickListener(View.OnClickListener listener);

    void setSceneLookIconFontColor(int color);

    RecommendCardItemFeatureBean getFeature();
}
