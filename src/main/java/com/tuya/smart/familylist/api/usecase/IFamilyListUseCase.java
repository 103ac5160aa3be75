/*
 * Lists the families as home function items, and switches to a chosen one from a request bean.
 * Both answer through IFamilyDataCallback wrapped in BizResponseData. familyChoose also returns a
 * boolean at once, apart from its callback. onDestroy releases the use case.
 */
package com.tuya.smart.familylist.api.usecase;

import com.tuya.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.tuya.smart.family.base.api.domainapi.bean.BizResponseData;
import com.tuya.smart.familylist.bean.FamilyChooseRequestBean;
import com.tuya.smart.familylist.ui.adapter.item.IHomeFuncItem;
import java.util.List;

/**
 * Lists the families to choose from.
 */
public interface IFamilyListUseCase {
    void getFamilyList(IFamilyDataCallback<BizResponseData<List<IHomeFuncItem>>> callback);
    boolean familyChoose(FamilyChooseRequestBean familyChooseRequestBean, IFamilyDataCallback<BizResponseData<IHomeFuncItem>> callback);
    void onDestroy();
}
