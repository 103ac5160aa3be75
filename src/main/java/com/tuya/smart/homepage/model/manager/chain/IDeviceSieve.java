/*
 * A sieve is made per home through Factory, and the home id is a boxed Long.
 */
package com.tuya.smart.homepage.model.manager.chain;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Sieves a home's devices down to those the home page shows.
 */
public interface IDeviceSieve {

    List<DeviceBean> sieve(List<DeviceBean> originalList);

    interface Factory {
        /** The sieve of a home. */
        IDeviceSieve make(Long homeId);
    }
}
