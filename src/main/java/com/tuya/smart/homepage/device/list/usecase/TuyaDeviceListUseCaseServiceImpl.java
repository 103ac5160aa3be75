/*
 * Keeps the home page's device items in one shared list and publishes copies of that list as live
 * data. A load gets the current home id from the family service, may publish the locally cached
 * home first, and then always asks the cloud for the home's detail and publishes that. This one
 * object answers every role interface, so every caller shares the same list and the same live
 * data.
 */
package com.tuya.smart.homepage.device.list.usecase;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.ITuyaHomeResultCallbackEx;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.homepage.device.list.model.IUIDataHub;
import com.tuya.smart.homepage.device.list.usecase.api.ITuyaDeviceListUseCase;
import com.tuya.smart.homepage.device.list.usecase.api.ITuyaFamilyUseCase;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device list of the current family (as the family service names it): a load fetches the
 * home from the cloud, maps it into the list's items and publishes them.
 */
public class TuyaDeviceListUseCaseServiceImpl extends TuyaDeviceListUseCaseService
        implements ITuyaDeviceListBizManager, ITuyaDeviceListUseCase, ITuyaFamilyUseCase, IUIDataHub {

    /** The answer when there is no current home to load. */
    public static final String ERROR_NO_HOME = "NO_CURRENT_HOME";

    /**
     * A copy-on-write list, so the page can read the items while the mappers rewrite them without
     * a concurrent-modification error; each read sees a whole snapshot.
     */
    private final List<HomeItemUIBean> mUIBeanList = new CopyOnWriteArrayList<>();
    private final MutableLiveData<List<HomeItemUIBean>> mUIBeanListLiveData = new MutableLiveData<>();

    @Override
    public ITuyaDeviceListBizManager getDeviceListBizManager(Context context) {
        return this;
    }

    @Override
    public ITuyaDeviceListUseCase getDeviceListUseCase() {
        return this;
    }

    @Override
    public ITuyaFamilyUseCase getFamilyUseCase() {
        return this;
    }

    @Override
    public IUIDataHub getUiDataHub() {
        return this;
    }

    /**
     * This is the live list, not a copy: whatever a caller adds here goes out with the next
     * publish.
     */
    @Override
    public List<HomeItemUIBean> getUIBeanList() {
        return mUIBeanList;
    }

    @Override
    public LiveData<List<HomeItemUIBean>> getUIBeanListLiveData() {
        return mUIBeanListLiveData;
    }

    @Override
    public void updateCacheData() {
        publish(null);
    }

    private void publish(HomeBean homeBean) {
        FamilyHomeDataManager.getInstance().analysisData(homeBean, new Runnable() {
            @Override
            public void run() {
                // Sends a copy, so observers keep a stable list while mUIBeanList changes later.
                mUIBeanListLiveData.setValue(new ArrayList<>(mUIBeanList));
            }
        });
    }

    @Override
    public void fetchDeviceList(final ITuyaHomeResultCallbackEx callback, boolean useCache) {
        AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        // A missing family service counts as no home, the same as a current home id of 0; the load
        // then returns before any cache read or cloud request, so the callback hears only that
        // error.
        long homeId = familyService == null ? 0 : familyService.getCurrentHomeId();
        if (homeId == 0) {
            callback.onError(ERROR_NO_HOME, "no current home");
            return;
        }
        if (useCache) {
            HomeBean cached = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
            // With no cached home, nothing is published from the cache and the callback waits for
            // the cloud.
            if (cached != null) {
                publish(cached);
                // The items are handed to publish before the caller is told; true marks this as
                // the cache's answer.
                callback.onSuccessEx(cached, true);
            }
        }
        // Runs whether or not the cache answered, so on a cache hit the callback is told twice:
        // first (cached, true), then (bean, false) or an error.
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                publish(bean);
                callback.onSuccessEx(bean, false);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void shiftFamily(long familyId) {
        mUIBeanList.clear();
        // LiveData's setValue is allowed only on the main thread, so other threads use postValue,
        // which delivers the empty list there later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mUIBeanListLiveData.setValue(new ArrayList<HomeItemUIBean>());
        } else {
            mUIBeanListLiveData.postValue(new ArrayList<HomeItemUIBean>());
        }
    }
}
