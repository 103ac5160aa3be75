/*
 * Lists the user's families and decides, when one is opened, whether to show its settings or the
 * add-family form. Requests go to the model, whose replies arrive on the handler; handleMessage
 * hides the loading indicator for every message and then dispatches. Opening a family is a chain
 * of two steps. First getHomeData fetches the family with its rooms, and that reply stores it in
 * mFamilyBean and requests extra info. Then the extra-info reply routes by whether the family's
 * info is complete. A family-complete event on the bus reloads the list while the activity is
 * alive.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.api.IDefaultFamilyLogic;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.event.CompleteFamilyEventModel;
import com.tuya.smart.family.event.FamilyCompleteEvent;
import com.tuya.smart.family.main.view.api.view.IFamilyManageView;
import com.tuya.smart.family.model.IFamilyManageModel;
import com.tuya.smart.family.model.impl.FamilyManageModel;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class FamilyManagePresenter extends BasePresenter implements FamilyCompleteEvent {

    private static final String TAG = "FamilyManagePresenter";
    private IFamilyManageModel mModel;
    private IFamilyManageView mView;
    public static final int REQUEST_FAMILY_MANAGE = 5;
    private Activity mActivity;
    /**
     * Holds the family between the room-data reply and the extra-info reply, where familyAddOrSet
     * reads it.
     */
    private FamilyBean mFamilyBean;


    public FamilyManagePresenter(Context context, IFamilyManageView view) {
        mModel = new FamilyManageModel(context, mHandler);
        mView = view;
        // The view must itself be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) view;
        TuyaSdk.getEventBus().register(this);


    }

    public void getFamilyData() {
        mModel.getFamilyBean();
    }

    public void getHomeData(long homeId, FamilyBean familyBean) {
        mModel.getFamilyBeanWithRoom(homeId, familyBean);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs before the switch, so even unmatched messages close any loading indicator.
        ProgressUtil.hideLoading();
        switch (msg.what) {
            case FamilyManageModel.WHAT_GET_FAMILY_DATA:
                Result result = (Result) msg.obj;
                List<FamilyBean> list = (List<FamilyBean>) result.obj;
                // Families with status 3 are removed before display.
                mView.updateData(filterRejectFamily(list));
                break;
            case FamilyManageModel.WHAT_GET_ROOM_DATA:
                result = (Result) msg.obj;
                mFamilyBean = (FamilyBean) result.obj;
                // This keeps the bean and asks for extra information; WHAT_GET_FAMILY_EXTRA, the
                // answer to that request, then decides where to go using the stored mFamilyBean.
                mModel.getFamilyExtraInfo(mFamilyBean.getHomeId());
                break;
            case FamilyManageModel.WHAT_GET_FAMILY_EXTRA:
                familyAddOrSet();
                break;
            default:
        }
        return super.handleMessage(msg);

    }

    private void familyAddOrSet() {
        if (isFamilyInfoCompleted(mActivity, mFamilyBean)) {
            mView.toFamilySetting(mFamilyBean);
        } else {
            mView.toAddFamily(mFamilyBean);

        }
    }

    /**
     * A missing service or missing default-family logic counts as complete, which sends the user
     * to settings. Otherwise only the id and name are copied into a HomeBean for the check.
     */
    private boolean isFamilyInfoCompleted(Context context, FamilyBean familyBean) {
        AbsFamilyBusinessService absFamilyBusinessService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().
                findServiceByInterface(AbsFamilyBusinessService.class.getName());
        if (absFamilyBusinessService == null) {
            return true;
        }
        if (absFamilyBusinessService.obtainDefaultFamilyLogic(context) == null) {
            return true;
        }
        IDefaultFamilyLogic defaultFamilyLogic = absFamilyBusinessService.obtainDefaultFamilyLogic(context);
        HomeBean homeBean = new HomeBean();
        homeBean.setHomeId(familyBean.getHomeId());
        homeBean.setName(familyBean.getFamilyName());
        return defaultFamilyLogic.isHomeInfoCompleted(homeBean);
    }

    private List<FamilyBean> filterRejectFamily(List<FamilyBean> list) {
        // A null or empty list is returned as it is. Otherwise a new list keeps every family whose
        // status is not 3, in the original order; for statuses 1, 3, 2 it keeps the first and
        // last.
        if (list == null || list.isEmpty()) {
            return list;
        }
        List<FamilyBean> filterList = new ArrayList<>();
        for (FamilyBean familyBean : list) {
            if (familyBean.getFamilyStatus() != 3) {
                filterList.add(familyBean);
            }
        }
        return filterList;
    }


    public void joinFamily() {

        UrlBuilder builder = new UrlBuilder(mActivity, "join_family");
        // Uses the public request code 5 so the calling screen can match the result.
        builder.requestCode = REQUEST_FAMILY_MANAGE;
        UrlRouter.execute(builder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onEvent checks this field, so events delivered after destruction trigger no reload.
        mActivity = null;
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(CompleteFamilyEventModel eventModel) {
        if (mActivity != null && !mActivity.isFinishing()) {
            L.d(TAG, "Ready to request data again.....");
            getFamilyData();
        }
    }

}
