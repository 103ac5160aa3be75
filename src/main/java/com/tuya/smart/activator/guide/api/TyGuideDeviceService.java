/*
 * TyGuideDeviceServiceImpl provides this contract. Reads come in three forms: getCache methods and
 * getMemoryCache methods return at once, and the getDeviceLevel, request and guide methods answer
 * later through IResultResponse. Gateway kinds have their own getters and setters beside the
 * category levels.
 */
package com.tuya.smart.activator.guide.api;

import com.tuya.smart.activator.extra.bean.CategoryLevelOneBean;
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.extra.bean.CategoryLevelTwoBean;
import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean;
import com.tuya.smart.activator.guide.api.bean.TyPidGuideInfoBean;
import com.tuya.smart.activator.guide.api.callback.IResultResponse;
import com.tuya.smart.api.service.MicroService;

import java.util.ArrayList;
import java.util.List;

/**
 * The pairing guide: the device category levels (from the cloud, the disk cache or memory), the
 * gateway kinds and the guide texts. Found through MicroServiceManager by this class's name.
 */
public abstract class TyGuideDeviceService extends MicroService {

    public abstract List<CategoryLevelOneBean> getCacheFirstData();

    public abstract List<CategoryLevelOneBean> getMemoryCacheFirstData();

    public abstract List<CategoryLevelTwoBean> getCacheSecondData(String levelCode, int type);

    public abstract List<CategoryLevelTwoBean> getMemoryCacheSecondData(String levelCode, int type);

    public abstract CategoryLevelThirdBean getCacheThirdDetailData(int bizType, String bizValue);

    public abstract CategoryLevelThirdBean getMemoryCacheThirdDetailData(int bizType, String bizValue);

    public abstract CategoryLevelThirdBean getCacheCableGatewayData();

    public abstract CategoryLevelThirdBean getMemoryCacheCableGatewayData();

    public abstract CategoryLevelThirdBean getCacheWifiGatewayData();

    public abstract CategoryLevelThirdBean getMemoryCacheWifiGatewayData();

    public abstract void setCacheCableGatewayData(CategoryLevelThirdBean bean);

    public abstract void setCacheWifiGatewayData(CategoryLevelThirdBean bean);

    public abstract void cleanMemoryCache();

    public abstract void getDeviceLevelFirstData(IResultResponse<List<CategoryLevelOneBean>> callback);

    /**
     * levelCode and type are the level1Code and type of a CategoryLevelOneBean.
     */
    public abstract void getDeviceLevelSecondData(String levelCode, int type, IResultResponse<List<CategoryLevelTwoBean>> callback);

    /**
     * bizType and bizValue pick one product kind. DeviceTypeFragment receives the same pair with a
     * tapped item.
     */
    public abstract void getDeviceLevelThirdDetailData(int bizType, String bizValue, IResultResponse<CategoryLevelThirdBean> callback);

    public abstract List<CategoryLevelThirdBean> getCacheGatewayConfigureInfoData();

    public abstract void setCacheGatewayConfigureInfoData(List<CategoryLevelThirdBean> data);

    public abstract void requestGatewayConfigureInfoData(IResultResponse<ArrayList<CategoryLevelThirdBean>> callback);

    /**
     * getGuideInfo answers with the lines DeviceTypeFragment joins into its dialog, and
     * getGuideInfoByPid answers for a single product.
     */
    public abstract void getGuideInfo(int type, IResultResponse<TyGuideInfoBean> callback);

    public abstract void getGuideInfoByPid(String pid, IResultResponse<TyPidGuideInfoBean> callback);
}
