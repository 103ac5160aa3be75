/*
 * Declares what a one-click-go item view exposes: an icon by URI with an optional pixel width, a
 * title as text or resource id, an action count as number or text, a right-top icon with its
 * listener, and its feature bean.
 */
package com.tuya.smart.uibizcomponents.oneClickGo.api;

import android.view.View;

import com.tuya.smart.uibizcomponents.oneClickGo.bean.OneClickGoItemViewFeatureBean;

public interface IOneClickGoItemView {
    void setSdvIcon(String uri);

    void setSdvIcon(String uri, int widthInPixel);

    void setTitle(String title);

    void setTitle(int resId);

    void setActionNum(int num);

    void setActionNum(String content);

    void setRightTopIcon();

    void setRightTopIcon(boolean isMarked);

    void setRightTopIcon(String uri);

    void setRightTopIconOnClickListener(View.OnClickListener listener);

    OneClickGoItemViewFeatureBean getFeature();
}
