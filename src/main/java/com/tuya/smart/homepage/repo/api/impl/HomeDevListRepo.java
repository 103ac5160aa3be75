/*
 * Keeps one shared repository that loads the current home's device data through an
 * AbsFamilyService found by interface name, and passes the result to a caller's IDevDataCallback.
 * fetchDevList first checks the current home id: when it is 0 it asks the family service for
 * current family info and loads home detail only after a nonzero id arrives; otherwise it loads
 * home detail at once. Every result goes through TuyaHomeResultCallback, which forwards to the
 * caller and logs anything the caller throws. getDevList and getRelation instead work through
 * proxies that look up the home plugin each time their subject is requested.
 */
package com.tuya.smart.homepage.repo.api.impl;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.ITuyaHomeResultCallbackEx;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyDefaultGetter;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.repo.api.IDevListRepo;
import com.tuya.smart.homepage.repo.api.IHomeDevListRepo;
import com.tuya.smart.homepage.repo.proxy.IProxy;
import com.tuya.smart.homepage.repo.proxy.TuyaHomeDataManagerProxy;
import com.tuya.smart.interior.api.ITuyaHomePlugin;

import java.util.Locale;

public class HomeDevListRepo implements IHomeDevListRepo {

    private static final String TAG = "DevListRepo";

    /**
     * volatile is what makes the double-checked locking in getInstance correct: another thread
     * must not see a reference to a partly constructed repository.
     */
    private static volatile HomeDevListRepo sRepo = null;
    /**
     * Can stay null when no service is registered under the AbsFamilyService name;
     * checkFamilyService looks it up again on each fetch until it is found.
     */
    private AbsFamilyService mFamilyService;

    private HomeDevListRepo() {
        checkFamilyService();
    }

    public static HomeDevListRepo getInstance() {
        if (sRepo == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (HomeDevListRepo.class) {
                if (sRepo == null) {
                    sRepo = new HomeDevListRepo();
                }
            }
        }
        return sRepo;
    }

    /**
     * Performs the lookup only while the field is null, so a found service is kept for the
     * lifetime of the singleton.
     */
    private void checkFamilyService() {
        if (mFamilyService == null) {
            mFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        }
    }

    @Override
    public HomeBean getDevList(long homeId) {
        // Gets the data manager through a fresh proxy and reads the cached HomeBean for homeId
        // from it; no request is made here.
        return getDataInstance().getRealSubject().getHomeBean(homeId);
    }

    @Override
    public IProxy<ITuyaHomeDataManager> getDataInstance() {
        // A new proxy is created on each call; the plugin is looked up only when getRealSubject is
        // called, not here.
        return new TuyaHomeDataManagerProxy();
    }

    @Override
    public IProxy<ITuyaHome> getRelation(long id) {
        // The anonymous proxy captures id and looks up the plugin on each getRealSubject call,
        // returning null when no ITuyaHomePlugin is registered.
        return new IProxy<ITuyaHome>() {
            @Override
            public ITuyaHome getRealSubject() {
                ITuyaHomePlugin plugin = PluginManager.service(ITuyaHomePlugin.class);
                return plugin != null ? plugin.newHomeInstance(id) : null;
            }
        };
    }

    @Override
    public void refreshDevList(IDevListRepo.IDevDataCallback cb) {
        L.v(TAG, "refreshDevList.");
        // A refresh is a fetch with isNeedLocalData set to false, and that flag is passed
        // unchanged to getHomeDetail.
        fetchDevList(cb, false);
    }

    @Override
    public void fetchDevList(IDevListRepo.IDevDataCallback cb, boolean isNeedLocalData) {
        L.v(TAG, "fetchDevList.");

        // Looks the service up again in case it was registered after this singleton was built.
        checkFamilyService();
        if (mFamilyService != null) {
            long currentHomeId = mFamilyService.getCurrentHomeId();
            // An id of 0 means no current home is known yet, so home detail cannot be requested
            // directly.
            if (0 == currentHomeId) {
                L.d(TAG, "currentHome is not ready! requestCurrentFamilyInfo.");

                // The network state is read once, here, and passed with the request so the family
                // service can decide how to fetch the family info.
                boolean isNetAvailable = NetworkUtil.networkAvailable(MicroContext.getApplication());
                L.d(TAG, "isNetAvailable: " + isNetAvailable);

                mFamilyService.requestCurrentFamilyInfo(new OnCurrentFamilyDefaultGetter() {
                    @Override
                    public void onCurrentFamilyInfoGet(long id, String homeName) {
                        L.d(TAG, String.format(Locale.getDefault(),"onCurrentFamilyInfoGet. id: %d, name: %s", id, homeName));

                        if (mFamilyService != null) {
                            // The getter cancels its own request as soon as any answer arrives,
                            // even id 0; with id 0 nothing is loaded and cb is never called.
                            mFamilyService.cancelRequestCurrentFamilyInfo(this);
                            if (id != 0) {
                                mFamilyService.getHomeDetail(new TuyaHomeResultCallback(cb), isNeedLocalData);
                            }
                        }
                    }
                }, isNetAvailable);
            } else {
                L.d(TAG, "getHomeDetail.");
                mFamilyService.getHomeDetail(new TuyaHomeResultCallback(cb), isNeedLocalData);
            }
        } else {
            // In this branch cb receives neither onSuccess nor onError, so a caller waiting on it
            // gets no answer.
            L.w(TAG, "Unbelievable, mFamilyService is null, pls check it.");
        }
    }

    /**
     * Static nested so it holds only the caller's callback and no reference to the repository.
     */
    private static class TuyaHomeResultCallback extends ITuyaHomeResultCallbackEx {

        private IDevListRepo.IDevDataCallback mCb;

        TuyaHomeResultCallback(IDevListRepo.IDevDataCallback cb) {
            this.mCb = cb;
        }

        @Override
        public void onSuccess(HomeBean bean, boolean isLoadFromLocalCache) {
            L.v(TAG, "getHomeDetail onSuccess. isLoadFromLocalCache: " + isLoadFromLocalCache);
            // A null callback is allowed, and exceptions thrown by the caller are caught and
            // logged so they do not travel back into the family service.
            if (mCb != null) {
                try {
                    mCb.onSuccess(bean, isLoadFromLocalCache);
                } catch (Exception e) {
                    L.e(TAG, e.getMessage());
                }
            }
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            L.e(TAG, "getHomeDetail onError. errorCode: " + errorCode + ", errorMsg: " + errorMsg);
            // Same guard as onSuccess: a null callback is skipped and a failure in the caller's
            // error handler is logged only.
            if (mCb != null) {
                try {
                    mCb.onError(errorCode, errorMsg);
                } catch (Exception e) {
                    L.e(TAG, e.getMessage());
                }
            }
        }
    }
}
