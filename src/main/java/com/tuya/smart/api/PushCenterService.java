/*
 * Callers check a message's id, device and type before handling it, and cache a message's id,
 * timestamp and type once it is seen.
 */
package com.tuya.smart.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The push centre's service, looked up by class name: the messages it has already seen, by id and
 * kind. No bundle of this program implements it.
 */
public abstract class PushCenterService extends MicroService {

    /**
     * True when a message with this id, device and type was already cached.
     */
    public abstract boolean ifMsgExist(String msgId, String devId, String type);

    public abstract void addCacheMessage(String msgId, String timestamp, String type);
}
