/*
 * Use-case contract that mirrors IGuideInfo's two lookups and adds onDestory to release the
 * business object behind them.
 */
package com.tuya.smart.activator.guide.info.contract

import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean
import com.tuya.smart.activator.guide.api.bean.TyPidGuideInfoBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse

interface IGuideInfoUseCase {

    fun getGuideInfo(type: Int, callback: IResultResponse<TyGuideInfoBean>)

    fun getGuideInfoByPid(pid: String, callback: IResultResponse<TyPidGuideInfoBean>)

    fun onDestory()
}
