/*
 * Singleton that drives one location provider, chosen at construction from the amap, Google or
 * system services found through MicroServiceManager, and starts and stops it through a Handler on
 * the global thread looper. updateLocation begins a round only when mIsUpdating moves from false
 * to true, and arms a 15-second timeout; each timeout restarts the provider until two attempts
 * have run, then broadcasts failure. onLocation pushes the coordinates to the SDK and the event
 * bus and answers any pending immediate listener. When the fix has moved more than 1000 or the
 * language has changed, it asks LocationBusiness for the country, and that lookup's success stores
 * the bean and broadcasts success.
 */
package com.tuya.smart.location.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.sdk.TuyaBaseSdk;
import com.syteno.listener.ILocation;
import com.syteno.listener.ILocationManager;
import com.syteno.listener.LocationImmediateListener;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.event.type.LocationEventModel;
import com.syteno.stencil.location.AmapLocationService;
import com.syteno.stencil.location.GoogleLocationService;
import com.syteno.stencil.location.SystemLocationService;
import com.syteno.stencil.location.business.LocationBusiness;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicBoolean;

public class TuyaLocationManager implements ILocationManager {

    private static final String TAG = "TuyaLocationManager";

    public static final String BROADCAST_ACTION_LOCATION = "tuya.intent.action.LOCATION";

    /**
     * 2 × 60 × 60 × 1000 = 7,200,000 ms, which is two hours.
     */
    public static final long MIN_TIME = 2 * 60 * 60 * 1000;

    public static final float MIN_DISTANCE = 50f;

    /**
     * Used as the timeout message and also as the failure flag passed to drainCallbacks.
     */
    private static final int START_LOCATION = 0x01;
    private static final int START_INIT = 0x02;

    private static final int STOP_LOCATION = 0x03;


    private Context mContext;

    private LocationBusiness mLocationBusiness;
    private LocationStorage mLocationStorage;
    private LocationBean mLocationInfo;
    /**
     * volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile TuyaLocationManager mLocationManager;
    private String locationProvider;

    /**
     * True while a round is running; it gates updateLocation and is cleared by onLocation, by a
     * final timeout, or by the country lookup's success.
     */
    private AtomicBoolean mIsUpdating = new AtomicBoolean(false);

    private ILocation mLocation;

    /**
     * onLocation clears this, so a loadFromCache that finishes after a live fix does not overwrite
     * the fresh coordinates with cached ones.
     */
    private volatile boolean shouldSetLatLongFromCache = true;

    /**
     * Attempts in the current round: startLocation raises it and the timeout handler compares it
     * with 2, so a round makes at most two attempts; onLocation and the final timeout reset it to
     * 0.
     */
    private int retry = 0;

    /**
     * Only the latest caller is kept, and weakly, so a second getLocationImmediate replaces the
     * first listener and a discarded listener is not kept alive.
     */
    private WeakReference<LocationImmediateListener> locationImmediateListener;

    private TuyaLocationManager(Context cxt) {

        // Holds the application context, so the singleton keeps no reference to the caller's
        // context.
        mContext = cxt.getApplicationContext();
        mLocationInfo = new LocationBean();
        mLocationStorage = LocationStorage.getInstance(mContext);

        // This also sets locationProvider, which onLocation later passes to the country lookup.
        mLocation = getLocationManager();
        mLocationBusiness = new LocationBusiness();
        // The cache loads on a computation thread, so getLocation can return the empty bean until
        // it finishes.
        init();
    }

    public static TuyaLocationManager getInstance(Context cxt) {
        if (mLocationManager == null) {
            synchronized (TuyaLocationManager.class) {
                if (mLocationManager == null) {
                    mLocationManager = new TuyaLocationManager(cxt);
                }
            }
        }
        return mLocationManager;
    }

    private void init() {
        ThreadEnv.computation().execute(new Runnable() {
            @Override
            public void run() {
                loadFromCache();
            }
        });
    }

    private Handler mHandler;

