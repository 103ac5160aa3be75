/*
 * Starts a lightning-device search over the ids in the scan settings, converting the millisecond
 * timeout to seconds. Every response goes straight to onFoundLightning without filtering.
 */
package com.tuya.smart.activator.core.scan.usecase

import com.tuya.smart.activator.core.TyLightningSearchManager
import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean
import com.tuya.smart.activator.core.api.callback.IDataResponse
import com.tuya.smart.activator.core.scan.base.AbsScanUseCase
import com.tuya.smart.activator.scan.constant.logd
import com.tuya.smart.activator.scan.constant.loge

class LightningScanUseCase:AbsScanUseCase() {

    /**
     * 闪电设备的配网专用searchManager
     */
    private val mLightningSearchManager = TyLightningSearchManager()

    override fun realStartScan() {
        // No ids means no search; the !! below depends on this check.
        if (mScanBuilder.lightningIdList.isNullOrEmpty()) {
            loge("mScanBuilder devIdList is Null or Empty!!!", this.javaClass.simpleName)
            return
        }
        // timeout in seconds, defaults to 120 unless the builder gives more than one second
        var timeLimit = 120L
        // For example, 30000 ms gives 30, 1000 ms or less keeps 120, and integer division drops
        // the remainder, so 2500 ms gives 2.
        if (mScanBuilder.millisTimeout > 1000) {
            timeLimit = (mScanBuilder.millisTimeout / 1000L)
        }
        // The same seconds value is passed for both time arguments.
        mLightningSearchManager.startSearch(mScanBuilder.lightningIdList!!, timeLimit, timeLimit, object : IDataResponse<SearchDeviceInfoBean> {
            override fun onResponse(result: SearchDeviceInfoBean) {
                mScanInnerCallback.onFoundLightning(result)
            }
        })
    }

    override fun stopScan() {
        logd("stop " + this.javaClass.simpleName + " scan !!")
        mLightningSearchManager.stopSearch()
    }
}
