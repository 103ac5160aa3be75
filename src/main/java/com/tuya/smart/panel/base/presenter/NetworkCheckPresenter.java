/*
 * Runs a staged network diagnosis for one device and turns each stage's outcome into a list of
 * NetworkCheckBean rows that the view shows. The presenter loads the rows and a Wi-Fi signal
 * threshold from the model, then starts a NetCheckAsyncTask whose doInBackground only schedules
 * step 1. The checks then continue on Timer threads, the io executor and a LAN discovery callback.
 * Those threads report through publishProgress using the int codes declared at the bottom.
 * onProgressUpdate, on the UI thread, edits rows 0, 1 and 2 (device link, device Wi-Fi signal,
 * cloud link), and an END_SIGNAL code closes the run by pruning the rows and either showing them
 * or asking the model for final result rows.
 */
package com.tuya.smart.panel.base.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.tuya.netdiagnosis.LDNetDiagnoService.LDNetTraceRoute;
import com.tuya.netdiagnosis.TraceRouteHelper;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.model.NetworkCheckModel;
import com.tuya.smart.panel.base.utils.CmdUtils;
import com.tuya.smart.panel.base.utils.NetUtils;
import com.tuya.smart.panel.base.view.INetworkCheck;
import com.tuya.smart.panel.usecase.panelmore.bean.NetworkCheckBean;
import com.tuya.smart.panel.usecase.panelmore.bean.RssiExtremityBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaSearchDeviceListener;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.DeviceActiveEnum;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds outer state that each NetCheckAsyncTask run reads and writes: mIsStep3Success,
 * mRssiIsInExtremity and checkSuccess carry results from the task's worker code into its
 * END_SIGNAL handling.
 */
public class NetworkCheckPresenter extends BasePresenter {



    /**
     * Supplies the initial check rows, the signal threshold and, after a full pass, the final
     * result rows.
     */
    private INetworkCheck.INetworkCheckModelView mModel;
    private INetworkCheck.INetworkCheckView mView;
    private Context mContext;
    /**
     * Read from the "devId" intent extra and passed unchanged to the model and to each task.
     */
    private String mDevId;
    private static final String TAG = "NetworkCheckPresenter";


    private NetCheckAsyncTask task;
    /**
     * Set at END_SIGNAL, and only on the path where all three checks ran: true when the Wi-Fi
     * signal beat the threshold and the network was judged good.
     */
    boolean checkSuccess = false;
    /**
     * This same list object is handed to the running task, which edits, removes from and clears
     * it, so after a run its contents differ from what the model returned.
     */
    private List<NetworkCheckBean> list = new ArrayList<>();

    /**
     * Stays false here; the task keeps its own mShowResult, which turns true at END_SIGNAL.
     */
    private boolean showResult  = false;
    private RetryListener mRetryListener;
    /**
     * Written only by the TUYA_CONN_* progress cases; END_SIGNAL takes the short path unless this
     * is true.
     */
    private  boolean mIsStep3Success = false;
    /**
     * Starts true and is set by the first Wi-Fi signal reading of a run; if no reading arrives,
     * the value left by an earlier run, or the initial true, is kept.
     */
    private boolean mRssiIsInExtremity = true;
    /**
     * Kept in a field so a retry can pass the same callback to the model again.
     */
    private INetworkCheck.GetRssiExtremityCallback mGetRssiExtremityCallback;

    /**
     * Wires up the model and view, requests the threshold, shows the unchecked rows and starts the
     * first run at once. The threshold request is not awaited, so a run uses the -70 default until
     * the callback has arrived.
     */
    public NetworkCheckPresenter(Context context, Intent intent, INetworkCheck.INetworkCheckView iNetworkCheckView) {
        mModel = new NetworkCheckModel(context);
        mView = iNetworkCheckView;
        mContext = context;
        mDevId = intent.getStringExtra("devId");
        L.d(TAG,"devId="+mDevId);

        list = mModel.getCheckData();
        mModel.getRssiExtremity(mDevId, mGetRssiExtremityCallback = new INetworkCheck.GetRssiExtremityCallback() {
            @Override
            public void getRssiExtremitySuccess(RssiExtremityBean rssiExtremityBean) {
                if(rssiExtremityBean != null){
                    // WIFI_SIGNAL_BODER is static, so the new threshold applies to every instance
                    // of this presenter and to all later runs.
                    WIFI_SIGNAL_BODER = rssiExtremityBean.getValue();
                }
            }

            @Override
            public void getRssiExtremityFailure() {

            }
        });

        // showResult is false at this point, so the rows are drawn in their checking state.
        mView.setCheckData(list,showResult);
        task = new NetCheckAsyncTask(mDevId);
        // The three arguments arrive in doInBackground as objects[0], [1] and [2] in this order;
        // changing the order breaks its casts.
        task.execute(mContext, mView,list);
    }


