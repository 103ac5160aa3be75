/*
 * Reads and changes a device's offline-notice setting through OfflineStatusRepository and turns
 * the Rx results into listener calls. Each request keeps its Disposable in its own field and
 * disposes and clears it on the first onNext or onError, so only one result per request is
 * handled. A second call of the same kind before the first finishes overwrites the field. Turning
 * the setting off is a single request. Turning it on first fetches a warning text, then sets the
 * status, and reports both together in an UpdateOffLineBean.
 */
package com.tuya.smart.panel.usecase.panelmore.interactor.impl;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.usecase.panelmore.data.bean.Response;
import com.tuya.smart.panel.usecase.panelmore.interactor.OffLineInteractor;
import com.tuya.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;
import com.tuya.smart.panel.usecase.panelmore.interactor.repository.OfflineStatusRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class OffLineInteractorImpl implements OffLineInteractor {

    private final String TAG = OffLineInteractorImpl.class.getSimpleName();

    /**
     * Subscription of the outer chain used when enabling.
     */
    private Disposable mDisposable;
    /**
     * Holds the inner set-status subscription made inside the enabling chain, not the warning-text
     * request.
     */
    private Disposable mGetOffLineWarnDisposable;
    /**
     * Subscription of the disabling request.
     */
    private Disposable mUpdateOffLineStatusDisposable;
    private Disposable mGetOffLineStatusDisposable;
    private Disposable mIsSupportOffLineDisposable;

    private final OfflineStatusRepository mOfflineStatusRepository;

    public OffLineInteractorImpl(OfflineStatusRepository offlineStatusRepository) {
        mOfflineStatusRepository = offlineStatusRepository;
    }

    /**
     * On any failure the listener gets !enable, the opposite of the requested state. For example,
     * a failed attempt to enable reports false.
     */
    @Override
    public void updateOfflineStatus(final String hdId, final boolean enable, final UpdateOfflineStatusListener updateOffLineStatusListener) {

        // No schedulers are applied on this path, so the listener runs on whatever thread the
        // repository's observable emits on.
        if (!enable) {
            Observable<Response<UpdateOffLineBean>> updateOffLineStatusObservable = mOfflineStatusRepository.setOfflineStatus(hdId, enable);
            updateOffLineStatusObservable.subscribe(new Observer<Response<UpdateOffLineBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mUpdateOffLineStatusDisposable = d;
                }

                @Override
                public void onNext(Response<UpdateOffLineBean> updateOffLineBeanResponse) {
                    // Disposing on the first item means later items from the same stream are never
                    // handled.
                    if (mUpdateOffLineStatusDisposable != null && !mUpdateOffLineStatusDisposable.isDisposed()) {
                        mUpdateOffLineStatusDisposable.dispose();
                        mUpdateOffLineStatusDisposable = null;
                    }

                    if (updateOffLineStatusListener != null) {
                        if (updateOffLineBeanResponse.isSuccess()) {
                            // The repository's bean is passed on as it is, with no warning text
                            // fetched on this path.
                            updateOffLineStatusListener.onUpdateSuccess(updateOffLineBeanResponse.getData());
                        } else {
                            updateOffLineStatusListener.onUpdateFailure(!enable);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (mUpdateOffLineStatusDisposable != null && !mUpdateOffLineStatusDisposable.isDisposed()) {
                        mUpdateOffLineStatusDisposable.dispose();
                        mUpdateOffLineStatusDisposable = null;
                    }

                    if (updateOffLineStatusListener != null) {
                        updateOffLineStatusListener.onUpdateFailure(!enable);
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // Enabling needs the warning text first; the status is only sent if that text was
            // fetched.
            Observable<Response<String>> offLineWarnObservable = mOfflineStatusRepository.getOffLineWarnText();

            // Each warning-text response is mapped to a Single that performs the set-status call.
            // The whole chain is subscribed on the io scheduler and observed on the main thread,
            // so the listener runs on the main thread.
            offLineWarnObservable
                    .flatMap(new Function<Response<String>, ObservableSource<Response<UpdateOffLineBean>>>() {
                        @Override
                        public ObservableSource<Response<UpdateOffLineBean>> apply(final Response<String> getWarnTextResponse) throws Exception {

                            return Single.<Response<UpdateOffLineBean>>create(new SingleOnSubscribe<Response<UpdateOffLineBean>>() {

                                @Override
                                public void subscribe(final SingleEmitter<Response<UpdateOffLineBean>> emitter) throws Exception {
                                    final Response<UpdateOffLineBean> updateStatusResponse = new Response<>();
                                    // The status is set to the requested value before the request,
                                    // so the bean reports the requested state once the call
                                    // succeeds.
                                    final UpdateOffLineBean updateOffLineBean = new UpdateOffLineBean();
                                    updateOffLineBean.setStatus(enable);
                                    // A failed warning-text response skips the set-status call
                                    // entirely and ends the chain with an error, which the outer
                                    // observer reports as a failure.
                                    if (getWarnTextResponse.isSuccess()) {
                                        Observable<Response<UpdateOffLineBean>> setOffLineStatusObservable = mOfflineStatusRepository.setOfflineStatus(hdId, enable);

                                        setOffLineStatusObservable.subscribe(new Observer<Response<UpdateOffLineBean>>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {
                                                mGetOffLineWarnDisposable = d;
                                            }

                                            @Override
                                            public void onNext(Response<UpdateOffLineBean> updateOffLineBeanResponse) {
                                                if (mGetOffLineWarnDisposable != null && !mGetOffLineWarnDisposable.isDisposed()) {
                                                    mGetOffLineWarnDisposable.dispose();
                                                    mGetOffLineWarnDisposable = null;
                                                }

                                                // Only a successful set-status response is emitted
                                                // as a value, carrying the status and the warning
                                                // text. A rejected one becomes an error, and the
                                                // outer onError reports it.
                                                if (updateOffLineBeanResponse.isSuccess()) {
                                                    updateStatusResponse.setSuccess(true);
                                                    String warnText = getWarnTextResponse.getData();
                                                    updateOffLineBean.setWarnText(warnText);
                                                    updateStatusResponse.setData(updateOffLineBean);
                                                    emitter.onSuccess(updateStatusResponse);
                                                } else {
                                                    updateStatusResponse.setSuccess(false);
                                                    emitter.onError(new Throwable());
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                if (mGetOffLineWarnDisposable != null && !mGetOffLineWarnDisposable.isDisposed()) {
                                                    mGetOffLineWarnDisposable.dispose();
                                                    mGetOffLineWarnDisposable = null;
                                                }
                                                // Stream errors from the set-status call pass
                                                // through unchanged to the outer observer.
                                                emitter.onError(e);
                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });

                                    } else {
                                        L.e(TAG, "Get warn text failure!");
                                        updateStatusResponse.setSuccess(false);
                                        emitter.onError(new Throwable());
                                    }
                                }
                            }).toObservable()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread());
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<UpdateOffLineBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposable = d;
                        }

                        @Override
                        public void onNext(Response<UpdateOffLineBean> updateOffLineBeanResponse) {
                            // Values reaching here come only from the inner onSuccess, so the
                            // listener gets the combined bean with status and warning text.
                            if (mDisposable != null && !mDisposable.isDisposed()) {
                                mDisposable.dispose();
                                mDisposable = null;
                            }

                            if (updateOffLineStatusListener != null) {
                                if (updateOffLineBeanResponse.isSuccess()) {
                                    updateOffLineStatusListener.onUpdateSuccess(updateOffLineBeanResponse.getData());
                                } else {
                                    updateOffLineStatusListener.onUpdateFailure(!enable);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Covers both failure routes: a failed warning-text fetch and a failed
                            // or rejected set-status call.
                            if (mDisposable != null && !mDisposable.isDisposed()) {
                                mDisposable.dispose();
                                mDisposable = null;
                            }

                            if (updateOffLineStatusListener != null) {
                                updateOffLineStatusListener.onUpdateFailure(!enable);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * A failed response is reported as false, while a stream error is only logged and the callback
     * is never called.
     */
    @Override
    public void getOffLineStatus(String hdId, final OffLineStatusCallback offLineStatusCallback) {
        Observable<Response<Boolean>> getOffLineStatusObservable = mOfflineStatusRepository.getOfflineStatus(hdId);
        getOffLineStatusObservable.subscribe(new Observer<Response<Boolean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mGetOffLineStatusDisposable = d;
            }

            @Override
            public void onNext(Response<Boolean> booleanResponse) {
                if (mGetOffLineStatusDisposable != null && !mGetOffLineStatusDisposable.isDisposed()) {
                    mGetOffLineStatusDisposable.dispose();
                    mGetOffLineStatusDisposable = null;
                }

                if (offLineStatusCallback != null) {
                    if (booleanResponse.isSuccess()) {
                        offLineStatusCallback.offLineStatus(booleanResponse.getData());
                    } else {
                        offLineStatusCallback.offLineStatus(false);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mGetOffLineStatusDisposable != null && !mGetOffLineStatusDisposable.isDisposed()) {
                    mGetOffLineStatusDisposable.dispose();
                    mGetOffLineStatusDisposable = null;
                }

                L.e(TAG, "GetOffLineStatus from cloud error!");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The callback fires only for a non-null, successful response. A failed response or a stream
     * error produces no callback, so callers must not wait on it.
     */
    @Override
    public void getIsSupportOffLine(String hdId, final IsSupportOffLineCallback isSupportOffLineCallback) {
        Observable<Response<Boolean>> getSupportOfflineObservable = mOfflineStatusRepository.getIsSupportOffLine(hdId);
        getSupportOfflineObservable.subscribe(new Observer<Response<Boolean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mIsSupportOffLineDisposable = d;
            }

            @Override
            public void onNext(Response<Boolean> booleanResponse) {
                if (mIsSupportOffLineDisposable != null && !mIsSupportOffLineDisposable.isDisposed()) {
                    mIsSupportOffLineDisposable.dispose();
                    mIsSupportOffLineDisposable = null;
                }

                if (isSupportOffLineCallback != null && booleanResponse != null) {
                    if (booleanResponse.isSuccess()) {
                        isSupportOffLineCallback.isSupportOffLine(booleanResponse.getData());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mIsSupportOffLineDisposable != null && !mIsSupportOffLineDisposable.isDisposed()) {
                    mIsSupportOffLineDisposable.dispose();
                    mIsSupportOffLineDisposable = null;
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