    {
        // An instance initializer runs before the constructor body, so mHandler exists before
        // getLocationManager hands this to a provider.
        mHandler = new Handler(ThreadEnv.getGlobalThreadLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case START_LOCATION:
                        L.d(TAG, "TuyaLocationManager >> time out!");
                        stopLocate();
                        // Trace: updateLocation sets retry to 1. The first timeout sees 1 < 2 and
                        // restarts, which sets retry to 2; the second timeout resets it and
                        // broadcasts result=false.
                        if (retry < 2) {
                            startLocation();
                        } else {
                            retry = 0;
                            drainCallbacks(START_LOCATION);
                        }
                        break;

                    case START_INIT:
                        if (mLocation != null) {
                            mLocation.start();
                        }
                        break;

                    case STOP_LOCATION:
                        if (mLocation != null) {
                            mLocation.stop();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }


    public synchronized void updateLocation() {
        // A call made while a round is running does nothing, although getLocationImmediate has
        // already stored its listener by then.
        if (mIsUpdating.compareAndSet(false, true)) {
            // Stop is queued before start on the same looper, so the provider is stopped before it
            // is restarted.
            stopLocate();
            startLocation();
        }

    }

    public void getLocationImmediate(LocationImmediateListener locationImmediateListener) {
        this.locationImmediateListener = new WeakReference<LocationImmediateListener>(locationImmediateListener);
        updateLocation();
    }

    private void startLocation() {
        start();
        // 15 seconds, sent as a 15000 ms delay.
        setTimerKiller(15);
        retry++;
    }

    private void start() {
        mHandler.sendEmptyMessage(START_INIT);
    }

    private void stopLocate() {
        mHandler.sendEmptyMessage(STOP_LOCATION);
    }

    private void setTimerKiller(int timeOut) {
        // Cancelling first means only one timeout message is ever pending.
        cancelTimerKiller();
        Message msg = Message.obtain();
        msg.what = START_LOCATION;
        mHandler.sendMessageDelayed(msg, timeOut * 1000);
        L.d(TAG, "TimeKiller >> start!");
    }

    private synchronized void cancelTimerKiller() {
        mHandler.removeMessages(START_LOCATION);
        L.d(TAG, "cancelTimerKiller");
    }

    private void loadFromCache() {
        mLocationInfo = mLocationStorage.getLocation();
        L.i(TAG, "loadFromCache msg: lat:" + mLocationInfo.getLat() + " lon:" + mLocationInfo.getLon());
        // Both coordinates being zero means no location was cached (a fresh LocationBean), so the
        // SDK is not given 0,0; BigDecimal.compareTo ignores scale, so 0.0 matches the
        // thirteen-digit zero.
        if (BigDecimal.valueOf(mLocationInfo.getLat()).compareTo(new BigDecimal("0.0000000000000")) == 0
                && BigDecimal.valueOf(mLocationInfo.getLon()).compareTo(new BigDecimal("0.0000000000000")) == 0) {
            return;
        }

        if (shouldSetLatLongFromCache) {
            TuyaBaseSdk.setLatAndLong(String.valueOf(mLocationInfo.getLat()), String.valueOf(mLocationInfo.getLon()));
        }

    }

    public LocationBean getLocation() {
        return mLocationInfo;
    }


    private synchronized void disableLocation() {
        mIsUpdating.set(false);
    }

    public boolean getIsLocating() {
        return mIsUpdating.get();
    }

    private void drainCallbacks(int isFailed) {
        disableLocation();
        Intent i = new Intent(BROADCAST_ACTION_LOCATION);
        // The result extra is false for START_LOCATION, meaning timed out, and true for any other
        // flag.
        i.putExtra("result", isFailed != START_LOCATION);
        mContext.sendBroadcast(i);
    }

    @Override
    public void onLocation(LocationBean location) {
        // A fix can arrive outside a round, when no timeout is pending, but the flag and retry are
        // reset either way.
        if (mIsUpdating.get()) {
            cancelTimerKiller();
        }
        mIsUpdating.set(false);
        retry = 0;
        double lat = location.getLat();
        double lng = location.getLon();
        double fineLat = location.getLocationComplianceBean().getFineLat();
        double fineLon = location.getLocationComplianceBean().getFineLon();
        shouldSetLatLongFromCache = false;
        TuyaBaseSdk.setLatAndLong(String.valueOf(lat), String.valueOf(lng));
        TuyaSmartSdk.getEventBus().post(new LocationEventModel(location));
        L.i(TAG, "onLocation msg: lat:" + location.getLat() + " lon:" + location.getLon());
        L.i(TAG, "onLocation msg: fineLat:" + fineLat + " fineLon:" + fineLon);

        if (locationImmediateListener != null) {
            LocationImmediateListener immediateListener = locationImmediateListener.get();
            if (immediateListener != null) {
                // The listener gets the fine coordinates with longitude first, while the SDK and
                // the distance check use the plain lat and lon.
                immediateListener.getLocationResult(fineLon, fineLat);
            }
            locationImmediateListener.clear();
            locationImmediateListener = null;
        }

        // The comparison is with mLocationInfo, the last bean the country lookup returned; with
        // nothing cached it is 0,0, so nearly any real fix exceeds 1000 and triggers a lookup.
        int distance = MapUtil.calculateDistance(mLocationInfo.getLat(), mLocationInfo.getLon(), location.getLat(), location.getLon());
        L.i(TAG, "onLocation distance:" + distance);
        if (distance > 1000
                || !TextUtils.equals(mLocationInfo.getLang(), TuyaUtil.getLang(mContext))) {
            mLocationBusiness.getCountry(location.getLat(), location.getLon(), locationProvider, mLocationListener);
        }

        if (mLocation != null) {
            // The provider is stopped directly on the callback's thread, not through the handler.
            mLocation.stop();
        }
    }

    private Business.ResultListener<LocationBean> mLocationListener = new Business.ResultListener<LocationBean>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, LocationBean bizResult, String apiName) {
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, LocationBean location, String apiName) {
            // Stamping the current language lets a later onLocation see a language change and
            // fetch again.
            location.setLang(TuyaUtil.getLang(mContext));
            mLocationInfo = location;
            L.i(TAG, "onSuccess mLocationInfo: " + mLocationInfo);
            mLocationStorage.setLocation(location);

            // 0 differs from START_LOCATION, so the broadcast carries result=true.
            drainCallbacks(0);


        }
    };


