/*
 * Uploads a group's icon image in two network steps and reports the outcome to a callback. An
 * RxJava chain first sends the local file with UploadFileModel, then passes the returned cloud
 * key, minus its first character, to DevBaseInfoBusiness to attach it to the group. The result is
 * delivered on the Android main thread as either a success with the server's string or a plain
 * failure. The subscription handle is kept in an instance field and disposed once a result or
 * error arrives.
 */
package com.tuya.device.base.info.data.source;

import android.content.Context;

import com.tuya.device.base.info.business.DevBaseInfoBusiness;
import com.tuya.device.base.info.interactor.repository.GroupInfoRepository;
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

public class GroupInfoRepositoryImpl implements GroupInfoRepository {

    /**
     * Type and business tag sent with every file upload made by this class.
     */
    private static final String UPLOAD_DEV_IMG_TYPE = "image";
    private static final String UPLOAD_DEV_IMG_BIZ = "DEVICE_GROUP_ICON";
    private final Context mContext;
    /**
     * Set in onSubscribe and cleared after the first result or error. It is shared by every call
     * on this instance.
     */
    private Disposable mDisposable;

    public GroupInfoRepositoryImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void uploadGroupImg(final long groupId, final File file, final UploadGroupImgCallback uploadGroupImgCallback) {
        UploadFileModel uploadFileModel = new UploadFileModel(mContext);
        Random random = new Random();
        // The three numbers are added arithmetically before being turned into text, so millis
        // 1000, groupId 5 and random 7 (range 0 to 99) give "1012.png", not a concatenation.
        final String filename = System.currentTimeMillis() + groupId + random.nextInt(100) + ".png";

        // First step: the upload listener is bridged into the Observable. A failure carries no
        // detail, only a bare Throwable.
        Observable.create(new ObservableOnSubscribe<UploadFileModel.FileUploadData>() {
            @Override
            public void subscribe(final ObservableEmitter<UploadFileModel.FileUploadData> emmiter) throws Exception {
                uploadFileModel.upload(filename, file, UPLOAD_DEV_IMG_TYPE, UPLOAD_DEV_IMG_BIZ, new Business.ResultListener<UploadFileModel.FileUploadData>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String s) {
                        emmiter.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String s) {
                        // Only onNext is emitted and never onComplete, so the chain ends through
                        // the disposal in the observer below.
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
                        // Only a non-null upload result starts the second request.
                        if (fileUploadData != null) {
                            String cloudKey = fileUploadData.cloudKey;
                            // Drops the first character of the key, so a key of length n sends its
                            // last n-1 characters, for example "xkey" becomes "key".
                            String subCloudKey = cloudKey.substring(1, cloudKey.length());
                            DevBaseInfoBusiness panelMoreBusiness = new DevBaseInfoBusiness();
                            // Second step: links the uploaded key to groupId, and its string
                            // result becomes what the caller receives.
                            panelMoreBusiness.uploadGroupImg(groupId, subCloudKey, new Business.ResultListener<String>() {
                                @Override
                                public void onFailure(BusinessResponse businessResponse, String result, String apiName) {
                                    emmiter.onError(new Throwable());
                                }

                                @Override
                                public void onSuccess(BusinessResponse businessResponse, String result, String apiName) {
                                    emmiter.onSuccess(result);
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
                        // Kept so onNext and onError can end the subscription themselves.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(String url) {
                        // 回收资源
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            // Disposing here stops the upstream, which would otherwise stay
                            // subscribed because it never completes.
                            mDisposable.dispose();
                            mDisposable = null;
                        }

                        // Runs on the main thread because of observeOn; a null callback is allowed
                        // and the result is then dropped.
                        if (uploadGroupImgCallback != null) {
                            uploadGroupImgCallback.onUploadSuccess(url);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 回收资源
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                            mDisposable = null;
                        }

                        // Both upload-step and link-step failures arrive here as one failure
                        // signal with no reason.
                        if (uploadGroupImgCallback != null) {
                            uploadGroupImgCallback.onUploadFailure();
                        }
                    }

                    // Never reached in practice, because the chain is disposed on the first
                    // result.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
