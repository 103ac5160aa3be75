/*
 * Uploads a device image file to cloud storage, then registers the stored key against the device
 * and reports the returned string to a callback on the main thread. The first stage wraps
 * UploadFileModel's listener in an Observable. flatMap then runs a PanelMoreBusiness request on
 * the io scheduler, using the same cloud key. The subscription is kept in mDisposable so the chain
 * can be torn down after its first result or error.
 */
package com.tuya.smart.panel.usecase.panelmore.data;

import android.content.Context;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.usecase.panelmore.business.PanelMoreBusiness;
import com.tuya.smart.panel.usecase.panelmore.interactor.repository.DeviceInfoRepository;
import com.tuya.smart.rpc.model.UploadFileModel;
import com.tuya.smart.rpc.model.UploadFileModel.FileUploadData;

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
    private static final String UPLOAD_DEV_IMG_TYPE = "image";
    private static final String UPLOAD_DEV_IMG_BIZ = "DEVICE_ICON";

    private final Context mContext;
    /**
     * Holds the subscription of the latest upload; each call to uploadDeviceImg overwrites it.
     */
    private Disposable mDisposable;

    public DeviceInfoRepositoryImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void uploadDeviceImg(final String devId, final String devName, final File file, final UploadDeviceImgCallback uploadDeviceImgCallback) {
        final UploadFileModel uploadFileModel = new UploadFileModel(mContext);
        Random mRandom = new Random();
        // The leading "" turns every + into string joining. For example, devId "abc", time 5000
        // and random 42 give "abc500042.png". nextInt(100) adds a value from 0 to 99.
        final String cloudKey = "" + devId + System.currentTimeMillis() + mRandom.nextInt(100) + ".png";
        Observable.create(new ObservableOnSubscribe<FileUploadData>() {

            @Override
            public void subscribe(final ObservableEmitter<FileUploadData> emmiter) throws Exception {
                uploadFileModel.upload(cloudKey, file, UPLOAD_DEV_IMG_TYPE, UPLOAD_DEV_IMG_BIZ, new Business.ResultListener<FileUploadData>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, FileUploadData fileUploadData, String s) {
                        // Any upload failure becomes a bare Throwable, so the response and message
                        // never reach onError.
                        emmiter.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, FileUploadData result, String s) {
                        // Emits the upload result without calling onComplete, so this stream stays
                        // open until the observer disposes it.
                        emmiter.onNext(result);
                    }
                });
            }
        }).flatMap(new Function<FileUploadData, Observable<String>>() {
            @Override
            public Observable<String> apply(FileUploadData fileUploadData) throws Exception {
                return Single.create(new SingleOnSubscribe<String>() {
                    @Override
                    public void subscribe(final SingleEmitter<String> emmiter) throws Exception {
                        PanelMoreBusiness panelMoreBusiness = new PanelMoreBusiness();
                        // Registers the cloudKey built above, not a key read from the upload
                        // result. The string the server returns becomes the url passed downstream.
                        panelMoreBusiness.uploadDevice(devId, devName, cloudKey, new Business.ResultListener<String>() {
                            @Override
                            public void onFailure(BusinessResponse businessResponse, String s, String s1) {
                                emmiter.onError(new Throwable());
                            }

                            @Override
                            public void onSuccess(BusinessResponse businessResponse, String s, String s1) {
                                emmiter.onSuccess(s);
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
                        // Disposing on the first value ends the whole chain, since the upstream
                        // Observable never completes on its own.
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                            mDisposable = null;
                        }
                        // A null url reaches neither onUploadSuccess nor onUploadFailure, so the
                        // caller hears nothing.
                        if (uploadDeviceImgCallback != null && url != null) {
                            uploadDeviceImgCallback.onUploadSuccess(url);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                            mDisposable = null;
                        }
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
