/*
 * Lets a user with no family create one through NoFamilyPresenter, or answer the invitations the
 * presenter shows one dialog at a time. A created family becomes the current one through
 * AbsFamilyService; then the "home" route opens and this page closes.
 */
package com.tuya.smart.family.main.view.activity;

import android.os.Bundle;
import android.view.View;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.api.listener.InvitationResultListener;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.main.view.api.view.INoFamilyView;
import com.tuya.smart.family.presenter.NoFamilyPresenter;
import com.tuya.smart.family.ui.kit.R;
import com.tuya.smart.family.widget.InvitationDialog;
import com.tuya.smart.utils.ToastUtil;

/**
 * The page of a user without a family: it creates the default family, and offers the families
 * that invited the user one at a time (accepting joins one).
 */
public class NoFamilyActivity extends BaseActivity implements INoFamilyView {

    private NoFamilyPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_no_family);
        initToolbar();
        setTitle(R.string.family_no_family_title);
        findViewById(R.id.btn_family_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.createDefaultFamily();
            }
        });
        // Assigned before any click can reach the listener set above.
        mPresenter = new NoFamilyPresenter(this, this);
    }

    @Override
    public void createFail(String errorCode, String errorMsg) {
        // the presenter hands the error's message first
        ToastUtil.showToast(this, errorCode);
    }

    @Override
    public void createSuc(FamilyBean familyBean) {
        AbsFamilyService familyService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        if (familyBean != null && familyService != null) {
            // Skipped when the bean or the service is missing; the page still goes home.
            familyService.shiftCurrentFamily(familyBean.getHomeId(), familyBean.getFamilyName());
        }
        // Opens the "home" route and then closes this page, whether or not the current family was
        // switched.
        UrlRouter.execute(UrlRouter.makeBuilder(this, "home"));
        finish();
    }

    @Override
    public void showInvitationDialog(FamilyBean familyBean) {
        InvitationDialog.newBuilder().with(this).homeId(familyBean.getHomeId())
                .homeName(familyBean.getFamilyName())
                .listener(new InvitationResultListener() {
                    @Override
                    public void onRejectSuccess(long homeId) {
                        // Only a rejection is handled here: it asks the presenter, with true, for
                        // the next invitation.
                        mPresenter.showInvitationDialog(true);
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
