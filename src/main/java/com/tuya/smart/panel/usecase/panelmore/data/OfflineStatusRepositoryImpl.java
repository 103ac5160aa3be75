/*
 * Wraps PanelMoreBusiness's callback-based offline-reminder requests as RxJava Observables. Each
 * request is sent only when the Observable is subscribed. Results are wrapped in Response objects.
 * Support and warn-text lookups turn any failure into onError. setOfflineStatus reports a failed
 * request as a Response with success false, and getOfflineStatus does the same for an empty
 * result. None of the streams calls onComplete, so subscribers must dispose them. A single
 * PanelMoreBusiness instance serves every request, and onDestory cancels its pending calls before
 * destroying it.
 */
package com.tuya.smart.panel.usecase.panelmore.data;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.usecase.panelmore.bean.IsSupportOffLineBean;
import com.tuya.smart.panel.usecase.panelmore.bean.OffLineStatusBean;
import com.tuya.smart.panel.usecase.panelmore.bean.OffLineWarnText;
import com.tuya.smart.panel.usecase.panelmore.business.PanelMoreBusiness;
import com.tuya.smart.panel.usecase.panelmore.data.bean.Response;
import com.tuya.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;
import com.tuya.smart.panel.usecase.panelmore.interactor.repository.OfflineStatusRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class OfflineStatusRepositoryImpl implements OfflineStatusRepository {
    private static final String TAG = OfflineStatusRepositoryImpl.class.getSimpleName();
    /**
     * Created once in the constructor and shared by all requests, so destroying it affects every
     * Observable this class has returned.
     */
    private final PanelMoreBusiness mPanelMoreBusiness;

    public OfflineStatusRepositoryImpl() {
        mPanelMoreBusiness = new PanelMoreBusiness();
    }

    @Override
    public Observable<Response<Boolean>> getIsSupportOffLine(final String hdId) {
        return Observable.create(new ObservableOnSubscribe<Response<Boolean>>() {
            @Override
            public void subscribe(final ObservableEmitter<Response<Boolean>> e) throws Exception {
                mPanelMoreBusiness.getIsSupportOffLine(hdId, new Business.ResultListener<IsSupportOffLineBean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, IsSupportOffLineBean isSupportOffLineBean, String s) {
                        // Skips onError after disposal, since RxJava 2 would otherwise route the
                        // error to its global error handler.
                        if (!e.isDisposed()) {
                            e.onError(new Throwable());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, IsSupportOffLineBean isSupportOffLineBean, String s) {
                        // Success needs both a successful BusinessResponse and a non-null bean. A
                        // successful call with a null bean still becomes an error.
                        if (businessResponse.getSuccess() && isSupportOffLineBean != null) {
                            Response<Boolean> offlineWarnResponse = new Response<>();
                            offlineWarnResponse.setSuccess(true);
                            offlineWarnResponse.setData(isSupportOffLineBean.isOfflineReminder());
                            e.onNext(offlineWarnResponse);
                        } else if (!e.isDisposed()) {
                            e.onError(new Throwable());
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<String>> getOffLineWarnText() {
        return Observable.create(new ObservableOnSubscribe<Response<String>>() {
            @Override
            public void subscribe(final ObservableEmitter<Response<String>> emmiter) throws Exception {
                mPanelMoreBusiness.getOffLineWarnText(new Business.ResultListener<OffLineWarnText>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, OffLineWarnText offLineWarnText, String s) {
                        if (!emmiter.isDisposed()) {
                            emmiter.onError(new Throwable());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, OffLineWarnText offLineWarnText, String s) {
                        // Both the response flag and a non-null body are required; otherwise
                        // subscribers get onError with no message.
                        if (businessResponse.getSuccess() && offLineWarnText != null) {
                            Response<String> offlineWarnResponse = new Response<>();
                            offlineWarnResponse.setSuccess(true);
                            offlineWarnResponse.setData(offLineWarnText.getOfflineSwitchRemind());
                            emmiter.onNext(offlineWarnResponse);
                        } else if (!emmiter.isDisposed()) {
                            emmiter.onError(new Throwable());
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<UpdateOffLineBean>> setOfflineStatus(final String hdId, final boolean enable) {
        return Observable.create(new ObservableOnSubscribe<Response<UpdateOffLineBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<Response<UpdateOffLineBean>> emitter) throws Exception {
                mPanelMoreBusiness.uploadOffLineWarnStatus(hdId, enable, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s1) {
                        L.e(TAG, "Request error   " + businessResponse.getErrorCode() + ":" + businessResponse.getErrorMsg());
                        if (!emitter.isDisposed()) {
                            Response<UpdateOffLineBean> updateStatusResponse = new Response<>();
                            updateStatusResponse.setSuccess(false);
                            emitter.onNext(updateStatusResponse);
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean status, String s) {
                        Response<UpdateOffLineBean> updateStatusResponse = new Response<>();
                        // A true status means the change was accepted. The data then echoes the
                        // requested enable value; it is not a value read back from the server.
                        if (status) {
                            updateStatusResponse.setSuccess(true);
                            UpdateOffLineBean updateOffLineBean = new UpdateOffLineBean();
                            updateOffLineBean.setStatus(enable);
                            updateStatusResponse.setData(updateOffLineBean);
                        } else {
                            updateStatusResponse.setSuccess(false);
                        }
                        emitter.onNext(updateStatusResponse);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onDestory() {
        if (mPanelMoreBusiness != null) {
            mPanelMoreBusiness.cancelAll();
            mPanelMoreBusiness.onDestroy();
        }
    }

    @Override
    public Observable<Response<Boolean>> getOfflineStatus(final String hdId) {

        return Observable.create(new ObservableOnSubscribe<Response<Boolean>>() {
            @Override
            public void subscribe(final ObservableEmitter<Response<Boolean>> emmier) throws Exception {
                // The Response is marked successful before the request is sent; only an empty or
                // null list switches it to false.
                final Response<Boolean> offlineStatusResponse = new Response();
                offlineStatusResponse.setSuccess(true);
                mPanelMoreBusiness.getOffLineWarnStatus(hdId, new Business.ResultListener<ArrayList<OffLineStatusBean>>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, ArrayList<OffLineStatusBean> offLineStatusBeans, String s) {
                        if (!emmier.isDisposed()) {
                            emmier.onError(new Throwable());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, ArrayList<OffLineStatusBean> offLineStatusBeans, String s) {
                        // Only the first entry counts: a list of [enabled=true, enabled=false]
                        // yields data true, and an empty list yields success false with no data.
                        if (offLineStatusBeans != null && offLineStatusBeans.size() > 0) {
                            OffLineStatusBean offLineStatusBean = offLineStatusBeans.get(0);
                            boolean isEnable = offLineStatusBean.isEnabled();
                            offlineStatusResponse.setData(isEnable);
                        } else {
                            offlineStatusResponse.setSuccess(false);
                        }
                        emmier.onNext(offlineStatusResponse);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Destroys the business object without first calling cancelAll, unlike onDestory.
     */
    public void onDestroy() {
        mPanelMoreBusiness.onDestroy();
    }
}
