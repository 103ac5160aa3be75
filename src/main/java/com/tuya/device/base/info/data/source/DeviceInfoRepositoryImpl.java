/*
 * Uploads a device image in two chained asynchronous steps and reports the outcome on the main
 * thread. First, UploadFileModel uploads the file under a generated .png name. Then the result's
 * cloudKey is sent with the device name through DevBaseInfoBusiness.uploadDevice on an io thread.
 * The first success string reaches onUploadSuccess, and a failure in either step reaches
 * onUploadFailure.
 */
package com.tuya.device.base.info.data.source;

import android.content.Context;

import com.tuya.device.base.info.business.DevBaseInfoBusiness;
import com.tuya.device.base.info.interactor.repository.DeviceInfoRepository;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.rpc.model.UploadFileModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Random;

public class DeviceInfoRepositoryImpl implements DeviceInfoRepository {
    /**
     * Holds the subscription of the most recent uploadDeviceImg call; each new call replaces it in
     * onSubscribe.
     */
    private Disposable mDisposable;

    private static final String UPLOAD_DEV_IMG_TYPE = "image";
    private static final String UPLOAD_DEV_IMG_BIZ = "DEVICE_ICON";
    private final Context mContext;

    public DeviceInfoRepositoryImpl(Context context) {
        mContext = context;
    }


    @Override
    public void uploadDeviceImg(final String devId, final String devName, final File file, final UploadDeviceImgCallback uploadDeviceImgCallback) {
        // A new UploadFileModel is built from the stored context for every call.
        final UploadFileModel uploadFileModel = new UploadFileModel(mContext);
        Random random = new Random();

        // The name is the device id, then the current millis, then a random number from 0 to 99
        // with no padding. For example, id "abc" at millis 5000 with a roll of 7 gives
        // "abc50007.png".
        final String filename = devId + System.currentTimeMillis() + random.nextInt(100) + ".png";
        Observable.create(new ObservableOnSubscribe<UploadFileModel.FileUploadData>() {

            @Override
            public void subscribe(final ObservableEmitter<UploadFileModel.FileUploadData> emmiter) throws Exception {
                // The upload callbacks are turned into stream events. A failure emits a bare
                // Throwable, so the response details do not reach onError.
                uploadFileModel.upload(filename, file, UPLOAD_DEV_IMG_TYPE,
                        UPLOAD_DEV_IMG_BIZ, new Business.ResultListener<UploadFileModel.FileUploadData>() {
                            @Override
                            public void onFailure(BusinessResponse businessResponse,
                                                  UploadFileModel.FileUploadData fileUploadData, String s) {
                                emmiter.onError(new Throwable());
                            }

                            @Override
                            public void onSuccess(BusinessResponse businessResponse,
                                                  UploadFileModel.FileUploadData fileUploadData, String s) {
                                // Emits the upload data without ever calling onComplete, so the
                                // chain ends only on an error or when the Observer disposes it.
                                emmiter.onNext(fileUploadData);
                            }
                        });

            }

        }).flatMap(new Function<UploadFileModel.FileUploadData, Observable<String>>() {

            @Override
            public Observable<String> apply(final UploadFileModel.FileUploadData fileUploadData) throws Exception {

                return Single.create(new SingleOnSubscribe<String>() {
                    @Override
                    public void subscribe(final SingleEmitter<String> emmiter) throws Exception {
                        DevBaseInfoBusiness devBaseInfoBusiness = new DevBaseInfoBusiness();
                        devBaseInfoBusiness.uploadDevice(devId, devName, fileUploadData.cloudKey, new Business.ResultListener<String>() {

                            @Override
                            public void onSuccess(BusinessResponse businessResponse, String result, String apiName) {
                                emmiter.onSuccess(result);
                            }

                            @Override
                            public void onFailure(BusinessResponse businessResponse, String result, String apiName) {
                                emmiter.onError(new Throwable());
                            }
                        });
                    }

                }).toObservable().subscribeOn(Schedulers.io());
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(String url) {
                        // Disposing after the first result stops the chain, so each call delivers
                        // at most one success.
                        if (null != mDisposable && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                            mDisposable = null;
                        }
                        // A null callback is allowed; the outcome is then dropped.
                        if (uploadDeviceImgCallback != null) {
                            uploadDeviceImgCallback.onUploadSuccess(url);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != mDisposable && mDisposable.isDisposed()) {
                            mDisposable.dispose();
                            mDisposable = null;
                        }
                        // The failure carries no error detail, and a failure in either the upload
                        // or the update ends here.
                        if (uploadDeviceImgCallback != null) {
                            uploadDeviceImgCallback.onUploadFailure();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
