/*
 * Runs the page shown when the user has no family: it fetches pending family invitations, shows
 * them one dialog at a time, and can create a default family. Results from NoFamilyModel come back
 * through a SafeHandler built on this presenter as its Handler.Callback. Page-close and
 * family-join events from the event bus, and family shifts from AbsFamilyService, each finish the
 * hosting Activity. Both registrations are made in the constructor and undone in onDestroy.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.event.FamilyJoinEvent;
import com.tuya.smart.family.event.FamilyJoinEventModel;
import com.tuya.smart.family.main.view.api.view.INoFamilyView;
import com.tuya.smart.family.model.INoFamilyModel;
import com.tuya.smart.family.model.impl.NoFamilyModel;
import com.tuya.smart.family.ui.kit.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;

import java.util.List;

public class NoFamilyPresenter extends BasePresenter implements
        PageCloseEvent, OnFamilyChangeObserver,FamilyJoinEvent, Handler.Callback {
    public static final String TAG = NoFamilyPresenter.class.getSimpleName();
    private Activity mContext;
    private INoFamilyModel mNoFamilyModel;
    private INoFamilyView mNoFamilyView;
    /**
     * Null until the model answers the waiting-family request; showInvitationDialog treats null
     * and empty alike.
     */
    private List<FamilyBean> waitingFamilyList;
    /**
     * Index into waitingFamilyList of the invitation being shown; it starts at 0 and only grows.
     */
    private int currentInvitation;
    private AbsFamilyService absFamilyService;

    public NoFamilyPresenter(Activity context, INoFamilyView noFamilyView) {
        L.i(TAG, "NoFamilyPresenter on create");
        mContext = context;
        mNoFamilyView = noFamilyView;

        // Registered before the model request starts, so a close or join event is not missed while
        // the data loads.
        TuyaSdk.getEventBus().register(this);
        // The SafeHandler wraps this presenter as its callback, so model results arrive in the
        // handleMessage below rather than in the base mHandler.
        mNoFamilyModel = new NoFamilyModel(context, new SafeHandler(this));
        // Starts the invitation fetch; its reply, WHAT_GET_WAITING_FAMILY_DATA, shows the first
        // dialog.
        mNoFamilyModel.getWaitingFamily();
        absFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        absFamilyService.registerFamilyShiftObserver(this);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Returning false tells the Handler the message was not consumed.
        switch (msg.what) {
            // A fresh list replaces the old one but currentInvitation is not reset, so showing
            // resumes at the stored index.
            case NoFamilyModel.WHAT_GET_WAITING_FAMILY_DATA: {
                Result getWaitInvitationResult = (Result) msg.obj;
                waitingFamilyList = (List<FamilyBean>) getWaitInvitationResult.obj;
                showInvitationDialog(false);
                break;
            }
            case NoFamilyModel.WHAT_DEFAULT_FAMILY_CREATE_SUC: {
                Result createResult = (Result) msg.obj;
                FamilyBean familyBean = (FamilyBean) createResult.obj;
                mNoFamilyView.createSuc(familyBean);
                break;
            }
            case NoFamilyModel.WHAT_DEFAULT_FAMILY_CREATE_FAIL: {
                Result result = (Result) msg.obj;
                String error = result.error;
                String errorCode = result.errorCode;
                mNoFamilyView.createFail(error, errorCode);
                break;
            }
        }

        return false;
    }

    /**
     * 展示加入家庭的 dialog
     * 准备加入第一个家庭
     */
    public void showInvitationDialog(boolean isContinue) {
        if (isContinue) {
            currentInvitation++;
        }
        L.d(TAG, "showInvitationDialog isContinue=" + isContinue + " currentIndex=" + currentInvitation);
        if (waitingFamilyList == null || waitingFamilyList.isEmpty()) {
            L.w(TAG, "showInvitationDialog waitingFamilyList is empty");
            return;
        }
        if (currentInvitation >= waitingFamilyList.size()) {
            L.w(TAG, "showInvitationDialog currentIndex > invitationSize so done");
            return;
        }
        FamilyBean currentInvitationFamily = waitingFamilyList.get(currentInvitation);
        if (mNoFamilyView != null) {
            mNoFamilyView.showInvitationDialog(currentInvitationFamily);
        }

    }

    public void createDefaultFamily() {
        // The default family's name is taken from a localized string resource; the model reports
        // WHAT_DEFAULT_FAMILY_CREATE_SUC or _FAIL.
        mNoFamilyModel.createFamily(mContext.getString(R.string.ty_home_default_home_name));
    }

    @Override
    public void onEvent(PageCloseEventModel eventModel) {
        L.d(TAG, "NoFamilyPresenter  PageCloseEventModel finish..");
        mContext.finish();
    }

    @Override
    public void onEvent(FamilyJoinEventModel eventModel) {
        L.d(TAG, "NoFamilyPresenter  FamilyJoinEventModel finish..");
        if(mContext != null){
            mContext.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销eventbus
        TuyaSdk.getEventBus().unregister(this);
        // Both unregistrations stop the event bus and the family service from calling finish on an
        // Activity after this presenter is gone.
        if (absFamilyService != null) absFamilyService.unRegisterFamilyShiftObserver(this);
    }

    @Override
    public void onFamilyShift(long fromHomeId, String fromHomeDisplayName) {
        L.d(TAG, "NoFamilyPresenter  onFamilyShift finish.." + fromHomeId + "--" + fromHomeDisplayName);
        mContext.finish();
    }
}
