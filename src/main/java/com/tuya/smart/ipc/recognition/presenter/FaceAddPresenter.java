/*
 * Drives the screen for reviewing faces the camera has not yet confirmed, with one pager page per
 * face. initList fetches the unconfirmed faces for the current home, loads them into AddFaceModel
 * and asks the view to build its pager. initViewPager then wraps the model's items in an adapter
 * and keeps the model's current index, the progress line and the shown count in step with the
 * selected page. agreeOrRefuseAdd sends a decision for the face at that index and moves on only
 * after success or when the face has no id. The model is released in onDestroy.
 */
package com.tuya.smart.ipc.recognition.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.utils.FamilyManagerUtils;
import com.tuya.smart.camera.uiview.view.ProgressLine;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.ipc.recognition.adapter.FaceViewPagerAdapter;
import com.tuya.smart.ipc.recognition.bean.FacePhoto;
import com.tuya.smart.ipc.recognition.business.AIBusiness;
import com.tuya.smart.ipc.recognition.model.AddFaceModel;
import com.tuya.smart.ipc.recognition.view.IFaceAddView;
import com.tuya.smart.ipc.recognition.widget.AddFaceItemViewPager;

import java.util.ArrayList;

public class FaceAddPresenter extends BasePresenter {
    private Context context;
    private IFaceAddView mView;
    private AddFaceModel addFaceModel;

    public FaceAddPresenter(Context context, IFaceAddView iCameraAddFaceView) {
        super(context);
        this.context = context;
        mView = iCameraAddFaceView;
        // The model is given the base presenter's handler rather than one of its own.
        addFaceModel = new AddFaceModel(context, mHandler);
    }

    public void initViewPager(AddFaceItemViewPager addFaceViewPager, ProgressLine progressLine) {
        // Reads the model's page items at this moment, so initFaceList must already have run;
        // initList's success path does that before calling mView.initViewPager.
        final FaceViewPagerAdapter viewPagerAdapter = new FaceViewPagerAdapter(context, addFaceModel.getFaceViewPageItems());
        addFaceViewPager.setCanScroll(false);
        addFaceViewPager.setAdapter(viewPagerAdapter);
        // Pager positions are 0-based but the view shows a 1-based count, so index 0 of 5 faces is
        // shown as 1 of 5.
        mView.setStringCount(addFaceModel.getFaceSum(), addFaceModel.getCurIndex() + 1);
        addFaceViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                L.i("onPageSelected", (position + 1) + "");
                progressLine.setTarget(position + 1);
                mView.setStringCount(addFaceModel.getFaceSum(), position + 1);
                // Storing the index keeps agreeOrRefuseAdd acting on the face now on screen.
                addFaceModel.setCurIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        progressLine.setSum(addFaceModel.viewPagerSize());

    }

    public void initList() {
        AIBusiness aiBusiness = new AIBusiness();
        aiBusiness.getUnConfirmFace(FamilyManagerUtils.getCurrentHomeId(), new Business.ResultListener<ArrayList<FacePhoto>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<FacePhoto> facePhotos, String s) {
                L.i("initNewFaceList", "failed");
                mView.showError();
                // A failed fetch leaves nothing to review, so the screen is closed right after the
                // error is shown.
                closePage();
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<FacePhoto> facePhotos, String s) {
                L.i("initNewFaceList", "Success");
                addFaceModel.initFaceList(facePhotos);
                mView.initViewPager();

            }
        });
    }

    /**
     * Type 1 accepts the face and type 2 rejects it.
     */
    public void agreeOrRefuseAdd(boolean agree) {
        int confirmType;
        if (agree) {
            confirmType = 1;
        } else {
            confirmType = 2;
        }
        // A face without an id cannot be sent to the server, so it is skipped past without a
        // request.
        if (TextUtils.isEmpty(addFaceModel.getCurFaceItemId())) {
            mView.scrollToNext();
            return;
        }
        AIBusiness aiBusiness = new AIBusiness();
        aiBusiness.confirmFace(FamilyManagerUtils.getCurrentHomeId(), addFaceModel.getCurFaceItemId(), confirmType, "", "", new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                L.i("aggreeOrRefuseAdd", "Failed");
                // Failure leaves the pager on the same face, so the user can try again; the
                // server's message is shown when a response exists, otherwise a generic error.
                if (businessResponse != null) {
                    mView.showErrorStr(businessResponse.getErrorMsg());
                } else {
                    mView.showError();
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                L.i("aggreeOrRefuseAdd", "Success");
                mView.scrollToNext();
            }
        });
    }

    public void closePage() {
        mView.closeActivity();
    }

    @Override
    public void onDestroy() {
        if (addFaceModel != null) {
            addFaceModel.onDestroy();
        }
        super.onDestroy();
    }

}
