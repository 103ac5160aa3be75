/*
 * Fetches the family list and chooses a family through FamilyListUseCase. It reports completion to
 * the presenter's handler by message code rather than by callback. requestHomeFuncData caches the
 * returned list and posts 10102, and a successful familyChoose posts 10101. Errors from either
 * call post nothing. The presenter then reads the cached list through getShowItems.
 */
package com.tuya.smart.familylist.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.tuya.smart.family.base.api.domainapi.bean.BizResponseData;
import com.tuya.smart.familylist.api.usecase.IFamilyListUseCase;
import com.tuya.smart.familylist.bean.FamilyChooseRequestBean;
import com.tuya.smart.familylist.ui.adapter.item.FamilyItem;
import com.tuya.smart.familylist.ui.adapter.item.IHomeFuncItem;
import com.tuya.smart.familylist.usecase.FamilyListUseCase;

import java.util.List;

public class HomeFuncModel extends BaseModel implements IHomeFuncModel {

    /**
     * Replaced whole by each successful list request; null until the first one succeeds.
     */
    private List<IHomeFuncItem> mDataList;
    private IFamilyListUseCase familyListUseCase = new FamilyListUseCase();

    public HomeFuncModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void requestHomeFuncData() {
        familyListUseCase.getFamilyList(new IFamilyDataCallback<BizResponseData<List<IHomeFuncItem>>>() {
            @Override
            public void onSuccess(BizResponseData<List<IHomeFuncItem>> bizResponseData) {
                mDataList = bizResponseData.data;
                // The message carries no data; the receiver pulls mDataList through getShowItems.
                mHandler.sendEmptyMessage(10102);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }

    @Override
    public List<IHomeFuncItem> getShowItems() {
        return mDataList;
    }

    /**
     * Copies the item's id and title into the request bean. It returns the use case's immediate
     * boolean, while the request's outcome arrives later through the callback.
     */
    @Override
    public boolean familyChoose(FamilyItem familyItem) {
        FamilyChooseRequestBean familyChooseRequestBean = new FamilyChooseRequestBean();
        familyChooseRequestBean.setHomeId(familyItem.getId());
        familyChooseRequestBean.setName(familyItem.getTitle());
        return familyListUseCase.familyChoose(familyChooseRequestBean, new IFamilyDataCallback<BizResponseData<IHomeFuncItem>>() {
            @Override
            public void onSuccess(BizResponseData<IHomeFuncItem> bizResponseData) {
                mHandler.sendEmptyMessage(10101);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Forwards teardown to the use case.
     */
    @Override
    public void onDestroy() {
        if (familyListUseCase != null) {
            familyListUseCase.onDestroy();
        }
    }
}
