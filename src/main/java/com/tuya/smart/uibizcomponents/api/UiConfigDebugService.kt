/*
 * Abstract micro-service whose implementations supply a debug cache of component configuration
 * beans, keyed by string.
 */
package com.tuya.smart.uibizcomponents.api

import com.tuya.smart.api.service.MicroService
import com.tuya.smart.uibizcomponents.bean.ComponentsConfigBean

/**
 * UI服务配置调试入口
 */
abstract class UiConfigDebugService : MicroService() {

    abstract fun getDebugModelCache(): Map<String, ComponentsConfigBean>

}