    private ILocation getLocationManager() {
        // Accounts that are not foreign try amap, then Google if Play services are available, then
        // the system service. Foreign accounts try Google, then amap, then the system service, and
        // skip Google when Play services are unavailable. A null return means no provider, and the
        // handler then skips start and stop.
        if (!TuyaBaseSdk.isForeignAccount()) {
            locationProvider = "amap";
            L.d(TAG, "amap");
            if (getAmapLocationService() != null) {
                // Each getter that succeeds runs twice, once for the null test and once for the
                // return, so the service builds two ILocation objects and keeps the second.
                return getAmapLocationService();
            }
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int status = googleApiAvailability.isGooglePlayServicesAvailable(mContext);
            if (status != ConnectionResult.SUCCESS) {
                L.e(TAG, "google map unused, status:" + status);
                return getSystemLocationService();
            }
            if (getGoogleLocationService() != null) {
                return getGoogleLocationService();
            }
            return getSystemLocationService();
        } else {
            locationProvider = "google";
            L.d(TAG, "google");

            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int status = googleApiAvailability.isGooglePlayServicesAvailable(mContext);
            if (status != ConnectionResult.SUCCESS) {
                L.e(TAG, "google map unused, status:" + status);
                if (getAmapLocationService() != null) {
                    return getAmapLocationService();
                }
                return getSystemLocationService();
            }
            if (getGoogleLocationService() != null) {
                return getGoogleLocationService();
            }

            if (getAmapLocationService() != null) {
                return getAmapLocationService();
            }

            return getSystemLocationService();
        }

    }

    private ILocation getGoogleLocationService() {
        GoogleLocationService googleLocationService = MicroServiceManager.getInstance().findServiceByInterface(GoogleLocationService.class.getName());
        if (googleLocationService != null) {
            return googleLocationService.getGoogleMap(mContext, this);
        } else {
            try {
                // The exception is thrown and caught at once only to print a stack trace; the
                // caller gets null and moves on to the next option.
                throw new ClassNotFoundException("can't acquire google map class");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                L.e(TAG, "can't acquire  google map  class");
            }
            return null;
        }
    }

    private ILocation getAmapLocationService() {
        AmapLocationService amapLocationService = MicroServiceManager.getInstance().findServiceByInterface(AmapLocationService.class.getName());
        if (amapLocationService != null) {
            return amapLocationService.getLocationMap(mContext, this);
        } else {
            try {
                throw new ClassNotFoundException("can't acquire amap  class");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                L.e(TAG, "can't acquire  amap   class");
            }
            return null;
        }
    }


    private ILocation getSystemLocationService() {
        SystemLocationService systemLocationService = MicroServiceManager.getInstance().findServiceByInterface(SystemLocationService.class.getName());
        if (systemLocationService != null) {
            return systemLocationService.getLocationMap(mContext, this);
        } else {
            try {
                throw new ClassNotFoundException("can't acquire system map  class");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                L.e(TAG, "can't acquire  system map   class");
            }
            return null;
        }
    }

}
