/*
 * Adapts the repository's callbacks to the interactor's listener types, passing keyword page
 * queries and the search-support flag straight through without changing the data. The repository
 * comes from the constructor, so the caller chooses the implementation.
 */
package com.tuya.smart.activator.device.list.search.presenter;

import com.tuya.smart.activator.device.list.search.bean.PageDevicesBean;
import com.tuya.smart.activator.device.list.search.interactors.DevicesRepository;
import com.tuya.smart.activator.device.list.search.interactors.SearchDevicesInteractor;

/**
 * @Description 搜索列表业务: 属于protocol层
 */
public class SearchDevicesInteractorImpl implements SearchDevicesInteractor {

    private final DevicesRepository mDevicesRepository;

    public SearchDevicesInteractorImpl(DevicesRepository devicesRepository) {
        this.mDevicesRepository = devicesRepository;
    }

    @Override
    public void getDevicesByKeyword(String keyword, int pageNo, int pageSize, final GetDevicesListListener getDevicesListListener) {
        // Both repository outcomes are forwarded one to one; with a null listener the request
        // still runs but its result is ignored.
        mDevicesRepository.getNetDevicesByKeyword(keyword, pageNo, pageSize, new DevicesRepository.GetDevicesListCallback() {
            @Override
            public void onGetDevicesSuccess(PageDevicesBean pageDevicesBean) {
                if(getDevicesListListener != null)
                getDevicesListListener.onGetDevicesListSuccess(pageDevicesBean);
            }

            @Override
            public void onGetDevicesFailure() {
                if(getDevicesListListener != null)
                getDevicesListListener.onGetDevicesListFaulure();
            }
        });
    }

    @Override
    public void isSupportSearch(final SupportSearchCallback supportSearchCallback) {
        // With DevicesRepositoryImpl, request failures arrive here as false, so the listener has
        // no separate error case.
        mDevicesRepository.getIsSupportSearch(new DevicesRepository.SupportSearchCallback() {
            @Override
            public void isSupport(boolean isSupport) {
                if(supportSearchCallback != null){
                    supportSearchCallback.supportSearch(isSupport);
                }
            }
        });
    }

}
