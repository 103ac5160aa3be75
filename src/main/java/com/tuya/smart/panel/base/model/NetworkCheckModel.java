/*
 * Supplies the rows of a device network check screen. updateCheckData builds a fixed list of three
 * rows shown before a check runs. getCheckResultData chains a device info query into a Wi-Fi
 * signal request and turns both answers into result rows, which it hands to a callback on the main
 * thread. getRssiExtremity runs a separate query for signal extremes and reports through its own
 * callback. The subscription of the latest result check is kept in mDisposable, which all calls
 * share, and it is disposed once a result or an error arrives.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.view.INetworkCheck;
import com.tuya.smart.panel.usecase.panelmore.bean.DevInfoBean;
import com.tuya.smart.panel.usecase.panelmore.bean.NetworkCheckBean;
import com.tuya.smart.panel.usecase.panelmore.bean.RssiExtremityBean;
import com.tuya.smart.panel.usecase.panelmore.business.PanelMoreBusiness;
import com.tuya.smart.sdk.api.WifiSignalListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NetworkCheckModel extends BaseModel implements INetworkCheck.INetworkCheckModelView {

    private static final String TAG = "NetworkCheckModel";
    /**
     * Used to read the row names from string resources while the row beans are being built.
     */
    private Context mContext;
    private static final int QUERY_TYPE = 1;//查询参数
    /**
     * Holds the subscription of the latest getCheckResultData call. It is set in onSubscribe and
     * cleared after the first list or error arrives, so a second call made before the first one
     * finishes replaces the reference.
     */
    private Disposable mDisposable;

    public NetworkCheckModel(Context context, SafeHandler handler) {
        super(context, handler);
        mContext = context;
    }

    public NetworkCheckModel(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 获取项目数据列表
     */
    @Override
    public List<NetworkCheckBean> getCheckData() {
        // Each call returns a new list of new beans, so a caller may change the rows without
        // affecting later calls.
        return updateCheckData();
    }

    /**
     * Runs two requests in order. The device info query runs first. Then, inside flatMap, the
     * Wi-Fi signal request runs, because the IP and MAC rows are filled from the device info. If
     * either request fails, the callback gets onGetCheckResultFailure. On success it gets a list
     * of two or three rows through onGetCheckResultSuccess. Both callbacks run on the Android main
     * thread because of observeOn.
     */
    @Override
    public void getCheckResultData(final String devId, final INetworkCheck.CheckResultCallback checkResultCallback) {
        /**
         * 查询设备信息，获取测试结果
         */
        Observable.create(new ObservableOnSubscribe<DevInfoBean>() {
            @Override
            public void subscribe(final ObservableEmitter<DevInfoBean> emmiter) throws Exception {
                PanelMoreBusiness devInfoBusiness = new PanelMoreBusiness();
                devInfoBusiness.queryDevInfo(devId, new Business.ResultListener<DevInfoBean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, DevInfoBean devInfoBean, String s) {
                        // The isDisposed check stops a late failure from reaching a disposed
                        // emitter. In RxJava that error would go to the global error handler.
                        if (!emmiter.isDisposed()) {
                            // The failure carries no message, and the observer only reports that
                            // the check failed.
                            emmiter.onError(new Throwable());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, DevInfoBean devInfoBean, String s) {
                        // This Observable never calls onComplete. The observer disposes it after
                        // the first list arrives, which ends it.
                        if (!emmiter.isDisposed()) {
                            emmiter.onNext(devInfoBean);
                        }
                    }
                });
            }
        }).flatMap(new Function<DevInfoBean, ObservableSource<List<NetworkCheckBean>>>() {
            @Override
            public ObservableSource<List<NetworkCheckBean>> apply(final DevInfoBean devInfoBean) throws Exception {

                // The signal listener is wrapped in a Single, so exactly one list or one error
                // comes out. subscribeOn starts the signal request on an IO thread.
                return Single.create(new SingleOnSubscribe<List<NetworkCheckBean>>() {
                    @Override
                    public void subscribe(final SingleEmitter<List<NetworkCheckBean>> emmiter) throws Exception {
                        BusinessInjectManager.getInstance().getDeviceCoreCache().getTuyaDevice(devId).requestWifiSignal(new WifiSignalListener() {
                            @Override
                            public void onSignalValueFind(String signal) {
                                List<NetworkCheckBean> networkCheckList = new ArrayList<>();
                                NetworkCheckBean networkCheckBean;
                                networkCheckBean = new NetworkCheckBean();
                                networkCheckBean.setId("1");
                                networkCheckBean.setResId(0);
                                networkCheckBean.setResBackId(0);
                                networkCheckBean.setCheckTips(null);
                                networkCheckBean.setCheckName(mContext.getString(R.string.wifi_signal_strength));
                                // The signal text is shown as the listener returns it, without
                                // parsing.
                                networkCheckBean.setResultCheckName(signal);   //设置结果
                                networkCheckBean.setChecked(true);
                                networkCheckList.add(networkCheckBean);
                                L.d(TAG, "Dev signal:" + signal);

                                networkCheckBean = new NetworkCheckBean();
                                networkCheckBean.setId("2");
                                networkCheckBean.setResId(0);
                                networkCheckBean.setResBackId(0);
                                networkCheckBean.setCheckTips(null);
                                networkCheckBean.setCheckName(mContext.getString(R.string.ty_ip_addr));
                                // Prefers the LAN address. For example, if lanIp is empty and ip
                                // is set, the row shows the ip value.
                                String ipAddr = TextUtils.isEmpty(devInfoBean.getLanIp()) ? devInfoBean.getIp() : devInfoBean.getLanIp();
                                networkCheckBean.setResultCheckName(ipAddr);   //设置结果
                                networkCheckBean.setChecked(true);
                                networkCheckList.add(networkCheckBean);
                                L.d(TAG, "Dev Ip addr:" + devInfoBean.getIp());

                                // The MAC row is added only when the MAC is non-empty. Rows 1 and
                                // 2 are always present, so the list holds two or three entries.
                                if (!TextUtils.isEmpty(devInfoBean.getMac())) {
                                    networkCheckBean = new NetworkCheckBean();
                                    networkCheckBean.setId("3");
                                    networkCheckBean.setResId(0);
                                    networkCheckBean.setResBackId(0);
                                    networkCheckBean.setCheckTips(null);
                                    networkCheckBean.setCheckName(mContext.getString(R.string.ty_mac_addr));
                                    networkCheckBean.setResultCheckName(devInfoBean.getMac());   //设置结果
                                    networkCheckBean.setChecked(true);
                                    networkCheckList.add(networkCheckBean);
                                    L.d(TAG, "Dev Mac addr:" + devInfoBean.getMac());
                                }
                                emmiter.onSuccess(networkCheckList);
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                // The listener's message becomes the Throwable message. It passes
                                // through flatMap to the observer's onError, which turns it into a
                                // plain failure callback.
                                emmiter.onError(new Throwable(errorMsg));
                            }
                        });
                    }
                }).toObservable().subscribeOn(Schedulers.io());
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<NetworkCheckBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(List<NetworkCheckBean> checkResultList) {
                        // Disposing after the first list ends the device info Observable and
                        // clears the shared field for the next call.
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                            mDisposable = null;
                        }

                        // If the callback is null, the result is dropped silently, but disposal
                        // still happens.
                        if (null != checkResultCallback) {
                            checkResultCallback.onGetCheckResultSuccess(checkResultList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path disposes the same way, so a failed check also leaves
                        // mDisposable null.
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                            mDisposable = null;
                        }

                        if (null != checkResultCallback) {
                            checkResultCallback.onGetCheckResultFailure();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Reports through the callback from inside the request listener, not through the emitter. The
     * Observable itself emits nothing, and subscribing to it starts the request on an IO thread.
     */
    @Override
    public void getRssiExtremity(final String devId, final INetworkCheck.GetRssiExtremityCallback getRssiExtremityCallback) {
        PanelMoreBusiness panelMoreBusiness = new PanelMoreBusiness();
        Observable.create(new ObservableOnSubscribe<RssiExtremityBean>() {
            @Override
            public void subscribe(ObservableEmitter<RssiExtremityBean> e) throws Exception {
                // QUERY_TYPE is passed as the first argument of the query.
                panelMoreBusiness.getRssiExtremity(QUERY_TYPE, devId, new Business.ResultListener<RssiExtremityBean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, RssiExtremityBean rssiExtremityBean, String s) {
                        if (null != getRssiExtremityCallback) {
                            getRssiExtremityCallback.getRssiExtremityFailure();
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, RssiExtremityBean rssiExtremityBean, String s) {
                        if (null != getRssiExtremityCallback) {
                            // A reply counts as success only when the response success flag is
                            // true and the bean is non-null. Otherwise onSuccess also reports
                            // failure.
                            if (businessResponse.getSuccess() && null != rssiExtremityBean) {
                                getRssiExtremityCallback.getRssiExtremitySuccess(rssiExtremityBean);
                            } else {
                                getRssiExtremityCallback.getRssiExtremityFailure();
                            }


                        }

                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe();
    }


    public List<NetworkCheckBean> updateCheckResultData(String devId) {
        List<NetworkCheckBean> networkCheckList = null;
        return networkCheckList;
    }


    /**
     * Builds the three rows shown before a check, with ids "1" to "3", the same ids the result
     * rows use. Only the name, taken from resources, is set, and no result text is set.
     */
    public List<NetworkCheckBean> updateCheckData() {
        List<NetworkCheckBean> networkCheckList = new ArrayList<NetworkCheckBean>();
        NetworkCheckBean networkCheckBean;
        networkCheckBean = new NetworkCheckBean();
        networkCheckBean.setId("1");
        networkCheckBean.setResId(0);
        networkCheckBean.setResBackId(0);
        networkCheckBean.setCheckTips(null);
        networkCheckBean.setCheckName(mContext.getString(R.string.ty_device_network_detect_pre_1));
        networkCheckList.add(networkCheckBean);

        networkCheckBean = new NetworkCheckBean();
        networkCheckBean.setId("2");
        networkCheckBean.setResId(0);
        networkCheckBean.setResBackId(0);
        networkCheckBean.setCheckTips(null);
        networkCheckBean.setCheckName(mContext.getString(R.string.ty_device_network_detect_pre_2));
        networkCheckList.add(networkCheckBean);

        networkCheckBean = new NetworkCheckBean();
        networkCheckBean.setId("3");
        networkCheckBean.setResId(0);
        networkCheckBean.setResBackId(0);
        networkCheckBean.setCheckTips(null);
        networkCheckBean.setCheckName(mContext.getString(R.string.ty_device_network_detect_pre_3));
        networkCheckList.add(networkCheckBean);

        return networkCheckList;
    }
}
