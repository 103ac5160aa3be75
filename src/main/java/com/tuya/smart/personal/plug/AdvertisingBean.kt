package com.tuya.smart.personal.plug

import com.tuya.smart.uispec.list.plug.text.TextBean

/**
 * 广告实体类
 */
class AdvertisingBean: TextBean() {

}
