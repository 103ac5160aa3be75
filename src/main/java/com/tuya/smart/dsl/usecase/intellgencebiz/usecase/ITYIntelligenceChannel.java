/*
 * Contract for the home page intelligence tab. Card data is loaded asynchronously through a
 * callback, URLs are routed outward, and feature flags are exposed for each entrance. Callers pass
 * a refresh flag to load(). The result comes back through the nested callback as a list of card
 * beans on success, or as error info on failure.
 */
package com.tuya.smart.dsl.usecase.intellgencebiz.usecase;

import com.tuya.smart.dsl.base.ErrorInfo;
import com.tuya.smart.dsl.base.IBaseKeep;
import com.tuya.smart.dsl.usecase.intellgencebiz.model.TYIntelligenceBean;

import java.util.List;

/**
 * 用户主页智能Tab使用的UseCase
 */
public interface ITYIntelligenceChannel extends IBaseKeep {
    /**
     * Name string for this use case.
     */
    String NAME = "TYIntelligenceChannel";
    /**
     * 摄像头
     */
    String IPC = "ipc";

    /**
     * 安防
     */
    String SECURITY = "security";

    /**
     * 网关
     */
    String GATEWAY = "gateway";

    /**
     * String key for the feature entry, next to the ipc, security and gateway keys above.
     */
    String FEATURE = "feature";

    /**
     * Gives no result directly: the outcome comes back through exactly one of the callback's
     * methods, onSuccess or onFail.
     */
    void load(boolean refresh, IIntelligenceDataCallback callback);

    /**
     * 判断当前界面是否可见
     */
    boolean isPageVisible();

    /**
     * 获取智能Tab内容
     */
    interface IIntelligenceDataCallback {
        void onSuccess(List<TYIntelligenceBean> datas);

        void onFail(ErrorInfo error);
    }

    /**
     * 外部路由
     */
    void route(String url);

    /**
     * These flags tell the caller which entrances to show; each is answered by the implementing
     * class.
     */
    boolean isIpcEnabled();

    boolean isSecurityEnabled();

    boolean isGatewayEntranceEnabled();

    boolean isFeatureEnabled();

    /**
     * 是否启用健康中心
     */
    boolean isHealthCenterEnabled();

    /**
     * 是否启用运动与健康
     */
    boolean isSportHealthEnabled();


    /**
     * 是否启用位置
     */
    boolean isLocationEnabled();
}
