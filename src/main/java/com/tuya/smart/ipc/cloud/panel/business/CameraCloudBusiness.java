/*
 * Installs an RxJava error handler for the whole process and wraps a cloud delete request in an
 * Observable. initRxJavaHander replaces the global RxJavaPlugins handler for every stream in the
 * process, not only for the streams built here. deleteCloudDataByDay builds its request at
 * subscription time, and the async result listener turns the response into one onNext followed by
 * onComplete, or into an onError.
 */
package com.tuya.smart.ipc.cloud.panel.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;

public class CameraCloudBusiness extends Business {
    private static final String API_MEDIA_STORAGE_COUNT_INFO = "tuya.m.ipc.storage.info.day.count";
    private static final String API_GET_STORAGE_TIMERANG = "tuya.m.ipc.storage.event.timerange.query";
    private static final String API_GET_STORAGE_AUTHORITY_GET = "tuya.m.ipc.storage.read.authority.get";
    private static final String API_GET_STORAGE_TIMELINE = "tuya.m.ipc.storage.timeline.get";
    private static final String API_GET_MEDIA_PREFIXS = "tuya.m.ipc.storage.prefixs.get";
    private static final String API_MEDIA_SECRET_INFO = "tuya.m.ipc.storage.secret.get";
    private static final String API_CLOUD_DATA_DELETE = "tuya.m.storage.timerange.delete";
    private static final String API_CLOUD_DATA_DELETE_DAY = "tuya.m.storage.days.delete";
    private static final String API_CLOUD_STORAGE_SERVICED = "tuya.customer.user.instance.served.get";
    /**
     * Error code strings exposed for callers; nothing inside this class reads them.
     */
    public static final String ERROR_NO_SERVES = "100001";
    public static final String ERROR_QUERY = "100006";

    //rxjava全局异常捕获
    public void initRxJavaHander() {
        // This handler receives the errors that RxJava cannot deliver to a subscriber.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // Unwraps one level so the type checks below see the underlying exception.
                if (e instanceof UndeliverableException) {
                    e = e.getCause();
                }
                // I/O and interrupt errors are dropped here without being rethrown or logged.
                if ((e instanceof IOException)) {
                    // 不抛出 fine
                    return;
                }
                if (e instanceof InterruptedException) {
                    // 不抛出 fine
                    return;
                }
                // Null-pointer, illegal-argument and illegal-state errors go to the current
                // thread's uncaught-exception handler as if they had been thrown there. Any other
                // type reaches the end of accept and is ignored.
                if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    return;
                }
                if (e instanceof IllegalStateException) {
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    return;
                }
            }
        });
    }

    /**
     * The Observable is cold, so each subscription sends a new request. timeGT and timeLT bound
     * the range, and appTimeZone is sent with them.
     */
    public Observable  deleteCloudDataByDay(final String devId, final  long timeGT, final  long timeLT,final String timeZone){
        return  Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter e)  {
                final ApiParams apiParams = new ApiParams(API_CLOUD_DATA_DELETE_DAY, "1.0");
                apiParams.putPostData("devId", devId);
                apiParams.putPostData("timeGT", timeGT);
                apiParams.putPostData("timeLT", timeLT);
                apiParams.putPostData("appTimeZone", timeZone);
                asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONObject jsonObject, String s) {
                        // Only the server's error message is passed to subscribers; the rest of
                        // bizResponse is not forwarded.
                        e.onError(new Throwable(bizResponse.getErrorMsg()));
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONObject data, String s) {
                        // Emits the response object once and then completes the stream.
                        e.onNext(data);
                        e.onComplete();
                    }
                });
            }
        });
    }
}
