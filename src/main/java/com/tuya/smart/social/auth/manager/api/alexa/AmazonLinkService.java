/*
 * Service contract whose implementations hand out the ITuyaAmazonLogin used for Alexa account
 * binding.
 */
package com.tuya.smart.social.auth.manager.api.alexa;

import com.tuya.smart.api.service.MicroService;

public abstract class AmazonLinkService extends MicroService {
    /**
     * 获取AmazonLinkService的实现类实例
     *
     * @return ITuyaAmazonLogin
     */
    public abstract ITuyaAmazonLogin getAmazonLoginInstance();
}
