/*
 * Keeps up to three camera devices of the current home pre-connected over P2P, held in a
 * least-recently-used cache whose removals close each connection. Public entry points first check
 * a server-side switch, then move the work to background threads. When devices become ready for a
 * home, the saved order of device ids for that home is restored from shared preferences, or the
 * home's device list is used, and several threads pull ids from one shared iterator until each
 * gets a connection or the ids run out. Each successful connection rewrites the saved order under
 * a per-home key, and results for a home that is no longer current are closed and dropped.
 */
package com.tuya.smart.camera.preconnect;

import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.asynclib.Async;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.camera.ICameraResultCallback;
import com.tuya.smart.camera.utils.chaos.SDKSharePreferencesUtil;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.p2p.api.ITuyaP2P;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PreConnectManager {

    /**
     * Caps the cache at three cameras and sets how many worker threads the home-device fallback
     * starts.
     */
    private static final int MAX_SIZE = 3;
    private static final String TAG = "PreConnectManager";
    private static final String CACHE_KEY = "preConnectCache";
    /**
     * Boxed on purpose so null means the server switch has not been fetched yet; a failed fetch
     * leaves it null so the next call asks again.
     */
    private volatile Boolean isEnabled;
    private volatile SDKSharePreferencesUtil sp;
    /**
     * Zero means no home is set, after reset or before the first device-ready call; tryPreConnect
     * does not treat zero as a home change.
     */
    private volatile long currentHomeId;
    /**
     * Any removal, whether eviction of the least recent of more than three entries or an explicit
     * remove, passes the old camera to handleLruRemove, which closes its pre-connection.
     */
    private final LruCache<String, PreConnectCamera> lru = new LruCache<String, PreConnectCamera>(MAX_SIZE) {
        @Override
        protected void entryRemoved(boolean evicted, String key, PreConnectCamera oldValue, PreConnectCamera newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
            L.i(TAG,"lru entry removed: " + key + ", is evicted: " + evicted);
            handleLruRemove(oldValue);
        }
    };

    /**
     * Attached to each camera newly put in the cache; when that camera reports itself removed, it
     * is dropped from the cache on an io thread, which closes it and rewrites the saved order.
     */
    private PreConnectCamera.OnRemovedListener onRemovedListener = new PreConnectCamera.OnRemovedListener() {
        @Override
        public void onRemoved(final String devId) {
            L.i(TAG,"device onRemoved: "+ devId);
            isPreConnectManagerEnable(new ICameraResultCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if(aBoolean){
                        runOnBackgroundThread(new Runnable() {
                            @Override
                            public void run() {
                                lruRemove(devId);
                            }
                        });
                    }
                }
            });
        }
    };

    private PreConnectBusiness business;
    /**
     * Keeps a second round of attempts from starting while one is running; cleared when a shared
     * iterator runs dry, on reset and on a home change.
     */
    private boolean interceptDeviceReady = false;

    public static PreConnectManager getInstance() {
        return PreConnectManagerHolder.instance;
    }

    /**
     * Sets up the P2P module with the signed-in user's uid; any failure here is only logged, so
     * the instance is still created.
     */
    private PreConnectManager() {
        business = new PreConnectBusiness();
        try {
            String mLAN_userId = TuyaIPCSdk.getHomeProxy().getUserInstance().getUser().getUid();
            ITuyaP2P p2P = TuyaIPCSdk.getP2P();
            p2P.init(mLAN_userId);
            p2P.initLogModule();
        } catch (Exception e) {
            L.e(TAG, e.toString());
        }
    }

    /**
     * LruCache.snapshot lists keys from least to most recently used, so the last element is the
     * most recent. For a cache of [a, b, c], adding a touches it to give [b, c, a]; adding d
     * instead evicts a and closes it, giving [b, c, d]. Re-adding the id that is already last
     * changes nothing and saves nothing. needSave is false while restoring from preferences, which
     * would only write back the same order.
     */
    private synchronized void lruAdd(PreConnectCamera instance, boolean needSave) {
        String devId = instance.getDevId();
        List<String> list = snapshot();
        if(list.size() > 0 && list.contains(devId)){
            // already cached: touch it to move it to the most recently used position
            if(!devId.equals(list.get(list.size()-1))){
                lru.get(devId);
                if(needSave){
                    updateCacheBySp(currentHomeId);
                }
            }
        }else{
            L.i(TAG,"lru entry add: " + devId);
            lru.put(devId, instance);
            // The removal listener is set only on first insertion, not when an existing entry is
            // touched.
            instance.setRemovedListener(onRemovedListener);
            if(needSave){
                updateCacheBySp(currentHomeId);
            }
        }
    }

    /**
     * The remove triggers entryRemoved, so the camera is closed before the order is saved; an id
     * that is not cached still causes the unchanged order to be written again.
     */
    private synchronized void lruRemove(String devId) {
        lru.remove(devId);
        updateCacheBySp(currentHomeId);
    }

    /**
     * Runs a single attempt for this one device through a one-element iterator, using whatever
     * home is current when the background task runs.
     */
    public void preConnect(final String devId){
        L.i(TAG,"enter panel:"+ devId);
        isPreConnectManagerEnable(new ICameraResultCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                if(aBoolean){
                    runOnBackgroundThread(new Runnable() {
                        @Override
                        public void run() {
                            List<String> devIds = new ArrayList<>();
                            devIds.add(devId);
                            tryPreConnect(currentHomeId,devIds.iterator());
                        }
                    });
                }
            }
        });
    }

    void handleLruRemove(PreConnectCamera item){
        if(item!=null){
            L.d(TAG,"disconnect: "+item.getDevId());
            item.closePreConnect();
        }
    }

    /**
     * Iterates over a snapshot copy so removing entries cannot disturb the loop; each remove
     * closes its camera. Saved preferences are left alone, so the home's stored order survives.
     */
    private void removeAll(){
        if(lru.size()>0){
            L.d(TAG,"removeAll");
            Map<String, PreConnectCamera> map = lru.snapshot();
            for (Map.Entry<String, PreConnectCamera> entry : map.entrySet()) {
                lru.remove(entry.getKey());
            }
        }
    }

    /**
     * The key carries the home id: home 42 stores under "preConnectCache42" a JSON array such as
     * ["a","b"], from least to most recently used.
     */
    private void updateCacheBySp(long homeId) {
        List<String> snapshot = snapshot();
        String cache = JSON.toJSONString(snapshot);
        getSp().putStringValue(CACHE_KEY+homeId, cache);
        L.d(TAG,"update cache order:"+ cache );
    }


    /**
     * Reports only through onSuccess on an io thread; a parse exception is logged and turned into
     * onSuccess(null), so the caller falls back to the home's device list.
     */
    private void resumeCacheBySp(final long homeId, final ITuyaResultCallback<List<String>> callback) {
        runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String cacheSp = getSp().getStringValue(CACHE_KEY + homeId, null);
                    if(!TextUtils.isEmpty(cacheSp)){
                        L.i(TAG, "get lru cache:" + cacheSp);
                    }
                    List<String> devIds = JSONArray.parseArray(cacheSp, String.class);
                    L.i(TAG, "get cache devId size: " + (devIds == null ? 0 : devIds.size()));
                    callback.onSuccess(devIds);
                } catch (Exception e) {
                    L.e(TAG, "parse json error: " + e.toString());
                    callback.onSuccess(null);
                }
            }
        });
    }

    /**
     * Double-checked lazy creation; the field is volatile so other threads see a fully built
     * instance.
     */
    private SDKSharePreferencesUtil getSp(){
        if(sp==null){
            synchronized (this){
                if(sp ==null ){
                    L.d(TAG,"sp init");
                    sp = new SDKSharePreferencesUtil(TuyaSmartSdk.getApplication(), CACHE_KEY);
                }
            }
        }
        return sp;
    }

    private List<String> snapshot(){
        Map<String, PreConnectCamera> map = lru.snapshot();
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, PreConnectCamera> entry : map.entrySet()) {
            list.add(entry.getKey());
        }
        return list;
    }

    /**
     * Acts only when the feature is enabled; the cache is cleared and its connections closed, but
     * stored orders in preferences are kept.
     */
    public void reset(){
        isPreConnectManagerEnable(new ICameraResultCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                if(aBoolean){
                    removeAll();
                    currentHomeId = 0;
                    interceptDeviceReady = false;
                }
            }
        });
    }

    /**
     * A new home id clears the cache and the round flag first. Restoring runs only when the cache
     * is empty, so a repeated call for the same home with live connections does nothing.
     */
    public void handleDeviceReady(final long homeId){
        isPreConnectManagerEnable(new ICameraResultCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                if(aBoolean){
                    if(currentHomeId != homeId){
                        currentHomeId = homeId;
                        L.d(TAG,"change home, homeId:"+homeId);
                        removeAll();
                        interceptDeviceReady =false;
                    }
                    if(lru.size()==0){
                        L.d(TAG, "handlePreConnect");
                        resumeCacheBySp(homeId, new ITuyaResultCallback<List<String>>() {
                            @Override
                            public void onSuccess(List<String> list) {
                                if (list != null && !list.isEmpty()) {
                                    // Checked again inside the callback because a round may have
                                    // started between the size check and this asynchronous result.
                                    if(interceptDeviceReady){
                                        L.i(TAG,"already try");
                                        return;
                                    }
                                    interceptDeviceReady = true;
                                    // Restored ids are added in saved order without saving; with a
                                    // cap of three only the last three remain and any earlier ones
                                    // go through handleLruRemove.
                                    List<String> copyList = new ArrayList<>(list);
                                    for (String devId : copyList) {
                                        PreConnectCamera instance = new PreConnectCamera(devId);
                                        lruAdd(instance,false);
                                    }
                                    // One thread per retained id, all sharing one iterator, so
                                    // every thread pulls distinct ids; a thread keeps going past
                                    // failures until it gets a connection or the ids run out.
                                    copyList = snapshot();
                                    final Iterator<String> iterator = copyList.iterator();
                                    for(int i=0;i<copyList.size();i++) {
                                        runOnNewThread("preConnect"+i, new Runnable() {
                                            @Override
                                            public void run() {
                                                tryPreConnect(homeId, iterator);
                                            }
                                        });
                                    }
                                } else {
                                    // no cached order yet: try the devices of the current home
                                    AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
                                    if (familyService != null) {
                                        ITuyaHome tuyaHome = familyService.getTuyaHome();
                                        if (tuyaHome != null) {
                                            tuyaHome.getHomeDetail(new ITuyaHomeResultCallback() {
                                                @Override
                                                public void onSuccess(HomeBean homeBean) {
                                                    if(interceptDeviceReady){
                                                        L.i(TAG,"already try");
                                                        return;
                                                    }
                                                    List<DeviceBean> deviceBeans = homeBean.getDeviceList();
                                                    if (!deviceBeans.isEmpty()) {
                                                        CopyOnWriteArrayList<String> devIds = new CopyOnWriteArrayList<>();
                                                        for (DeviceBean item : deviceBeans) {
                                                            devIds.add(item.getDevId());
                                                        }
                                                        // The CopyOnWriteArrayList iterator walks a fixed
                                                        // copy, and the threads share it under the class
                                                        // lock in tryPreConnect.
                                                        final Iterator<String> iterator = devIds.iterator();
                                                        interceptDeviceReady = true;
                                                        L.i(TAG,"begin try");
                                                        // Always three threads whatever the device count;
                                                        // each yields at most one connection, so a round
                                                        // adds at most three cameras, matching the cache
                                                        // cap.
                                                        for(int i=0;i<MAX_SIZE;i++) {
                                                            runOnNewThread("preConnect"+i, new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    tryPreConnect(homeId, iterator);
                                                                }
                                                            });
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onError(String errorCode, String errorMsg) {
                                                    L.e(TAG, "getHomeDetail error: " + errorMsg);
                                                }
                                            });
                                        }
                                    }
                                }
                            }

                            // resumeCacheBySp reports failures through onSuccess(null), so this
                            // branch is not reached from it.
                            @Override
                            public void onError(String errorCode, String errorMessage) {

                            }
                        });
                    }
                }
            }
        });
    }

    private void runOnBackgroundThread(Runnable runnable) {
        ThreadEnv.io().execute(runnable);
    }

    /**
     * Starts a dedicated named thread rather than using the shared io pool, so the attempts run
     * side by side.
     */
    private void runOnNewThread(String name, Runnable runnable) {
        Async.newThread(name, runnable, 5, true);
    }

    /**
     * The answer is fetched once and cached in isEnabled. On the first fetch the callback runs
     * only when the result is true; a false result or a failed request never calls it. Once
     * cached, true and false are both passed on.
     */
    private void isPreConnectManagerEnable(final ICameraResultCallback<Boolean> callback) {
        if (isEnabled == null) {
            business.getP2pPreConnectStatus(new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                   L.e(TAG,"getP2pPreConnectStatus failure");
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    L.i(TAG,"getP2pPreConnectStatus result:"+bizResult);
                    isEnabled = bizResult;
                    if(bizResult){
                        if(callback!=null){
                            callback.onCallback(true);
                        }
                    }
                }
            });
        } else {
            if (isEnabled) {
                if(callback!=null){
                    callback.onCallback(true);
                }
            } else if (callback != null) {
                L.d(TAG, "PreConnectManager disable");
                callback.onCallback(false);
            }
        }
    }

    /**
     * Stops at once if the home has changed since this round began, unless no home is set.
     * Otherwise it takes the next id; unsupported devices and failed connections move on to the
     * next id, while a success ends this thread's chain.
     */
    private void tryPreConnect(final long homeId, final Iterator<String> iterator) {
        if (homeId != currentHomeId && currentHomeId != 0) {
            L.i(TAG, "change home, stop try preConnect");
            return;
        }
        String nextDevId = null;
        // hasNext and next must run as one step under a lock shared by all threads, or two threads
        // could race for the last id; an iterator exception is logged and treated as no more ids.
        synchronized (PreConnectManager.class){
            try {
                if(iterator.hasNext()){
                    nextDevId = iterator.next();
                }
            }catch (Exception e){
                L.e(TAG, "tryPreConnect "+e.toString());
            }
        }
        if (!TextUtils.isEmpty(nextDevId)) {
            final PreConnectCamera camera = new PreConnectCamera(nextDevId);
            if (camera.isSupportPreConnect()) {
                final String finalNextDevId = nextDevId;
                camera.startPreConnect(new ITuyaResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        // The home is checked again on success because the connection completes
                        // asynchronously; a connection for an old home is closed rather than
                        // cached.
                        if(homeId== currentHomeId){
                            L.i(TAG, "startPreConnect suc: " + finalNextDevId);
                            lruAdd(camera,true);
                        }else{
                            L.i(TAG, "startPreConnect suc but change home, close pre connect" + finalNextDevId);
                            camera.closePreConnect();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        L.e(TAG, "startPreConnect error: " + errorCode + ", " + finalNextDevId);
                        tryPreConnect(homeId,iterator);
                    }
                });
            } else {
                // The device lookup only adds the device name to the log.
                DeviceBean item = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(nextDevId);
                if (item != null) {
                    L.i(TAG, "not support pre connect:" + nextDevId + ", " + item.getName());
                }
                tryPreConnect(homeId,iterator);
            }
        }else {
            L.i(TAG,"try pre connect end");
            // The first thread to find the ids used up clears the flag, so a later device-ready
            // call can start a new round.
            interceptDeviceReady = false;
        }
    }

    private void destroy() {
        business.onDestroy();
    }
    
    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * makes that creation thread-safe without locking.
     */
    static class PreConnectManagerHolder {
        static PreConnectManager instance = new PreConnectManager();
    }
}
