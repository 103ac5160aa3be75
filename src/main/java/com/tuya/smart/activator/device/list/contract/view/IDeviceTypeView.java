/*
 * showCategoryLevel1 takes three lists for the first-level entries: names, codes and types. A
 * failure comes through getErrMsg with its code and message.
 */
package com.tuya.smart.activator.device.list.contract.view;

import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean;
import com.tuya.smart.activator.ui.kit.bean.GrideData;

import java.util.List;

/**
 * The category list screen that DeviceTypePresenter fills.
 */
public interface IDeviceTypeView {
    void showCategoryLevel1(List<String> names, List<String> codes, List<Integer> types);

    void showCategoryLevel2(List<GrideData> grideDataList);

    void showGuideSecond(TyGuideInfoBean guideInfoBean);

    void getErrMsg(String errorCode, String errorMsg);
}
