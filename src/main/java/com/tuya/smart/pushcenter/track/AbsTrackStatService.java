package com.tuya.smart.pushcenter.track;

import com.tuya.smart.api.service.MicroService;

/**
 * Base for the service that records push registration; looked up by class name, so subclasses must
 * keep extending this type.
 */
public abstract class AbsTrackStatService extends MicroService {

    /**
     * tracking stat for push registration  统计推送注册信息
     */
    public abstract void trackRegister(String pushToken, String pushProvider);

}
