/*
 * Presenter for the device search screen: it builds a DevicesRepositoryImpl wrapped in
 * SearchDevicesInteractorImpl and turns keyword page results into calls on the given view.
 * Device-choice reporting is inherited from DeviceChoosePresenter.
 */
package com.tuya.smart.activator.device.list.search.presenter;

import com.tuya.smart.activator.device.list.search.bean.PageDevicesBean;
import com.tuya.smart.activator.device.list.search.interactors.DevicesRepository;
import com.tuya.smart.activator.device.list.search.interactors.SearchDevicesInteractor;
import com.tuya.smart.activator.device.list.search.view.ISearchDevicesView;

/**
 * @Description 搜索列表业务: 属于protocol层
 */
public class SearchDevicesPresenter extends DeviceChoosePresenter {

    private final SearchDevicesInteractor mSearchDevicesInteractor;
    private final ISearchDevicesView mISearchDevicesView;

    public SearchDevicesPresenter(ISearchDevicesView searchDeviceView) {
        // Each presenter creates its own repository and interactor, so requests are not shared
        // between presenters.
        DevicesRepository devicesRepository = new DevicesRepositoryImpl();
        this.mSearchDevicesInteractor = new SearchDevicesInteractorImpl(devicesRepository);
        this.mISearchDevicesView = searchDeviceView;
    }

    public void getDevicesByKeyword(final String keyword, int pageNo, int pageSize) {
        mSearchDevicesInteractor.getDevicesByKeyword(keyword, pageNo,pageSize, new SearchDevicesInteractor.GetDevicesListListener() {
            @Override
            public void onGetDevicesListSuccess(PageDevicesBean pageDevicesBean) {
                // Runs on the Android main thread because the repository observes on it, so the
                // view can update directly; the view is called without a null check, so it must be
                // non-null.
                mISearchDevicesView.onGetDevicesSuccess(pageDevicesBean);
            }

            @Override
            public void onGetDevicesListFaulure() {
                mISearchDevicesView.onGetDevicesFailure();
            }
        });
    }

}
