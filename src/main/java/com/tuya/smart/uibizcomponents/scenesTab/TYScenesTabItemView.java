/*
 * Shows one scenes tab item as an icon and a title, both tagged as sub components, and lets its
 * config decide whether a background may be set. Each constructor runs initView, which binds the
 * theme and then makes the title wrap its content. Both background setters check the feature bean,
 * which getFeature loads on first use from UIConfigUtil under the name "homeSceneTab".
 */
package com.tuya.smart.uibizcomponents.scenesTab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tuya.smart.uibizcomponents.TYUiBizThemeConfig;
import com.tuya.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer;
import com.tuya.smart.uibizcomponents.basecontainer.annotation.SubComponent;
import com.tuya.smart.uibizcomponents.scenesTab.bean.ScenesTabItemFeatureBean;
import com.tuya.smart.uibizcomponents.utils.UIConfigUtil;
import com.tuya.smart.widget.TYSimpleDraweeView;
import com.tuya.smart.widget.TYTextView;

public class TYScenesTabItemView extends UIBizCmpBaseContainer implements IScenesTabItemView {

    @SubComponent(key = "A")
    private TYSimpleDraweeView mIvSceneIcon;

    @SubComponent(key = "B")
    private TYTextView mSceneTitle;
    private ScenesTabItemFeatureBean mFeatureBean;

    public TYScenesTabItemView(Context context) {
        super(context);
        initView();
    }

    public TYScenesTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public TYScenesTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Dereferences mSceneTitle, so the title view must already be assigned when the superclass
     * constructor returns, or this throws a NullPointerException.
     */
    private void initView() {
        TYUiBizThemeConfig.themeBind(this);

        // The cast assumes the title's layout params are ConstraintLayout params; any other parent
        // type makes it throw ClassCastException.
        ConstraintLayout.LayoutParams contentLp = (ConstraintLayout.LayoutParams) mSceneTitle.getLayoutParams();
        if (contentLp != null) {
            contentLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mSceneTitle.setLayoutParams(contentLp);
    }

    @Override
    public void setBackgroundColor(int color) {
        // getFeature can return null when no config exists for "homeSceneTab", and then the change
        // is dropped.
        if (getFeature() == null || !getFeature().isShowBgColor()) {
            return;
        }
        super.setBackgroundColor(color);
    }

    @Override
    public void setBackground(Drawable background) {
        // Uses the same gate as setBackgroundColor: a drawable is applied only when the feature's
        // isShowBgColor is true.
        if (getFeature() == null || !getFeature().isShowBgColor()) {
            return;
        }
        super.setBackground(background);
    }

    @Override
    public void setContent(String content) {
        mSceneTitle.setText(content);
    }

    @Override
    public void setIconImageURI(Uri uri) {
        mIvSceneIcon.setImageURI(uri);
    }


    @Override
    public void setSceneIconColorFilter(int color) {
        mIvSceneIcon.setColorFilter(color);
    }


    private ScenesTabItemFeatureBean getFeature() {
        // Only a non-null result is cached; with no config the bean stays null, so every later
        // call repeats the lookup.
        if (mFeatureBean == null) {
            mFeatureBean = UIConfigUtil.getFeatureBean(getComponentName(), ScenesTabItemFeatureBean.class);
        }

        return mFeatureBean;
    }

    @Override
    public String getComponentName() {
        return "homeSceneTab";
    }

}
