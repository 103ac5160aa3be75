/*
 * Level two data is keyed by a level-one code plus a type, and level three detail by bizType and
 * bizValue, the same keys the matching request takes. Each kind of cached data has getters in two
 * forms, getCache and getMemoryCache, and cleanMemoryCache clears the memory form. The gateway
 * beans have the same pair of getters but no request of their own here.
 */
package com.tuya.smart.activator.device.list.contract.model.interfaces;

import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.extra.bean.CategoryLevelTwoBean;

import java.util.List;

/**
 * The category data behind the category list: requests answer through the presenter's handler,
 * the getters read the caches.
 */
public interface INDeviceTypeModel {
    void requestCategoryLevel1Data();

    void requestCategoryLevel2Data(String level1Code, int type);

    void requestCategoryLevel3DataDetail(CategoryLevelThirdBean levelThirdBean, int bizType, String bizValue);

    CategoryLevelThirdBean getCacheCableGatewayBean();

    CategoryLevelThirdBean getMemoryCacheCableGatewayBean();

    CategoryLevelThirdBean getCacheWifiGatewayBean();

    CategoryLevelThirdBean getMemoryCacheWifiGatewayBean();

    void cleanMemoryCache();

    List<CategoryLevelTwoBean> getCacheCategoryLevel2Data(String level1Code, int type);

    List<CategoryLevelTwoBean> getMemoryCacheCategoryLevel2Data(String level1Code, int type);

    CategoryLevelThirdBean getCacheThirdDetailData(int bizType, String bizValue);

    CategoryLevelThirdBean getMemoryCacheThirdDetailData(int bizType, String bizValue);

    void judgeConfigGuideSecond();

    void onDestroy();
}
