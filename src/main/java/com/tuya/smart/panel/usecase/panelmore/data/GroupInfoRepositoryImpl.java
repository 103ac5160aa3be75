/*
 * Uploads a group icon file to cloud storage, then links the stored key to the group and reports
 * the server's string to a callback on the main thread. UploadFileModel's listener is wrapped in
 * an Observable. flatMap then issues a PanelMoreBusiness group request on the io scheduler. That
 * request uses the key from the upload response, not the locally built one. mDisposable keeps the
 * subscription so the chain is disposed after the first result or error.
 */
package com.tuya.smart.panel.usecase.panelmore.data;

import android.content.Context;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.usecase.panelmore.business.PanelMoreBusiness;
import com.tuya.smart.panel.usecase.panelmore.interactor.repository.GroupInfoRepository;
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

public class GroupInfoRepositoryImpl implements GroupInfoRepository {
    private static final String UPLOAD_DEV_IMG_TYPE = "image";
    private static final String UPLOAD_DEV_IMG_BIZ = "DEVICE_GROUP_ICON";

    private final Context mContext;
    /**
     * Subscription of the latest upload; a new call replaces it, and each terminal callback clears
     * it.
     */
    private Disposable mDisposable;

    public GroupInfoRepositoryImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void uploadGroupImg(final long groupId, final File file, final UploadGroupImgCallback uploadGroupImgCallback) {
        final UploadFileModel uploadFileModel = new UploadFileModel(mContext);
        Random mRandom = new Random();
        // Time, groupId and the random value are all numbers, so + adds them arithmetically before
        // ".png" is appended. For example, time 5000, groupId 7 and random 42 give "5049.png", not
        // a joined string.
        final String cloudKey = System.currentTimeMillis() + groupId + mRandom.nextInt(100) + ".png";
        Observable.create(new ObservableOnSubscribe<FileUploadData>() {

            @Override
            public void subscribe(final ObservableEmitter<FileUploadData> emmiter) throws Exception {
                uploadFileModel.upload(cloudKey, file, UPLOAD_DEV_IMG_TYPE, UPLOAD_DEV_IMG_BIZ, new Business.ResultListener<FileUploadData>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, FileUploadData fileUploadData, String s) {
                        // Failures lose the BusinessResponse details and surface as a plain
                        // Throwable.
                        emmiter.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, FileUploadData result, String s) {
                        // Only onNext is called, never onComplete, which is why the observer
                        // disposes the chain itself.
                        emmiter.onNext(result);
                    }
                });
            }
        }).flatMap(new Function<FileUploadData, Observable<String>>() {
            @Override
            public Observable<String> apply(final FileUploadData fileUploadData) throws Exception {
                return Single.create(new SingleOnSubscribe<String>() {
                    @Override
                    public void subscribe(final SingleEmitter<String> emmiter) throws Exception {
                        if (fileUploadData != null) {
                            // Strips the first character of the key returned by the upload
                            // service, so "Xkey.png" becomes "key.png". This stripped key is what
                            // gets linked to the group.
                            String subCloudKey = fileUploadData.cloudKey.substring(1, fileUploadData.cloudKey.length());
                            PanelMoreBusiness panelMoreBusiness = new PanelMoreBusiness();
                            panelMoreBusiness.uploadGroupImg(groupId, subCloudKey, new Business.ResultListener<String>() {
                                @Override
                                public void onFailure(BusinessResponse businessResponse, String s, String s1) {
                                    emmiter.onError(new Throwable());
                                }

                                @Override
                                public void onSuccess(BusinessResponse businessResponse, String s, String s1) {
                                    // The server's result string is what eventually arrives in
                                    // onUploadSuccess as the url.
                                    emmiter.onSuccess(s);
                                }
                            });
                        }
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
                        // Disposing on the first value stops the open upstream, because nothing
                        // else terminates it.
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                            mDisposable = null;
                        }
                        // There is no null check on url here, unlike DeviceInfoRepositoryImpl, so
                        // a null result is still passed to onUploadSuccess.
                        if (uploadGroupImgCallback != null) {
                            uploadGroupImgCallback.onUploadSuccess(url);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from either the upload or the group request arrive here and are
                        // reported without any detail.
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                            mDisposable = null;
                        }
                        if (uploadGroupImgCallback != null) {
                            uploadGroupImgCallback.onUploadFailure();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
