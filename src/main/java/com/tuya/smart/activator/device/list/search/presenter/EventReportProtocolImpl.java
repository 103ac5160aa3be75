/*
 * Reports to the server that the user chose a device type, identified by its pid, as a
 * fire-and-forget request. deviceChooseClick wraps the callback-based ConfigBusiness call in an
 * Observable that runs on the io scheduler and reports on the Android main thread; the outcome is
 * only logged and nothing is returned to the caller. The subscription handle is kept in a field so
 * the observer can dispose it after the result.
 */
package com.tuya.smart.activator.device.list.search.presenter;

import com.tuya.smart.activator.device.list.business.ConfigBusiness;
import com.tuya.smart.activator.device.list.search.interactors.EventReportProtocol;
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
 * @Description 设备点击protocol: 属于protocol层
 */
public class EventReportProtocolImpl implements EventReportProtocol {

    public static String TAG = "EventReportProtocolImpl";
    /**
     * Owns its own request helper; onDestory releases it.
     */
    private final ConfigBusiness mConfigBusniess;
    /**
     * Handle of the latest report; a second click before the first returns overwrites it.
     */
    private Disposable mDisposable;

    public EventReportProtocolImpl() {
        mConfigBusniess = new ConfigBusiness();
    }

    public void onDestory(){
        mConfigBusniess.onDestroy();
    }

    @Override
    public void deviceChooseClick(final String pid) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emmitter) throws Exception {
                mConfigBusniess.addDeviceChooseReport(pid, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean feedbackBean, String s) {
                        emmitter.onError(new Throwable(businessResponse.getErrorMsg()));
                    }
                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        // A response delivered to onSuccess still counts as failed unless its
                        // success flag is true; that case becomes onError without a message.
                        Boolean success = businessResponse.getSuccess();
                        if(success == true){
                            emmitter.onNext(aBoolean);
                        }else{
                            emmitter.onError(new Throwable());
                        }

                    }
                });
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<Boolean>() {
              @Override
              public void onSubscribe(Disposable d) {
                  mDisposable = d;
              }

              @Override
              public void onNext(Boolean aBoolean) {
                  // The source emits once and is never completed, so the subscription is disposed
                  // manually and the handle dropped.
                  if(mDisposable != null && !mDisposable.isDisposed()) {
                      mDisposable.dispose();
                      mDisposable = null;
                  }
                  L.d(TAG,"Report device choose event success!");
              }

              @Override
              public void onError(Throwable e) {
                  if(mDisposable != null && !mDisposable.isDisposed()) {
                      mDisposable.dispose();
                      mDisposable = null;
                  }
                  // Failures are only logged; no retry is made and the caller is not told.
                  L.e(TAG,"Report device choose event failure!");
              }

              @Override
              public void onComplete() {

              }
          });
    }
}