    public void setOnRetryListener(RetryListener retryListener){
        mRetryListener = retryListener;
    }

    /**
     * Only the check-again button is handled. It reloads fresh rows, refreshes the threshold and
     * starts a new run, then notifies the retry listener. A new task object is needed because an
     * AsyncTask instance can execute only once.
     */
    public void onClick(int viewId) {

        if(viewId == R.id.btn_check_again){
            list = mModel.getCheckData();
            mView.setCheckData(list,showResult);
            mModel.getRssiExtremity(mDevId,mGetRssiExtremityCallback);
            task = null;
            task = new NetCheckAsyncTask(mDevId);
            task.execute(mContext,mView,list);
            if(mRetryListener != null){
                mRetryListener.onRetry();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the threshold callback is released here; a task already running keeps its timers
        // and LAN listener until it reaches END_SIGNAL.
        mGetRssiExtremityCallback = null;
    }

    /**
     * Drives one diagnosis run. Each later step is started by the thread that finished the
     * previous one, and every UI change goes through publishProgress. Inside this class, task and
     * timer mean the current TimerTask and Timer, not the AsyncTask. Its mView, mContext, mDevId
     * and TAG fields shadow the outer ones.
     */
    class NetCheckAsyncTask extends AsyncTask{
        /**
         * Values for devConn: 0 means step 1 is not decided yet, STEP_1_FAILED that only the
         * phone's internet was probed, and STEP_1_SUCCESS that the device was reached.
         */
        private static final int STEP_1_FAILED = 1;
        private static final int STEP_1_SUCCESS = 2;
        private static final int WIFI_SIGNAL_NOT_RECEIVED = 3;

        private static final String TAG = "NetCheckAsyncTask";
        private List<NetworkCheckBean> mNetCheckList = new ArrayList<>();
        private INetworkCheck.INetworkCheckView mView;
        /**
         * Overwritten by each scheduled step, so it holds only the latest TimerTask.
         */
        private TimerTask task;
        private Timer timer;
        private volatile boolean hasUDPChecked = false;
        /**
         * Cleared by any failed or unreachable step and set again by a successful trace route; on
         * the short END_SIGNAL path it is passed to the view as the overall outcome.
         */
        private volatile boolean isNetGood = true;
        /**
         * Turns false once the signal step has ended without a reading; END_SIGNAL then drops the
         * cloud row.
         */
        private boolean mDevReceived = true;
        /**
         * Gate between the signal callback's task and the 5 s fallback task: whichever runs first
         * clears it and goes on to checkConn, and the other does nothing.
         */
        private volatile boolean canUpdate = true;
        private TraceRouteHelper routeHelper;
        private boolean mShowResult = false;
        private Context mContext;
        /**
         * Looked up once per task; when the plugin is absent, mTuyaDevice stays null and LAN
         * discovery is skipped.
         */
        private ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        private ITuyaDevice mTuyaDevice;
        private String mDevId;
        /**
         * Stays 0 until a signal value is parsed, so 0 is read as no signal received; a device
         * that reports exactly 0 is treated the same way.
         */
        private  int signalInt = 0;
        private  int devConn = 0;
        /**
         * Makes only the first signal callback count for this run.
         */
        private boolean hasReceivedSignal = false;
        /**
         * Lets only one of LAN discovery and the fallback timer decide step 1.
         */
        private AtomicBoolean checkConnResultAtomicBoolean = new AtomicBoolean();


        /**
         * Runs on the caller's thread before execute, so the device instance exists before any
         * step is scheduled.
         */
        public NetCheckAsyncTask(String devId){
           if(devicePlugin != null){
                mTuyaDevice = devicePlugin.newDeviceInstance(devId);
            }
            mDevId = devId;
            hasReceivedSignal = false;
            L.d(TAG,"current="+Thread.currentThread());
        }

        /**
         * Called for each device found on the LAN. Only a match for mDevId that also wins the
         * shared flag proceeds, and the step 2 work is moved onto the io executor instead of
         * running in the callback.
         */
        private ITuyaSearchDeviceListener tuyaSearchDeviceListener = new ITuyaSearchDeviceListener() {
            @Override
            public void onDeviceFind(String devId, DeviceActiveEnum active) {

                if (mDevId.equals(devId) && checkConnResultAtomicBoolean.compareAndSet(false, true)) {
                    hasUDPChecked = true;

                    ThreadEnv.io().execute(new Runnable() {
                        @Override
                        public void run() {
                            publishProgress(DEV_CONN);
                            setDevConn(STEP_1_SUCCESS);
                            checkWiFiSignal();
                        }
                    });
                }

            }
        };

        @Override
        protected Object doInBackground(Object[] objects) {
            mContext = (Context)objects[0];
            mView = (INetworkCheck.INetworkCheckView)objects[1];
            mNetCheckList = (List<NetworkCheckBean>) objects[2];
            publishProgress(STEP_1_SIGNAL);
            checkDevConnect();
            return "";
        }



        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
            int progress = (Integer)values[0];
            NetworkCheckBean bean ;
            switch (progress){
                case DEV_SIGNAL_GOOD:
                    bean = mNetCheckList.get(1);
                    bean.setResBackId(0);
                    bean.setResultCheckName(mContext.getString(R.string.ty_dndr_signal_normal));
                    bean.setFinishedCheck(true);
                    bean.setChecked(true);
                    mView.setCheckData(mNetCheckList,mShowResult);
                    break;
                case DEV_SIGNAL_BAD:
                    bean = mNetCheckList.get(1);
                    bean.setResBackId(0);
                    bean.setResultCheckName(mContext.getString(R.string.ty_dndr_signal_error));
                    bean.setCheckTips(mContext.getString(R.string.ty_dndr_signal_error_suggest));
                    bean.setFinishedCheck(true);
                    bean.setChecked(true);
                    mView.setCheckData(mNetCheckList,mShowResult);
                    break;
                case STEP_1_SIGNAL:
                    L.d(TAG,"STEP_1_SIGNAL");
                    mView.setUIAndAnimation(true,true);
                    bean = mNetCheckList.get(0);
                    // A spinner resource as the back image marks the row as in progress, and the
                    // result cases set it back to 0.
                    bean.setResBackId(R.drawable.panel_rotate_loading);
                    mView.setCheckData(mNetCheckList,mShowResult);

                    break;
                case STEP_2_SIGNAL:
                    bean = mNetCheckList.get(1);
                    bean.setResBackId(R.drawable.panel_rotate_loading);
                    bean.setChecked(true);
                    mView.setCheckData(mNetCheckList,mShowResult);
                    break;
                case STEP_3_SIGNAL:
                    bean = mNetCheckList.get(2);
                    bean.setResBackId(R.drawable.panel_rotate_loading);
                    mView.setCheckData(mNetCheckList,mShowResult);
                    break;
                case STEP_4_SINGAL:
                    mView.setCheckData(mNetCheckList,mShowResult);
                    break;
                case TUYA_CONN_GOOD:
                    // Stored in the outer presenter so END_SIGNAL knows the cloud check passed.
                    mIsStep3Success = true;
                    bean = mNetCheckList.get(2);
                    bean.setResBackId(0);
                    bean.setResultCheckName(mContext.getString(R.string.ty_dndr_network_normal));
                    bean.setFinishedCheck(true);
                    bean.setFinishedCheck(true);
                    mView.setCheckData(mNetCheckList,mShowResult);
                    break;
                case TUYA_CONN_UNSTABLE:
                    mIsStep3Success = false;
                    bean = mNetCheckList.get(2);
                    bean.setResId(R.drawable.panel_error);
                    bean.setResBackId(0);
                    bean.setResultCheckName(mContext.getString(R.string.ty_dndr_network_instability));
                    bean.setCheckTips(mContext.getString(R.string.ty_dndr_network_instability_suggest));
                    bean.setFinishedCheck(true);
                    mView.setCheckData(mNetCheckList,mShowResult);
                    break;
                case TUYA_CONN_FAILED:
                    mIsStep3Success = false;
                    bean = mNetCheckList.get(2);
                    bean.setResId(R.drawable.panel_error);
                    bean.setResBackId(0);
                    bean.setResultCheckName(mContext.getString(R.string.ty_dndr_network_error));
                    bean.setCheckTips(mContext.getString(R.string.ty_dndr_network_error_suggest));
                    bean.setFinishedCheck(true);
                    mView.setCheckData(mNetCheckList,mShowResult);
                    break;
                case INTERNET_CONN_FAILED:
                    bean = mNetCheckList.get(0);
                    bean.setResId(R.drawable.panel_error);
                    bean.setResBackId(0);
                    bean.setResultCheckName(mContext.getString(R.string.ty_dndr_network_error));
                    bean.setCheckTips(mContext.getString(R.string.ty_dndr_network_error_suggest));
                    bean.setFinishedCheck(true);
                    mView.setCheckData(mNetCheckList,mShowResult);
                    break;
                // This case still gives row 0 the error icon: the phone reached the cloud but the
                // device was not found, so the text says the device is not nearby.
                case INTERNET_CONN_SUCC:
                    bean = mNetCheckList.get(0);
                    bean.setResId(R.drawable.panel_error);
                    bean.setResBackId(0);
                    bean.setCheckTips(mContext.getString(R.string.ty_dndr_network_not_around_device_suggest));
                    bean.setResultCheckName(mContext.getString(R.string.ty_dndr_network_not_around_device));
                    bean.setFinishedCheck(true);
                    mView.setCheckData(mNetCheckList,mShowResult);
                    break;
                case DEV_CONN:
                    bean = mNetCheckList.get(0);
                    bean.setResBackId(0);
                    bean.setFinishedCheck(true);
                    bean.setChecked(true);
                    mView.setCheckData(mNetCheckList,mShowResult);
                    break;
                case DEV_SIGNAL_NOT_RECEIVED:
                    // Both flags drop so that END_SIGNAL takes the short path and reports a bad
                    // result.
                    mDevReceived = false;
                    isNetGood = false;
                    bean = mNetCheckList.get(1);
                    bean.setResId(R.drawable.panel_error);
                    bean.setResBackId(0);
                    bean.setCheckTips(mContext.getString(R.string.ty_dndr_network_not_around_device_suggest));
                    bean.setResultCheckName(mContext.getString(R.string.ty_dndr_network_not_around_device));
                    bean.setFinishedCheck(true);
                    mView.setCheckData(mNetCheckList,mShowResult);
                    break;
                // Prunes rows by index before showing results. Example: a device reached with a
                // signal reading leaves devConn at STEP_1_SUCCESS, so row 0 is removed and the
                // signal and cloud rows remain; when step 1 failed, rows 2 and 1 are removed and
                // only the device-link row remains.
                case END_SIGNAL:
                    if(!mDevReceived){
                        mNetCheckList.remove(2);
                    }

                    if(STEP_1_FAILED == getDevConn()){
                        mNetCheckList.remove(2);
                        mNetCheckList.remove(1);
                    }else if(STEP_1_SUCCESS == getDevConn()){
                        mNetCheckList.remove(0);
                    }

                    for(int index = 0; index< mNetCheckList.size();index++){
                        //更新列表
                        mShowResult = true;
                        mNetCheckList.get(index).setShowLeft(true);
                        mNetCheckList.get(index).setResBackId(0);
                    }
                    L.d(TAG,"size="+mNetCheckList.size());
                    //必须要设备和云连通才能检测信号强度
                    if(STEP_1_FAILED == getDevConn() || !mIsStep3Success || !mDevReceived){
                        mView.setUIAndAnimation(false,isNetGood);
                        L.d(TAG,"z-----END_SIGNAL");
                        destroy();
                        mView.setCheckData(mNetCheckList,mShowResult);
                    }else {//局域内信号强还要申述,请求网络检测结果
                        // Example: a signal of -60 against a threshold of -70 left
                        // mRssiIsInExtremity true, and with isNetGood also true the run counts as
                        // a success.
                        if (mRssiIsInExtremity && isNetGood) {
                            checkSuccess = true;
                        } else {
                            checkSuccess = false;
                        }
                        // The pruned rows are discarded; the list is refilled from the model's
                        // result on success, and on failure the view gets no new rows.
                        mNetCheckList.clear();
                        final boolean finalcheckSuccess = checkSuccess;
                        mModel.getCheckResultData(mDevId, new INetworkCheck.CheckResultCallback() {
                            @Override
                            public void onGetCheckResultSuccess(List<NetworkCheckBean> list) {
                                mNetCheckList.addAll(list);
                                mShowResult = true;
                                mView.setUIAndAnimation(false, checkSuccess);
                                L.d(TAG, "z-----END_SIGNAL");
                                destroy();
                                mView.setCheckData(mNetCheckList, mShowResult);
                            }

                            @Override
                            public void onGetCheckResultFailure() {

                                mShowResult = true;
                                mView.setUIAndAnimation(false, isNetGood);
                                L.d(TAG, "z-----END_SIGNAL");
                                destroy();
                            }
                        });
                    }

                    break;
            }
        }

        /**
         * Decides step 1. A device marked locally online passes after a 2 s pause; otherwise LAN
         * discovery and a 2 s timer race for the shared flag. If the device is not in the cache,
         * nothing is scheduled and row 0 keeps its spinner.
         */
        private void checkDevConnect(){
            DeviceBean device = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mDevId);
            if (device != null) {
                boolean isOnLine = device.getIsLocalOnline();
                if(isOnLine){
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            publishProgress(DEV_CONN);
                            setDevConn(STEP_1_SUCCESS);
                            checkWiFiSignal();
                        }
                    };
                    timer = new Timer();
                    // This branch does not use the shared flag, since nothing else can decide step
                    // 1 here.
                    timer.schedule(task,2000);
                }else {

                    // This flag is shared between LAN discovery and the 2 s fallback timer.
                    // Whichever of the two claims checkConnResultAtomicBoolean first decides step
                    // 1, so it is decided once: a device found on the LAN passes it as above, else
                    // checkInternetConnect runs.
                    hasUDPChecked = false;
                    if (devicePlugin != null) {
                        devicePlugin.getSyteNoDeviceInstance().discoveredLanDevice(tuyaSearchDeviceListener);
                    }
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            if (checkConnResultAtomicBoolean.compareAndSet(false, true)) {
                                L.d(TAG,"hasUDPChecked");
                                hasUDPChecked = true;
                                checkInternetConnect();
                            }
                        }
                    };
                    timer = new Timer();
                    timer.schedule(task, 2000);
                }
            }
        }

        /**
         * Reached when the device was not found on the LAN. The ping to the API host only chooses
         * row 0's text; either way step 1 fails, isNetGood is cleared and the run ends. A missing
         * user plugin returns before END_SIGNAL is published.
         */
        private void checkInternetConnect(){
            ITuyaUserPlugin userPlugin = PluginManager.service(ITuyaUserPlugin.class);
            if (userPlugin == null) return;
            Domain domain = userPlugin.getUserInstance().getUser().getDomain();
            L.d(TAG,"url="+NetUtils.getDomain(domain.getMobileApiUrl()));
            boolean reachable =  NetUtils.pingIpAddress(NetUtils.getDomain(domain.getMobileApiUrl()));
            if(reachable){
                publishProgress(INTERNET_CONN_SUCC);
                L.d(TAG,"success");
            }else{
                L.d(TAG,"failed");
                publishProgress(INTERNET_CONN_FAILED);
            }
            isNetGood = false;
            setDevConn(STEP_1_FAILED);
            publishProgress(END_SIGNAL);
        }

        /**
         * Returns true as soon as one command's package name contains ":monitor"; entries whose
         * package comes back null are skipped, and an empty list gives false.
         */
        private boolean checkPid(List<String> pidCmdList){
            for (String pidCmd: pidCmdList) {
                L.d(TAG,"pid:" + pidCmd);
                String packageName = CmdUtils.getPackage(pidCmd);

                if (packageName == null){
                    L.d(TAG,"packageName null");
                    continue;
                }

                if(packageName.contains(":monitor")) {
                    return  true;
                }

            }
            return false;
        }

        /**
         * Maps the ping rating. A rating of 1 reports the cloud as good and ends the run here. A
         * rating of 0 or -1 hands over to startTraceRoute, which publishes its own cloud result
         * and END_SIGNAL, so this method returns without ending the run.
         */
        private void checkConn(){
            ITuyaUserPlugin userPlugin = PluginManager.service(ITuyaUserPlugin.class);
            if (userPlugin == null) return;
            Domain domain = userPlugin.getUserInstance().getUser().getDomain();
            L.d(TAG,"start ping");
            int value = checkTuyaConnect(NetUtils.getDomain(domain.getMobileApiUrl()));
            L.d(TAG,"value:" + value);
            if(value == 1){
                publishProgress(TUYA_CONN_GOOD);
            }else if(value == 0){
                startTraceRoute();
                isNetGood = false;
                return;
            }else if(value == -1){
                isNetGood = false;
                startTraceRoute();
                return;
            }
            // signalInt is still 0 when only the 5 s fallback fired, so the signal row is marked
            // as not received again before the run ends.
            if(signalInt == 0){
                publishProgress(DEV_SIGNAL_NOT_RECEIVED);
            }
            L.d(TAG,"ping end signal");
            publishProgress(END_SIGNAL);
        }
        //通过ping检测云连接通的质量
        private int checkTuyaConnect(String domainMobileApiUrl) {
            publishProgress(STEP_3_SIGNAL);
            int timeTotal =0;
            int lostNum = 0;
            for(int index =0;index<5;index++){
               int time = NetUtils.pingTuya(domainMobileApiUrl);
                if(time == -1){
                    lostNum++;
                    if(lostNum >=3){
                        return -1;
                    }
                }
                if(time == 0){
                    return 0;
                }
                timeTotal = timeTotal+time;
            }

            if(timeTotal/5 > 500){
                return -1;
            }

            return 1;
        }

        /**
         * Step 2 asks the device for its signal and arms a 5 s fallback that reports the signal as
         * not received; whichever fires first continues to the cloud check.
         */
        private void checkWiFiSignal(){
            publishProgress(STEP_2_SIGNAL);
            requestWifiSignal();

            executeCheckTuyaByTask(DEV_SIGNAL_NOT_RECEIVED,5000);
        }

        /**
         * Publishes msg and then runs checkConn on a new Timer thread after delay ms; canUpdate
         * lets only the first such task of this run through.
         */
        private void executeCheckTuyaByTask(final int msg, int delay) {

            task = new TimerTask() {
                @Override
                public void run() {
                    if (canUpdate) {
                        canUpdate = false;
                        L.d(TAG,"----msg="+msg);
                        publishProgress(msg);
                        checkConn();
                    }
                }
            };
            timer = new Timer();
            timer.schedule(task, delay);
        }


        /**
         * Runs up to three trace routes to the API host on the io executor, stopping at the first
         * success, and turns the outcome into the cloud row's result and isNetGood. It then ends
         * the run the same way checkConn does; a missing user plugin returns before any progress
         * is published.
         */
        private void startTraceRoute() {
            ThreadEnv.io().execute(new Runnable() {
                @Override
                public void run() {
                    routeHelper = new TraceRouteHelper(new LDNetTraceRoute.LDNetTraceRouteListener() {
                        @Override
                        public void onNetTraceUpdate(String log) {
                            L.d(TAG,"log:"+log);
                        }

                        @Override
                        public void onNetTraceFinish() {

                        }
                    },true);

                    ITuyaUserPlugin userPlugin = PluginManager.service(ITuyaUserPlugin.class);
                    if (userPlugin == null) return;
                    Domain domain = userPlugin.getUserInstance().getUser().getDomain();
                    L.d(TAG,"url:"+domain.getMobileApiUrl());
                    Uri uri = Uri.parse(domain.getMobileApiUrl());
                    boolean result = false;
                    for(int i=0;i<3;i++){
                        boolean b = routeHelper.traceRoute(uri.getHost());
                        L.d(TAG,"traceroute result:"+b);
                        if(b){
                            result = b;
                            break;
                        }
                    }

                    if(result){
                        publishProgress(TUYA_CONN_GOOD);
                        isNetGood = true;
                    }else {
                        isNetGood = false;
                        publishProgress(TUYA_CONN_FAILED);
                    }
                    if(signalInt == 0){
                        publishProgress(DEV_SIGNAL_NOT_RECEIVED);
                    }
                    L.d(TAG,"traceroute end signal");
                    publishProgress(END_SIGNAL);
                    return;
                }
            });

        }

        /**
         * 根据端口号，检测端口是有被占用
         */
        private void bindPort(String host, int port) throws Exception {
            // bind throws when the address cannot be taken, so a normal return means the port was
            // free; the socket is closed right after.
            Socket s = new Socket();
            s.bind(new InetSocketAddress(host, port));
            s.close();
        }

        /**
         * Called at each END_SIGNAL exit; it stops LAN discovery callbacks for this task and
         * removes it from the SDK event bus.
         */
        private void destroy(){
            timer = null;
            task = null;
            if (devicePlugin != null) {
                devicePlugin.getSyteNoDeviceInstance().unRegisterDiscoveredLanDeviceListener(tuyaSearchDeviceListener);
            }
            TuyaSdk.getEventBus().unregister(this);
        }

        private void setDevConn(int devConn) {
            this.devConn = devConn;
        }

        private int getDevConn() {
            return devConn;
        }

        /**
         * Counts only the first reading after step 1 succeeded. The reading is parsed as an int
         * and must be strictly above the threshold: -60 against -70 is good, while -70 or -75 is
         * bad. Either result is scheduled at once but still passes the canUpdate gate, so a
         * reading after the 5 s fallback is not published.
         */
        public void requestWifiSignal(){
            mTuyaDevice.requestWifiSignal(new WifiSignalListener() {
                @Override
                public void onSignalValueFind(String signal) {
                    if(getDevConn() == STEP_1_SUCCESS){
                        if(!hasReceivedSignal) {
                            hasReceivedSignal = true;
                            signalInt = Integer.parseInt(signal);
                            L.d(TAG,"signal:"+signal);
                            if (signalInt > WIFI_SIGNAL_BODER) {
                                mRssiIsInExtremity = true;
                                executeCheckTuyaByTask(DEV_SIGNAL_GOOD, 0);
                            } else {
                                mRssiIsInExtremity = false;
                                executeCheckTuyaByTask(DEV_SIGNAL_BAD, 0);
                            }
                        }
                    }

                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    // Only logged; the 5 s fallback then moves the run on to the cloud check.
                    L.i("requestWifiSignal","error"+errorCode+","+errorMsg);
                }

            });
        }

    }



    /**
     * Notified after a retry has started a new run.
     */
    public interface RetryListener{
        void onRetry();
    }

    public static final String TUYA_WEB = "www.tuya.com";


    private final static int DEVICE_PORT = 6670;
    public static final String REQ_TYPE_WIFI_SIGNAL = "sigQry";

    /**
     * Progress codes for onProgressUpdate; they share one int space with the STEP_* and END_SIGNAL
     * codes below, so each value must stay distinct.
     */
    public static final int DEV_CONN = 0;
    public static final int INTERNET_CONN_FAILED = 1;
    public static final int INTERNET_CONN_SUCC = 2;
    public static final int WIFI_SIGNAL_STATE = 3;
    public static final int TUYA_CONN_GOOD = 4;
    public static final int TUYA_CONN_UNSTABLE = 5;
    public static final int TUYA_CONN_FAILED = 6;
    public static final int DEV_SIGNAL_GOOD = 7;
    public static final int DEV_SIGNAL_BAD = 8;
    public static final int DEV_SIGNAL_NOT_RECEIVED = 9;


    public static final int STEP_1_SIGNAL = 111;
    public static final int STEP_2_SIGNAL = 222;
    public static final int STEP_3_SIGNAL = 333;
    public static final int STEP_4_SINGAL = 444;
    public static final int END_SIGNAL = 555;

    /**
     * Default Wi-Fi signal threshold; the model's callback can replace it for all instances.
     */
    private static int WIFI_SIGNAL_BODER = -70;

    /**
     * Same numbers that checkTuyaConnect returns for a good, blocked or unstable link.
     */
    public static final int NET_GOOD = 1;
    public static final int NET_BLOCK = 0;//网络堵塞
    public static final int NET_UNSTABLE = -1;//网络不稳定





}
