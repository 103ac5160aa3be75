/*
 * Coordinates one peer-to-peer session with a device and the file uploads sent over it. initSDK
 * must run first to set the SDK manager; without it, connect returns -1 and activeCheck returns
 * false. connectDevice stores the device id and requests session init data from the network. On
 * success, gotoConnect builds the credentials and connects on a new thread. A successful connect
 * starts a liveness loop that reconnects when the link drops, unless mSendingFileFlag shows an
 * upload in progress. mDevId, manager and that flag are the state shared across these paths.
 */
package com.tuya.smart.transferpeertopeer

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.businessinject.BusinessInjectManager
import com.tuya.smart.transferpeertopeer.business.P2PBusiness
import com.tuya.smart.transferpeertopeer.callback.P2PCallback
import com.tuya.smart.transferpeertopeer.callback.P2PConnectCallBack
import com.tuya.smart.transferpeertopeer.p2p.P2POperateListener
import com.tuya.smart.transferpeertopeer.p2p.P2PSdkManager
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object P2PWorkManager {

    private const val TAG = "P2PWorkManager"
    /**
     * The loop's first check runs after DELAY and later checks every PERIOD, so checks land at 6
     * s, 11 s, 16 s and so on.
     */
    private const val DELAY = 6000L
    private const val PERIOD = 5000L
    private const val mTimeout = 10000

    /**
     * getATopInit and gotoConnect return early while this is empty, so reconnect does nothing
     * until connectDevice has stored an id.
     */
    private var mDevId = ""
    private var mTraceId = ""

    private var mConnectListener: P2PConnectCallBack? = null
    private var mListener: P2PCallback? = null

    private var manager: P2PSdkManager? = null

    private val mBusiness: P2PBusiness by lazy { P2PBusiness() }

    private var mP2PConnectSubscribe: Disposable? = null

    private var checkActiveLoopSubscribe: Disposable? = null

    private var overTimeSubscribe: Disposable? = null

    private var uploadStatus: Boolean = true

    /**
     * Set just before an upload starts. It is cleared by the upload callbacks, by initSDK, and by
     * any connect that completes while it is set.
     */
    private var mSendingFileFlag: AtomicBoolean = AtomicBoolean(false)

    private var isIntervalReceiveData = false

    private var mUid: String? = null

    fun setP2PConnectCallBack(listener: P2PConnectCallBack?) {
        mConnectListener = listener
    }

    fun setP2PCallBack(listener: P2PCallback?) {
        mListener = listener
    }

    fun setUploadStatus(status: Boolean) {
        uploadStatus = status
    }

    /**
     * An empty uid is ignored and earlier state is kept. Exceptions from init are only logged, so
     * manager may already be assigned even when init failed.
     */
    fun initSDK(uid: String) {
        if (uid.isEmpty()) {
            return
        }
        L.v(TAG, "P2PWorkManager -onCreate -uid:$uid")
        mUid = uid
        try {
            manager = P2PSdkManager.getInstance()
            val result = manager?.init(uid)
            L.v(TAG, "initSDK -init:$result")
        } catch (e: Exception) {
            e.printStackTrace()
            L.e(TAG, "initSDK -Exception:$e")
        }
        mSendingFileFlag.set(false)
    }

    /**
     * An empty id reports code -1 and leaves the previously stored mDevId unchanged.
     */
    fun connectDevice(devId: String) {

        L.v(TAG, "P2PWorkManager -onCreate -devId:$devId")
        if (devId.isEmpty()) {
            mConnectListener?.failure("deviceId can not empty", -1)
            return
        }
        mDevId = devId

        getATopInit()
    }

    /**
     * Open the loop detection job and reconnect if the connection is disconnected
     * 开启循环检测任务，若连接发现断开则重连操作
     *
     */
    internal fun checkActiveLoop() {
        // Disposing the old loop first keeps repeated successful connects from stacking several
        // loops.
        checkActiveLoopSubscribe?.dispose()
        checkActiveLoopSubscribe = Observable.interval(DELAY, PERIOD, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    L.d(TAG, "checkActiveLoop ....")
                    // Ticks are delivered on the main thread. A reconnect is skipped while an
                    // upload runs, so a dropped link during a transfer is not replaced mid-upload.
                    if (!activeCheck() && !isSendingFile()) {
                        L.d(TAG, "checkActiveLoop -reconnect")
                        reconnect()
                        mConnectListener?.reconnect()
                    }
                }
    }

    /**
     * 重连p2p
     *
     */
    internal fun reconnect() {
        // Disposing the pending connect stops its result from reaching the listeners before a
        // fresh init request starts.
        mP2PConnectSubscribe?.dispose()
        overTimeSubscribe?.dispose()
        isIntervalReceiveData = false
        getATopInit()
    }

    /**
     * get a top init info
     */
    private fun getATopInit() {
        if (mDevId.isEmpty()) {
            return
        }

        // Every failure on this path, whether a network error, a null body or a bad field, is
        // reported with code -2.
        mBusiness.requestP2PSessionInit(mDevId,
            object : Business.ResultListener<JSONObject?> {
                override fun onFailure(
                    businessResponse: BusinessResponse?,
                    jsonObject: JSONObject?,
                    s: String?
                ) {
                    mConnectListener?.failure(s ?: "get token failure", -2)
                    L.e(TAG, "getATopInit -onFailure -jsonObject:$jsonObject, -s:$s")
                }

                override fun onSuccess(
                    businessResponse: BusinessResponse?,
                    jsonObject: JSONObject?,
                    s: String?
                ) {
                    L.v(TAG, "getATopInit -onSuccess -jsonObject:$jsonObject,-s:$s")
                    if (jsonObject == null) {
                        mConnectListener?.failure("get token json failure", -2)
                        return
                    }
                    try {
                        // The response must hold a "p2pConfig" object and a "password" string. If
                        // either is missing or malformed, the code throws and the catch below
                        // reports it.
                        val p2pConfigJson = jsonObject.getJSONObject("p2pConfig")
                        val p = jsonObject.getString("password")
                        val token = p2pConfigJson.toJSONString()
                        gotoConnect(token, p)
                    } catch (e: Exception) {
                        mConnectListener?.failure("$e", -2)
                    }

                }
            }
        )
    }

    /**
     * p2p connect
     */
    internal fun gotoConnect(token: String, p: String) {
        // An empty device id or password returns with no callback, so the caller gets neither
        // success nor failure.
        if (mDevId.isEmpty()) {
            return
        }
        if (p.isEmpty()) {
            return
        }
        mP2PConnectSubscribe = Observable.create(ObservableOnSubscribe<Int> {
            val deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache()
                .getDeviceBean(
                    mDevId
                )
            // A device missing from the cache emits -1, which the subscriber reports as connect
            // failure -3.
            if (deviceBean == null) {
                L.d(TAG, "auth failed,device not found")
                it.onNext(-1)
            } else {
                // password derived from the session password and the device local key
                val password: String = MD5Utils.md5AsBase64(p + "||" + deviceBean.localKey)
                val username = "admin"
                // Fixed username, empty skills and LAN mode off; only the device id, derived
                // password, token and trace id vary.
                val mConnectCode =
                    connect(mDevId, username, password, token, "", false, mTraceId)
                it.onNext(mConnectCode)
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    L.v(TAG, "gotoConnect - subscribe -mConnectCode:$it")
                    // Any non-negative code counts as connected. The liveness loop starts only
                    // here, so a failed connect does not schedule its own retries.
                    if (it >= 0) {
                        checkActiveLoop()
                        mConnectListener?.success()
                    } else {
                        mConnectListener?.failure("p2p connect failure", -3)
                    }

                    // 如果是p2p重连，将发送文件改为失败
                    if (isSendingFile()) {
                        // This runs after both success and failure, so a connect that finishes
                        // during an upload always fails that upload with -3.
                        mListener?.onError(Exception("p2p reconnect..."), -3)
                        mSendingFileFlag.set(false)
                    }
                }
    }

    internal fun connect(deviceId: String, username: String, password: String, token: String,
                         skills: String, forceLANmode: Boolean, traceId: String): Int {
        // Returns -1 when initSDK never set a manager.
        return manager?.connect(deviceId, username, password, token,
                skills, forceLANmode, traceId) ?: -1
    }

    /**
     * 断开p2p的连接
     *
     */
    fun disConnect(): Boolean {
        // Returns false when the link is inactive or there is no manager; otherwise an SDK result
        // of 0 or more counts as success.
        if (!activeCheck()) {
            return false
        }
        return if (manager != null) {
            manager?.disConnect()!! >= 0
        } else {
            false
        }
    }

    /**
     * 发送文件
     */
    @Synchronized
    fun sendFile(file: File, titleId: String) {
        try {
            // This can block the calling thread for up to 7.5 s (5 s, then 2.5 s) while holding
            // this object's lock. cancelUpDownFile uses the same lock, so it waits too. An
            // interrupted sleep is ignored.
            if (!activeCheck()) {
                Thread.sleep(5000)
            }
            if (!activeCheck()) {
                Thread.sleep(2500)
            }
        } catch (e: Exception) {
        }
        if (!activeCheck()) {
            mListener?.onError(Exception("it is not connect"), -3)
            L.d(TAG, "sendFile: p2p is not connect")
            return
        }
        // Error codes: -3 means not connected, -2 means the file is missing.
        if (!file.exists()) {
            mListener?.onError(Exception("file is not exists"), -2)
            L.d(TAG, "sendFile : file is not exists")
            return
        }
        // The operate listener is replaced on every send. Each terminal callback clears the
        // sending flag so the liveness loop may reconnect again.
        P2PSdkManager.getInstance().setP2POperateListener(object : P2POperateListener {
            override fun onProgress(progress: Int) {
                mListener?.onProgress(progress)
            }

            override fun onSuccess() {
                mListener?.onFinish()
                mSendingFileFlag.set(false)
            }

            override fun cancel() {
                mListener?.cancel()
                mSendingFileFlag.set(false)
            }

            override fun onFail(e: Exception) {
                mListener?.onError(e, -3)
                mSendingFileFlag.set(false)
            }
        })
        // Setting the flag before upload makes loop ticks during the transfer skip reconnecting.
        mSendingFileFlag.set(true)
        // The remote name is "uid;titleId". If initSDK never ran, mUid is null and the template
        // renders it as "null".
        manager?.upload("$mUid;$titleId", file, "")
    }

    /**
     * 取消收发文件
     *
     */
    @Synchronized
    fun cancelUpDownFile() {
        manager?.cancelUpDownloadFile()
    }

    /**
     * @return Whether the P2P connection is normal
     */
    fun activeCheck(): Boolean {
        // Reports false while manager is null, which covers every call made before initSDK.
        return manager?.activeCheck() ?: false
    }

    fun destroy() {
        L.v(TAG, "P2PWorkManager -destroy")
        // Stops the pending connect and the liveness loop before disconnecting, so no tick can
        // reconnect afterwards. It does not call deInit; that is a separate step.
        mP2PConnectSubscribe?.dispose()
        checkActiveLoopSubscribe?.dispose()
        overTimeSubscribe?.dispose()
        isIntervalReceiveData = false
        if (activeCheck()) {
            L.d(TAG, "activeCheck is true")
            val result = disConnect()
            L.d(TAG, "disConnect result is $result")
        } else {
            L.d(TAG, "activeCheck is false")
        }
    }

    fun deInit() {
        manager?.deInit()
    }

    fun isSendingFile() = mSendingFileFlag.get()
}
