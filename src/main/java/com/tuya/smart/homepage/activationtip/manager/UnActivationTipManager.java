/*
 * Inflates and drives a home-page banner that shows how many devices the presenter reports, and
 * opens device activation when tapped. getView must run first: it inflates the layout, applies
 * theme spacing, creates the presenter and registers its observers, so getData and clicks before
 * that find null fields. The presenter pushes device lists back through updateActivationTipView,
 * and getData asks it to load a home. Tapping the close icon sets isCloseView, which hides the
 * banner and makes both updates and fetches return early until getView runs again.
 */
package com.tuya.smart.homepage.activationtip.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tuya.smart.TYThemeUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.service.R;
import com.tuya.smart.homepage.activationtip.api.IDeviceActivationTipView;
import com.tuya.smart.homepage.activationtip.present.PlugPlayActivationTipPresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.utils.ViewUtils;

import java.util.List;

public class UnActivationTipManager implements View.OnClickListener, IDeviceActivationTipView {

    private static final String TAG = "UnActivationTipManager";

    private Fragment mFragment;
    private PlugPlayActivationTipPresenter mTipPresenter = null;

    private View mDeviceActivationTipView = null;
    private TextView mTipTitleView = null;
    private ImageView mImvClose = null;

    /**
     * Set only by the close click and cleared only in getView.
     */
    private boolean isCloseView = false;
    public UnActivationTipManager(Fragment fragment){
        mFragment = fragment;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container , boolean attachToViewRoot){
        View  contentView = inflater.inflate(R.layout.homepage_layout_device_activation_tip, container, attachToViewRoot);
        mDeviceActivationTipView = contentView.findViewById(R.id.cl_device_activation_tip);
        setThemeDimen(mDeviceActivationTipView);

        // The presenter must exist before initView, because initView registers observers through
        // it.
        initPresenter();
        initView();

        isCloseView = false;
        return mDeviceActivationTipView;
    }

    private void initView(){
        mTipTitleView = mDeviceActivationTipView.findViewById(R.id.tv_tip_title);
        mImvClose = mDeviceActivationTipView.findViewById(R.id.imv_close_tip);
        mImvClose.setOnClickListener(this);
        mDeviceActivationTipView.setOnClickListener(this);
        // Registered after the title view is bound, since observer callbacks end in
        // updateActivationTipView, which reads mTipTitleView.
        mTipPresenter.registerFamilyDetailObserver();

    }

    public void setThemeDimen(View rootView){
        // Converts the theme's "P4" dimension to pixels and uses it for left, top and right
        // margins and bottom padding; the cast requires the view's layout params to be
        // MarginLayoutParams.
        int dp8 = TYThemeUtil.dp2px(rootView.getContext(), TyTheme.INSTANCE.getDimen("P4"));
        ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        layoutParam.leftMargin = dp8;
        layoutParam.topMargin = dp8;
        layoutParam.rightMargin = dp8;
        rootView.setLayoutParams(layoutParam);
        rootView.setPadding(0, 0, 0, dp8);
    }

    private void initPresenter(){
        mTipPresenter = new PlugPlayActivationTipPresenter(mFragment, this);
    }

    @Override
    public void updateActivationTipView(List<DeviceBean> unActivationDevices) {
        L.d(TAG,"updateActivationTipView isCloseView:"+isCloseView);
        // Once closed, incoming lists are ignored so the banner stays hidden.
        if(isCloseView){
            return;
        }
        if(null != unActivationDevices && unActivationDevices.size() > 0){
            L.d(TAG,"updateActivationTipView:"+unActivationDevices.size());
            // The count fills the title string, so three devices format it with "3".
            int index = unActivationDevices.size();
            String toastNumTip = String.format(mTipTitleView.getResources().getString(R.string.ty_home_activator_numtip), String.valueOf(index));
            mTipTitleView.setText(toastNumTip);
            ViewUtils.setViewVisible(mDeviceActivationTipView);
        }else{
            ViewUtils.setViewGone(mDeviceActivationTipView);
        }
    }

    @Override
    public void onDestroy() {
        if(mTipPresenter != null){
            mTipPresenter.onDestroy();
        }
    }

    public void getData(long mHomeId) {
        L.d(TAG,"getData:"+mHomeId);
        if(mTipPresenter != null){
            L.d(TAG,"getData: isCloseView:"+isCloseView);
            if(isCloseView){
                return;
            }
            mTipPresenter.getUnActivationDevices(mHomeId);
        }
    }

    @Override
    public void onClick(View view) {
        // The close icon hides the banner; a click on the banner root opens the activation flow.
        if(view.getId() == R.id.imv_close_tip){
            isCloseView = true;
            ViewUtils.setViewGone(mDeviceActivationTipView);
        }else{
            if(mTipPresenter != null){
                mTipPresenter.goToDeviceActivationTipPage();
            }
        }

    }

    /**
     * Returns 0 for a null dimension name, otherwise the theme dimension converted to pixels.
     */
    private int getSize(View view, String dimen) {
        if (dimen == null) {
            return 0;
        }
        return TYThemeUtil.dp2px(view.getContext(), TyTheme.INSTANCE.getDimen(dimen));
    }

}
