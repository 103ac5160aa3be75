/*
 * Holds device-linked scene recommendations for the home list. requestDeviceListSceneRecommandData
 * asks the recommendation service about the given device ids. mListener then replaces
 * mRecommandList with one bean per returned scene that has rules, built from that scene's first
 * rule. Each outcome, success or error, goes to the most recently stored callback and is announced
 * through EventSender. addDeviceListSceneRecommandInfoPatch attaches stored recommendations to
 * matching device items, deleteRecommendScene drops entries by scene id, and onDestroy detaches
 * the callback and tears down the service.
 */
package com.tuya.smart.homepage.model.manager;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.homepage.bean.DeviceSceneRecommendBean;
import com.tuya.smart.homepage.event.EventSender;
import com.tuya.smart.homepage.utils.ConfigUtil;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.SceneRecommendUIBean;
import com.tuya.smart.scene.business.interfaces.IRecommendWithDevicesResult;
import com.tuya.smart.scene.business.service.SceneRecommendService;
import com.tuya.smart.scene.model.recommend.RecommendPlainScene;
import com.tuya.smart.scene.model.recommend.RecommendRuleData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceListSceneRecommendManager {
    private static final String TAG = "DeviceListSceneRecommandManager";
    /**
     * Defaults to 20; the constructor replaces it with the service's recommended device count when
     * the service is found.
     */
    private int mMaxDevNumLimit = 20;
    //返回相关
    private ITuyaResultCallback<List<DeviceSceneRecommendBean>> mResultCallback;
    /**
     * Both outcomes clear mRecommandList before the callback or event sees the new state, so
     * neither a failed nor a successful response leaves recommendations from an earlier request.
     */
    private IRecommendWithDevicesResult mListener = new IRecommendWithDevicesResult() {
        @Override
        public void onSuccess(ArrayList<RecommendPlainScene> recommendPlainScenes) {
            mRecommandList.clear();
            if (recommendPlainScenes != null && recommendPlainScenes.size() > 0) {
                for (RecommendPlainScene scene : recommendPlainScenes) {
                    if (scene.getRuleList() != null && scene.getRuleList().size() > 0) {
                        // Only the first rule of each scene is used, and scenes with null or empty
                        // rule lists are skipped. Example: three returned scenes, one of them
                        // without rules, yield two beans.
                        DeviceSceneRecommendBean recommendBean = new DeviceSceneRecommendBean(scene.getDevId(),
                                ((RecommendRuleData) scene.getRuleList().get(0)).getId(),
                                ((RecommendRuleData) scene.getRuleList().get(0)).getName());
                        L.d(TAG, "onSuccess recommendBean:" + recommendBean.toString());
                        mRecommandList.add(recommendBean);
                    }
                }
            }

            if (mResultCallback != null) {
                // The callback receives the stored list itself, not a copy.
                mResultCallback.onSuccess(mRecommandList);
            }
            EventSender.notifyDeviceListSceneRecommandDataUpdate();
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            L.d(TAG, "requestDeviceListSceneRecommandData err:" + errorCode + "," + errorMessage);
            if (mResultCallback != null) {
                mResultCallback.onError(errorCode, errorMessage);
            }
            // 异常时都置空
            mRecommandList.clear();
            EventSender.notifyDeviceListSceneRecommandDataUpdate();
        }
    };

    /**
     * A CopyOnWriteArrayList lets deleteRecommendScene remove entries inside its loop, because
     * each loop walks a snapshot.
     */
    private List<DeviceSceneRecommendBean> mRecommandList = new CopyOnWriteArrayList<>();
    private SceneRecommendService mSceneRecommendService;

    /**
     * The service is looked up once, here. If it is missing, later requests store the callback but
     * send nothing, and the limit stays at 20.
     */
    DeviceListSceneRecommendManager() {
        //全局服务
        mSceneRecommendService = MicroServiceManager.getInstance().findServiceByInterface(SceneRecommendService.class.getName());
        if (mSceneRecommendService != null) {
            mMaxDevNumLimit = mSceneRecommendService.getRecommendDeviceCount();
        }
        L.d(TAG, "DeviceListSceneRecommendManager err:" + mMaxDevNumLimit);
    }

    /**
     * 获取推荐限制数量
     */
    public int getmMaxDevNumLimit(){
        return mMaxDevNumLimit;
    }

    /**
     * 根据ID获取当前的设备推荐bean
     */
    protected DeviceSceneRecommendBean findDeviceListSceneRecommandBean(String devId) {
        // Returns the first stored bean whose device id matches. Null or empty ids return null
        // without scanning.
        if (!TextUtils.isEmpty(devId)) {
            for (DeviceSceneRecommendBean deviceSceneRecommandBean : mRecommandList) {
                L.d(TAG, "findDeviceListSceneRecommandBean : " + deviceSceneRecommandBean.toString());
                if (devId.equals(deviceSceneRecommandBean.getDevId())) {
                    return deviceSceneRecommandBean;
                }
            }
        }
        return null;
    }

    public void requestDeviceListSceneRecommandData(String devIds, ITuyaResultCallback<List<DeviceSceneRecommendBean>> callback) {
        L.d(TAG, "requestDeviceListSceneRecommandData:" + devIds);
        // Only the latest callback is kept, so a response to an earlier request is also delivered
        // to it.
        this.mResultCallback = callback;
        if (mSceneRecommendService != null) {
            mSceneRecommendService.requestRecommendSceneWithDeviceIds(devIds, mListener);
        }
    }

    public void addDeviceListSceneRecommandInfoPatch(List<HomeItemUIBean> beans) {
        // Only device items are touched. A device with no stored recommendation has its
        // recommendation set to null, so items match the current list.
        for (HomeItemUIBean uiBean : beans) {
            if (ConfigUtil.isDevice(uiBean.getId())) {
                String devId = ConfigUtil.parseDevIdFromUIBeanId(uiBean.getId());
                DeviceSceneRecommendBean recommendBean = findDeviceListSceneRecommandBean(devId);
                if (recommendBean != null) {
                    L.d(TAG, "findDeviceListSceneRecommandBean:" + recommendBean.toString());
                    SceneRecommendUIBean sceneRecommendUIBean = new SceneRecommendUIBean();
                    sceneRecommendUIBean.setSceneId(recommendBean.getSceneId());
                    sceneRecommendUIBean.setName(recommendBean.getName());
                    uiBean.setmSceneRecommendUIBean(sceneRecommendUIBean);
                } else {
                    uiBean.setmSceneRecommendUIBean(null);
                }
            }
        }
    }

    public void deleteRecommendScene(String sceneId) {
        L.d(TAG, "deleteRecommendScene:" + sceneId);
        // Removes every entry with this scene id, then signals an update even when nothing
        // matched.
        for (DeviceSceneRecommendBean deviceSceneRecommandBean : mRecommandList) {
            if (sceneId.equals(deviceSceneRecommandBean.getSceneId())) {
                mRecommandList.remove(deviceSceneRecommandBean);
            }
        }
        EventSender.notifyDeviceListSceneRecommandDataUpdate();
    }

    public void onDestroy() {
        // With the callback cleared, a late response still updates the list and sends the event,
        // but reaches no caller.
        mResultCallback = null;
        if (mSceneRecommendService != null) {
            mSceneRecommendService.onDestroy();
        }
    }
}
