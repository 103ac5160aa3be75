/*
 * Fetches search data from the network through one ConfigBusiness: a keyword page query and a flag
 * telling whether search is supported. Each method wraps a callback-based request in an
 * Observable, runs the request on the io scheduler, delivers the outcome on the Android main
 * thread and passes it to the caller's callback. Subscription handles are kept in fields so each
 * observer can dispose its subscription after the first result, because neither source is ever
 * completed.
 */
package com.tuya.smart.activator.device.list.search.presenter;

import com.tuya.smart.activator.device.list.business.ConfigBusiness;
import com.tuya.smart.activator.device.list.search.bean.PageDevicesBean;
import com.tuya.smart.activator.device.list.search.interactors.DevicesRepository;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description 搜索列表业务: 属于protocol层
 */
public class DevicesRepositoryImpl implements DevicesRepository {
    private static final String TAG = DevicesRepositoryImpl.class.getName();
    /**
     * Single request helper shared by both queries; created in the constructor and released by
     * onDestory.
     */
    private ConfigBusiness mConfigBusiness;

    public DevicesRepositoryImpl() {
        mConfigBusiness = new ConfigBusiness();
    }

    /**
     * Handle of the latest keyword search subscription; each new search overwrites it, and it is
     * cleared once that search reports.
     */
    private Disposable mKeywordDisposable;
    /**
     * Handle of the latest support-search subscription, cleared after it reports.
     */
    private Disposable mSupportSearchDisposable;


    /**
     * 根据关键词
     * @param keyword
     * @param pageNo
     * @param pageSize
     * @param getDevicesListCallback
     */
    @Override
    public void getNetDevicesByKeyword(final String keyword, final int pageNo, final int pageSize, final GetDevicesListCallback getDevicesListCallback) {

        // Observable.create defers the request until subscribe; subscribeOn(io) runs it off the
        // main thread and observeOn(mainThread) makes every observer callback below run on the
        // Android main thread, so views can be updated directly.
        Observable.create(new ObservableOnSubscribe<PageDevicesBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PageDevicesBean> emmitter) throws Exception {
                // The listener turns the request result into stream events: failures become
                // onError with the server message, and only a successful response carrying a
                // non-null page becomes onNext.
                mConfigBusiness.getDeviceType(pageNo, pageSize, keyword, new Business.ResultListener<PageDevicesBean>() {

                    @Override
                    public void onFailure(BusinessResponse businessResponse, PageDevicesBean pageDevicesBean, String s) {
                        L.e(TAG,"Request error   "+businessResponse.getErrorCode()+":"+businessResponse.getErrorMsg());
                        emmitter.onError(new Throwable(businessResponse.getErrorMsg()));
                    }
                    @Override
                    public void onSuccess(BusinessResponse businessResponse, PageDevicesBean pageDevicesBean, String s) {
                        Boolean success = businessResponse.getSuccess();
                        if(success && pageDevicesBean != null){
                            emmitter.onNext(pageDevicesBean);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<PageDevicesBean>() {
              // Per-call copy of the handle, so this observer disposes its own subscription even
              // after a later search has replaced mKeywordDisposable.
              private Disposable mDisposable;

              @Override
              public void onSubscribe(Disposable d) {
                  mDisposable = d;
                  mKeywordDisposable = d;
              }

              @Override
              public void onNext(PageDevicesBean pageDevicesBean) {
                  // The source emits a page but is never completed, so the subscription is
                  // disposed by hand after the first value.
                  if(mDisposable != null && !mDisposable.isDisposed()) {
                      mDisposable.dispose();
                  }
                  // Clear the shared field only if it still points to this search; if a newer
                  // search started meanwhile, its handle is left in place.
                  if(mKeywordDisposable == mDisposable) {
                      mKeywordDisposable = null;
                  }
                  if(getDevicesListCallback != null)
                  getDevicesListCallback.onGetDevicesSuccess(pageDevicesBean);
              }

              @Override
              public void onError(Throwable e) {
                  if(mDisposable != null && !mDisposable.isDisposed()) {
                      mDisposable.dispose();
                  }
                  if(mKeywordDisposable == mDisposable) {
                      mKeywordDisposable = null;
                  }
                  if(getDevicesListCallback != null)
                  getDevicesListCallback.onGetDevicesFailure();
              }

              @Override
              public void onComplete() {

              }
          });
    }


    /**
     * 获取配置，是否支持搜索
     * @param supportSearchCallback
     */
    @Override
    public void getIsSupportSearch(final SupportSearchCallback supportSearchCallback) {
        // Same pattern as the keyword query, but the handle lives only in a shared field rather
        // than a per-observer copy.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emmitter) throws Exception {
                mConfigBusiness.supportSearch(new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        emmitter.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        emmitter.onNext(aBoolean);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<Boolean>() {
              @Override
              public void onSubscribe(Disposable d) {
                  mSupportSearchDisposable = d;
              }

              @Override
              public void onNext(Boolean isSupport) {
                  // Dispose after the emitted flag and drop the handle, as the source is never
                  // completed.
                  if(mSupportSearchDisposable != null && !mSupportSearchDisposable.isDisposed()) {
                      mSupportSearchDisposable.dispose();
                      mSupportSearchDisposable = null;
                  }
                  if(supportSearchCallback != null)
                      supportSearchCallback.isSupport(isSupport);
              }

              @Override
              public void onError(Throwable e) {
                  if(mSupportSearchDisposable != null && !mSupportSearchDisposable.isDisposed()) {
                      mSupportSearchDisposable.dispose();
                      mSupportSearchDisposable = null;
                  }
                  // Any failure is reported as false, so callers cannot tell an error from search
                  // being unsupported.
                  if(supportSearchCallback != null)
                      supportSearchCallback.isSupport(false);
              }

              @Override
              public void onComplete() {

              }
          });
    }

    public void onDestory(){
     mConfigBusiness.onDestroy();
    }
}
