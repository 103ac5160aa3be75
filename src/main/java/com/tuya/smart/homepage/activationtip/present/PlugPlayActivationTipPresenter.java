/*
 * Loads a home's device list from the shared repository and pushes it to the tip view, reloading
 * whenever the family-detail observer or the "home_data" observer reports a home. A click starts
 * the activator with the last loaded list; its callback reloads the list for the same home, shows
 * a success toast when nothing remains, and updates the view. registerFamilyDetailObserver must be
 * called after construction, and onDestroy undoes the family registration and the repository
 * singleton.
 */
package com.tuya.smart.homepage.activationtip.present;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tuya.smart.activator.config.api.TuyaDeviceActivatorManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.service.R;
import com.tuya.smart.homepage.activationtip.api.IDeviceActivationTipView;
import com.tuya.smart.homepage.activationtip.model.HomeDeviceDataSource;
import com.tuya.smart.homepage.activationtip.repo.UnActivationDeviceRepository;
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService;
import com.tuya.smart.homepage.bean.HomeDataWrapper;
import com.tuya.smart.homepage.repo.provider.RepoFactory;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.FamilyToastUtil;

import java.util.List;

public class PlugPlayActivationTipPresenter extends BasePresenter {

    private final String TAG = "PlugPlayActivationTipPresenter";

    private final IDeviceActivationTipView mView;
    private AbsFamilyService absFamilyService;
    /**
     * Kept as a field so the same instance can be passed to unregisterFamilyDetailObserver in
     * onDestroy.
     */
    OnFamilyDetailObserver onFamilyDetailObserver = homeBean -> {
        if (homeBean != null) {
            L.i(TAG, "onGetCurrentFamilyDetail " + homeBean.getName());
            getUnActivationDevices(homeBean.getHomeId());
        }
    };

    private UnActivationDeviceRepository unActivationDeviceRepository;
    private List<DeviceBean> unActivationDevices = null;
    private Fragment mFragment;
    /**
     * Stays -1 until the first load; the activator callback reloads this id.
     */
    private long mCurrentHomeId = -1;

    public void registerFamilyDetailObserver() {
        // The family service is stored so onDestroy can unregister from it.
        absFamilyService = MicroContext.getServiceManager().findServiceByInterface(
                AbsFamilyService.class.getName());
        if (null != absFamilyService) {
            absFamilyService.registerFamilyDetailObserver(onFamilyDetailObserver);
        }

        AbsHomeCommonLogicService homeService = MicroContext.getServiceManager().findServiceByInterface(
                AbsHomeCommonLogicService.class.getName());
        if (null != homeService) {
            homeService.addDataObserver("home_data", (HomeDataWrapper t) -> {
                HomeBean bean = t.getHomeBean();
                if (null != bean) {
                    L.i(TAG, "onDevicesReady " + bean.getName());
                    getUnActivationDevices(bean.getHomeId());
                }
            }, mFragment);
        }
    }

    public PlugPlayActivationTipPresenter(Fragment fragment, IDeviceActivationTipView iDeviceActivationTipView) {
        mFragment = fragment;
        mView = iDeviceActivationTipView;
        // Chains singletons; the home cache manager reaches HomeDeviceDataSource only if that
        // instance has not been created yet.
        unActivationDeviceRepository = UnActivationDeviceRepository.getInstance(HomeDeviceDataSource.getInstance(RepoFactory.factoryDeviceCore().getHomeCacheDataInstance()));
    }

    public void getUnActivationDevices(long homeId) {
        if (unActivationDeviceRepository != null) {
            // Recorded before the fetch so a later activator callback reloads the same home.
            mCurrentHomeId = homeId;
            unActivationDevices = unActivationDeviceRepository.getHomeDeviceList(homeId);
            L.d(TAG, "getUnactivationDevices " + (unActivationDevices == null));
            // A null or empty list is passed through, and the view hides the banner for it.
            mView.updateActivationTipView(unActivationDevices);
        }
    }

    public void goToDeviceActivationTipPage() {
        Activity context = mFragment.getActivity();
        // Requires a non-empty list from an earlier load and an attached activity; otherwise the
        // click does nothing.
        if (null != unActivationDevices && unActivationDevices.size() > 0 && context != null) {
            L.i(TAG, "goToDeviceActivationTipPage ");
            TuyaDeviceActivatorManager.getActivatorManager().startActivator(context, unActivationDevices, () -> {
                L.i(TAG, "goToDeviceActivationTipPage onResponse");
                unActivationDevices = unActivationDeviceRepository.getHomeDeviceList(mCurrentHomeId);
                // A null or empty reload after activation counts as success and shows the toast;
                // the update below then hides the banner.
                if (unActivationDevices == null || unActivationDevices.size() == 0) {
                    FamilyToastUtil.showFaimlyToast(context, R.string.ty_home_activator_success);
                }
                mView.updateActivationTipView(unActivationDevices);
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls the repository's static destoryInstance, then removes the family observer only if
        // the service was found.
        UnActivationDeviceRepository.destoryInstance();
        if(null != absFamilyService){
            absFamilyService.unregisterFamilyDetailObserver(onFamilyDetailObserver);
        }
    }


}
