/*
 * Singleton that caches one RealDeviceSieve per home id, creating it on the first request for that
 * id and returning the same instance afterwards until clear() drops them all.
 */
package com.tuya.smart.homepage.model.manager.chain;

import android.util.ArrayMap;

public class DeviceSieveFactory implements IDeviceSieve.Factory {

    /**
     * key=homeId
     */
    private final ArrayMap<Long, IDeviceSieve> mDeviceSieveMap = new ArrayMap<>();

    /**
     * The holder class creates the instance when getInstance first loads it.
     */
    private static final class Holder {
        private static final DeviceSieveFactory INSTANCE = new DeviceSieveFactory();
    }

    public static DeviceSieveFactory getInstance() {
        return Holder.INSTANCE;
    }

    private DeviceSieveFactory() {
    }

    @Override
    public IDeviceSieve make(Long homeId) {
        // A null home id yields null instead of a sieve.
        if (homeId == null) {
            return null;
        }
        IDeviceSieve sieve;
        if (!mDeviceSieveMap.containsKey(homeId)) {
            mDeviceSieveMap.put(homeId, sieve = new RealDeviceSieve(homeId));
        } else {
            sieve = mDeviceSieveMap.get(homeId);
        }
        return sieve;
    }

    public void clear() {
        mDeviceSieveMap.clear();
    }
}
