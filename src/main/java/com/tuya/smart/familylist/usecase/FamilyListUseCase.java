/*
 * Fetches the user's homes from the home SDK and turns each one into a FamilyItem, marking it
 * chosen when its id equals the current home id from the family service. The items are cached in
 * mDataList. familyChoose works only on that cache: it marks the requested home chosen, clears the
 * flag on the others and asks the family service to switch the current family. Until getFamilyList
 * has succeeded the cache is empty, so familyChoose returns false.
 */
package com.tuya.smart.familylist.usecase;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.tuya.smart.family.base.api.domainapi.bean.BizResponseData;
import com.tuya.smart.familylist.api.usecase.IFamilyListUseCase;
import com.tuya.smart.familylist.bean.FamilyChooseRequestBean;
import com.tuya.smart.familylist.ui.adapter.item.FamilyItem;
import com.tuya.smart.familylist.ui.adapter.item.IHomeFuncItem;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;

import java.util.ArrayList;
import java.util.List;

public class FamilyListUseCase implements IFamilyListUseCase {
    private AbsFamilyService mAbsFamilyService;
    /**
     * Shared state: updateHomeBeanList rewrites it on each successful query and familyChoose reads
     * and mutates its flags.
     */
    private List<IHomeFuncItem> mDataList = new ArrayList<>();

    @Override
    public void getFamilyList(final IFamilyDataCallback<BizResponseData<List<IHomeFuncItem>>> callback) {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // With a null callback the result is discarded and the cache is not refreshed.
                if (callback != null) {
                    updateHomeBeanList(homeBeans);
                    callback.onSuccess(BizResponseData.success(mDataList));
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    private void updateHomeBeanList(List<HomeBean> homeBeans) {
        // The service is looked up lazily and kept. If the lookup gives null, curId stays 0, so no
        // home is marked chosen unless its id is 0.
        if (mAbsFamilyService == null) {
            mAbsFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        }
        List<IHomeFuncItem> list = new ArrayList<>();
        long curId = 0;
        if (mAbsFamilyService != null) {
            curId = mAbsFamilyService.getCurrentHomeId();
        }
        for (HomeBean homeBean : homeBeans) {
            FamilyItem familyItem = new FamilyItem();
            familyItem.setTitle(homeBean.getName());
            familyItem.setId(homeBean.getHomeId());
            familyItem.setDealStatus(homeBean.getHomeStatus());
            familyItem.setInviteName(homeBean.getInviteName());
            if (curId == homeBean.getHomeId()) {
                familyItem.setChoosed(true);
            } else {
                familyItem.setChoosed(false);
            }
            list.add(familyItem);
        }
        // The cache is replaced wholesale, so homes removed on the server disappear from it.
        mDataList.clear();
        mDataList.addAll(list);
    }

    @Override
    public boolean familyChoose(FamilyChooseRequestBean familyChooseRequestBean, IFamilyDataCallback<BizResponseData<IHomeFuncItem>> callback) {
        IHomeFuncItem target = null;
        boolean flag = false;
        for (IHomeFuncItem iHomeFuncItem : mDataList) {
            // Every cached item is cast to FamilyItem, which holds because updateHomeBeanList only
            // adds FamilyItems.
            if (familyChooseRequestBean.getHomeId() == ((FamilyItem) iHomeFuncItem).getId()) {
                // Picking the home that is already chosen stops the loop with flag false, so the
                // caller gets the "do not change family" error and false.
                if (((FamilyItem) iHomeFuncItem).isChoosed()) {
                    break;
                }
                flag = true;
                target = iHomeFuncItem;
                ((FamilyItem) iHomeFuncItem).setChoosed(true);
                // The service is only resolved in updateHomeBeanList; if it was never found, only
                // the local flags change.
                if (mAbsFamilyService != null) {
                    mAbsFamilyService.shiftCurrentFamily(((FamilyItem) iHomeFuncItem).getId(), ((FamilyItem) iHomeFuncItem).getTitle());
                }
            } else {
                if (iHomeFuncItem instanceof FamilyItem) {
                    ((FamilyItem) iHomeFuncItem).setChoosed(false);
                }
            }
        }

        // Example: cache holds home 1 (chosen) and home 2. Choosing 2 unflags 1, flags 2, shifts
        // the family and reports item 2 with true. Choosing 1 reports the error and returns false.
        if (flag && callback != null) {
            callback.onSuccess(BizResponseData.success(target));
        } else if (callback != null) {
            callback.onError("", "do not change family");
        }

        return flag;
    }

    @Override
    public void onDestroy() {

    }
}
